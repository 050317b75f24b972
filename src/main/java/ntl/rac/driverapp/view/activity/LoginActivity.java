/*
 * Signs a driver in by mobile number, then sends them to the main tabs, to a forced update dialog,
 * or first to a vehicle number dialog. The login button validates the number and checks the
 * network before starting a LOGIN transaction; the result arrives over SBus in
 * onAuthenticationResponse, which passes the details to validateLoginCredentials. When attach type
 * is 1, the vehicle dialog's OK click comes back to this activity's onClick with the number in the
 * view tag and starts an OWN_LOGIN transaction, answered in onOwnVehicleResponseHandler.
 * Registering with SBus in onCreate and unregistering in onDestroy bounds when these events are
 * delivered.
 */
package ntl.rac.driverapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.TransactionManager;
import ntl.rac.driverapp.transaction.database.RouteProvider;
import ntl.rac.driverapp.transaction.params.LoginParam;
import ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse;
import ntl.rac.driverapp.transaction.response.authentication.LoginResponse;
import ntl.rac.driverapp.transaction.response.authentication.OwnVehicleResponse;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.AppDialogUtils;
import ntl.rac.driverapp.utils.ConnectionUtils;
import ntl.rac.driverapp.utils.PackageUtils;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;
import ntl.rac.driverapp.utils.ValidateUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mDriverNumberView;
    private TextView mVersionNumber;
    private Button mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SBus.INST.register(this);
        InItInitializer();
    }

    private void InItInitializer() {
        mDriverNumberView = (EditText) findViewById(R.id.login_mobilenumber);
        mVersionNumber = (TextView) findViewById(R.id.activity_login_version_number);
        mSignInButton = (Button) findViewById(R.id.login_Button);
        mSignInButton.setOnClickListener(this);
        // Shows the same installed version code that validateLoginCredentials compares with the
        // server's version.
        mVersionNumber.setText("Version : "+PackageUtils.getApplicationVersionCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SBus.INST.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This activity is passed as the vehicle dialog's listener, so its OK button lands
            // here, with the entered number carried in the view's tag.
            case R.id.dialog_vehicle_number_ok_button:
                String vehicleNumber = String.valueOf(v.getTag());
                if(!TextUtils.isEmpty(vehicleNumber)){
                    creatProgressbar();
                    // Uses the driver id kept in preferences rather than the text field, and sends
                    // the vehicle number from the tag.
                    getDataManager().startTransaction(TransactionManager.DataType.OWN_LOGIN,new LoginParam(PrefUtils.getDriverId(),vehicleNumber,"driver_login"));
                }else{
                    AppDialogUtils.showToast(LoginActivity.this, "Unknown Error occurred");
                }
                break;

            case R.id.login_Button:
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before a progress bar or toast appears.
                imm.hideSoftInputFromWindow(mDriverNumberView.getWindowToken(), 0);
                doInOnSubmit();
                break;
            default:
                break;
        }
    }
    private void doInOnSubmit() {
         String driverNumber = mDriverNumberView.getText().toString();
        // The EditText is passed along with its text; only a true result goes on to the network
        // check.
        boolean isValidDriverId = ValidateUtils.validateMobileNumber(driverNumber, mDriverNumberView);
        if (isValidDriverId) {
            // With no network, the driver sees a toast and no transaction starts.
            if (!ConnectionUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
            } else {
                creatProgressbar();
                // The vehicle number is null for the plain mobile-number login.
                getDataManager().startTransaction(TransactionManager.DataType.LOGIN, new LoginParam(driverNumber,null,"driver_login"));
            }
        }
    }

    @Subscribe
    public void onAuthenticationResponse(LoginBaseResponse response) {
        try {
            removeProgressbar();
            switch (response.getFetcherResult()) {
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESS:
                    // Status 1 means accepted; any other status shows an invalid-credentials
                    // toast, and FAIL only removes the progress bar.
                    if (response.getStatus()==1) {
                        validateLoginCredentials(response.getLoginDetails());
                    } else {
                        AppDialogUtils.showToast(this, "Invalid login credentials");
                    }
                    break;

                case FAIL:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onOwnVehicleResponseHandler(OwnVehicleResponse response){
        try {
            removeProgressbar();
            switch (response.getFetcherResult()) {
                case NO_NETWORK_CONNECTION:
                    Toast.makeText(this, getString(R.string.error_msg_network_problem), Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESS:
                    if (response.getStatus()==1) {
                        String Route = RouteProvider.getCabRoute();
                        System.out.println("Gps Status"+Route);
                        // A stored route of "{}" counts as empty, and the route data is reset
                        // before the main page opens.
                        if (Route.equals("{}")) {
                            RouteProvider.resetCabRoutedata();
                        }
                        moveToMainPage();
                    } else {
                        AppDialogUtils.showToast(this, "Invalid login credentials");
                    }
                    break;

                case FAIL:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateLoginCredentials(LoginResponse loginDetails){
        try{
        // A server version above the installed code clears all preferences and offers that
        // version's APK, so server version 12 against installed 10 points the dialog at
        // DRIVERAPP12.apk.
        if(loginDetails.getVersion()>PackageUtils.getApplicationVersionCode()){
            PrefUtils.clearShare();
            String downloadPath = "https://www.driverapp-updates.example/RACAPP1/DriverApp/DRIVERAPP"+loginDetails.getVersion()+".apk";
            AlertUtils.AlertDialogUpdate("You have Lower Version,So You need to  Update Now", this,downloadPath);
        }else  if (loginDetails.getAttachType() == 1){
                // Attach type 1 needs a vehicle number before sign-in can finish.
                AppDialogUtils.createVehicleNumberDialog(this,this);
            }else{
                moveToMainPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish takes the login screen off the back stack, so back from the main tabs does not return
     * here.
     */
    private void moveToMainPage(){
        startActivity(new Intent(this, TabMainActivity.class));
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }
}
