/*
 * Static helpers that show AlertDialogs to the driver. The reason pickers keep the chosen item in
 * a static field. On Ok they either start a transaction through the application's
 * TransactionManager, after showing the BaseActivity progress bar, or hand the choice to a
 * listener supplied by the caller. The update dialog opens a progress dialog and downloads on a
 * background thread. showProgress leaves that dialog, its bar and its text view in public static
 * fields where other code can reach them.
 */
package ntl.rac.driverapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.RacApplication;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.params.BreakdownParam;
import ntl.rac.driverapp.transaction.params.EmployeeNoshowParam;
import ntl.rac.driverapp.transaction.params.TripstatusParam;
import ntl.rac.driverapp.view.activity.BaseActivity;

/**
 * This class contains specific methods to show dialogs to the user.
 */
public class AlertUtils {

	/**
	 * Set to "OK" or "CANCEL" by the AlertDialogCommon buttons. show() returns at once, so this
	 * still holds its earlier value until the user presses a button.
	 */
	public static String mFlagValue  =  null;
	/**
	 * Reset to null each time the reject dialog opens; null means no reason is chosen yet.
	 */
	private static String mRejectReason = null;  
	public static ProgressBar pb;
	public static Dialog my_dialog;
	public static TextView cur_val;
	public static String mNoshowreason= null;
	private static String mBreakdownreason= null;
	/**
	 * -1 means no logout reason is selected; otherwise it holds an index into
	 * AppConstants.LOGOUT_REASON.
	 */
	private static int mLogoutReasonPosition;

