/*
 * Compound view that inflates the trip-values layout into itself when built from XML; it keeps no
 * fields and binds no data.
 */
package ntl.rac.driverapp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ntl.rac.driverapp.R;

public class TripValuesWidget extends LinearLayout {

	public TripValuesWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		InItInitializer(context);
	}

	private void InItInitializer(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_trip_values, this,true);
	}

}
