package ntl.rac.driverapp.view.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.database.RouteProvider;
import ntl.rac.driverapp.transaction.params.LocationUpdaterParams;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;

/**
 * Tracks the cab while the driver is logged in: every fix adds to the GPS km, is kept as the last
 * location and as a route point, and is sent to the backend.
 */
public class RacGpsServices extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SBus.INST.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManagerFactory.getInstance().connect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SBus.INST.unRegister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLocationChanged(LocationManagerFactory.AppLocationListener locationListener) {
        Location location = locationListener.mCurrentLocation;
        Location lastLocation = PrefUtils.getLastLocatoinValues();
        if (lastLocation == null) {
            // Nothing kept yet: the first fix adds no distance.
            lastLocation = location;
        }
        double totalKm = Double.parseDouble(PrefUtils.getGpsDriverkm())
                + lastLocation.distanceTo(location) / 1000;
        // The constructor stores the total with PrefUtils.setGpsDriverkm.
        LocationUpdaterParams params = new LocationUpdaterParams(totalKm, location);
        params.setUserLocation(location);
        PrefUtils.setLastLocationValues(location);
        RouteProvider.storeRoute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                PrefUtils.getGpsDriverkm(), String.valueOf(location.getSpeed()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())), "");
        RacApplication.getInstance().getTransactionManager()
                .startTransaction(TransactionManager.DataType.DRIVER_LOCATION_UPDATER, params);
    }
}
