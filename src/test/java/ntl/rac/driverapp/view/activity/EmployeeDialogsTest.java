/*
 * Checks that each km dialog saves the entered km as the driver's starting km once the driver's
 * close km on the server is empty, and that each of three reason dialogs, opened again after a
 * confirmed choice, refuses a confirm with no new pick. reasonTwice takes the opener as a
 * Runnable, so the same two-step check runs on the reject, no-show and breakdown dialogs.
 */
package ntl.rac.driverapp.view.activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ntl.rac.driverapp.Host;
import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.AlertUtils;
import ntl.rac.driverapp.utils.PrefUtils;

import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.arrived;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.employee;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.enterKm;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.startAcceptedTrip;
import static ntl.rac.driverapp.view.activity.EmployeeDetailsActivityTest.yes;
import static org.junit.Assert.assertEquals;

/** The km dialogs of a driver with no close km yet, and the reason dialogs opened a second time. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDialogsTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Test
    public void kmDialogsTakeAFirstKmAndReasonDialogsWantANewChoice() {
        // Clears the driver's close km on the server before the trip starts.
        backend.server.driver("9876543210").put("closekm", "");
        EmployeeDetailsActivity trip = startAcceptedTrip();
        enterKm(arrived(trip), "24600");
        assertEquals("24600", PrefUtils.getDriverStartingkm());
        // No-show, once confirmed, opens another km dialog, and its value replaces the stored
        // starting km: 24600 becomes 24610.
        employee(trip).findViewById(R.id.widget_customer_details_no_show_view).performClick();
        yes();
        enterKm(ShadowDialog.getLatestDialog(), "24610");
        assertEquals("24610", PrefUtils.getDriverStartingkm());

        // Each dialog has its own expected toast text, matched exactly; the first pick on the
        // reject dialog sends Leave for trip CHN101#1.
        reasonTwice(() -> AlertUtils.AlertDialogRejectReason(trip, "CHN101#1", "3"), "One Reasion must be selected");
        assertEquals("Leave", backend.server.trip("CHN101#1").get("reject_reason"));
        reasonTwice(() -> AlertUtils.AlertDialogNoshowReason(trip), "One Reason must be selected");
        reasonTwice(() -> trip.findViewById(R.id.Breakdown_button).performClick(), "One Reason must be selected");
    }

    /** Opens the reason dialog, picks the second reason and confirms; opens it again and confirms with no pick. */
    private static void reasonTwice(Runnable open, String toast) {
        open.run();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        yes();
        // Clearing the toasts makes the check below see only the toast from the second, unpicked
        // confirm.
        ShadowToast.reset();
        open.run();
        yes();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
