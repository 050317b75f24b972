/*
 * Fills a list with one CustomerDetailsWidget row per employee. getView reuses a recycled widget
 * when it can, gives it the activity and the employee's data, and disables the four action buttons
 * while the close-all flag is set. The list is held by reference, so changes to it show on the
 * next notifyDataSetChanged.
 */
package ntl.rac.driverapp.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponse;
import ntl.rac.driverapp.view.widget.CustomerDetailsWidget;

/**
 * One {@link CustomerDetailsWidget} a row for the employees of the route.
 */
public class EmployeeDetailsAdapter extends BaseAdapter {

    /**
     * The buttons that the close-all flag disables in each row.
     */
    private static final int[] ACTION_BUTTON_IDS = new int[]{
            R.id.widget_customer_details_arrived_view,
            R.id.widget_customer_details_no_show_view,
            R.id.widget_customer_details_diff_location_view,
            R.id.widget_customer_details_navigation_view};

    private final List<EmployeeResponse> mEmployees;
    private final Activity mActivity;
    /**
     * False by default; a change affects only rows bound after it, for example after
     * notifyDataSetChanged.
     */
    private boolean mCloseAll;

    public EmployeeDetailsAdapter(List<EmployeeResponse> employees, Activity activity) {
        mEmployees = employees;
        mActivity = activity;
    }

    /**
     * When true, every row's action buttons are disabled.
     */
    public void setCloseAll(boolean closeAll) {
        mCloseAll = closeAll;
    }

    @Override
    public int getCount() {
        return mEmployees.size();
    }

    @Override
    public EmployeeResponse getItem(int position) {
        return mEmployees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a CustomerDetailsWidget; otherwise a new one is
        // built with no attributes.
        CustomerDetailsWidget widget = convertView instanceof CustomerDetailsWidget
                ? (CustomerDetailsWidget) convertView : new CustomerDetailsWidget(mActivity, null);
        widget.setActivityValue(mActivity);
        widget.setDetailsToViews(getItem(position));
        // This runs after the data is bound, so the disabled state is the last one set on the row.
        if (mCloseAll) {
            for (int id : ACTION_BUTTON_IDS) {
                widget.findViewById(id).setEnabled(false);
            }
        }
        return widget;
    }
}
