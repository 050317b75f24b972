/*
 * Stores GPS route points for the current vehicle in a local SQLite table and later turns the ones
 * not yet marked into a JSON string. storeRoute inserts each point with status 0. getCabRoute
 * reads the status-0 rows for the vehicle number from PrefUtils and bundles them with the cab
 * status rows from CabStatusProvider. updateRoute then sets a range of ids to status 1, which
 * drops them from later reads. Each method gets its database from DataHelper's singleton and
 * catches its own exceptions, returning false or a JSON object that may be empty or partial.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteProvider {
    /**
     * IF EXISTS lets this statement run on a database where the route table was never created.
     */
    public static final String DELETE_CAB_LOCATION_ROUTE = "DROP TABLE IF EXISTS " + DataHelper.TABLES.TABLE_CAB_ROUTE;

    /**
     * Every value except the id and the status is stored as TEXT, so coordinates, km and speed
     * come back as strings; ROUTE_STATUS defaults to 0, the value every read below filters on.
     */
    public static final String CREATE_CAB_LOCATION_ROUTE = "create table " + DataHelper.TABLES.TABLE_CAB_ROUTE + "(" +
            RouteColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            RouteColumn.CAB_ID + " TEXT," +
            RouteColumn.LAT + " TEXT," +
            RouteColumn.LNG + " TEXT," +
            RouteColumn.KM + " TEXT," +
            RouteColumn.SPEED + " TEXT," +
            RouteColumn.GPSTIME + " Text," +
            RouteColumn.GPSADDRESS + " Text," +
            RouteColumn.ROUTE_STATUS + " INTEGER DEFAULT 0 )";

    /**
     * Inserts one point tagged with the vehicle number PrefUtils holds at call time; the status
     * column is not set, so it takes its default 0. Returns true once the insert succeeds and
     * false if anything throws; the database is not closed here.
     */
    public static boolean storeRoute(String Lat, String Lng, String Km, String Speed, String Gpstime,
                                     String Gpsadd) {
        try {
            SQLiteDatabase database = DataHelper.getInstance().getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put(RouteColumn.CAB_ID, PrefUtils.getVehicleno());
            value.put(RouteColumn.LAT, Lat);
            value.put(RouteColumn.LNG, Lng);
            value.put(RouteColumn.KM, Km);
            value.put(RouteColumn.SPEED, Speed);
            value.put(RouteColumn.GPSTIME, Gpstime);
            value.put(RouteColumn.GPSADDRESS, Gpsadd);
            // insertOrThrow returns the new row id rather than a count, and throws instead of
            // returning -1, so a failed insert reaches the catch block.
            long count = database.insertOrThrow(DataHelper.TABLES.TABLE_CAB_ROUTE,
                    null, value);
            System.out.println("Cab Route-->" + count);
            return true;
        } catch (Exception e) {
            System.out.println("Cab Route-->" + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets status 1 on every status-0 row whose id lies in the inclusive range, e.g. min_id "5"
     * and max_id "9" mark rows 5 to 9 that are still 0. The rows are not filtered by vehicle. The
     * string ids are compared as numbers because SQLite applies the INTEGER affinity of _id to the
     * bound values. Returns true even when no row matched.
     */
    public static boolean updateRoute(String min_id, String max_id) {
        try {
            SQLiteDatabase database = DataHelper.getInstance().getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put(RouteColumn.ROUTE_STATUS, 1);
            long count = database.update(DataHelper.TABLES.TABLE_CAB_ROUTE,
                    value, RouteColumn._ID + ">=? and " +
                            RouteColumn._ID + "<=? and " +
                            RouteColumn.ROUTE_STATUS + " ='0'",
                    new String[]{String.valueOf(min_id), String.valueOf(max_id)});
            System.out.println("Cab Route-->" + count);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds {"GpsLocation":[...],"CabStatus":[...]}, where each GpsLocation entry holds one
     * pending row's columns as strings. GpsLocation appears only when at least one status-0 row
     * exists for this vehicle. CabStatus appears only when CabStatusProvider returns a non-empty
     * array, so with neither the result is "{}".
     */
    public static String getCabRoute() {
        Cursor cursor = null;
        String Id, CabNo, Lat, Lon, Km, Speed, Gpstime, Gpsaddress;
        JSONArray array = new JSONArray();
        JSONArray statusarray = new JSONArray();
        JSONObject obj_products;
        JSONObject obj = new JSONObject();
        String selectQuery = "SELECT " + RouteColumn._ID + "," + RouteColumn.CAB_ID + "," + RouteColumn.LAT + ","
                + RouteColumn.LNG + "," + RouteColumn.KM + "," +
                RouteColumn.SPEED + "," + RouteColumn.GPSTIME + "," + RouteColumn.GPSADDRESS + " FROM "
                + DataHelper.TABLES.TABLE_CAB_ROUTE
                + " WHERE " + RouteColumn.CAB_ID + "=?"
                + " and " + RouteColumn.ROUTE_STATUS + "='0'";
        SQLiteDatabase database = DataHelper.getInstance().getReadableDatabase();
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(PrefUtils.getVehicleno())});
            System.out.println("Count++++" + cursor.getCount());

            // The status array is fetched inside the try block, so if this call throws, the method
            // returns without adding either key.
            statusarray = CabStatusProvider.getCabStatus();

            // moveToFirst returns false for an empty result, which sends control to the else
            // branch; there only the status array can be added.
            if (cursor.moveToFirst()) {
                do {
                    Id = cursor.getString(cursor
                            .getColumnIndex(RouteColumn._ID));
                    CabNo = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.CAB_ID));
                    Lat = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.LAT));
                    Lon = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.LNG));
                    Km = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.KM));
                    Speed = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.SPEED));
                    Gpstime = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.GPSTIME));
                    Gpsaddress = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.GPSADDRESS));
                    obj_products = new JSONObject();
                    obj_products.put("id", Id);
                    obj_products.put("cabno", CabNo);
                    obj_products.put("lat", Lat);
                    obj_products.put("lng", Lon);
                    obj_products.put("km", Km);
                    obj_products.put("speed", Speed);
                    obj_products.put("gpstime", Gpstime);
                    obj_products.put("gpsaddress", Gpsaddress);
                    array.put(obj_products);
                    Log.e(AppConstants.BASE_TAG, "getting");
                } while (cursor.moveToNext());
                // GpsLocation is added once, after the loop, so the whole array is attached only
                // when every row was read without an exception.
                obj.put("GpsLocation", array);
                if (statusarray.length() > 0)
                    obj.put("CabStatus", statusarray);
            } else {
                if (statusarray.length() > 0) {
                    obj.put("CabStatus", statusarray);
                }
            }
        } catch (Exception e) {
            System.out.println("Cab Route-->" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database.isOpen())
                database.close();
        }
        System.out.println("Select return" + obj);
        return obj.toString();

    }

    /**
     * Runs the same vehicle and status-0 filter but keeps only the id and status columns. Each
     * entry puts the status under the key "cabno", so with this filter that value is always "0".
     * Returns "{}" when there are no rows.
     */
    public static String getCabAll() {
        Cursor cursor = null;
        String Id, routeStatus;
        JSONArray array = new JSONArray();
        JSONObject obj_products = null;
        JSONObject obj = new JSONObject();
        String selectQuery = "SELECT " + RouteColumn._ID + "," + RouteColumn.ROUTE_STATUS + "," + RouteColumn.LAT + ","
                + RouteColumn.LNG + "," + RouteColumn.KM + "," +
                RouteColumn.SPEED + "," + RouteColumn.GPSTIME + "," + RouteColumn.GPSADDRESS + " FROM "
                + DataHelper.TABLES.TABLE_CAB_ROUTE
                + " WHERE " + RouteColumn.CAB_ID + "=?"
                + " and " + RouteColumn.ROUTE_STATUS + "=0";
        SQLiteDatabase database = DataHelper.getInstance().getReadableDatabase();
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(PrefUtils.getVehicleno())});

            if (cursor.moveToFirst()) {
                do {
                    Id = cursor.getString(cursor
                            .getColumnIndex(RouteColumn._ID));
                    routeStatus = cursor.getString(cursor
                            .getColumnIndex(RouteColumn.ROUTE_STATUS));
                    obj_products = new JSONObject();
                    obj_products.put("id", Id);
                    obj_products.put("cabno", routeStatus);
                    array.put(obj_products);
                    Log.e(AppConstants.BASE_TAG, "getting");
                } while (cursor.moveToNext());
                obj.put("GpsLocation", array);
            }
        } catch (Exception e) {
            System.out.println("Cab Route-->" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database.isOpen())
                database.close();
        }
        return obj.toString();

    }

    /**
     * Deletes the route rows of every vehicle, not just the current one. The AUTOINCREMENT counter
     * is left as it is, so new ids keep counting up from the last one issued.
     */
    public static void removeRouteInformation() {
        try {
            SQLiteDatabase database = DataHelper.getInstance()
                    .getReadableDatabase();
            database.delete(DataHelper.TABLES.TABLE_CAB_ROUTE, null, null);

            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the route and cab status tables, then sets their SQLITE_SEQUENCE counters to 0 so
     * AUTOINCREMENT starts issuing ids at 1 again.
     */
    public static void resetCabRoutedata() {
        try {
            SQLiteDatabase database = DataHelper.getInstance()
                    .getReadableDatabase();
            ContentValues value = new ContentValues();
            value.put("SEQ", 0);
            database.delete(DataHelper.TABLES.TABLE_CAB_ROUTE, null, null);
            database.delete(DataHelper.TABLES.TABLE_CAB_STATUS, null, null);
            // The table names in these WHERE clauses are literals, so they must match the names
            // DataHelper uses, or the update changes no row and the ids keep climbing.
            database.update("SQLITE_SEQUENCE", value, "NAME='cab_route_table'", null);
            database.update("SQLITE_SEQUENCE", value, "NAME='cab_status_table'", null);
            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Column names shared by the create statement, the inserts and the queries above.
     */
    public interface RouteColumn {
        static final String _ID = "_id";
        static final String CAB_ID = "_cab_id";
        static final String LAT = "_location_lat";
        static final String LNG = "_location_lng";
        static final String KM = "_location_km";
        static final String SPEED = "_location_speed";
        static final String GPSTIME = "_location_gpstime";
        static final String GPSADDRESS = "_location_gpsaddress";
        /**
         * 0 means the row has not yet been marked by updateRoute and 1 means it has; only 0 rows
         * are read back.
         */
        static final String ROUTE_STATUS = "_route_status";
    }
}
