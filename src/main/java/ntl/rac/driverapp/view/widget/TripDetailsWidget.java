/*
 * Inflates the customer-details layout into this LinearLayout and looks up text views by their
 * trip-value ids; the constructor does all the work, and no method here sets any text.
 */
package ntl.rac.driverapp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ntl.rac.driverapp.R;

public class TripDetailsWidget extends LinearLayout {
	private TextView mTripIdView,mCustomerCountView,mPickUpPlace,mTripDate,mPickUpDate;

	public TripDetailsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		InInItInitializer(context);
	}

	private void InInItInitializer(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true adds the inflated views as children so findViewById searches them; an
		// id absent from that layout gives null.
		inflater.inflate(R.layout.widget_customer_details_view, this,true);
		mCustomerCountView = (TextView)findViewById(R.id.widget_trip_values_customer_count_view);
		mTripIdView = (TextView)findViewById(R.id.widget_trip_values_trip_id_view);
		mPickUpPlace = (TextView)findViewById(R.id.widget_trip_values_pickup_place_view);
		mCustomerCountView = (TextView)findViewById(R.id.widget_trip_values_customer_count_view);
		mCustomerCountView = (TextView)findViewById(R.id.widget_trip_values_customer_count_view);
	}

}
