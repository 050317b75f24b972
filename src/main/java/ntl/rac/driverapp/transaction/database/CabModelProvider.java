/*
 * Keeps a flat list of cab model names in one SQLite table, one name per row, inside the shared
 * DataHelper database. storeCabModels appends names, getCabModels reads them back as strings with
 * an optional raw where clause, and removeLoginInformation empties the table. Every method reaches
 * the database through DataHelper.getInstance(), so DataHelper.getInstance(Context) must have run
 * first. The reader and the delete close the shared connection when they finish, while the store
 * method leaves it open.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CabModelProvider {


    public interface CabModelColumn {
        String _ID = "_id";
        String CAB_MODEL = "_cab_model";
    }

    /**
     * _id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when an insert leaves it out;
     * that id is what insertOrThrow returns and the loop prints.
     */
    public static final String CREATE_NTL_CAB_MODEL = "create table "
            + DataHelper.TABLES.TABLE_CAB_MODEL + "(" + CabModelProvider.CabModelColumn._ID
            + " " + "INTEGER PRIMARY KEY" + "," + CabModelProvider.CabModelColumn.CAB_MODEL + " text" + " )";
    public static final String DELETE_NTL_CAB_MODEL = "DROP TABLE IF EXISTS " + DataHelper.TABLES.TABLE_CAB_MODEL;

    /**
     * Store the Cab Model list in to the database.
     *
     * @param cab_model ArrayList<String>
     */
    public static boolean storeCabModels(List<String> cab_model) {
        // Each insert stands alone with no transaction: if the third of five names fails, the
        // first two rows stay and the method returns false. An empty list inserts nothing and
        // returns true.
        boolean status = true;
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();

            ContentValues initialValues;
            for (String cabmodel : cab_model) {
                initialValues = new ContentValues();
                initialValues.put(CabModelColumn.CAB_MODEL, cabmodel);
                long rowId = db.insertOrThrow(DataHelper.TABLES.TABLE_CAB_MODEL,
                        null, initialValues);
                System.out.println("CabModel count--> " + rowId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }


    /**
     * get the CabModel list from the data base.
     *
     * @param selection String
     * @return ArrayList<String>
     */
    public static List<String> getCabModels(String selection) {
        Cursor cursor = null;

        List<String> list = null;
        list = new ArrayList<String>();
        // The database is fetched outside the try, so a failure here reaches the caller instead of
        // producing an empty list.
        final SQLiteDatabase db = DataHelper.getInstance()
                .getReadableDatabase();
        try {
            String query = "";
            // A null or empty selection reads every row; otherwise the text is used verbatim as
            // the where clause with no bound arguments, e.g. "_cab_model='Sedan'".
            if (TextUtils.isEmpty(selection)) {
                query = null;
                cursor = db.query(DataHelper.TABLES.TABLE_CAB_MODEL, null, null, null,
                        null, null, null);
            } else {
                query = selection;
                cursor = db.query(DataHelper.TABLES.TABLE_CAB_MODEL, null, query, null,
                        null, null, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor
                            .getColumnIndex(CabModelColumn.CAB_MODEL)));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On an exception the names read so far are still returned; the list is never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return list;
    }


    /**
     * remove all cab models from the database; the argument is not used.
     *
     */
    public static void removeLoginInformation(String historyId) {
        try {
            final SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
            String query = null;
            // A null where clause makes delete remove every row of the table.
            db.delete(DataHelper.TABLES.TABLE_CAB_MODEL, query, null);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
