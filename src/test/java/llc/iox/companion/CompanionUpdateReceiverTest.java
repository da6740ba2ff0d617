/*
 * Checks how CompanionUpdateReceiver handles package installer status broadcasts and the
 * package-replaced broadcast. It uses CompanionUpdatesTest helpers to launch with an update,
 * accept the offer and read the shared preferences. installerReports sends a status through the
 * PendingIntent the app registered for its recorded session. The tests follow the preference keys
 * session, started, updating_to and return_url, the ready file, notification 71, toasts, and
 * started activities.
 */
package llc.iox.companion;

import static llc.iox.companion.CompanionUpdatesTest.accept;
import static llc.iox.companion.CompanionUpdatesTest.offer;
import static llc.iox.companion.CompanionUpdatesTest.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.external.models.PaymentStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanionUpdateReceiverTest {
    final Context app = RuntimeEnvironment.getApplication();
    final Intent approval = new Intent("android.content.pm.action.CONFIRM_INSTALL");

    @After
    public void stopServer() {
        // Runs CompanionUpdatesTest's cleanup so the server its helpers start is stopped after
        // each test.
        new CompanionUpdatesTest().stopServer();
    }

    /** Launches with a ready update and starts its install session; returns the session id. */
    static int install(ActivityController<MainActivity> controller) throws Exception {
        // Allowing package installs lets accepting the offer go on to open an install session.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        accept(offer(controller.get()));
        // -1 means no session id was recorded.
        return prefs().getInt("session", -1);
    }

    /** The installer reports a status through the callback the app gave the session. */
    void installerReports(int session, int status, Intent confirm) throws Exception {
        int recorded = prefs().getInt("session", -1);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the assert proves
        // one was registered for this action with the recorded session as request code. Being
        // mutable lets send fill in the extras below.
        PendingIntent callback = PendingIntent.getBroadcast(app, recorded,
                new Intent(app, CompanionUpdateReceiver.class).setAction(app.getPackageName() + ".UPDATE_RESULT"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(callback);
        // The session id sent may differ from the recorded one, so a test can check a status for
        // another session.
        Intent result = new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, session)
                .putExtra(PackageInstaller.EXTRA_STATUS, status);
        if (confirm != null) result.putExtra(Intent.EXTRA_INTENT, confirm);
        callback.send(app, 0, result);
        // Delivers the broadcast so the receiver runs before the asserts.
        Host.idle();
    }

    ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void pendingUserActionOpensApprovalOrKeepsItForUpdateNow() throws Exception {
        ActivityController<MainActivity> controller = CompanionUpdatesTest.launchWithUpdate();
        MainActivity activity = controller.get();
        int session = install(controller);
        assertNotEquals(-1, session);

        // With no payment in progress, the approval starts as a new task and nothing is kept in
        // confirmation.
        installerReports(session, PackageInstaller.STATUS_PENDING_USER_ACTION, approval);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(approval.getAction(), opened.getAction());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(CompanionUpdateReceiver.confirmation);

        // While a payment is processing, nothing is started and notification 71 asks the user to
        // choose Update now.
        Terminal.getInstance().setPaymentStatus(PaymentStatus.PROCESSING);
        installerReports(session, PackageInstaller.STATUS_PENDING_USER_ACTION, approval);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Return to Companion and choose Update now to continue.",
                notifications().getNotification(71).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Terminal.getInstance().setPaymentStatus(PaymentStatus.READY);
        // Accepting again starts the kept approval without opening a second session.
        accept(offer(activity));
        assertEquals(approval.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void otherSessionsAreIgnoredAndFailureClearsTheTarget() throws Exception {
        ActivityController<MainActivity> controller = CompanionUpdatesTest.launchWithUpdate();
        int session = install(controller);

        // A status for another session changes nothing.
        installerReports(session + 1, PackageInstaller.STATUS_FAILURE, null);
        assertEquals(session, prefs().getInt("session", -1));
        assertEquals(2, prefs().getLong("updating_to", 0));

        // Failure clears the session keys and the return URL but keeps the ready file, so Update
        // now can try again.
        installerReports(session, PackageInstaller.STATUS_FAILURE, null);
        assertEquals(-1, prefs().getInt("session", -1));
        assertEquals(0, prefs().getLong("started", 0));
        assertEquals(0, prefs().getLong("updating_to", 0));
        assertNull(prefs().getString("return_url", null));
        assertTrue(CompanionUpdates.ready(app).isFile());
        assertEquals("Update was not installed. You can keep working and choose Update now to try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successEndsSessionAndPackageReplacedTellsUpdated() throws Exception {
        ActivityController<MainActivity> controller = CompanionUpdatesTest.launchWithUpdate();
        int session = install(controller);
        // With the activity paused, a pending user action shows notification 71.
        controller.pause();
        installerReports(session, PackageInstaller.STATUS_PENDING_USER_ACTION, approval);
        assertNotNull(notifications().getNotification(71));

        // Success removes the notification, clears session and started, keeps updating_to at 2 and
        // deletes the ready file.
        installerReports(session, PackageInstaller.STATUS_SUCCESS, null);
        assertNull(notifications().getNotification(71));
        assertEquals(-1, prefs().getInt("session", -1));
        assertEquals(0, prefs().getLong("started", 0));
        assertEquals(2, prefs().getLong("updating_to", 0));
        assertFalse(CompanionUpdates.ready(app).exists());

        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName());
        // The first broadcast arrives before the installed version code is 2, so no notification
        // appears. Once it matches updating_to, notification 71 appears and opens MainActivity.
        app.sendBroadcast(replaced);
        Host.idle();
        assertNull(notifications().getNotification(71));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        app.sendBroadcast(replaced);
        Host.idle();
        Notification updated = notifications().getNotification(71);
        assertEquals("Tap to reopen Companion and return to your venue.",
                updated.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(updated.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
