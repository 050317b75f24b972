/*
 * Shows one pickup's employee details and runs the driver's Arrived, No Show, Different Location
 * and Navigation actions through a chain of dialogs. setDetailsToViews fills the text views and
 * enables the four buttons only while the trip status is 1 or lower. setActivityValue supplies the
 * host activity used for the progress bar, navigation and the no-show reason dialog. A button
 * click opens a confirmation dialog carrying a position code, and confirming reaches
 * onClick(DialogInterface, int), which opens a starting-km dialog or starts navigation. That
 * dialog's OK button comes back to onClick(View) with the code in its tag, and createRequest then
 * runs the radius check or sends the transaction.
 */
package ntl.rac.driverapp.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.EmployeeMsgAlertParam;
import ntl.rac.driverapp.transaction.params.StartingKmParams;
import ntl.rac.driverapp.transaction.response.employee.EmployeeResponse;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.DeviceUtils;
import ntl.rac.driverapp.utils.ExternalAppUtils;
import ntl.rac.driverapp.utils.LocationManagerFactory;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.UIUtils;
import ntl.rac.driverapp.view.activity.BaseActivity;

public class CustomerDetailsWidget extends LinearLayout implements View.OnClickListener, DialogInterface.OnClickListener{
/**
 * Last response given to setDetailsToViews, possibly null; the navigation, arrived and no-show
 * paths read its coordinates later.
 */
private EmployeeResponse mEmployeeResponse;
private TextView mCabModelView,mCustomerNameView,mCustomerMobileView,mCustomerPickupPlaceView,mCustomerPickupTimeView,mCustomerTripDateView,
		         mReportingAddressTextView,mSpecialInstructionTextView ; 
private Button mArrivedButton,mNoshowButton,mDifferentLocationButton,mNavigationButton;
/**
 * Stays null until setActivityValue is called; the progress-bar steps are skipped while it is
 * null, and when set it must be a BaseActivity for the cast to succeed.
 */
private Activity mActivity;
	public CustomerDetailsWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		InItInitializer(context);
		
	}


	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
	 * findViewById finds them; all four buttons share this widget as listener and onClick tells
	 * them apart by id.
	 */
	private void InItInitializer(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_customer_details_view, this,true);
		mCustomerNameView = (TextView)findViewById(R.id.widget_customer_details_name_view);
		mCustomerMobileView = (TextView)findViewById(R.id.widget_customer_details_mobile_view);
		mCustomerPickupPlaceView = (TextView)findViewById(R.id.widget_customer_details_pickup_place_view);
		mCustomerPickupTimeView = (TextView)findViewById(R.id.widget_customer_details_pickup_time_view);
		mCustomerTripDateView = (TextView)findViewById(R.id.widget_customer_details_drop_time_view);
		mReportingAddressTextView = (TextView)findViewById(R.id.widget_customer_details_report_view);
		mSpecialInstructionTextView = (TextView)findViewById(R.id.widget_customer_details_special_instruction_view);
		mCabModelView = (TextView)findViewById(R.id.widget_customer_details_cab_model_view);
		
		mArrivedButton = (Button)findViewById(R.id.widget_customer_details_arrived_view);
		mNoshowButton = (Button)findViewById(R.id.widget_customer_details_no_show_view);
		mDifferentLocationButton = (Button)findViewById(R.id.widget_customer_details_diff_location_view);
		mNavigationButton = (Button)findViewById(R.id.widget_customer_details_navigation_view);
		
		mArrivedButton.setOnClickListener(this);
		mNoshowButton.setOnClickListener(this);
		mDifferentLocationButton.setOnClickListener(this);
		mNavigationButton.setOnClickListener(this);
	}
	
public void setActivityValue(Activity activity){	
		mActivity = activity;
	}
