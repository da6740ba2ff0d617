/*
 * Exposes an in-app self-update flow to the web layer as a Capacitor plugin. check fetches a JSON
 * release manifest on one background worker, downloads and hash-checks the APK into the cache
 * directory, and stores its version and digest in shared preferences. installReady re-verifies
 * that cached file and streams it into a PackageInstaller session whose result is broadcast to
 * CompanionUpdateReceiver. BUSY keeps checks and installs from overlapping, while manualRequested,
 * status and the single progress dialog are shared between the worker and the UI thread. The
 * activity hooks paused and resumed dismiss the dialog and continue an install that was waiting on
 * the unknown-sources permission.
 */
package llc.iox.companion;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@CapacitorPlugin(name = "CompanionUpdates")
public class CompanionUpdates extends Plugin {
    /**
     * The manifest must be a JSON object with packageName, versionCode, versionName, apkUrl and
     * sha256, all read in check.
     */
    static final String MANIFEST = "https://updates.example/releases/companion.json";
    static final String PREFS = "companion_updates";
    /**
     * 200 MiB, which is 209,715,200 bytes. copy enforces this cap on APK downloads and on the
     * bytes streamed into the install session.
     */
    static final long MAX_BYTES = 200L * 1024L * 1024L;
    /**
     * With one thread, a check and an install run one after another. BUSY also makes a second
     * request return at once instead of being queued.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    static final AtomicBoolean BUSY = new AtomicBoolean();
    /**
     * Set by a manual check and cleared by the worker or by the Keep working button. The worker
     * shows progress text and the outcome only while this is true.
     */
    static volatile boolean manualRequested;
    /**
     * Written from the worker thread and from notice, hence volatile.
     */
    static volatile String status = "Updates are checked automatically.";
    /**
     * Held weakly so a destroyed activity can be collected. paused clears it only while it still
     * points at the pausing activity.
     */
    static WeakReference<MainActivity> foreground = new WeakReference<>(null);
    /**
     * The one progress dialog, recreated whenever a different activity would own it.
     */
    private static ProgressDialog progress;

    /**
     * Fixed cache path of the verified APK. The menu and installReady treat its existence as an
     * update being ready.
     */
    static File ready(final Context context) {
        return new File(context.getCacheDir(), "companion-update.apk");
    }

    /**
     * Builds a full-width list at the bottom of the screen on the UI thread. The second entry
     * reads Update now only when the cached APK exists, but both labels run a manual check, which
     * then offers the install.
     */
    @PluginMethod public void menu(final PluginCall call) {
        getActivity().runOnUiThread(() -> {
            final MainActivity activity = (MainActivity) getActivity();
            String[] options = {
                    "Switch account",
                    ready(activity).isFile() ? "Update now" : "Check for updates",
                    "Refresh current screen",
                    "Location permissions"
            };
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("IOX Companion")
                    .setItems(options, (d, which) -> {
                        if (which == 0) activity.openPicker();
                        if (which == 1) check(activity, true);
                        if (which == 2) activity.requestScreenRefresh();
                        // Opens the system app-details screen for this package.
                        if (which == 3) activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    })
                    .setNegativeButton("Close", null)
                    .create();
            dialog.show();
            // The window is null-checked before it is resized; the resize comes after show.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Resolves once the menu is shown. The chosen item is not reported back to the caller.
            call.resolve();
        });
    }

    /**
     * check and update behave identically: both start a manual check and resolve before the worker
     * finishes.
     */
    @PluginMethod public void check(final PluginCall call) {
        check((MainActivity) getActivity(), true);
        call.resolve();
    }

    @PluginMethod public void update(final PluginCall call) {
        check((MainActivity) getActivity(), true);
        call.resolve();
    }

