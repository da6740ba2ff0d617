/*
 * Robolectric tests that drive the CompanionUpdates plug-in inside a launched MainActivity,
 * against an UpdateServer that serves a JSON release manifest and target/update.apk. Helpers write
 * the manifest, make the package manager report the archive's signer and the installed app's
 * signer, and then launch. Work runs on CompanionUpdates.WORKER and posts results back to the main
 * looper, so every step that starts a check or install is followed by settle before its outcome is
 * asserted. Outcomes are read from the latest toast or AlertDialog, the script evaluated in the
 * WebView, started intents and the plug-in's SharedPreferences. The static server and
 * CompanionUpdateReceiver.confirmation are cleared after each test so one test's state cannot
 * reach the next.
 */
package llc.iox.companion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.external.models.PaymentStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CompanionUpdatesTest {
    /**
     * Both serve and trustArchive read this file, so it must exist under target before any test
     * here runs.
     */
    static final File APK = new File("target/update.apk");
    static UpdateServer server;

    @After
    public void stopServer() {
        if (server != null) server.close();
        server = null;
        // The field is static and outlives the activity, so a value left by one test would
        // otherwise be seen by the next.
        CompanionUpdateReceiver.confirmation = null;
    }

    /** The stand-in serves a release of this version whose APK is target/update.apk. */
    static void serve(long versionCode, String sha256) throws Exception {
        // The version name is derived from the code, so release 2 is announced as "2.0", the text
        // the ready toast repeats.
        File manifest = File.createTempFile("companion", ".json");
        Files.writeString(manifest.toPath(), new JSONObject().put("packageName", "llc.iox.companion")
                .put("versionCode", versionCode).put("versionName", versionCode + ".0")
                .put("apkUrl", "https://updates.example/apps/companion/update.apk")
                .put("sha256", sha256).toString());
        server = UpdateServer.start(manifest, APK);
    }

    /**
     * Robolectric parses the APK's package and version but cannot collect its certificates (its
     * StrictJarFile is inert), so the host reports the archive as Android would: parsed, with the
     * signer the JDK reads from it. The installed copy is signed with the stand-in key.
     */
    static void trustArchive() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager manager = app.getPackageManager();
        // Robolectric parses the package name and version from the APK here; the signatures are
        // filled in below from the JDK's reading of the jar.
        PackageInfo archive = manager.getPackageArchiveInfo(APK.getPath(), 0);
        try (JarFile jar = new JarFile(APK, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            // A verifying JarFile only knows an entry's certificates after the entry has been read
            // to its end, so the bytes are read and discarded before getCertificates is called.
            jar.getInputStream(entry).readAllBytes();
            // Only the first signer certificate of the manifest entry is used.
            archive.signatures = new Signature[] {new Signature(entry.getCertificates()[0].getEncoded())};
        }
        // The same parsed archive is registered for both the partial download in the cache
        // directory and the ready file, so a lookup on either path sees the same package, version
        // and signer.
        shadowOf(manager).setPackageArchiveInfo(new File(app.getCacheDir(), "companion-update.part").getPath(), archive);
        shadowOf(manager).setPackageArchiveInfo(CompanionUpdates.ready(app).getPath(), archive);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream("target/stand-in.p12")) {
            keys.load(input, "stand-in".toCharArray());
        }
        shadowOf(manager).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(keys.getCertificate("stand-in").getEncoded())};
    }

    /** Serves release 2 of the stand-in APK and launches the app, whose first check keeps it. */
    static ActivityController<MainActivity> launchWithUpdate() throws Exception {
        // The manifest carries the APK's own digest, so the check the app runs at launch can keep
        // the download, as checkOnResumeKeepsVerifiedUpdateAndManualCheckOffersIt asserts.
        serve(2, CompanionUpdates.sha256(APK));
        trustArchive();
        ActivityController<MainActivity> controller = Host.launch(null);
        settle();
        return controller;
    }

    static void settle() throws Exception {
        // Waiting on an empty task returns once tasks queued ahead of it have run, provided WORKER
        // runs tasks one at a time in order; idling the looper afterwards delivers what those
        // tasks posted to the main thread.
        CompanionUpdates.WORKER.submit(() -> { }).get();
        Host.idle();
    }

    static CompanionUpdates plugin(MainActivity activity) {
        // The plug-in is looked up by its registered name on the activity's bridge and cast to its
        // class.
        return (CompanionUpdates) activity.getBridge().getPlugin("CompanionUpdates").getInstance();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CompanionUpdates.PREFS, Context.MODE_PRIVATE);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog menu(MainActivity activity) {
        Host.Call call = new Host.Call(new JSObject());
        plugin(activity).menu(call);
        Host.idle();
        // menu must answer its call before the dialog is read; a missing answer fails here instead
        // of at a later assertion.
        assertNotNull(call.resolved);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The update dialog, offered through the plug-in's update. */
    static AlertDialog offer(MainActivity activity) throws Exception {
        plugin(activity).update(new Host.Call(new JSObject()));
        // update hands work to the worker, so settle runs before the dialog is read; the title
        // check confirms the update offer, not some other dialog.
        settle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update IOX Companion?", shadowOf(offer).getTitle());
        return offer;
    }

    static void accept(AlertDialog offer) throws Exception {
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling first runs the click's main-thread work; settle then waits for any worker task it
        // queued and for the results posted back.
        Host.idle();
        settle();
    }

    /** Holds the worker until the latch is counted down. */
    static CountDownLatch holdWorker() {
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the worker thread so tasks submitted afterwards wait behind this one; a test
        // changes payment state in the gap, then counts down, and settle lets the queued work run.
        CompanionUpdates.WORKER.execute(() -> {
            try { hold.await(); } catch (InterruptedException ignored) { }
        });
        return hold;
    }

    /** The page answers the app's script: true when it has the web updater. */
    static void pageAnswers(MainActivity activity, String answer) {
        // Answers the callback of the most recent evaluateJavascript; in these tests "false" makes
        // the app fall back to its own refresh dialog or notice.
        shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        Host.idle();
    }

    @Test
    public void menuOffersFourChoicesAndEachActs() throws Exception {
        // Release 1 is served, so the menu's second item reads "Check for updates" and not "Update
        // now".
        serve(1, CompanionUpdates.sha256(APK));
        MainActivity activity = Host.launch(null).get();
        settle();
        ShadowWebView web = shadowOf(activity.getBridge().getWebView());
        assertEquals(Arrays.asList("Switch account", "Check for updates", "Refresh current screen", "Location permissions"),
                Arrays.asList(shadowOf(menu(activity)).getItems()));

        activity.getBridge().getWebView().loadUrl("https://venue-one.example/dashboard");
        shadowOf(menu(activity)).clickOnItem(0);
        Host.idle();
        assertEquals("https://localhost", web.getLastLoadedUrl());

        shadowOf(menu(activity)).clickOnItem(1);
        settle();
        // Check for updates ends by asking the page to check its own screens, which shows in the
        // evaluated script.
        assertTrue(web.getLastEvaluatedJavascript().contains("IoxCompanionWebUpdates.check(true)"));

        shadowOf(menu(activity)).clickOnItem(2);
        Host.idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("IoxCompanionWebUpdates.refresh(true)"));
        pageAnswers(activity, "false");
        // The page answered that it has no web updater, so the app asks natively before reloading.
        assertEquals("Refresh this screen?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(menu(activity)).clickOnItem(3);
        // Location permissions opens this app's details screen in system settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:llc.iox.companion", settings.getDataString());
    }

    @Test
    public void checkOnResumeKeepsVerifiedUpdateAndManualCheckOffersIt() throws Exception {
        MainActivity activity = launchWithUpdate().get();
        Context app = activity.getApplicationContext();
        assertTrue(CompanionUpdates.ready(app).isFile());
        // Only the ready file remains; the partial download in the cache directory is expected to
        // be gone once the digest is checked.
        assertFalse(new File(app.getCacheDir(), "companion-update.part").exists());
        assertEquals(2, prefs().getLong("version", 0));
        assertEquals(CompanionUpdates.sha256(APK), prefs().getString("sha256", null));
        assertEquals("Update 2.0 is ready. Choose Update now in the app menu when you have finished your work.", toast());
        // The check on launch keeps the update quietly with a toast; no dialog is shown until the
        // user asks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals("Update now", shadowOf(menu(activity)).getItems()[1]);
        Host.Call call = new Host.Call(new JSObject());
        plugin(activity).check(call);
        // The progress dialog is up before settle, while the check is still queued on the worker;
        // after settle the call is resolved and the offer has replaced it.
        assertEquals("Checking for updates…", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        settle();
        assertNotNull(call.resolved);
        assertEquals("Update IOX Companion?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void automaticChecksWaitSixHoursThenRunEveryHalfHourWhileResumed() throws Exception {
        serve(1, CompanionUpdates.sha256(APK));
        ActivityController<MainActivity> controller = Host.launch(null);
        settle();
        // Both times are computed once and used as stored values; fiveHours is also the bound for
        // "a fresh check ran", since any new timestamp is later than it.
        long fiveHours = System.currentTimeMillis() - 5 * 60 * 60 * 1000L;
        long sevenHours = System.currentTimeMillis() - 7 * 60 * 60 * 1000L;
        assertTrue(prefs().getLong("checked", 0) > fiveHours);

        prefs().edit().putLong("checked", fiveHours).commit();
        // Thirty minutes of main-looper time runs the periodic check once; with the last check
        // five hours back the test expects no new check, so the stored time is unchanged.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        settle();
        assertEquals(fiveHours, prefs().getLong("checked", 0));

        // Seven hours back is past the six-hour wait, so the next half-hour tick checks and writes
        // a new time.
        prefs().edit().putLong("checked", sevenHours).commit();
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        settle();
        assertTrue(prefs().getLong("checked", 0) > fiveHours);

        // While paused, a tick with an old timestamp must not check; resuming starts a check at
        // once.
        controller.pause();
        prefs().edit().putLong("checked", sevenHours).commit();
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        settle();
        assertEquals(sevenHours, prefs().getLong("checked", 0));
        controller.resume();
        settle();
        assertTrue(prefs().getLong("checked", 0) > fiveHours);
    }

    @Test
    public void copiesFromPlayOnlyReportThatUpdatesComeFromPlay() throws Exception {
        MainActivity activity = launchWithUpdate().get();
        // With Google Play as the installer, check only shows the notice; the kept download is
        // expected to be gone, and the page is still asked to check its screens.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), "com.android.vending", "com.android.vending");
        plugin(activity).check(new Host.Call(new JSObject()));
        settle();
        assertEquals("Companion updates arrive from Google Play.", toast());
        assertFalse(CompanionUpdates.ready(activity).exists());
        assertTrue(shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript().contains("check(true)"));
    }

    @Test
    public void checkNoticesCurrentFailureAndPayment() throws Exception {
        // Release 1 is served, so the check finds nothing newer and, after the page answers
        // "false", only the notice that the app is current appears.
        serve(1, CompanionUpdates.sha256(APK));
        MainActivity activity = Host.launch(null).get();
        settle();
        plugin(activity).check(new Host.Call(new JSObject()));
        settle();
        pageAnswers(activity, "false");
        assertEquals("Android app is current. Open a venue to check its screens, or choose Refresh current screen.", toast());

        // The first server is closed before serve replaces the field, as the @After hook only
        // closes the last one.
        server.close();
        // The announced digest does not match the served APK, so the check fails and leaves
        // neither the ready file nor the partial download.
        serve(2, "0".repeat(64));
        trustArchive();
        plugin(activity).check(new Host.Call(new JSObject()));
        settle();
        assertEquals("Could not check for updates. Check your connection and try again.", toast());
        assertFalse(CompanionUpdates.ready(activity).exists());
        assertFalse(new File(activity.getCacheDir(), "companion-update.part").exists());

        // With a payment processing, check stops before checking and tells the user to finish the
        // payment.
        Terminal.getInstance().setPaymentStatus(PaymentStatus.PROCESSING);
        plugin(activity).check(new Host.Call(new JSObject()));
        settle();
        assertEquals("Finish or cancel the payment before updating.", toast());
    }

    @Test
    public void updateSignedByAnotherKeyIsNotKept() throws Exception {
        serve(2, CompanionUpdates.sha256(APK));
        trustArchive();
        Context app = RuntimeEnvironment.getApplication();
        // Signature(String) takes hex, so the installed app now has a one-certificate signer
        // unlike the archive's, and the download is not kept.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        MainActivity activity = Host.launch(null).get();
        settle();
        plugin(activity).check(new Host.Call(new JSObject()));
        settle();
        assertEquals("Could not check for updates. Check your connection and try again.", toast());
        assertFalse(CompanionUpdates.ready(activity).exists());
    }

    @Test
    public void checkRefusesWrongPackageUnapprovedUrlAndOversizeManifest() throws Exception {
        MainActivity activity = Host.launch(null).get();
        settle();
        JSONObject good = new JSONObject().put("packageName", "llc.iox.companion").put("versionCode", 2)
                .put("versionName", "2.0").put("apkUrl", "https://updates.example/apps/companion/update.apk")
                .put("sha256", CompanionUpdates.sha256(APK));
        // Each manifest differs from the good one in one way only: another package, an apkUrl
        // carrying user info, or an added field whose 32 KiB of padding makes the document
        // oversized.
        for (JSONObject manifest : new JSONObject[] {
                new JSONObject(good.toString()).put("packageName", "llc.other"),
                new JSONObject(good.toString()).put("apkUrl", "https://user@updates.example/apps/companion/update.apk"),
                new JSONObject(good.toString()).put("padding", "x".repeat(32 * 1024))}) {
            File file = File.createTempFile("companion", ".json");
            Files.writeString(file.toPath(), manifest.toString());
            // A fresh server is started per manifest and closed in the same round, so the field is
            // nulled after the loop for the @After hook.
            server = UpdateServer.start(file, APK);
            trustArchive();
            // Cleared so the asserted toast is the one from this round and not one left by the
            // previous manifest.
            ShadowToast.reset();
            plugin(activity).check(new Host.Call(new JSObject()));
            settle();
            server.close();
            assertEquals("Could not check for updates. Check your connection and try again.", toast());
            assertFalse(CompanionUpdates.ready(activity).exists());
        }
        server = null;
    }

    @Test
    public void downloadsStopPastTheLimitAndWhenEmpty() {
        // A limit of 10 bytes: 11 bytes are refused as too large and 0 bytes as empty, each with
        // its own IOException message.
        assertEquals("Download too large", assertThrows(IOException.class, () -> CompanionUpdates.copy(
                new ByteArrayInputStream(new byte[11]), new ByteArrayOutputStream(), 10)).getMessage());
        assertEquals("Empty download", assertThrows(IOException.class, () -> CompanionUpdates.copy(
                new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(), 10)).getMessage());
    }

    @Test
    public void paymentStartedDuringCheckHoldsTheOffer() throws Exception {
        MainActivity activity = launchWithUpdate().get();
        // The worker is held so the check queues behind the latch; the payment starts before the
        // check runs, so the update is kept but the offer waits for the payment.
        CountDownLatch hold = holdWorker();
        plugin(activity).check(new Host.Call(new JSObject()));
        Terminal.getInstance().setPaymentStatus(PaymentStatus.WAITING_FOR_INPUT);
        hold.countDown();
        settle();
        assertEquals("Update ready. Finish or cancel the payment, then choose Update now.", toast());
    }

    @Test
    public void updateAsksForInstallPermissionThenInstallsOnReturn() throws Exception {
        ActivityController<MainActivity> controller = launchWithUpdate();
        MainActivity activity = controller.get();
        accept(offer(activity));
        // Without permission to install packages, accepting the offer sends the user to this app's
        // unknown-sources setting.
        assertEquals("Allow updates from IOX Companion, then return here. Installation will continue automatically.", toast());
        Intent allow = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertEquals("package:llc.iox.companion", allow.getDataString());
        // Returning with the permission still not granted pauses the update instead of installing.
        controller.pause().resume();
        settle();
        assertEquals("Update paused. Choose Update now when you are ready to allow Android updates.", toast());

        accept(offer(activity));
        // Granted while away: on return the install continues and opens one installer session.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        settle();
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        assertEquals(1, installer.getAllSessions().size());
        PackageInstaller.SessionInfo session = installer.getAllSessions().get(0);
        assertEquals("llc.iox.companion", session.getAppPackageName());
        // The session id, start time, target version 2 and the page to return to are stored so the
        // next launch can tell whether the update finished; the return URL is the picker because
        // no venue page was opened.
        assertEquals(session.getSessionId(), prefs().getInt("session", -1));
        assertTrue(prefs().getLong("started", 0) > 0);
        assertEquals(2, prefs().getLong("updating_to", 0));
        assertEquals("https://localhost", prefs().getString("return_url", null));
    }

    @Test
    public void installStopsForPaymentMissingOrChangedUpdate() throws Exception {
        MainActivity activity = launchWithUpdate().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        AlertDialog offer = offer(activity);
        // The payment starts after the offer is shown but before it is accepted, so acceptance is
        // refused.
        Terminal.getInstance().setPaymentStatus(PaymentStatus.PROCESSING);
        accept(offer);
        assertEquals("Finish or cancel the payment before updating.", toast());

        Terminal.getInstance().setPaymentStatus(PaymentStatus.READY);
        offer = offer(activity);
        // Here the payment starts after the click while the worker is held, so the install step
        // finds it and pauses without opening a session or storing a session id.
        CountDownLatch hold = holdWorker();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Terminal.getInstance().setPaymentStatus(PaymentStatus.PROCESSING);
        hold.countDown();
        settle();
        assertEquals("Update paused. Choose Update now when you have finished your work.", toast());
        assertTrue(installer.getAllSessions().isEmpty());
        assertEquals(-1, prefs().getInt("session", -1));

        Terminal.getInstance().setPaymentStatus(PaymentStatus.READY);
        offer = offer(activity);
        // The stored digest no longer matches the ready file, so the install is refused and no
        // session is opened.
        prefs().edit().putString("sha256", "0".repeat(64)).commit();
        accept(offer);
        assertEquals("Could not install this update. Check for updates and try again.", toast());
        assertTrue(installer.getAllSessions().isEmpty());

        offer = offer(activity);
        // With the ready file gone, accepting reports that nothing is downloaded.
        CompanionUpdates.ready(activity).delete();
        accept(offer);
        assertEquals("No downloaded update. Check for updates first.", toast());
    }

    @Test
    public void screenStatusTellsEachOutcome() {
        MainActivity activity = Host.launch(null).get();
        // Each status the page reports is paired with the toast the user is expected to see.
        String[][] cases = {
                {"current", "Your app and this screen are up to date."},
                {"refresh-needed", "Android app is current. Choose Refresh current screen to load this product's latest features."},
                {"failed", "The app is current, but the screen update check failed. Try again when connected."}};
        for (String[] each : cases) {
            Host.Call call = new Host.Call(new JSObject().put("status", each[0]));
            plugin(activity).screenStatus(call);
            Host.idle();
            assertEquals(each[1], toast());
            assertNotNull(call.resolved);
        }
    }

    @Test
    public void refreshScreenAsksFirstUnlessTold() {
        MainActivity activity = Host.launch(null).get();
        Host.Call call = new Host.Call(new JSObject());
        plugin(activity).refreshScreen(call);
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // A call without instructions asks first; accepting reloads the WebView once and answers
        // refreshed as true.
        assertEquals(Boolean.TRUE, call.resolved.getBool("refreshed"));
        assertEquals(1, shadowOf(activity.getBridge().getWebView()).getReloadInvocations());
    }
}
