/*
 * Robolectric tests of MainActivity launched through Host: plug-in registration, the start page,
 * setup links, the page to return to after an update, and the screen refresh flow. Setup links are
 * sent at launch or through newIntent and must load the venue's bootstrap URL only when scheme,
 * host, path and token all match and no payment or reader stands in the way. Update state is
 * seeded in the "companion_updates" preferences before launch to check when the saved screen is
 * restored. Payment state is set on the Terminal singleton, which Host resets on every launch.
 */
package llc.iox.companion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.external.models.PaymentStatus;
import com.stripe.stripeterminal.external.models.Reader;
import com.stripe.stripeterminal.external.models.TerminalException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * 48 characters of letters, digits, '_' and '-'; the bad-token cases add a '!' or use a short
     * value.
     */
    private static final String TOKEN = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJ_-0123456789";
    /**
     * The page a valid setup link is expected to load, carrying the same token.
     */
    private static final String CONSUME =
        "https://venue-one.example/api/mobile/companion-bootstrap/consume?token=" + TOKEN;

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static String url(MainActivity activity) {
        return activity.getBridge().getWebView().getUrl();
    }

    private static ShadowWebView webView(MainActivity activity) {
        return shadowOf(activity.getBridge().getWebView());
    }

    @Test
    public void launchRegistersPluginsAndLoadsPicker() {
        MainActivity activity = Host.launch(null).get();
        assertNotNull(activity.getBridge().getPlugin("StripeTerminal"));
        assertNotNull(activity.getBridge().getPlugin("CompanionAccounts"));
        assertNotNull(activity.getBridge().getPlugin("CompanionUpdates"));
        assertEquals("https://localhost", url(activity));
    }

    @Test
    public void setupLinkLoadsBootstrapAtLaunchAndLater() {
        assertEquals(CONSUME, url(Host.launch(link("llc.iox.companion://companion/setup?token=" + TOKEN)).get()));

        ActivityController<MainActivity> controller = Host.launch(null);
        // A link arriving later through newIntent must load the same page as one given at launch.
        controller.newIntent(link("llc.iox.companion://companion/setup?token=" + TOKEN));
        Host.idle();
        assertEquals(CONSUME, url(controller.get()));
    }

    @Test
    public void setupLinkIgnoresBadTokensAndOtherAddresses() {
        ActivityController<MainActivity> controller = Host.launch(null);
        // Each case breaks one part: a short token, an extra character, no token, another scheme,
        // another host, another path; every one must leave the picker loaded.
        for (String bad : new String[] {
                "llc.iox.companion://companion/setup?token=short",
                "llc.iox.companion://companion/setup?token=" + TOKEN + "!",
                "llc.iox.companion://companion/setup",
                "other://companion/setup?token=" + TOKEN,
                "llc.iox.companion://elsewhere/setup?token=" + TOKEN,
                "llc.iox.companion://companion/login?token=" + TOKEN}) {
            controller.newIntent(link(bad));
            Host.idle();
            // The bad URL is the failure message, so a failing case names itself.
            assertEquals(bad, "https://localhost", url(controller.get()));
        }
    }

    @Test
    public void setupLinkWaitsForPaymentAndDisconnectsReaderFirst() {
        ActivityController<MainActivity> controller = Host.launch(null);
        Terminal terminal = Terminal.getInstance();
        // A processing payment blocks the switch with a toast and no navigation.
        terminal.setPaymentStatus(PaymentStatus.PROCESSING);
        controller.newIntent(link("llc.iox.companion://companion/setup?token=" + TOKEN));
        Host.idle();
        assertEquals("https://localhost", url(controller.get()));
        assertEquals("Finish or cancel this payment before switching accounts.", ShadowToast.getTextOfLatestToast());

        terminal.setPaymentStatus(PaymentStatus.READY);
        terminal.connectReader(new Reader("reader-1"));
        // With a reader connected and its disconnect set to fail, the switch stops and the cached
        // credentials remain.
        terminal.failDisconnect(new TerminalException("busy"));
        controller.newIntent(link("llc.iox.companion://companion/setup?token=" + TOKEN));
        Host.idle();
        assertEquals("https://localhost", url(controller.get()));
        assertEquals("Could not disconnect the card reader. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(terminal.hasCachedCredentials());

        // Clearing the failure lets the disconnect succeed: the reader is gone, credentials are
        // cleared and only then is the bootstrap page loaded.
        terminal.failDisconnect(null);
        controller.newIntent(link("llc.iox.companion://companion/setup?token=" + TOKEN));
        Host.idle();
        assertEquals(CONSUME, url(controller.get()));
        assertNull(terminal.getConnectedReader());
        assertFalse(terminal.hasCachedCredentials());
    }

    @Test
    public void updateReturnUrlKeepsVenuePathsOnly() {
        // Each row is an address and the page expected after an update; plain http, user info,
        // port 8443, a host that only ends in "venue-one.example" and an unknown host fall back to
        // the picker, an explicit port 443 and a subdomain are kept, and other paths map to a
        // dashboard page that depends on the venue and path.
        String[][] cases = {
            {null, "https://localhost"},
            {"http://venue-one.example/dashboard", "https://localhost"},
            {"https://user@venue-one.example/dashboard", "https://localhost"},
            {"https://venue-one.example:8443/dashboard", "https://localhost"},
            {"https://xvenue-one.example/front-desk-station", "https://localhost"},
            {"https://other.example/dashboard", "https://localhost"},
            {"https://venue-one.example/front-desk-station", "https://venue-one.example/front-desk-station"},
            {"https://a.venue-one.example:443/settings", "https://a.venue-one.example/dashboard/companion"},
            {"https://venue-two.example/kiosk", "https://venue-two.example/kiosk"},
            {"https://venue-two.example/room-screen/7", "https://venue-two.example/dashboard/game-screens"},
            {"https://venue-two.example/dashboard/rooms/7/screen-test", "https://venue-two.example/dashboard/game-screens"},
            {"https://venue-two.example/settings", "https://venue-two.example/dashboard"},
            {"https://venue-three.example/pos", "https://venue-three.example/dashboard"},
            {"https://venue-five.example/anything", "https://venue-five.example/dashboard/companion"},
        };
        for (String[] c : cases) assertEquals(c[0], c[1], MainActivity.updateReturnUrl(c[0]));
    }

    @Test
    public void launchAfterUpdateRestoresScreenOnceVersionIsReached() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored target version is 2, which the installed build has not reached, so the launch
        // stays on the picker and the update record is kept.
        context.getSharedPreferences("companion_updates", Context.MODE_PRIVATE).edit()
            .putLong("updating_to", 2).putString("return_url", "https://venue-two.example/kiosk")
            .putInt("session", 5).apply();
        assertEquals("https://localhost", url(Host.launch(null).get()));
        assertTrue(context.getSharedPreferences("companion_updates", Context.MODE_PRIVATE).contains("updating_to"));

        context.getSharedPreferences("companion_updates", Context.MODE_PRIVATE).edit()
            .putLong("updating_to", 1).apply();
        assertEquals("https://venue-two.example/kiosk", url(Host.launch(null).get()));
        assertEquals("Companion is updated. Welcome back.", ShadowToast.getTextOfLatestToast());
        assertTrue(context.getSharedPreferences("companion_updates", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void refreshScreenReloadsAtOnceOrAfterConfirmation() throws Exception {
        MainActivity activity = Host.launch(null).get();
        Host.Call direct = new Host.Call(new JSObject());
        // Without asking, the screen reloads at once with a toast.
        activity.refreshScreen(false, direct);
        Host.idle();
        assertTrue(direct.resolved.getBoolean("refreshed"));
        assertEquals(1, webView(activity).getReloadInvocations());
        assertEquals("Loading the latest screen…", ShadowToast.getTextOfLatestToast());

        Host.Call kept = new Host.Call(new JSObject());
        activity.refreshScreen(true, kept);
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Refresh this screen?", shadowOf(dialog).getTitle().toString());
        // Declining answers refreshed as false and leaves the reload count at 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(kept.resolved.getBoolean("refreshed"));
        assertEquals(1, webView(activity).getReloadInvocations());

        Host.Call confirmed = new Host.Call(new JSObject());
        activity.refreshScreen(true, confirmed);
        Host.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(confirmed.resolved.getBoolean("refreshed"));
        assertEquals(2, webView(activity).getReloadInvocations());
    }

    @Test
    public void refreshScreenIsRefusedDuringPayment() throws Exception {
        MainActivity activity = Host.launch(null).get();
        Host.Call call = new Host.Call(new JSObject());
        activity.refreshScreen(true, call);
        Host.idle();
        // The payment begins while the dialog is open, so the later confirmation is refused.
        Terminal.getInstance().setPaymentStatus(PaymentStatus.WAITING_FOR_INPUT);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(call.resolved.getBoolean("refreshed"));
        assertEquals("Finish or cancel the payment before refreshing.", ShadowToast.getTextOfLatestToast());

        Host.Call refused = new Host.Call(new JSObject());
        // A direct refresh is refused as well, and no reload happened in either case.
        activity.refreshScreen(false, refused);
        Host.idle();
        assertFalse(refused.resolved.getBoolean("refreshed"));
        assertEquals(0, webView(activity).getReloadInvocations());
    }

    @Test
    public void pageWithoutWebUpdaterFallsBackToNativeRefreshAndNotice() {
        MainActivity activity = Host.launch(null).get();
        activity.requestScreenRefresh();
        Host.idle();
        assertTrue(webView(activity).getLastEvaluatedJavascript().contains("IoxCompanionWebUpdates.refresh(true)"));
        // "false" means the page has no web updater, so the app shows its own refresh dialog.
        webView(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        Host.idle();
        assertEquals("Refresh this screen?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        activity.checkScreenUpdates();
        Host.idle();
        assertTrue(webView(activity).getLastEvaluatedJavascript().contains("IoxCompanionWebUpdates.check(true)"));
        // For a check, the same answer gives the notice that the app is current.
        webView(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        Host.idle();
        assertEquals("Android app is current. Open a venue to check its screens, or choose Refresh current screen.",
            ShadowToast.getTextOfLatestToast());
    }
}