	//load AlertDialog for updating; OK shows the progress dialog and downloads the update
	public static void AlertDialogUpdate(String message,final Activity activity,final String downloadFilePath) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(message).setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface arg0,final int arg1) {
				// The progress dialog is created on the UI thread before the download thread
				// starts, so pb and cur_val are already set when the download begins.
				showProgress(downloadFilePath,activity);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {	
						// The download runs off the main thread, which keeps the UI responsive
						// while the file is fetched.
						DownloadUtils.downloadFile(downloadFilePath, activity);
					}
				});
				thread.start();
			}
			
		});
		//display title for dialog
		TextView textView = new TextView(activity);
		textView.setText("Update");
		textView.setTypeface(null, Typeface.BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(20);
		textView.setPadding(10, 10, 10, 10);
		alert.setCustomTitle(textView);
		alert.show();
	}
	//load alertDialog for showing commonly used message and ok and cancel button
	public static void AlertDialogCommon(String message,final Activity activiy) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activiy);
		alert.setMessage(message).setCancelable(true)
		.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0,int arg1){
				mFlagValue="CANCEL";
			}
		}
				)
				.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						mFlagValue="OK";
					}		
				});

		TextView textView = new TextView(activiy);
		textView.setText("UPDATE");
		textView.setTypeface(null, Typeface.BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(20);
		textView.setPadding(10, 10, 10, 10);
		alert.setCustomTitle(textView);
		alert.show();
	}
	//load AlertDialog to select a reject reason and send the trip status
	public static void AlertDialogRejectReason(final Activity activity,final String routeid,final String tripstatus) {
		// The spaces are stripped from the chosen label before it is sent, e.g. "Break Down"
		// becomes "BreakDown" and "Time Delay" becomes "TimeDelay".
		final String [] items_RejectReason=new String[] {"Break Down","Leave","Not Well","Time Delay"};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Select Reason");  
		// Clearing the field here stops a reason chosen in an earlier dialog from being sent
		// again.
		mRejectReason = null;

		builder.setSingleChoiceItems(items_RejectReason, -1, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				mRejectReason=items_RejectReason[item].replace(" ", "");  
			}
		});
       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				//start transaction
				  if (mRejectReason != null) {
					  ((BaseActivity)activity).creatProgressbar();
					  // The activity must be a BaseActivity, or the cast before this throws
					  // ClassCastException. The location is read when Ok is pressed, not when the
					  // dialog opened.
					  RacApplication.getInstance()
					  .getTransactionManager()
					  .startTransaction(
								TransactionManager.DataType.TRIPSTATUS,
								new TripstatusParam(
										routeid, tripstatus, mRejectReason, LocationManagerFactory.getInstance().getLocation()));
					  dialog.dismiss();
				}
				else{
					// Shown when Ok is pressed with no item chosen; no transaction starts.
					Toast.makeText(activity, "One Reasion must be selected", Toast.LENGTH_LONG).show();
				}
				
			}
		});
       builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				// Cancel clears the choice only when one was made.
				if(mRejectReason!=null){
					mRejectReason=null;
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void AlertDialogNetworkWaring(Context mContext) {
		AlertDialog.Builder alert_gps_error = new AlertDialog.Builder(mContext);
		
		alert_gps_error.setMessage("Please try again after sometimes")
		.setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface arg0,
					final int arg1) {
				
			}
		});
		TextView textView = new TextView(mContext);
		textView.setText("GPS ERROR");
		textView.setTypeface(null, Typeface.BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(20);
		textView.setPadding(10, 10, 10, 10);
		alert_gps_error.setCustomTitle(textView);
		alert_gps_error.show();
	}
	
	
	public static void AlertDialogLocationWaring(Context activity) {
		
		AlertDialog.Builder alert_wrong_loc = new AlertDialog.Builder(activity);
		
		alert_wrong_loc.setMessage("You Are In Wrong Location");
		alert_wrong_loc.setPositiveButton("Ok", null);
		alert_wrong_loc.show();
	}
	public static void AlertDialogNoshowReason(final Activity activity){
		final String [] items_NoshowReason=new String[] {"Absent Informed by Staff","Vehicle Moved By Admin","Vehicle Moved By Agency"};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Select Reason");
		// Reset on every open, for the same reason as mRejectReason.
		mNoshowreason = null;

		builder.setSingleChoiceItems(items_NoshowReason, -1, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				// For example, "Absent Informed by Staff" becomes "AbsentInformedbyStaff" before
				// it goes into EmployeeNoshowParam.
				mNoshowreason = items_NoshowReason[item].replace(" ", "");  
				
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				
				if(mNoshowreason!=null){
					((BaseActivity)activity).creatProgressbar();
					  // Same flow as the reject dialog: the progress bar is shown, then the
					  // EMPLOYEENOSHOW transaction carries the reason without spaces.
					  RacApplication.getInstance()
					  .getTransactionManager().startTransaction(TransactionManager.DataType.EMPLOYEENOSHOW,
								new EmployeeNoshowParam(mNoshowreason));
					dialog.dismiss();
				}
				else{
					Toast.makeText(activity, "One Reason must be selected", Toast.LENGTH_LONG).show();
				}
			
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				if(mNoshowreason!=null){
					mNoshowreason=null;
				}
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	public static void AlertDialogBreakdownReason(final Activity activity){
		final String [] items_BreakdownReason=new String[] {"ACCIDENT","BREAKDOWN"};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Select Reason");
		mBreakdownreason = null;

		builder.setSingleChoiceItems(items_BreakdownReason, -1, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				// Neither label has a space, so replace leaves "ACCIDENT" and "BREAKDOWN"
				// unchanged.
				mBreakdownreason = items_BreakdownReason[item].replace(" ", "");  
				
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				
				if(mBreakdownreason!=null){
					((BaseActivity)activity).creatProgressbar();
					  // Starts the CABBREAKDOWN transaction only after a reason was picked, and
					  // the activity must again be a BaseActivity.
					  RacApplication.getInstance()
					  .getTransactionManager().startTransaction(TransactionManager.DataType.CABBREAKDOWN,
								new BreakdownParam(mBreakdownreason));
					dialog.dismiss();
				}
				else{
					Toast.makeText(activity, "One Reason must be selected", Toast.LENGTH_LONG).show();
				}
			
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				if(mBreakdownreason!=null){
					mBreakdownreason=null;
				}
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
		
	}

	public static void AlertDialogLogoutReason(final Activity activity, final DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so neither back nor a tap outside closes it; only the two buttons do.
		builder.setCancelable(false);
		builder.setTitle("Select Reason");
		mLogoutReasonPosition = -1;
		builder.setSingleChoiceItems(AppConstants.LOGOUT_REASON, -1,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 // which is the row index, e.g. 4 for "TRIP COMPLETE".
				 mLogoutReasonPosition = which;
			}
		});
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mLogoutReasonPosition > -1) {
					// Ok passes the selected index, 0 to 4, in place of the button code. Cancel
					// passes DialogInterface.BUTTON_NEGATIVE, which is -2, so the caller can tell
					// them apart by sign.
					clickListener.onClick(dialog, mLogoutReasonPosition);
				} else {
					AppDialogUtils.showToast(activity, "Please select any of the above reason");
				}
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The listener is called before the selection is reset, and it gets the negative
				// button code, not an index.
				clickListener.onClick(dialog, which);
				if (mLogoutReasonPosition > -1) {
					mLogoutReasonPosition = -1;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Both buttons go to the same listener, with which set to BUTTON_POSITIVE (-1) or
	 * BUTTON_NEGATIVE (-2), so the listener must branch on which.
	 */
	public static void showConformationDialog(Activity mActivity, final DialogInterface.OnClickListener clickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setCancelable(false);
		builder.setTitle("Conformation:");
		builder.setMessage("Do you want to close your trip?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clickListener.onClick(dialog, which);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clickListener.onClick(dialog, which);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	static void showProgress(String file_path,Activity activity)
	{
		my_dialog = new Dialog(activity);
		
		// Android requires window features to be requested before setContentView; swapping these
		// two lines throws.
		my_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		my_dialog.setContentView(R.layout.myprogressbar);
		// With both of these set, the user cannot dismiss the dialog by touch or back; only code
		// holding my_dialog can close it.
		my_dialog.setCanceledOnTouchOutside(false);
		my_dialog.setCancelable(false);
		my_dialog.setTitle("Downloading Progress");
		TextView text = (TextView) my_dialog.findViewById(R.id.tv1);
		text.setText("Downloading New Updates Please be Patient");
		// Kept in the static cur_val so progress text can be updated after this method returns.
		cur_val = (TextView) my_dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		my_dialog.show();
		// Looked up after show() and set to 0 so the bar starts empty; the view is kept in the
		// static pb.
		pb = (ProgressBar)my_dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
	}
	
}