    static void showProgress(final MainActivity activity, final String message) {
        activity.runOnUiThread(() -> {
            // Shows nothing while the activity is paused or finishing, so no dialog is attached to
            // a window in the background.
            if (!activity.isCompanionResumed() || activity.isFinishing()) return;
            // The dialog is reused while the same activity owns it, so successive worker messages
            // only replace its text.
            if (progress == null || progress.getOwnerActivity() != activity) {
                dismissProgress();
                progress = new ProgressDialog(activity);
                progress.setTitle("Update IOX Companion");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Keep working",
                        (dialog, which) -> {
                            // Keep working hides the dialog and clears manualRequested, so the
                            // running check then finishes silently, with no offer and no notice.
                            manualRequested = false;
                            progress = null;
                        });
            }
            progress.setMessage(message);
            progress.show();
        });
    }

    static void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * The activity passed in is the one going into the background. Its progress dialog is
     * dismissed here, and the reference is cleared only if it is still the foreground activity.
     */
    static void paused(final MainActivity activity) {
        if (foreground.get() == activity) foreground.clear();
        dismissProgress();
    }

    /**
     * Consumes the permission_requested timestamp that installReady writes before sending the user
     * to settings. The key is removed on the first resume, so this runs once. For example, a
     * return after 200,000 ms (within 300,000, which is five minutes) either continues the install
     * or shows a paused notice, while an older timestamp is dropped silently.
     */
    static void resumed(final MainActivity activity) {
        foreground = new WeakReference<>(activity);
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long permissionRequested = prefs.getLong("permission_requested", 0);
        if (permissionRequested != 0) {
            prefs.edit().remove("permission_requested").apply();
            long age = System.currentTimeMillis() - permissionRequested;
            if (age <= 300_000) {
                if (activity.getPackageManager().canRequestPackageInstalls()) installReady(activity, true);
                else notice(activity, "Update paused. Choose Update now when you are ready to allow Android updates.");
            }
        }
    }

    /**
     * Runs on the UI thread at the end of a manual check. During a payment it only leaves a
     * notice, so no install starts from here mid-payment.
     */
    static void offerUpdate(final MainActivity activity) {
        if (!activity.isCompanionResumed() || activity.isFinishing()) return;
        if (activity.paymentInProgress()) {
            notice(activity, "Update ready. Finish or cancel the payment, then choose Update now.");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update IOX Companion?")
                .setMessage("The update is ready to install here. Save any unfinished entries first. Your sign-in and account setup will stay.\n\nAndroid may ask you to approve the update and will close Companion while it installs. When it finishes, tap Open or the Companion app icon to return.")
                .setPositiveButton("Update now", (dialog, which) -> installReady(activity, true))
                .setNegativeButton("Later", null)
                .show();
    }

    @PluginMethod
    public void refreshScreen(final PluginCall call) {
        ((MainActivity) getActivity()).refreshScreen(call.getBoolean("confirm", true), call);
    }

    @PluginMethod
    public void screenStatus(final PluginCall call) {
        // current gives the up-to-date text and refresh-needed the refresh prompt. Any other
        // value, including the default unavailable, gives the check-failed text.
        String screen = call.getString("status", "unavailable");
        String text = "current".equals(screen) ? "Your app and this screen are up to date."
                : "The app is current, but the screen update check failed. Try again when connected.";
        if ("refresh-needed".equals(screen)) {
            text = "Android app is current. Choose Refresh current screen to load this product's latest features.";
        }
        notice((MainActivity) getActivity(), text);
        call.resolve();
    }

    /**
     * status is updated at once on the calling thread. The toast is posted to the UI thread and
     * skipped if the activity is finishing.
     */
    static void notice(final MainActivity activity, String message) {
        status = message;
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    static boolean installedFromPlay(final Context context) {
        try {
            // Uses getInstallSourceInfo on API 30 and later and getInstallerPackageName below
            // that. Any lookup failure counts as not installed from the Play Store.
            String installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Store installs return early after deleting any cached APK. Otherwise the check runs on
     * WORKER and records its outcome in status and preferences. A manual run reports the outcome
     * on the UI thread when it ends.
     */
    static void check(final MainActivity activity, final boolean manual) {
        final Context context = activity.getApplicationContext();
        if (installedFromPlay(context)) {
            ready(context).delete();
            status = "Companion updates arrive from Google Play.";
            if (manual) {
                notice(activity, status);
                activity.checkScreenUpdates();
            }
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // checked is written only after a successful run. For example, a last check 5 hours ago is
        // 18,000,000 ms, which is below 21,600,000, so an automatic check returns.
        long lastCheck = prefs.getLong("checked", 0);
        // Automatic checks run at most once every six hours.
        if (!manual && System.currentTimeMillis() - lastCheck < 6L * 60L * 60L * 1000L) return;
        if (manual && activity.paymentInProgress()) {
            notice(activity, "Finish or cancel the payment before updating.");
            return;
        }
        // Progress is shown before the BUSY test, so a manual request that arrives during an
        // automatic check still sees that check's outcome through manualRequested.
        if (manual) {
            manualRequested = true;
            showProgress(activity, "Checking for updates…");
        }
        // A second caller returns here; nothing is queued.
        if (!BUSY.compareAndSet(false, true)) return;
        WORKER.execute(() -> {
            boolean error = false;
            boolean available = false;
            boolean current = false;
            try {
                // The manifest body is capped at 32,768 bytes and decoded as UTF-8.
                JSONObject release = new JSONObject(new String(fetch(MANIFEST, 32 * 1024), StandardCharsets.UTF_8));
                // A manifest for another package is rejected before anything is downloaded.
                if (!context.getPackageName().equals(release.getString("packageName"))) {
                    throw new SecurityException("Wrong package");
                }
                long code = release.getLong("versionCode");
                // For example, manifest 42 against installed 42 means nothing is newer, so the
                // cached APK is removed and the outcome is current.
                if (code <= installedVersion(context)) {
                    ready(context).delete();
                    status = "Android app is current.";
                    current = true;
                } else {
                    String url = release.getString("apkUrl");
                    String expected = release.getString("sha256");
                    // The digest must be exactly 64 hex characters in either case, and the URL
                    // must pass approvedUrl.
                    if (!approvedUrl(url) || !expected.matches("(?i)[a-f0-9]{64}")) {
                        throw new SecurityException("Invalid release");
                    }
                    File destination = ready(context);
                    // A cached APK whose digest already matches is reused. Otherwise a fresh copy
                    // is downloaded.
                    if (!destination.isFile() || !sha256(destination).equalsIgnoreCase(expected)) {
                        if (manualRequested) showProgress(activity,
                                "Preparing the update inside Companion…\nYou do not need to open a browser or find a downloaded file.");
                        // Downloads go to a separate .part file and reach the ready path only
                        // after the digest and package checks pass, so a partial or rejected file
                        // never sits there.
                        File downloaded = new File(context.getCacheDir(), "companion-update.part");
                        try {
                            download(url, downloaded);
                            if (!sha256(downloaded).equalsIgnoreCase(expected)) {
                                throw new SecurityException("Checksum mismatch");
                            }
                            verify(context, downloaded, code);
                            // The old file is deleted first so the rename has a free target.
                            if (destination.exists() && !destination.delete()) {
                                throw new IOException("Could not replace update");
                            }
                            if (!downloaded.renameTo(destination)) throw new IOException("Could not save update");
                        } finally {
                            // After a successful rename the .part file no longer exists, so this
                            // delete only cleans up after a failure.
                            downloaded.delete();
                        }
                    }
                    // Runs in both branches, so a reused cached file is also checked against the
                    // installed package.
                    verify(context, destination, code);
                    // installReady later checks the file against this stored version and digest.
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putLong("version", code)
                            .putString("sha256", expected)
                            .apply();
                    status = "Update " + release.getString("versionName") + " is ready. Choose Update now in the app menu when you have finished your work.";
                    // An automatic check announces each versionCode once through the announced
                    // key. A manual check shows the offer dialog instead.
                    if (!manual && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("announced", 0) < code) {
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("announced", code).apply();
                        notice(activity, status);
                    }
                    available = true;
                }
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong("checked", System.currentTimeMillis()).apply();
            } catch (Exception e) {
                // Any failure, including the SecurityException checks, leaves checked unchanged,
                // so the next automatic check retries.
                error = true;
                status = "Could not check for updates. Check your connection and try again.";
            } finally {
                // BUSY is released before the UI callback, so an install started from the offer
                // dialog can claim it.
                BUSY.set(false);
            }
            // Read and reset after the work, so a Keep working tap during the check suppresses the
            // outcome.
            boolean visibleManual = manualRequested;
            manualRequested = false;
            boolean finalError = error;
            boolean finalAvailable = available;
            boolean finalCurrent = current;
            activity.runOnUiThread(() -> {
                dismissProgress();
                // The dialog is always dismissed, but the outcome is shown only for a manual check
                // while the activity is resumed.
                if (!visibleManual || !activity.isCompanionResumed()) return;
                if (finalError) notice(activity, status);
                else if (finalAvailable) offerUpdate(activity);
                else if (finalCurrent) activity.checkScreenUpdates();
            });
        });
    }

    /**
     * Requires https on the manifest's host, no user-info, the default or 443 port, and a path
     * under /apps/companion/ ending in .apk. A parse error or a null path throws and yields false.
     */
    static boolean approvedUrl(String value) {
        try {
            Uri uri = Uri.parse(value);
            return "https".equals(uri.getScheme())
                    && "updates.example".equals(uri.getHost())
                    && uri.getUserInfo() == null
                    && (uri.getPort() == -1 || uri.getPort() == 443)
                    && uri.getPath().startsWith("/apps/companion/")
                    && uri.getPath().endsWith(".apk");
        } catch (Exception e) {
            return false;
        }
    }

    static HttpURLConnection connection(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx response fails like any other status that is not
        // 200. The connection is closed before the exception is thrown.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Cache-Control", "no-cache");
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Download failed");
        }
        return connection;
    }

    /**
     * Reads the whole response into memory, within copy's byte cap.
     */
    static byte[] fetch(String url, int maxBytes) throws Exception {
        HttpURLConnection connection = connection(url);
        try (InputStream input = connection.getInputStream();
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            copy(input, output, maxBytes);
            return output.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    static void download(String url, File destination) throws Exception {
        HttpURLConnection connection = connection(url);
        try (InputStream input = connection.getInputStream();
             FileOutputStream output = new FileOutputStream(destination)) {
            copy(input, output, MAX_BYTES);
            // The file descriptor is synced before close, so the bytes are on disk before they are
            // hashed and renamed.
            output.getFD().sync();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The total is checked before each write, so the chunk that crosses the cap is never written.
     * For example, with max 32,768 and 40,000 bytes in one read, the total exceeds the cap and
     * copy throws. A stream with no bytes also fails.
     */
    static void copy(InputStream input, OutputStream output, long max) throws Exception {
        byte[] data = new byte[64 * 1024];
        long total = 0;
        int read;
        while ((read = input.read(data)) != -1) {
            total += read;
            if (total > max) throw new IOException("Download too large");
            output.write(data, 0, read);
        }
        if (total == 0) throw new IOException("Empty download");
    }

    static String sha256(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = new FileInputStream(file)) {
            byte[] data = new byte[64 * 1024];
            int read;
            while ((read = input.read(data)) != -1) digest.update(data, 0, read);
        }
        StringBuilder result = new StringBuilder();
        // Gives 64 lowercase hex characters. value & 255 turns a byte of -1 into 255, printed as
        // ff. Callers compare with equalsIgnoreCase.
        for (byte value : digest.digest()) result.append(String.format("%02x", value & 255));
        return result.toString();
    }

    /**
     * Compares the APK's parsed package info with the installed package. The package name must
     * match, the versionCode must equal expectedVersion and exceed the installed code, and the
     * signature arrays must be non-empty and identical.
     */
    static void verify(Context context, File file, long expectedVersion) throws Exception {
        final PackageManager manager = context.getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        PackageInfo installed = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (archive == null
                || !installed.packageName.equals(archive.packageName)
                || version(archive) != expectedVersion
                || expectedVersion <= version(installed)
                || archive.signatures == null
                || installed.signatures == null
                || archive.signatures.length == 0
                || !Arrays.equals(archive.signatures, installed.signatures)) {
            throw new SecurityException("Update identity, version or signer mismatch");
        }
    }

    static long version(PackageInfo info) {
        // Uses getLongVersionCode from API 28 on and the int versionCode before that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    static long installedVersion(Context context) throws Exception {
        return version(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
    }

    /**
     * The gates run in this order: resumed, payment, cached file, install permission, then BUSY.
     * Every call shown here passes interactive as true.
     */
    static void installReady(final MainActivity activity, final boolean interactive) {
        if (!interactive || !activity.isCompanionResumed()) return;
        if (activity.paymentInProgress()) {
            if (interactive) notice(activity, "Finish or cancel the payment before updating.");
            return;
        }
        final Context context = activity.getApplicationContext();
        final File file = ready(context);
        if (!file.isFile()) {
            if (interactive) notice(activity, "No downloaded update. Check for updates first.");
            return;
        }
        if (!context.getPackageManager().canRequestPackageInstalls()) {
            // The timestamp lets resumed continue the install if the user returns within five
            // minutes after granting the permission.
            if (interactive) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong("permission_requested", System.currentTimeMillis()).apply();
                notice(activity, "Allow updates from IOX Companion, then return here. Installation will continue automatically.");
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName())));
            }
            return;
        }
        if (!BUSY.compareAndSet(false, true)) return;
        showProgress(activity, "Opening Android’s update approval…\nCompanion will close during installation. Tap Open or the app icon afterward.");
        // Called before the worker starts, because the system installer may close the app.
        activity.rememberUpdateScreen();
        WORKER.execute(() -> {
            int sessionId = -1;
            try {
                final PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                // session holds the id of an earlier committed install. If the system still has it
                // and CompanionUpdateReceiver.confirmation is non-null, that prompt is reopened
                // instead of starting over; otherwise the old session is abandoned.
                int pending = preferences.getInt("session", -1);
                if (pending != -1 && installer.getSessionInfo(pending) != null) {
                    if (CompanionUpdateReceiver.confirmation != null) {
                        activity.runOnUiThread(() -> CompanionUpdateReceiver.openConfirmation(activity));
                        return;
                    }
                    installer.abandonSession(pending);
                }
                // The cached file must still match the version and digest that check stored, so a
                // file changed since the check is refused.
                long targetVersion = preferences.getLong("version", 0);
                verify(context, file, targetVersion);
                if (!sha256(file).equalsIgnoreCase(preferences.getString("sha256", ""))) {
                    throw new SecurityException("Update changed");
                }
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                params.setAppPackageName(context.getPackageName());
                params.setSize(file.length());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On API 31 and later the system is required to ask the user before
                    // installing.
                    params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_REQUIRED);
                }
                sessionId = installer.createSession(params);
                try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                    try (InputStream input = new FileInputStream(file);
                         OutputStream output = session.openWrite("companion.apk", 0, file.length())) {
                        copy(input, output, MAX_BYTES);
                        // fsync makes sure the written APK bytes are persisted before the session
                        // is committed.
                        session.fsync(output);
                    }
                    // The payment state may have changed while the package was being written.
                    if (!activity.paymentInProgress() && activity.isCompanionResumed()) {
                        // commit rather than apply, so the session id and target version are on
                        // disk before the installer can close the app.
                        preferences.edit()
                                .putInt("session", sessionId)
                                .putLong("started", System.currentTimeMillis())
                                .putLong("updating_to", targetVersion)
                                .commit();
                        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                        // On API 31 and later FLAG_MUTABLE lets the installer add result extras.
                        // Using sessionId as the request code keeps each session's PendingIntent
                        // separate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
                        Intent intent = new Intent(context, CompanionUpdateReceiver.class)
                                .setAction(context.getPackageName() + ".UPDATE_RESULT");
                        PendingIntent callback = PendingIntent.getBroadcast(context, sessionId, intent, flags);
                        session.commit(callback.getIntentSender());
                    } else {
                        installer.abandonSession(sessionId);
                        notice(activity, "Update paused. Choose Update now when you have finished your work.");
                    }
                }
            } catch (Exception e) {
                try {
                    // A session created before the failure is abandoned, and errors from that
                    // cleanup are ignored.
                    if (sessionId != -1) context.getPackageManager().getPackageInstaller().abandonSession(sessionId);
                } catch (Exception ignored) {
                }
                if (interactive) notice(activity, "Could not install this update. Check for updates and try again.");
            } finally {
                // Also runs after the early return that reopens a pending confirmation, so BUSY
                // and the dialog are always released.
                BUSY.set(false);
                activity.runOnUiThread(CompanionUpdates::dismissProgress);
            }
        });
    }
}
