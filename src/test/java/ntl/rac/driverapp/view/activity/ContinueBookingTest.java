/*
 * Drives the continuation-booking screen through a whole booking against the backend supplied by
 * the Host.Backend rule. After logging in through the login screen, it checks the screen's
 * defaults and waits until the cab model, trip type and reporting place lists are stored in
 * SQLite. It then picks a cab model and a reporting place in SearchActivity, hands each result
 * back with returnResult, sets the date and time through the picker helpers from
 * TripCloseActivityTest, and submits. The booking the server stored is compared field by field,
 * and a second screen shows that cancelling also leads to TabMainActivity.
 */
package ntl.rac.driverapp.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.database.CabModelProvider;
import ntl.rac.driverapp.transaction.database.ReportingProvider;
import ntl.rac.driverapp.transaction.database.TripTypeProvider;

import static ntl.rac.driverapp.view.activity.TripCloseActivityTest.pickDate;
import static ntl.rac.driverapp.view.activity.TripCloseActivityTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContinueBookingTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    /** Logs the driver in on the login screen. */
    public static void login(LoginActivity login, String number) {
        LoginActivityTest.submit(login, number);
        // The login screen finishing is what marks a completed login.
        Host.until("the login", login::isFinishing);
    }

    @Test
    public void booksAContinuationTrip() {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876543210");
        ContinueBooking booking = Robolectric.buildActivity(ContinueBooking.class).setup().get();
        // The date defaults to today in dd-MM-yyyy form, and the time must have two digits in each
        // of its three parts.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(booking, R.id.activity_booking_reporting_date));
        assertTrue(text(booking, R.id.activity_booking_reporting_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        // The default cab model matches the first entry of the cab model list checked below.
        assertEquals("Toyota Innova", text(booking, R.id.activity_booking_reporting_cab_model));
        List<String> places = Arrays.asList("Harbour Gate Offices", "Guindy Industrial Estate Gate 2", "OMR Tech Square",
                "Central Station Pickup Point");
        // These lists are awaited because they become available only after the screen opens.
        // Places and models are compared in order, and trip types only by count.
        Host.until("lists kept in SQLite", () -> ReportingProvider.getReportingLocations(null).equals(places)
                && TripTypeProvider.getTripTypes(null).size() == 4 && CabModelProvider.getCabModels(null).equals(Arrays.asList(
                "Toyota Innova", "Maruti Swift Dzire", "Mahindra Xylo", "Tata Indica", "Toyota Etios")));

        booking.findViewById(R.id.activity_booking_reporting_submit_button).performClick();
        // Submitting before a reporting place is chosen only shows this toast.
        assertEquals("Please Select any reporting place", ShadowToast.getTextOfLatestToast());

        booking.findViewById(R.id.activity_booking_reporting_cab_model).performClick();
        // Clicking the cab model field opens SearchActivity, and typing "swi" filters its list
        // down to a single model.
        SearchActivity models = Host.follow(SearchActivity.class);
        ((EditText) models.findViewById(R.id.activity_search_edittext_view)).setText("swi");
        ListView list = (ListView) models.findViewById(R.id.activity_search_list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only row finishes the search screen, and returnResult delivers its result
        // to the booking screen.
        list.performItemClick(null, 0, 0);
        returnResult(booking, models);
        assertEquals("Maruti Swift Dzire", text(booking, R.id.activity_booking_reporting_cab_model));

        booking.findViewById(R.id.activity_booking_reporting_place).performClick();
        SearchActivity search = Host.follow(SearchActivity.class);
        AutoCompleteTextView place = (AutoCompleteTextView) search.findViewById(R.id.activity_search_edittext_place_search_view);
        shadowOf(Looper.getMainLooper()).idle(); // the places client connects
        place.setText("OMR");
        // Suggestions arrive asynchronously, so the test waits until there is exactly one before
        // clicking it.
        Host.until("a suggestion", () -> place.getAdapter().getCount() == 1);
        assertTrue(place.getAdapter().getItem(0).toString().startsWith("OMR Tech Square"));
        // Clicking the suggestion starts a details lookup, and the search screen finishes after
        // it. The chosen address becomes the field's text and its LatLng becomes the field's tag.
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Host.until("the place details", search::isFinishing);
        returnResult(booking, search);
        assertEquals("140 Rajiv Gandhi Salai, Thoraipakkam, Chennai 600097", text(booking, R.id.activity_booking_reporting_place));
        LatLng latLng = (LatLng) booking.findViewById(R.id.activity_booking_reporting_place).getTag();
        // Only the latitude, 12.94, is compared, with a 1e-9 tolerance.
        assertEquals(12.94, latLng.latitude, 1e-9);

        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(booking, R.id.activity_booking_reporting_date, day);
        // The picked date is shown unpadded, as day-month-year, so day 5 of month 3 would begin
        // "5-3-".
        assertEquals(day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear(),
                text(booking, R.id.activity_booking_reporting_date));
        pickTime(booking, R.id.activity_booking_reporting_time, 9, 5);
        // A pick of 9:05 is shown as 9:5:00, with hour and minute unpadded and seconds fixed at
        // 00. The server record below still expects 09:05:00 and a dd-MM-yyyy date.
        assertEquals("9:5:00", text(booking, R.id.activity_booking_reporting_time));

        booking.findViewById(R.id.activity_booking_reporting_submit_button).performClick();
        // The progress dialog must be showing right after the click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Host.until("the tabs", booking::isFinishing);
        assertEquals(TabMainActivity.class.getName(), nextStarted());
        Map<String, Object> trip = backend.server.bookings().get(0);
        // cab_no is the vehicle from the login, TN09AB1234.
        assertEquals("TN09AB1234", trip.get("cab_no"));
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), trip.get("trip_date"));
        assertEquals("09:05:00", trip.get("pickup_time"));
        assertEquals("Maruti Swift Dzire", trip.get("cab_model"));
        assertEquals("140 Rajiv Gandhi Salai, Thoraipakkam, Chennai 600097", trip.get("pick_location"));

        // A fresh booking screen cancelled straight away finishes and also starts TabMainActivity.
        ContinueBooking again = Robolectric.buildActivity(ContinueBooking.class).setup().get();
        again.findViewById(R.id.activity_booking_reporting_submit_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(TabMainActivity.class.getName(), nextStarted());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes and consumes the next started intent from the application shadow, and throws
     * NullPointerException if none was started.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The search screen must already have finished. Its result code and intent are delivered to
     * the booking screen with the search screen's own intent as the request, and receiveResult
     * matches that intent to the original startActivityForResult.
     */
    private static void returnResult(ContinueBooking booking, SearchActivity search) {
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        shadowOf(booking).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), result);
    }
}
