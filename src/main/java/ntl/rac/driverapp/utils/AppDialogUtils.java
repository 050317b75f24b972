/*
 * Builds the app's dialogs and toasts, and each dialog hands its result back to a listener the
 * caller supplies. The two starting-KM dialogs check the typed reading against the stored last
 * close reading. On success they save it and the current GPS distance through PrefUtils, then pass
 * the OK button, tagged with the caller's code, to the listener. The OTP dialog compares the input
 * with the supplied password and, on a match, starts an EMPLOYEEOTP transaction through the
 * application's TransactionManager. The vehicle-number and confirmation dialogs return the entered
 * text or a chosen code the same way.
 */
package ntl.rac.driverapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.EmployeeotpParam;
import ntl.rac.driverapp.transaction.params.LocationUpdaterParams;
import ntl.rac.driverapp.view.activity.BaseActivity;

public class AppDialogUtils {

	/**
	 * Returns a new progress dialog that is neither configured nor shown, so the caller must set
	 * its message and call show().
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		return new ProgressDialog(context);
	}

	/**
	 * The which value is set as the OK button's tag, so one listener can tell which caller opened
	 * the dialog.
	 */
	public static void showStartingKmDialog(final Context activity,
			final View.OnClickListener onClickListener, final int which) {

		final Dialog startingkmDialog = new Dialog(activity);
		startingkmDialog.setTitle("Enter KM:");

		startingkmDialog.setContentView(R.layout.dialog_startkm);

		final EditText mStartKmEdittext = (EditText) startingkmDialog
				.findViewById(R.id.dialog_startkm_edittext);
		final TextView mCloseKmTextview=(TextView)startingkmDialog.findViewById(R.id.dialog_closekm_textview);
		final Button mOkButton = (Button) startingkmDialog
				.findViewById(R.id.dialog_ok_button);
		Button mCancelButton = (Button) startingkmDialog
				.findViewById(R.id.dialog_cancel_button);

		// The last close reading is shown only when one is stored; otherwise the label keeps its
		// text from the layout.
		if(!TextUtils.isEmpty(PrefUtils.getCloseKm())) {
			mCloseKmTextview.setText("LAST CLOSE KM:" + PrefUtils.getCloseKm());
		}

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startingkmDialog.dismiss();
			}
		});

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String mStartingKm = mStartKmEdittext.getText().toString();
				// Empty input shows "Please Enter Km". Otherwise the reading must pass
				// ValidateUtils, must not be below the stored close reading (0 when none is
				// stored) and must be above zero. Example: with close 1200, 1250 is accepted,
				// while 1100 or 0 shows "Please Enter valid Km" and the dialog stays open.
				if (!mStartingKm.equals("")) {

					boolean isValidStartKm = ValidateUtils.validateStartkm(
							mStartingKm, mStartKmEdittext);
					int mCloseKm=TextUtils.isEmpty(PrefUtils.getCloseKm()) ? 0 : Integer.parseInt(PrefUtils.getCloseKm());
					int mStartKm=     Integer.parseInt(mStartingKm);
					if (isValidStartKm && mCloseKm<=mStartKm && mStartKm > 0) {
						startingkmDialog.dismiss();
						// The typed start reading and the GPS distance from LocationUpdaterParams
						// are saved together, at the moment the reading is accepted.
						PrefUtils.setDriverstartingkm(mStartingKm);
						PrefUtils
								.setGpsDriverstartingkm(LocationUpdaterParams
										.getDistanceKm());
						// The tag is set before onClick so the listener can read which from the
						// view it receives.
						mOkButton.setTag(which);

						onClickListener.onClick(mOkButton);

					} else {
						Toast.makeText(activity, "Please Enter valid Km",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "Please Enter Km",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// A touch outside does not close the dialog, but the back key does, because the dialog
		// stays cancelable.
		startingkmDialog.setCanceledOnTouchOutside(false);
		startingkmDialog.setCancelable(true);
		startingkmDialog.show();

	}


	/**
	 * Uses the same layout, checks, storage and callback as showStartingKmDialog.
	 */
	public static void noShowStartingKmDialog(final Context activity,
											 final View.OnClickListener onClickListener, final int which) {

		final Dialog startingkmDialog = new Dialog(activity);
		startingkmDialog.setTitle("Enter KM:");

		startingkmDialog.setContentView(R.layout.dialog_startkm);

		final EditText mStartKmEdittext = (EditText) startingkmDialog
				.findViewById(R.id.dialog_startkm_edittext);
		final TextView mCloseKmTextview=(TextView)startingkmDialog.findViewById(R.id.dialog_closekm_textview);
		final Button mOkButton = (Button) startingkmDialog
				.findViewById(R.id.dialog_ok_button);
		Button mCancelButton = (Button) startingkmDialog
				.findViewById(R.id.dialog_cancel_button);

		if(!TextUtils.isEmpty(PrefUtils.getCloseKm())) {
			mCloseKmTextview.setText("LAST CLOSE KM:" + PrefUtils.getCloseKm());
		}

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startingkmDialog.dismiss();
			}
		});

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String mStartingKm = mStartKmEdittext.getText().toString();
				if (!mStartingKm.equals("")) {

					boolean isValidStartKm = ValidateUtils.validateStartkm(
							mStartingKm, mStartKmEdittext);
					int mCloseKm=TextUtils.isEmpty(PrefUtils.getCloseKm()) ? 0 : Integer.parseInt(PrefUtils.getCloseKm());
					int mStartKm=     Integer.parseInt(mStartingKm);
					if (isValidStartKm && mCloseKm<=mStartKm && mStartKm > 0){
						startingkmDialog.dismiss();
						PrefUtils.setDriverstartingkm(mStartingKm);
						PrefUtils
								.setGpsDriverstartingkm(LocationUpdaterParams
										.getDistanceKm());
						mOkButton.setTag(which);

						onClickListener.onClick(mOkButton);

					}
					else{
						Toast.makeText(activity, "Please Enter valid Km",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "Please Enter Km",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		startingkmDialog.setCanceledOnTouchOutside(false);
		startingkmDialog.setCancelable(true);
		startingkmDialog.show();

	}
	/**
	 * Shows the employee's id, name and mobile. The typed OTP must equal mempPassword, ignoring
	 * case, before anything is sent.
	 */
	public static void showOtpDialog(final Activity activity,final String mempId,String mempname,String mempmobile,final String mempPassword) {

		final Dialog otpDialog = new Dialog(activity);
		View customView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_otp, null, false);
		Button mOtpdoneButton = (Button) customView
				.findViewById(R.id.dialog_otp_done_button);
		final EditText mOtpedittext = (EditText) customView
				.findViewById(R.id.dialog_otp_edittext);
		TextView mEmpnametextview = (TextView) customView
				.findViewById(R.id.dialog_otp_name_textview);
		TextView mEmpmobiletextview = (TextView) customView
				.findViewById(R.id.dialog_otp_mobile_textview);
		TextView mEmpidtextview = (TextView) customView
				.findViewById(R.id.dialog_otp_id_textview);
		mEmpidtextview.setText(mempId);
		mEmpmobiletextview.setText(mempmobile);
		mEmpnametextview.setText(mempname);
		mOtpdoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOtpedittext.getText().toString() != null
						&& mOtpedittext.getText().toString()
								.equalsIgnoreCase(mempPassword)) {
					otpDialog.dismiss();
					String mEmpOtp = mOtpedittext.getText().toString().trim();
					((BaseActivity) activity).creatProgressbar();
					RacApplication
							.getInstance()
							.getTransactionManager()
							.startTransaction(TransactionManager.DataType.EMPLOYEEOTP,
									new EmployeeotpParam(mempId, mEmpOtp));
				} else {

					Toast.makeText(activity, "Please Enter valid Otp",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// requestWindowFeature must run before any content is added to the window, which is why
		// setContentView comes after it.
		otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otpDialog.setCanceledOnTouchOutside(false);
		otpDialog.setContentView(customView);
		otpDialog.setCancelable(true);

		otpDialog.show();
	}


	/**
	 * Builds a yes/no dialog that cannot be cancelled but does not show it; the caller must call
	 * show(). Yes forwards BUTTON_POSITIVE and No forwards BUTTON_NEGATIVE to goBackListener.
	 */
	public static Dialog showBookingAlertview(Activity activity,final DialogInterface.OnClickListener goBackListener){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Conformation:");
		builder.setCancelable(false);
		builder.setMessage("Do you want to book again?");

		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						goBackListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog cannot be cancelled, so the only ways out are the OK and Cancel buttons. Cancel
	 * just dismisses it.
	 */
	public static void createVehicleNumberDialog(final Activity activity, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle("CAB ID:");

		dialog.setContentView(R.layout.dialog_vehicle_number);
		dialog.setCancelable(false);

		final EditText vehicleNumberView = (EditText) dialog.findViewById(R.id.dialog_vehcicle_number_view);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_vehicle_number_ok_button);
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_vehicle_number_cancel_button);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String vehicleNumber=vehicleNumberView.getText().toString();
				boolean isValidVehicleNumber=false;
				// Any non-empty text counts as valid, including text made only of spaces.
				if(TextUtils.isEmpty(vehicleNumber)) {
					isValidVehicleNumber=false;

				}
				else{
					isValidVehicleNumber=true;
				}
				if(!isValidVehicleNumber){
					showToast(activity, "Please enter a valid vehicle number");
				}
				else {
					// The listener reads the vehicle number through v.getTag(). It runs before
					// dismiss, so the dialog is still open during the callback.
					v.setTag(vehicleNumber);
					listener.onClick(v);
					dialog.dismiss();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Shows the dialog at once, and it cannot be cancelled. Yes passes returnCode in place of the
	 * button id, and No passes the framework's BUTTON_NEGATIVE. A caller that must tell them apart
	 * needs a returnCode other than BUTTON_NEGATIVE.
	 */
	public static void createConformationDialog(Context context,String title,final DialogInterface.OnClickListener clickListener,final int returnCode){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage("Are You Sure Want to Proceed?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clickListener.onClick(dialog, returnCode);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clickListener.onClick(dialog, which);
			}
		});
		builder.show();
	}
	}
