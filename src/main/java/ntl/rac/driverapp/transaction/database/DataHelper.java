/*
 * Owns the app's single SQLite database file and the schema of its six tables, assembled from the
 * CREATE and DROP strings each provider class exposes. getInstance(Context) builds one shared
 * helper on first use, and getInstance() returns it afterwards, or null before that first call.
 * SQLiteOpenHelper runs onCreate when the file is first opened and onUpgrade when DATABASE_VERSION
 * is higher than the stored version.
 */
package ntl.rac.driverapp.transaction.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ntl_rac_app.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops and recreates every
     * table, so all stored rows are lost.
     */
    static final int DATABASE_VERSION = 1;
    private static DataHelper sDataHelper;

    /**
     * Only the first context passed is kept; later calls return the same helper and ignore their
     * argument.
     */
    public static DataHelper getInstance(Context context) {
        if (sDataHelper == null) {
            sDataHelper = new DataHelper(context);
        }
        return sDataHelper;
    }

    public static DataHelper getInstance() {
        return sDataHelper;
    }

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ReportingProvider.CREATE_NTL_REPORTING_ADDRESS);
        db.execSQL(CabModelProvider.CREATE_NTL_CAB_MODEL);
        db.execSQL(TripTypeProvider.CREATE_NTL_TRIP_TYPE);
        db.execSQL(OfflineRouteProvider.CREATE_CAB_OFFLINE_ROUTE);
        db.execSQL(RouteProvider.CREATE_CAB_LOCATION_ROUTE);
        db.execSQL(CabStatusProvider.CREATE_CAB_STATUS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ReportingProvider.DELETE_NTL_REPORTING_ADDRESS);
        db.execSQL(CabModelProvider.DELETE_NTL_CAB_MODEL);
        db.execSQL(TripTypeProvider.DELETE_NTL_TRIP_TYPE);
        db.execSQL(OfflineRouteProvider.DELETE_CAB_OFFLINE_ROUTE);
        db.execSQL(RouteProvider.DELETE_CAB_LOCATION_ROUTE);
        db.execSQL(RouteProvider.DELETE_CAB_LOCATION_ROUTE);
        db.execSQL(CabStatusProvider.DELETE_CAB_STATUS);
        // After the drops, onCreate rebuilds every table empty; IF EXISTS in each drop statement
        // lets this run even when a table is absent.
        onCreate(db);
    }


    // Table names
    public static class TABLES {
        public static final String TABLE_REPORTING_ADDRESS = "reporting_address_table";
        public static final String TABLE_CAB_MODEL = "cab_model_table";
        public static final String TABLE_TRIP_TYPE = "trip_type_table";
        public static final String TABLE_CAB_ROUTE = "cab_route_table";
        public static final String TABLE_CAB_STATUS = "cab_status_table";
        public static final String TABLE_OFFLINE_ROUTE = "offline_route_table";
    }
}
