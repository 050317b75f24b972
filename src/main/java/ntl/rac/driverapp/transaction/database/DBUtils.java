package ntl.rac.driverapp.transaction.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {

    /**
     * This method is to get the Count of the rows in a particular table
     *
     * @param tableName Name of the table to be looked
     * @return Count of rows
     */
    public static long getCountValues(String tableName) {
        // Null selection counts every row. The database is left open here.
        SQLiteDatabase db = DataHelper.getInstance().getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, tableName, null, null);
        return count;
    }
}
