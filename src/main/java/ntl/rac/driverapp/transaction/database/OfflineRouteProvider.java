/*
 * Holds offline route text for each vehicle in a SQLite table keyed only by the vehicle number
 * from PrefUtils. storeOfflineRoute appends a row, updateOfflineRoute rewrites the route in that
 * vehicle's existing rows, getOfflineRoute reads it back, and removeOfflineRouteInformation clears
 * the table for all vehicles. The table has no key constraint, so repeated stores add further rows
 * for the same vehicle, and the update then changes all of them together. Every method needs
 * DataHelper.getInstance(Context) to have run first.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.PrefUtils;

public class OfflineRouteProvider {


    public interface OfflineRouteColumn {
        String CAB_ID = "_cab_id";
        String ROUTE_OFFLINE = "_route_offline";

    }


    /**
     * There is no primary key or unique constraint, so several rows may share one _cab_id.
     */
    public static final String CREATE_CAB_OFFLINE_ROUTE = "create table "
            + DataHelper.TABLES.TABLE_OFFLINE_ROUTE + "(" + OfflineRouteColumn.CAB_ID + " TEXT" + ""
            + "," + OfflineRouteColumn.ROUTE_OFFLINE + " text" + " )";
    public static final String DELETE_CAB_OFFLINE_ROUTE = "DROP TABLE IF EXISTS "+ DataHelper.TABLES.TABLE_OFFLINE_ROUTE;

    /**
     * Store the offline route of the current vehicle in to the database.
     */
    public static boolean storeOfflineRoute(String routeOffline) {
        // False only when the database lookup or the insert throws; a null route is still stored
        // as a row.
        boolean status = true;
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();

                ContentValues initialValues = new ContentValues();
                initialValues.put(OfflineRouteColumn.CAB_ID, PrefUtils.getVehicleno());
                initialValues.put(OfflineRouteColumn.ROUTE_OFFLINE, routeOffline);

                long rowId = db.insertOrThrow(DataHelper.TABLES.TABLE_OFFLINE_ROUTE,
                        null, initialValues);
                System.out.println("Offline Cab Route-->" + rowId);
        } catch (Exception e) {
            System.out.println("Offline Cab Route-->" + e);
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Replaces the route in every row of the current vehicle. When that vehicle has no row yet,
     * zero rows change and the method still returns true, so a store must come first for an update
     * to take effect.
     */
    public static boolean updateOfflineRoute(String routeOffline) {
        boolean status = true;
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();

            System.out.println("Offline Cab Route-->" + routeOffline);
            ContentValues initialValues = new ContentValues();
            initialValues.put(OfflineRouteColumn.ROUTE_OFFLINE, routeOffline);

            long rowsChanged = db.update(DataHelper.TABLES.TABLE_OFFLINE_ROUTE,
                    initialValues,OfflineRouteColumn.CAB_ID+ "=?",
                    new String[]{String.valueOf(PrefUtils.getVehicleno())});
            System.out.println("Offline Cab Route-->" + rowsChanged);
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * get the offline route of the current vehicle from the data base; the last stored row wins.
     */
    public static String getOfflineRoute() {
        Cursor cursor = null;
      String Offlineroute = null;
        // Only the current vehicle's rows are read, with no ORDER BY.
        String selectQuery = "SELECT " + OfflineRouteColumn.ROUTE_OFFLINE + " FROM " + DataHelper.TABLES.TABLE_OFFLINE_ROUTE
                + " WHERE " + OfflineRouteColumn.CAB_ID + "=?";
        // Fetched outside the try, so a missing DataHelper instance throws to the caller instead
        // of yielding null.
        final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(PrefUtils.getVehicleno())});
            // Each row overwrites the previous value, so the result is the last row the cursor
            // yields. It is null when the vehicle has no row or on an exception.
            if (cursor.moveToFirst()) {
                do {
                    Offlineroute = cursor.getString(cursor.getColumnIndex(OfflineRouteColumn.ROUTE_OFFLINE));

                    Log.e(AppConstants.BASE_TAG, "getting");
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                // Closing here also closes the connection the store and update methods use;
                // SQLiteOpenHelper reopens it on their next getWritableDatabase call.
                db.close();
            }
        }

        return Offlineroute;
    }



    /**
     * remove all offline route details in the database.
     *
     */
    public static void removeOfflineRouteInformation() {
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
            String query = null;
            // A null where clause deletes the rows of every vehicle.
            db.delete(DataHelper.TABLES.TABLE_OFFLINE_ROUTE, query, null);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
