/*
 * Checks the transaction layer end to end against the backend supplied by the Host.Backend rule.
 * Each test starts transactions through the TransactionManager singleton and collects the
 * BaseResponse objects posted on the SBus event bus through onResponse. The check helper clears
 * what has been collected, starts one transaction and waits for an answer of the expected class,
 * then asserts SUCCESS and a chosen value and records the DataType. The first test also reads the
 * server's state to confirm each write and ends by requiring that every DataType was covered. The
 * other tests cover answers that follow server state, empty list answers and the offline path.
 */
package ntl.rac.driverapp.transaction;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.transaction.TransactionManager.DataType;
import ntl.rac.driverapp.transaction.continuebooking.CabModelTransaction;
import ntl.rac.driverapp.transaction.continuebooking.ReportingAddressTransaction;
import ntl.rac.driverapp.transaction.params.*;
import ntl.rac.driverapp.transaction.response.BaseResponse;
import ntl.rac.driverapp.transaction.response.authentication.LogoutResponse;
import ntl.rac.driverapp.transaction.response.breakdown.BreakdownResponse;
import ntl.rac.driverapp.transaction.response.intime.Intimeresponse;
import ntl.rac.driverapp.transaction.response.tripclose.TripcloseResponse;
import ntl.rac.driverapp.transaction.response.trips.TripstatusResponse;
import ntl.rac.driverapp.transaction.response.TransactionResult;
import ntl.rac.driverapp.transaction.response.authentication.LoginBaseResponse;
import ntl.rac.driverapp.transaction.response.authentication.OwnVehicleResponse;
import ntl.rac.driverapp.transaction.response.continuebooking.*;
import ntl.rac.driverapp.transaction.response.employee.*;
import ntl.rac.driverapp.transaction.response.LocationUpdaterResponse;
import ntl.rac.driverapp.transaction.response.startingkm.StartingKmResponse;
import ntl.rac.driverapp.transaction.response.trips.Todaytrip;
import ntl.rac.driverapp.transaction.response.trips.TodaytripList;
import ntl.rac.driverapp.utils.PrefUtils;
import ntl.rac.driverapp.utils.SBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionManagerTest {

    /**
     * This is the mobile number of the driver the backend knows. An unknown number gets login
     * status 0 in answersFollowTheBackendState.
     */
    private static final String RAVI = "9876543210";
    /**
     * Holds the answers delivered by SBus. onResponse fills it, and check clears it before each
     * transaction.
     */
    private final List<BaseResponse> posted = new ArrayList<>();
    /**
     * Holds the DataTypes that have passed check. Because it is compared with every value of the
     * enum, a newly added DataType fails the first test until a check for it is added.
     */
    private final Set<DataType> done = EnumSet.noneOf(DataType.class);
    @Rule
    public final Host.Backend backend = new Host.Backend();

    /**
     * Otto calls this for each BaseResponse posted on SBus while this instance is registered, and
     * the parameter type selects which events are delivered.
     */
    @Subscribe
    public void onResponse(BaseResponse response) {
        posted.add(response);
    }

    @Before
    public void setUp() {
        // SBus.INST is a shared singleton, so registration is undone in tearDown. Otherwise an
        // earlier test instance would go on collecting answers.
        SBus.INST.register(this);
    }

    @After
    public void tearDown() {
        SBus.INST.unRegister(this);
    }

    /** Starts the transaction, waits for its answer on SBus, checks it is a SUCCESS and holds the expected value. */
    private <T extends BaseResponse> T check(DataType type, Object params, Class<T> answer, Function<T, Object> value, Object expected) {
        // Clearing first stops an answer left over from an earlier transaction from satisfying the
        // wait.
        posted.clear();
        TransactionManager.getInstance().startTransaction(type, params);
        // Waits until some posted answer is an instance of the expected class. Answers of any
        // other class do not end the wait.
        Host.until(type + " answer", () -> posted.stream().anyMatch(answer::isInstance));
        // Takes the first matching answer. The assertions use the DataType name as their message,
        // so a failure names the transaction.
        T response = answer.cast(posted.stream().filter(answer::isInstance).findFirst().get());
        assertEquals(type.name(), TransactionResult.SUCCESS, response.getFetcherResult());
        assertEquals(type.name(), expected, value.apply(response));
        done.add(type);
        return response;
    }

    @Test
    public void everyDataTypeReachesTheBackendAndPostsItsAnswer() throws Exception {
        Map<?, ?> seed;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/seed.json"))) {
            seed = new Gson().fromJson(reader, Map.class);
        }
        // LOGIN runs without a vehicle argument and must return vehicle TN09AB1234. That same
        // vehicle's position is read back after DRIVER_LOCATION_UPDATER.
        check(DataType.LOGIN, new LoginParam(RAVI, null, "driver_login"), LoginBaseResponse.class,
                r -> r.getLoginDetails().getVehicleno(), "TN09AB1234");
        check(DataType.TODAYTRIP, new TodaytripParam(RAVI), TodaytripList.class,
                r -> r.getTodaytripList().stream().map(Todaytrip::getRouteid).collect(Collectors.toList()), List.of("CHN101#1", "CHN102#1"));
        // Sets status "3" with a reject reason on trip CHN103#1, and the server's trip record is
        // then read to confirm that the reason was stored.
        check(DataType.TRIPSTATUS, new TripstatusParam("CHN103#1", "3", "Cab in service", null), TripstatusResponse.class, TripstatusResponse::getMessage, "True");
        assertEquals("Cab in service", backend.server.trip("CHN103#1").get("reject_reason"));
        // Several params below carry no route id, yet their effects land on trip CHN101#1 on the
        // server. The route id stored in preferences is therefore what identifies the trip.
        PrefUtils.setRouteid("CHN101#1");
        // The first employee's company code, division code and trip date are stored in preferences
        // next, because the later employee params do not carry them.
        EmployeeResponse first = check(DataType.EMPLOYEEDETAILS, new EmployeeParam("CHN101#1"), EmployeeResponselist.class,
                r -> r.getEmployeeDetails().stream().map(EmployeeResponse::getEmpname).collect(Collectors.toList()),
                List.of("Priya Raman", "Karthik Subramanian")).getEmployeeDetails().get(0);
        PrefUtils.setEmpcompanyCode(first.getCompanycode()); // stored as the employee screen does
        PrefUtils.setEmpDivisioncode(first.getDivisioncode());
        PrefUtils.setTripdate(first.getTripdate());
        check(DataType.EMPLOYEEOTP, new EmployeeotpParam("E1001", "4321"), EmployeeOtpResponse.class, EmployeeOtpResponse::getStatus, "True");
        check(DataType.EMPLOYEEALERT, new EmployeeMsgAlertParam("13.2", "80.3", "13.0850", "80.2101", "14.5", "Pickup Arrived", "0.5"),
                EmployeeMsgAlertResponse.class, EmployeeMsgAlertResponse::getStatus, "True");
        // The fifth alert argument, 14.5, must come back as the server's distance field, which
        // pins the argument order.
        assertEquals("14.5", backend.server.lastAlert().get("distance"));
        check(DataType.EMPLOYEEARRAIVED, new EmployeeArraivedParam(), EmployeeArraivedResponse.class, EmployeeArraivedResponse::getIntime, "1");
        check(DataType.DRIVERINTIME, new Intimeparams(), Intimeresponse.class, Intimeresponse::getMessage, "1");
        StartingKmParams km = new StartingKmParams();
        km.setStartingKm("24510");
        km.setActionValue(1);
        // The expected value is the Integer 1, not the string "1" used elsewhere, so getStatus
        // must yield a value equal to that number.
        check(DataType.EMPLOYEE_ARRIVED_NEW, km, StartingKmResponse.class, StartingKmResponse::getStatus, 1);
        assertEquals("24510", backend.server.trip("CHN101#1").get("start_km"));
        check(DataType.EMPLOYEENOSHOW, new EmployeeNoshowParam("Not at home"), EmployeeNoshowResponse.class, EmployeeNoshowResponse::getStatus, "True");
        check(DataType.EMPLOYEEDIFFLOC, new EmployeeDifflocParam(), EmployeeDiffLocResponse.class, EmployeeDiffLocResponse::getStatus, "True");
        // Writes a small temporary file so that the close request has a signature file to send.
        File signature = File.createTempFile("signature", ".png");
        Files.write(signature.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        TripcloseParam close = new TripcloseParam();
        close.setSignaturePath(signature);
        close.setClosekm("24560");
        close.setMobileCloseKm("50.0");
        close.setClosingDate("01-01-2025");
        close.setClosingTime("10:30:00");
        close.setPermitcharge("0");
        close.setParkingcharge("120");
        close.setTollcharge("0");
        close.setAdvancecharge("0");
        check(DataType.TRIPCLOSE, close, TripcloseResponse.class, TripcloseResponse::getMessage, "True");
        // A close km of 24560 follows the starting km of 24510 set above, and the server records
        // it per driver number.
        assertEquals("24560", backend.server.driverCloseKm(RAVI));
        // The three list answers are compared with the lists in seed.json, which was read at the
        // start, so the test follows any change to that data.
        check(DataType.CAB_MODEL, new CabModelParams(), CabModelResponse.class, r -> r.getResponseString().getCabModel(), seed.get("cab_types"));
        check(DataType.TRIP_TYPE, new TripTypeParams(), TripTypeResponse.class, r -> r.getResponseString().getTripType(), seed.get("trip_types"));
        check(DataType.REPORT_PLACE, new ReportingAddressParams(), ReportingAddressResponse.class,
                r -> r.getResponseString().getAddressLocation(), seed.get("reporting_places"));
        ContinueBookingParams booking = new ContinueBookingParams();
        // The date and time are given unpadded, and the assertion after the booking expects the
        // server's trip_date zero-padded to dd-MM-yyyy.
        booking.setTripDate("1-1-2030");
        booking.setTripTime("9:5:0");
        booking.setCabType("Toyota Innova");
        booking.setTripType("Local");
        booking.setReportingPlace("OMR Tech Square");
        booking.setReportingPlaceLatLong(new LatLng(12.9, 80.2));
        check(DataType.CONTINUE_BOOKING, booking, ContinueBookingResponse.class, ContinueBookingResponse::getStatus, "TRUE");
        assertEquals("01-01-2030", backend.server.bookings().get(0).get("trip_date"));
        // Switching the stored route id makes the breakdown apply to CHN102#1, and that trip's
        // status "5" is read back afterwards.
        PrefUtils.setRouteid("CHN102#1");
        check(DataType.CABBREAKDOWN, new BreakdownParam("Engine failure"), BreakdownResponse.class, BreakdownResponse::getMessage, "True");
        assertEquals("5", backend.server.trip("CHN102#1").get("trip_status"));
        Location fix = new Location("gps");
        fix.setLatitude(13.05);
        fix.setLongitude(80.25);
        // The same fix is passed to the constructor and to setUserLocation. The server must then
        // hold latitude 13.05 for the cab returned by LOGIN.
        LocationUpdaterParams update = new LocationUpdaterParams(1.5, fix);
        update.setUserLocation(fix);
        check(DataType.DRIVER_LOCATION_UPDATER, update, LocationUpdaterResponse.class, LocationUpdaterResponse::getStatusMessage, "True");
        // The server map holds a JSON number, so it is cast to Double and compared with a 1e-9
        // tolerance.
        assertEquals(13.05, (Double) backend.server.cabPosition("TN09AB1234").get("latitude"), 1e-9);
        check(DataType.LOGOUT, new LogoutParam(RAVI, "AutoLogout"), LogoutResponse.class, LogoutResponse::getMessage, "1");
        // After logout the driver's logged_in flag is false. OWN_LOGIN then logs in again with
        // vehicle TN22EF9012, which must come back in the answer.
        assertEquals(false, backend.server.driver(RAVI).get("logged_in"));
        check(DataType.OWN_LOGIN, new LoginParam(RAVI, "TN22EF9012", "driver_login"), OwnVehicleResponse.class,
                r -> r.getLoginDetails().getVehicleno(), "TN22EF9012");
        // Fails if any DataType was left unchecked above.
        assertEquals(EnumSet.allOf(DataType.class), done);
    }

    @Test
    public void answersFollowTheBackendState() {
        check(DataType.LOGIN, new LoginParam(RAVI, null, "driver_login"), LoginBaseResponse.class, LoginBaseResponse::getStatus, 1);
        // Trip CHN101#1 is set to status "2", and the TODAYTRIP that follows must report that same
        // status for it. An unknown number then still gets a SUCCESS answer, but with status 0.
        check(DataType.TRIPSTATUS, new TripstatusParam("CHN101#1", "2", null, null), TripstatusResponse.class, TripstatusResponse::getMessage, "True");
        check(DataType.TODAYTRIP, new TodaytripParam(RAVI), TodaytripList.class, r -> r.getTodaytripList().stream()
                .filter(t -> t.getRouteid().equals("CHN101#1")).findFirst().get().getTripstatus(), "2");
        check(DataType.LOGIN, new LoginParam("9000000000", null, "driver_login"), LoginBaseResponse.class, LoginBaseResponse::getStatus, 0);
    }

    @Test
    public void anEmptyListAnswerIsStillPosted() {
        // This handler runs on the main looper and adds each message's obj to posted. It collects
        // what the transactions hand back without going through SBus.
        Handler handler = new Handler(Looper.getMainLooper(), message -> posted.add((BaseResponse) message.obj));
        CabModelTransaction models = new CabModelTransaction();
        models.setResponseHandler(handler);
        // Gson parsing "{}" leaves every field that the JSON does not set at its default, so there
        // is no list content, and the answer must still be handed to the handler.
        models.onResponse(new Gson().fromJson("{}", CabModelResponse.class));
        ReportingAddressTransaction places = new ReportingAddressTransaction();
        places.setResponseHandler(handler);
        places.onResponse(new Gson().fromJson("{}", ReportingAddressResponse.class));
        // Handler messages are delivered only when the paused main looper runs, so it is idled
        // before counting. One answer is expected from each transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, posted.size());
    }

    @Test
    public void withoutNetworkATransactionAnswersNoConnectionAndQueuesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TransactionManager.getInstance().startTransaction(DataType.TRIPSTATUS, new TripstatusParam("CHN101#1", "2", null, null));
        int[] queued = {0};
        // A filter that counts and returns false visits every queued request without cancelling
        // any, which counts what was queued.
        TransactionManager.getInstance().getVolleyQueue().cancelAll(request -> {
            queued[0]++;
            return false;
        });
        assertEquals(0, queued[0]);
        Host.until("the no-network answer", () -> !posted.isEmpty());
        assertEquals(TransactionResult.NO_NETWORK_CONNECTION, posted.get(0).getFetcherResult());
        // The trip still has status "1" on the server, which shows the status change was never
        // applied.
        assertEquals("1", backend.server.trip("CHN101#1").get("trip_status"));
    }
}
