/*
 * Keeps reporting address strings in a SQLite table, one per row, inside the shared DataHelper
 * database. storeReportingLocation appends addresses, getReportingLocations returns them as a list
 * of strings, and removeLoginInformation deletes them all. Each method depends on
 * DataHelper.getInstance(Context) having run first, and the reader and the delete close the shared
 * connection when they finish.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReportingProvider {
  
    
    public interface ReportingTypeColumn {
        String _ID = "_id";
        String REPORTING_ADDRESS = "_reporting_address";
        
    }
    
  
    /**
     * _id is INTEGER PRIMARY KEY, so it is filled with the row id whenever an insert leaves it
     * out.
     */
    public static final String CREATE_NTL_REPORTING_ADDRESS = "create table "
            + DataHelper.TABLES.TABLE_REPORTING_ADDRESS + "(" + ReportingTypeColumn._ID
            + " " + "INTEGER PRIMARY KEY" + "," + ReportingTypeColumn.REPORTING_ADDRESS + " text" + " )";
    public static final String DELETE_NTL_REPORTING_ADDRESS = "DROP TABLE IF EXISTS "+ DataHelper.TABLES.TABLE_REPORTING_ADDRESS;

    /**
     * Store the reporting address list in to the database.
     * 
     * @param modelsList ArrayList<String>
     */
    public static boolean storeReportingLocation(List<String> modelsList) {
        // Inserts run one at a time without a transaction, so a failure keeps the rows added
        // before it and returns false; an empty list inserts nothing and returns true.
        boolean status = true;
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();

            ContentValues initialValues;
            for (String models : modelsList) {
                initialValues = new ContentValues();
                initialValues.put(ReportingTypeColumn.REPORTING_ADDRESS, models);
                long rowId = db.insertOrThrow(DataHelper.TABLES.TABLE_REPORTING_ADDRESS,
                        null, initialValues);
                System.out.println("Reporting Address count-->" + rowId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }


    /**
     * get the reporting address list from the data base.
     * 
     * @param order passed to the query as its group-by clause
     * @return ArrayList<String>
     */
    public static List<String> getReportingLocations(String order) {
        Cursor cursor = null;
        
        List<String> historyList = null;
        historyList = new ArrayList<String>();
        // Fetched outside the try, so a missing DataHelper instance throws to the caller instead
        // of giving an empty list.
        final SQLiteDatabase db = DataHelper.getInstance()
                .getReadableDatabase();
        try {
            // order fills the group-by slot of query: null returns every row, while
            // "_reporting_address" returns each distinct address once. No sort order is applied.
            cursor = db.query(DataHelper.TABLES.TABLE_REPORTING_ADDRESS, null, null, null,
                    order, null, null);
            if (cursor.moveToFirst()) {
                do {
                    historyList.add(cursor.getString(cursor
                            .getColumnIndex(ReportingTypeColumn.REPORTING_ADDRESS)));
                
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Addresses read before an exception are still returned; the list is never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return historyList;
    }

 

    /**
     * remove all reporting addresses in the database; the argument is not used.
     */
    public static void removeLoginInformation(String histId) {
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
            String query = null;
            // A null where clause removes every row of the table.
            db.delete(DataHelper.TABLES.TABLE_REPORTING_ADDRESS, query, null);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
