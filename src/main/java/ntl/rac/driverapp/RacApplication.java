/*
 * Application subclass that, when the process starts, stores itself in a static field and creates
 * the shared singletons: the transaction manager, a fused location manager, the media player
 * manager, the database helper and a main-thread handler. The static getters return null until
 * onCreate has run.
 */
package ntl.rac.driverapp;

import android.app.Application;
import android.os.Handler;

import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.database.DataHelper;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.MediaPlayerManager;

public class RacApplication extends Application {

    private TransactionManager mTransactionManager;

    private static RacApplication mAapplicaiton;

    private static Handler mAapplicaitonHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        mAapplicaiton = this;
        initialize();
    }

    public static RacApplication getInstance() {
        return mAapplicaiton;
    }

    private void initialize() {
        // onCreate runs on the main thread, so the response handler that TransactionManager builds
        // with no explicit looper is bound to the main looper.
        mTransactionManager = TransactionManager.getInstance(this);
        LocationManagerFactory.initManager(LocationManagerFactory.FUSED_LOCATION_MANAGER);
        MediaPlayerManager.getInstance(this);
        DataHelper.getInstance(this);
        mAapplicaitonHandler = new Handler();
    }

    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    public static Handler getApplicationHandler() {
        return mAapplicaitonHandler;
    }

}
