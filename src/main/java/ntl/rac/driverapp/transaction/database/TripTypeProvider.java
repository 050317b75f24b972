/*
 * Keeps a list of trip type names in a two-column SQLite table and returns them as a list of
 * strings. storeTripType inserts one row per list entry, getTripTypes reads the rows that match a
 * WHERE clause given by the caller, and removeLoginInformation empties the table. Each method gets
 * its database from DataHelper's singleton.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ntl.rac.driverapp.utils.AppConstants;

public class TripTypeProvider {
    public static final String DELETE_NTL_TRIP_TYPE = "DROP TABLE IF EXISTS " + DataHelper.TABLES.TABLE_TRIP_TYPE;
    /**
     * Without AUTOINCREMENT, SQLite gives each new row the largest rowid plus one, so ids start
     * again at 1 once the table is emptied.
     */
    public static final String CREATE_NTL_TRIP_TYPE = "create table " + DataHelper.TABLES.TABLE_TRIP_TYPE + "("
            + TripTypeColumn._ID + " INTEGER PRIMARY KEY,"
            + TripTypeColumn.TRIP_TYPE + " text )";

    /**
     * Inserts each entry as its own row, keeping duplicates. There is no transaction, so if one
     * insert throws, the earlier rows stay and the method returns false. An empty list inserts
     * nothing and returns true.
     */
    public static boolean storeTripType(List<String> tripType) {
        boolean flag = false;
        try {
            SQLiteDatabase database = DataHelper.getInstance().getWritableDatabase();
            for (String trip : tripType) {
                ContentValues value = new ContentValues();
                value.put(TripTypeColumn.TRIP_TYPE, trip);
                long count = database.insertOrThrow(DataHelper.TABLES.TABLE_TRIP_TYPE,
                        null, value);
                System.out.println("Trip type count-->" + count);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static List<String> getTripTypes(String condition) {
        Cursor cursor = null;
        List<String> stringList = new ArrayList<String>();
        SQLiteDatabase database = DataHelper.getInstance()
                .getReadableDatabase();
        try {

            // The condition string is passed as the raw selection with no bound arguments, and
            // null selects every row; with no orderBy, the row order is left to SQLite.
            cursor = database.query(DataHelper.TABLES.TABLE_TRIP_TYPE, null,
                    condition, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    stringList.add(cursor.getString(cursor
                            .getColumnIndex(TripTypeColumn.TRIP_TYPE)));
                    Log.e(AppConstants.BASE_TAG, "getting");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database.isOpen())
                database.close();
        }
        // Returns an empty list when nothing matches or when the query throws.
        return stringList;
    }

    /**
     * Deletes every trip type row whatever condition is passed, then closes the database.
     */
    public static void removeLoginInformation(String condition) {
        try {
            SQLiteDatabase database = DataHelper.getInstance().getReadableDatabase();
            database.delete(DataHelper.TABLES.TABLE_TRIP_TYPE, null, null);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface TripTypeColumn {
        static final String _ID = "_id";
        static final String TRIP_TYPE = "_trip_type";

    }
}
