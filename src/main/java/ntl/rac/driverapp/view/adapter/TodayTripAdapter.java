/*
 * Shows today's trips as list rows and drives the Accept/Start and Reject actions of each row.
 * getView inflates or reuses a row, fills it from the trip, stores the row position in each
 * button's tag and sets the button text and enabled state from isAccepted and isRejected. onClick
 * reads that tag and records the position and button id. It then opens the employee screen for an
 * accepted trip, starts a TRIPSTATUS transaction with status "2", or opens the reject-reason
 * dialog with "3". getSelectedPosition and getSelectedButton expose that click, so the status
 * answer can be written back with upDatetripData, which redraws the list.
 */
package ntl.rac.driverapp.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.TripstatusParam;
import ntl.rac.driverapp.transaction.response.trips.Todaytrip;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.view.activity.BaseActivity;

/**
 * Rows of today's trips with Accept / Reject buttons. The clicked row and button are kept, so the
 * trip status answer can be applied to that row.
 */
public class TodayTripAdapter extends BaseAdapter implements View.OnClickListener {

    private final List<Todaytrip> mTodaytrips;
    private final Activity mActivity;
    /**
     * Stays -1 until the first button click.
     */
    private int mSelectedPosition = -1;
    /**
     * The view id of the last clicked button: the accept id or the reject id.
     */
    private int mSelectedButton;

    public TodayTripAdapter(List<Todaytrip> todaytrips, Activity activity) {
        mTodaytrips = todaytrips;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mTodaytrips.size();
    }

    @Override
    public Todaytrip getItem(int position) {
        return mTodaytrips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getSelectedButton() {
        return mSelectedButton;
    }

    public void upDatetripData(Todaytrip todaytrip, int position) {
        // The position must be inside the list; the trip is replaced in place and every row is
        // rebound.
        mTodaytrips.set(position, todaytrip);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated, and reused rows keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.row_today_trip, parent, false);
            holder = new ViewHolder();
            holder.mRouteId = (TextView) convertView.findViewById(R.id.today_routeid);
            holder.mDate = (TextView) convertView.findViewById(R.id.today_date);
            holder.mPickupTime = (TextView) convertView.findViewById(R.id.today_pickup_time);
            holder.mPickupPlace = (TextView) convertView.findViewById(R.id.today_pickup_place);
            holder.mEmpCount = (TextView) convertView.findViewById(R.id.today_emp_count);
            holder.mCabModel = (TextView) convertView.findViewById(R.id.today_cab_model);
            holder.mAcceptButton = (Button) convertView.findViewById(R.id.today_button_accept);
            holder.mRejectButton = (Button) convertView.findViewById(R.id.today_button_reject);
            holder.mAcceptButton.setOnClickListener(this);
            holder.mRejectButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Todaytrip todaytrip = getItem(position);
        holder.mRouteId.setText(todaytrip.getRouteid());
        holder.mDate.setText(todaytrip.getTripDate());
        holder.mPickupTime.setText(todaytrip.getPickuptime());
        holder.mPickupPlace.setText(todaytrip.getPicklocation());
        holder.mEmpCount.setText(todaytrip.getEmpCount());
        holder.mCabModel.setText(todaytrip.getCabModelValue());
        // Tags are set again on every bind because a recycled row may now show another position;
        // onClick reads them back.
        holder.mAcceptButton.setTag(position);
        holder.mRejectButton.setTag(position);

        // A new trip shows "Accept" with both buttons enabled, an accepted one shows "Start" with
        // Reject disabled, and a rejected one disables both; a trip that is both accepted and
        // rejected also has both buttons disabled.
        boolean accepted = isAccepted(todaytrip);
        holder.mAcceptButton.setText(accepted ? "Start" : "Accept");
        holder.mAcceptButton.setEnabled(!isRejected(todaytrip));
        holder.mRejectButton.setEnabled(!accepted && !isRejected(todaytrip));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is always the Integer position set in getView.
        mSelectedPosition = (Integer) v.getTag();
        mSelectedButton = v.getId();
        Todaytrip todaytrip = getItem(mSelectedPosition);
        switch (v.getId()) {
            case R.id.today_button_accept:
                // The Accept button doubles as Start once the trip counts as accepted.
                if (isAccepted(todaytrip)) {
                    // An accepted trip is started: its route opens on the employee screen.
                    PrefUtils.setRouteid(todaytrip.getRouteid());
                    ((BaseActivity) mActivity).moveToCorrespondingActivity(AppConstants.SCREEN_EMPLOYEE_PAGE);
                } else {
                    ((BaseActivity) mActivity).creatProgressbar();
                    // The progress bar is shown first; the request carries the route id, the
                    // status "2" that isAccepted checks for, and the current location.
                    RacApplication.getInstance().getTransactionManager().startTransaction(
                            TransactionManager.DataType.TRIPSTATUS,
                            new TripstatusParam(todaytrip.getRouteid(), "2", null,
                                    LocationManagerFactory.getInstance().getLocation()));
                }
                break;
            case R.id.today_button_reject:
                // "3" is the status that isRejected checks for.
                AlertUtils.AlertDialogRejectReason(mActivity, todaytrip.getRouteid(), "3");
                break;
            default:
                break;
        }
    }

    private boolean isAccepted(Todaytrip todaytrip) {
        // Either source is enough; for example, a tripstatus of "2" with isAccepted() false still
        // counts as accepted, and a null tripstatus is handled by calling equals on the constant.
        return todaytrip.isAccepted() || "2".equals(todaytrip.getTripstatus());
    }

    private boolean isRejected(Todaytrip todaytrip) {
        return todaytrip.isRejected() || "3".equals(todaytrip.getTripstatus());
    }

    private static class ViewHolder {
        TextView mRouteId, mDate, mPickupTime, mPickupPlace, mEmpCount, mCabModel;
        Button mAcceptButton, mRejectButton;
    }
}