// Customer details for set the values
public void setDetailsToViews(EmployeeResponse employeeResponse)
	{
	 // setValues runs before checkStatusValues, so if the status parse throws, the text is already
	 // shown but the buttons keep their previous enabled state.
	 try
	   {	
		 	this.mEmployeeResponse = employeeResponse;
		 	if(mEmployeeResponse !=null )
		 	{
		 		setValues(mEmployeeResponse);
		 		checkStatusValues(mEmployeeResponse);
		 	}else
		 	{
			UIUtils.displayToast("Employee details not available", getContext());
		 	}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Example: status "2" disables all four buttons, while "1" or "0" enables them; a null or
	 * non-numeric status throws NumberFormatException, which the caller catches.
	 */
	private void checkStatusValues(EmployeeResponse employeeResponse) {
		if(Integer.parseInt(employeeResponse.getTripstatus())>1){
			mArrivedButton.setEnabled(false);
			mNoshowButton.setEnabled(false);
			mDifferentLocationButton.setEnabled(false);
			mNavigationButton.setEnabled(false);
		}else{
			mArrivedButton.setEnabled(true);
			mNoshowButton.setEnabled(true);
			mDifferentLocationButton.setEnabled(true);
			mNavigationButton.setEnabled(true);
		}
	}


private void setValues(EmployeeResponse employeeResponse){
	try
	{
		mCustomerNameView.setText(employeeResponse.getEmpname());
		mCustomerMobileView.setText(employeeResponse.getEmpmobile());
		mCustomerPickupPlaceView.setText(employeeResponse.getPickup());
		mCustomerPickupTimeView.setText(employeeResponse.getPickupTime());
		mCustomerTripDateView.setText(employeeResponse.getTripdate());
		mReportingAddressTextView.setText(employeeResponse.getReportingAddress());
		mSpecialInstructionTextView.setText(employeeResponse.getSpecialInstructions());
		// A null or empty cab model is shown as an empty string.
		mCabModelView.setText(!TextUtils.isEmpty(employeeResponse.getCabModelValue()) ? employeeResponse.getCabModelValue() : "");
		
	}catch(Exception e){
		e.printStackTrace();
	}
}

	/** 
	 * The Constant ARRIVED_POSITION_VALUE		position value for Arrived.
	 * The Constant NO_SHOW_POSITION_VALUE		position value for No Show.
	 * The Constant DIFF_LOCATION_POSITION_VALUE   position value for Different Location.
	 * The Constant NAVIGATION_POSITION_VALUE   position value for Navigation.
	 * */
public static final int ARRIVED_POSITION_VALUE =1000,NO_SHOW_POSITION_VALUE =1001,
		                       DIFF_LOCATION_POSITION_VALUE =1002,NAVIGATION_POSITION_VALUE =1003;
// On click events on the buttons
@Override
public void onClick(View v) {
	// The four action buttons open a confirmation dialog with this widget as its DialogInterface
	// listener and one of the position codes; the OK button of the starting-km dialog also lands
	// here, and its tag must be an Integer holding that code.
	switch (v.getId()) {
	case R.id.widget_customer_details_arrived_view:
		AppDialogUtils.createConformationDialog(getContext(),"Arrived:",this,ARRIVED_POSITION_VALUE);
		break;
	case R.id.widget_customer_details_no_show_view:
		AppDialogUtils.createConformationDialog(getContext(),"No Show:",this,NO_SHOW_POSITION_VALUE);
		break;
	case R.id.widget_customer_details_diff_location_view:
		AppDialogUtils.createConformationDialog(getContext(),"Different Location:",this,DIFF_LOCATION_POSITION_VALUE);
		break;
	case R.id.widget_customer_details_navigation_view:
		AppDialogUtils.createConformationDialog(getContext(),"Navigation:",this,NAVIGATION_POSITION_VALUE);
		break;
	case R.id.dialog_ok_button:
		int processValue = (Integer) v.getTag();
		createRequest(processValue);
		break;
	}
}


/**
 * The navigation code falls through to default and does nothing, because navigation already starts
 * from the confirmation dialog.
 */
private void createRequest(int processValue) {
	switch (processValue) {
	case ARRIVED_POSITION_VALUE:
		doOnArrivedFunction();
		break;
	case NO_SHOW_POSITION_VALUE:
		doOnNoShowFunction();
		break;
	case DIFF_LOCATION_POSITION_VALUE:
		setDifferentLocationProcess();
		break;
	default:
		break;
	}
}


@Override
// Handles the choice made in the confirmation dialogs
public void onClick(DialogInterface dialog, int which) {
	// The dialog is dismissed first, so it closes for every choice, including BUTTON_NEGATIVE
	// (-2), which does nothing more.
	dialog.dismiss();
	// which is matched against the position codes given to createConformationDialog; Arrived and
	// Different Location share the same starting-km dialog, while No Show uses its own variant.
	switch (which) {
	case ARRIVED_POSITION_VALUE:
		AppDialogUtils.showStartingKmDialog(getContext(),this,ARRIVED_POSITION_VALUE);
		break;
	case NO_SHOW_POSITION_VALUE:
		AppDialogUtils.noShowStartingKmDialog(getContext(),this,NO_SHOW_POSITION_VALUE);
		break;
	case DIFF_LOCATION_POSITION_VALUE:
		AppDialogUtils.showStartingKmDialog(getContext(),this,DIFF_LOCATION_POSITION_VALUE);
		break;
	case NAVIGATION_POSITION_VALUE:
		// Needs a non-null response with numeric coordinates; a parse failure here is not caught.
		ExternalAppUtils.setNavigationMethod(mActivity, Double.parseDouble(mEmployeeResponse.getLatitude()), Double.parseDouble(mEmployeeResponse.getLongitude()));
		break;
	case DialogInterface.BUTTON_NEGATIVE:
		
		break;
	}
}


// method  for different location
private void setDifferentLocationProcess() {
	// Unlike Arrived, no distance check is made; the same transaction type is sent with action
	// value 2 instead of 1.
	if(mActivity != null){
		((BaseActivity)mActivity).creatProgressbar();
  	}
	StartingKmParams startingKmParams = new StartingKmParams();
	startingKmParams.setStartingKm(PrefUtils.getDriverStartingkm());
	startingKmParams.setActionValue(2);
	RacApplication.getInstance().getTransactionManager().startTransaction(TransactionManager.DataType.EMPLOYEE_ARRIVED_NEW, startingKmParams);
}


//Method for Arrived Customer
private void doOnArrivedFunction()
{
	// Example: with an approved radius of "0.5", a computed distance of 0.8 sends the alert and
	// shows the warning, while 0.3 shows the progress bar and sends action 1. A current latitude
	// or longitude of exactly 0.0 counts as out of range. A null response does nothing, and a bad
	// coordinate or radius string is caught here without any message.
	try
	{
		if(mEmployeeResponse !=null)
		{
			double mEmplatitude =  Double.parseDouble(mEmployeeResponse.getLatitude());
			double mEmplongitude =  Double.parseDouble(mEmployeeResponse.getLongitude());
			if(LocationManagerFactory.getInstance().getLocation()!=null)
			{
				double mCurrentlatitude = LocationManagerFactory.getInstance().getLatLngLocation().latitude;
				double mCurrentlongitude = LocationManagerFactory.getInstance().getLatLngLocation().longitude;
				double distance = DeviceUtils.CalculationByDistance(mEmplatitude,mEmplongitude,mCurrentlatitude,mCurrentlongitude);
				if (mCurrentlatitude == 0.0 || mCurrentlongitude == 0.0 || distance > Float.parseFloat(PrefUtils.getApprovedArriveRadius())) {
						// The alert carries the current and pickup coordinates, the distance, the
						// label "Pickup Arrived" and the radius, all as strings.
						TransactionManager.getInstance().startTransaction(TransactionManager.DataType.EMPLOYEEALERT, new EmployeeMsgAlertParam(String.valueOf(mCurrentlatitude), String.valueOf(mCurrentlongitude),
								String.valueOf(mEmplatitude), String.valueOf(mEmplongitude), String.valueOf(distance), "Pickup Arrived",
								String.valueOf(PrefUtils.getApprovedArriveRadius())));
								AlertUtils.AlertDialogLocationWaring(getContext());
				}else{
					if(mActivity != null){
						((BaseActivity)mActivity).creatProgressbar();
				  	}
						StartingKmParams startingKmParams = new StartingKmParams();
						startingKmParams.setStartingKm(PrefUtils.getDriverStartingkm());
						startingKmParams.setActionValue(1);
						RacApplication.getInstance().getTransactionManager().startTransaction(TransactionManager.DataType.EMPLOYEE_ARRIVED_NEW, startingKmParams);
				}
			}else
			{
				UIUtils.displayToast("No location Available",getContext());
			}
		}
		
	}catch (NumberFormatException e) {
		e.printStackTrace();
	}
}
//Method for No Show Customer
private void doOnNoShowFunction() {
	// Same radius rule as Arrived, but in range it opens the no-show reason dialog on mActivity
	// instead of sending a transaction, and the alert label is "Pickup NoShow".
	try {
		if (mEmployeeResponse != null) {
			double mEmplatitude = Double.parseDouble(mEmployeeResponse.getLatitude());
			double mEmplongitude = Double.parseDouble(mEmployeeResponse.getLongitude());
			if (LocationManagerFactory.getInstance().getLocation() != null) {
				double mCurrentlatitude = LocationManagerFactory.getInstance().getLatLngLocation().latitude;
				double mCurrentlongitude = LocationManagerFactory.getInstance().getLatLngLocation().longitude;
				double distance = DeviceUtils.CalculationByDistance(mEmplatitude, mEmplongitude, mCurrentlatitude, mCurrentlongitude);
				if (mCurrentlatitude == 0.0 || mCurrentlongitude == 0.0 || distance > Float.parseFloat(PrefUtils.getApprovedArriveRadius())) {
					TransactionManager.getInstance().startTransaction(TransactionManager.DataType.EMPLOYEEALERT, new EmployeeMsgAlertParam(String.valueOf(mCurrentlatitude), String.valueOf(mCurrentlongitude),
							String.valueOf(mEmplatitude), String.valueOf(mEmplongitude), String.valueOf(distance), "Pickup NoShow",
							String.valueOf(PrefUtils.getApprovedArriveRadius())));
					AlertUtils.AlertDialogLocationWaring(getContext());
				} else {
					
					AlertUtils.AlertDialogNoshowReason(mActivity);
				}
			} else {
				UIUtils.displayToast("No location Available", getContext());
			}
		}
	} catch (NumberFormatException e) {
		e.printStackTrace();
	}
}
}
