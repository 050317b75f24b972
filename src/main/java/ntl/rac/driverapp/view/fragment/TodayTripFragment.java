/*
 * Lists today's trips for the driver and reacts to the server's replies. Once the view exists, it
 * registers on SBus, shows the progress bar and posts itself to the application handler. Its run
 * method then requests TODAYTRIP data and reposts itself after AppConstants.HANDLER_TIMING_VALUE,
 * until onDetach removes the callback and unregisters. Replies arrive as @Subscribe events. A trip
 * list fills the adapter and may trigger an automatic logout, an update prompt or an alert sound.
 * A logout reply returns to the login screen, and a trip-status reply marks the adapter's selected
 * trip as accepted or rejected.
 */
package ntl.rac.driverapp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.LogoutParam;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LogoutResponse;
import ntl.rac.driverapp.transaction.response.trips.Todaytrip;
import ntl.rac.driverapp.transaction.response.trips.TodaytripList;
import ntl.rac.driverapp.transaction.response.trips.TripstatusResponse;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.MediaPlayerManager;
import ntl.rac.driverapp.utils.PackageUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.utils.ValidateUtils;
import ntl.rac.driverapp.view.activity.BaseActivity;
import ntl.rac.driverapp.view.activity.LoginActivity;
import ntl.rac.driverapp.view.adapter.TodayTripAdapter;
import ntl.rac.driverapp.view.service.RacGpsServices;

public class TodayTripFragment extends Fragment implements View.OnClickListener, Runnable {
    private ListView mTodaytripListview;
    /**
     * Stays null until the first successful trip list that passes validation; onTripstatusResponse
     * reads its selected position and button.
     */
    private TodayTripAdapter mTodaytripAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SBus.INST.register(this);
        mTodaytripListview = (ListView) view.findViewById(R.id.today_listview);
        ((BaseActivity) getActivity()).creatProgressbar();
        // A delay of 0 runs the first poll on the handler's next turn instead of waiting a full
        // interval.
        RacApplication.getApplicationHandler().postDelayed(this, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both steps are needed: without removeCallbacks, the self-reposting run would keep
        // starting transactions after the fragment is gone.
        SBus.INST.unRegister(this);
        RacApplication.getApplicationHandler().removeCallbacks(this);
    }

    @Subscribe
    public void onTodaytripResponse(TodaytripList todaytripList) {
        ((BaseActivity) getActivity()).removeProgressbar();
        // FAIL and NO_NETWORK_CONNECTION show a toast, and any other result besides SUCCESS is
        // ignored; the progress bar has already been hidden in every case.
        switch (todaytripList.getFetcherResult()) {
            case FAIL:
                Toast.makeText(getActivity(), getString(R.string.error_msg_invalid_server_response), Toast.LENGTH_SHORT).show();
                break;
            case NO_NETWORK_CONNECTION:
                Toast.makeText(getActivity(), getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                // Trips are processed and the adapter replaced only when
                // ValidateUtils.validateEmptyList accepts the list; otherwise the previous adapter
                // stays on screen.
                if (ValidateUtils.validateEmptyList(todaytripList.getTodaytripList())) {
                    for (Todaytrip todaytrip : todaytripList.getTodaytripList()) {
                        // An mAutoLogout value of 2 or more starts a logout for the stored
                        // vehicle. Each trip carrying such a value starts its own request, and the
                        // reply arrives later in onLogoutResponse.
                        if (todaytrip.getmAutoLogout() > 1) {
                            TransactionManager.getInstance().startTransaction(TransactionManager.DataType.LOGOUT, new LogoutParam(PrefUtils.getVehicleno(), "AutoLogout"));
                        }
                        final int versionCode = todaytrip.getmAppVersion();
                        // For example, a server version code of 12 against an installed 11 opens
                        // the store link and ends the process, so the remaining trips in the loop
                        // are not handled.
                        if (versionCode > PackageUtils.getApplicationVersionCode()) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppConstants.PlayStoreLink)));
                            System.exit(0);
                        }
                        // A trip status of "1" starts the alert sound; onTripstatusResponse stops
                        // it when a status reply comes back.
                        if (todaytrip.getTripstatus().equalsIgnoreCase("1"))
                            MediaPlayerManager.getInstance().playMusic();
                    }
                    // A new adapter is built on every successful poll, so any selection held by
                    // the previous adapter is discarded.
                    mTodaytripAdapter = new TodayTripAdapter(todaytripList.getTodaytripList(), getActivity());
                    mTodaytripListview.setAdapter(mTodaytripAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onLogoutResponse(LogoutResponse logoutResponse) {
        if (logoutResponse != null) {
            try {
                TransactionResult result = logoutResponse.getFetcherResult();
                switch (result) {
                    case SUCCESS:
                        // Only a message of "1" (case ignored) counts as logged out; other
                        // messages and non-success results leave the session as it is.
                        if (logoutResponse.getMessage().equalsIgnoreCase("1")) {
                            setLogoutPosition();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears stored preferences, stops the GPS service, opens the login screen with a slide
     * animation and finishes the host activity. If any step throws, the exception is printed and
     * the later steps are skipped.
     */
    private void setLogoutPosition() {
        try {
            PrefUtils.clearShare();
            getActivity().stopService(new Intent(getActivity(), RacGpsServices.class));
            Intent logout = new Intent(getActivity(), LoginActivity.class);
            startActivity(logout);
            getActivity().overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onTripstatusResponse(TripstatusResponse tripstatusResponse) {
        // The sound is stopped before the result is examined, so it stops even when the status
        // update failed.
        MediaPlayerManager.getInstance().stopMusic();
        ((BaseActivity) getActivity()).removeProgressbar();
        TransactionResult result = tripstatusResponse.getFetcherResult();

        switch (result) {
            case FAIL:
                Toast.makeText(getActivity(), getString(R.string.error_msg_invalid_authentication), Toast.LENGTH_SHORT).show();
                break;
            case NO_NETWORK_CONNECTION:
                Toast.makeText(getActivity(), getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                if (tripstatusResponse.getMessage().equalsIgnoreCase("True")) {
                    // With no selection (-1), row 0 is used to fetch the trip; a selected position
                    // of 3 fetches row 3.
                    int pos = (mTodaytripAdapter.getSelectedPosition() > -1) ? mTodaytripAdapter.getSelectedPosition() : 0;
                    Todaytrip mTodaytrip = mTodaytripAdapter.getItem(pos);
                    // The button id recorded by the adapter decides which flag is set; any other
                    // id leaves the trip unchanged.
                    switch (mTodaytripAdapter.getSelectedButton()) {
                        case R.id.today_button_accept:
                            mTodaytrip.setAccepted(true);
                            mTodaytripAdapter.upDatetripData(mTodaytrip, mTodaytripAdapter.getSelectedPosition());
                            break;
                        case R.id.today_button_reject:
                            mTodaytrip.setRejected(true);
                            mTodaytripAdapter.upDatetripData(mTodaytrip, mTodaytripAdapter.getSelectedPosition());
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    // Polls today's trips and reschedules itself every minute
    @Override
    public void run() {
        try {
            TransactionManager.getInstance(RacApplication.getInstance()).startTransaction(
                    TransactionManager.DataType.TODAYTRIP, null);
            // The repost happens only after startTransaction returns, so an exception there stops
            // the polling loop until the view is created again.
            RacApplication.getApplicationHandler().postDelayed(this, AppConstants.HANDLER_TIMING_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private Runnable distanceThread = new Runnable() {
        public void run() {

        }
    };

}
