/*
 * Queues cab status reports for the current vehicle in a SQLite table and turns the pending ones
 * into JSON. storeCabStatus adds one row stamped with the vehicle number from PrefUtils.
 * getCabStatus selects that vehicle's rows whose _status is 0 and builds a JSONArray of objects
 * with id, cabno, status and lastgpstime. removeCabStatusInformation clears the table. Rows are
 * written without a _status value, so they start at the default 0 that getCabStatus looks for; all
 * three methods need DataHelper.getInstance(Context) to have run first.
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

public class CabStatusProvider {


    public interface StatusColumn {
        String _ID = "_id";
        String CAB_ID = "_cab_id";
        String CAB_STATUS= "_cab_status";
        String LAST_GPS_TIME= "_last_gps_time";
        String _STATUS = "_status";

    }


    /**
     * AUTOINCREMENT gives each row a new _id that is not reused after deletes, and _status
     * defaults to 0 whenever an insert omits it.
     */
    public static final String CREATE_CAB_STATUS = "create table "
            + DataHelper.TABLES.TABLE_CAB_STATUS + "(" + CabStatusProvider.StatusColumn._ID
            + " " + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," + CabStatusProvider.StatusColumn.CAB_ID + " text" + ""
            + "," + CabStatusProvider.StatusColumn.CAB_STATUS + " text" + ""
            + "," + CabStatusProvider.StatusColumn.LAST_GPS_TIME + " text" + ""
            + "," + CabStatusProvider.StatusColumn._STATUS + " INTEGER DEFAULT 0" + " )";
    public static final String DELETE_CAB_STATUS = "DROP TABLE IF EXISTS "+ DataHelper.TABLES.TABLE_CAB_STATUS;

    /**
     * Store the Cab Status in to the database.
     */
    public static boolean storeCabStatus(String CabStatus, String LastGpsTime) {
        // The result is false when anything in the try throws, including a missing DataHelper
        // instance, since that null reference is dereferenced inside the try.
        boolean status = true;
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();

                ContentValues initialValues = new ContentValues();
                // The vehicle number is read at insert time, so a row belongs to whichever vehicle
                // PrefUtils holds at the moment it is stored.
                initialValues.put(CabStatusProvider.StatusColumn.CAB_ID, PrefUtils.getVehicleno());
                initialValues.put(CabStatusProvider.StatusColumn.CAB_STATUS, CabStatus);
                initialValues.put(CabStatusProvider.StatusColumn.LAST_GPS_TIME, LastGpsTime);

                db.insertOrThrow(DataHelper.TABLES.TABLE_CAB_STATUS,
                        null, initialValues);
        } catch (Exception e) {
            System.out.println("Cab Status-->" + e);
            e.printStackTrace();
            status = false;
        }
        return status;
    }


    /**
     * get the unsent Cab Status list of the current vehicle from the data base.
     */
    public static JSONArray getCabStatus() {
        Cursor cursor = null;
        JSONArray cabstatuslist = new JSONArray();
        JSONObject jsonTrackHeadObj = new JSONObject();
        String vehicleNo = String.valueOf(PrefUtils.getVehicleno());
        // The vehicle number is bound to the ? placeholder. The quoted '0' still matches the
        // integer default, because SQLite converts a text literal to a number when comparing it
        // with an INTEGER column.
        String selectQuery = "SELECT "+CabStatusProvider.StatusColumn._ID
                + "," + CabStatusProvider.StatusColumn.CAB_ID
                + "," + CabStatusProvider.StatusColumn.CAB_STATUS
                + "," + CabStatusProvider.StatusColumn.LAST_GPS_TIME
                + " FROM " + DataHelper.TABLES.TABLE_CAB_STATUS + " WHERE " + CabStatusProvider.StatusColumn.CAB_ID
                + "=?" + " and " + CabStatusProvider.StatusColumn._STATUS+"='0'";
        // This call sits outside the try, so a missing DataHelper instance throws to the caller
        // rather than returning an empty array.
        final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
        try {
            cursor = db.rawQuery(selectQuery, new String[]{vehicleNo});
            System.out.println("Count++++"+cursor.getCount());
            if (cursor.moveToFirst()) {
                do {

                    String lastgpstime = cursor.getString(cursor
                            .getColumnIndex(CabStatusProvider.StatusColumn.LAST_GPS_TIME));
                    String cabstatus = cursor.getString(cursor
                            .getColumnIndex(CabStatusProvider.StatusColumn.CAB_STATUS));
                    String cabno = cursor.getString(cursor
                            .getColumnIndex(CabStatusProvider.StatusColumn.CAB_ID));
                    // _id is read with getString, so the JSON carries it as text: a row with _id 7
                    // becomes "id":"7".
                    String id = cursor.getString(cursor
                            .getColumnIndex(CabStatusProvider.StatusColumn._ID));

                    JSONObject jsonTrackedObj = new JSONObject();
                    jsonTrackedObj.put("id",id);
                    jsonTrackedObj.put("cabno", cabno);
                    jsonTrackedObj.put("status", cabstatus);
                    jsonTrackedObj.put("lastgpstime", lastgpstime);

                    cabstatuslist.put(jsonTrackedObj);

                    Log.e(AppConstants.BASE_TAG, "getting");
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // After an exception the array holds the objects built before it, possibly none; it is
            // never null.
            System.out.println("Cab Route-->" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        System.out.println("Select return" + jsonTrackHeadObj);

        return cabstatuslist;
    }



    /**
     * remove all cab status details in the database.
     *
     */
    public static void removeCabStatusInformation() {
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
            String query = null;
            // The null where clause deletes the rows of every vehicle, not only the current one's.
            db.delete(DataHelper.TABLES.TABLE_CAB_STATUS, query, null);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
