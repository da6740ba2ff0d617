/*
 * Hosts the Capacitor web shell for the companion app and ties it to card-reader payments, app
 * updates and setup deep links. On create it registers plugins, injects the native bridge script
 * into pages from a fixed set of HTTPS origins, restores the screen saved before an app update,
 * and handles any setup link in the launch intent. While resumed it checks for app updates every
 * 30 minutes and tells the web updater to resume. Moves that leave the current account go through
 * switchSafely, which blocks during a payment and disconnects the reader first, and refreshes
 * check the payment state the same way.
 */
package llc.iox.companion;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSExport;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.external.callable.Callback;
import com.stripe.stripeterminal.external.models.PaymentStatus;
import com.stripe.stripeterminal.external.models.TerminalException;

import io.event1.capacitorstripeterminal.StripeTerminal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BridgeActivity {
    private final Handler updateTimer = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after each check, so updates are checked every 30 minutes (30 × 60 × 1000
     * ms) until onPause removes it.
     */
    private final Runnable periodicUpdate = new Runnable() {
        @Override
        public void run() {
            CompanionUpdates.check(MainActivity.this, false);
            updateTimer.postDelayed(this, 30 * 60 * 1000L);
        }
    };
    /**
     * Volatile so callers on other threads see the latest value set by onResume and onPause.
     */
    private volatile boolean companionResumed;

    public boolean isCompanionResumed() {
        return companionResumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Plugins must be registered before super.onCreate, because BridgeActivity builds the
        // bridge there. installRemoteBridge needs that bridge, so it must run after
        // super.onCreate.
        registerPlugin(StripeTerminal.class);
        registerPlugin(CompanionAccounts.class);
        registerPlugin(CompanionUpdates.class);
        super.onCreate(savedInstanceState);
        installRemoteBridge();
        restoreUpdatedScreen();
        openCompanionBootstrap(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        companionResumed = true;
        CompanionUpdates.resumed(this);
        // Checks once right away. The timer posted below only repeats the check after the first
        // 30-minute delay.
        CompanionUpdates.check(this, false);
        if (getBridge() != null) {
            getBridge().getWebView().evaluateJavascript(
                "window.IoxCompanionWebUpdates?.resume()", null
            );
        }
        // onPause removes this callback, so each resume keeps only one pending timer.
        updateTimer.postDelayed(periodicUpdate, 30 * 60 * 1000L);
    }

    @Override
    public void onPause() {
        companionResumed = false;
        CompanionUpdates.paused(this);
        updateTimer.removeCallbacks(periodicUpdate);
        super.onPause();
    }

    /**
     * Saves the current page as a checked return address for after an update. Flushing cookies
     * writes them to persistent storage so the session is still there if the process ends.
     */
    public void rememberUpdateScreen() {
        String url = updateReturnUrl(getBridge().getWebView().getUrl());
        getSharedPreferences(CompanionUpdates.PREFS, MODE_PRIVATE)
            .edit().putString("return_url", url).apply();
        CookieManager.getInstance().flush();
    }

    /**
     * Reduces any URL to a fixed landing path on an allowed host, or to the local page when there
     * is no URL, the scheme is not https, there is user info, the port is neither default nor 443,
     * or the host is not one of the listed domains or their subdomains. Query and fragment are
     * always dropped. Example: a subdomain of the second listed domain with path /room-screen/7
     * returns https plus that host plus /dashboard/game-screens.
     */
    static String updateReturnUrl(String requested) {
        if (requested == null) return "https://localhost";
        Uri uri = Uri.parse(requested);
        String host = uri.getHost();
        if (!"https".equals(uri.getScheme()) || host == null || uri.getUserInfo() != null
                || (uri.getPort() != -1 && uri.getPort() != 443)) {
            return "https://localhost";
        }
        for (String domain : Arrays.asList(
                "venue-one.example", "venue-two.example", "venue-three.example",
                "venue-four.example", "venue-five.example")) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                // Default landing path. The next two checks keep some exact paths of the first and
                // second domains.
                String path = domain.equals("venue-five.example")
                    ? "/dashboard/companion" : "/dashboard";
                if (domain.equals("venue-one.example")) {
                    path = "/front-desk-station".equals(uri.getPath())
                        ? uri.getPath() : "/dashboard/companion";
                }
                if (domain.equals("venue-two.example")) {
                    if (Arrays.asList(
                            "/dashboard/game-master", "/dashboard/game-screens",
                            "/dashboard/front-desk", "/dashboard/rooms", "/kiosk"
                    ).contains(uri.getPath())) {
                        path = uri.getPath();
                    } else if (uri.getPath() != null
                            && (uri.getPath().startsWith("/room-screen/")
                                || uri.getPath().matches("/dashboard/rooms/[^/]+/screen-test"))) {
                        path = "/dashboard/game-screens";
                    }
                }
                return "https://" + host + path;
            }
        }
        return "https://localhost";
    }

    /**
     * A stored "updating_to" of 0 means no update is pending. If the installed version is still
     * below the target, all state is kept so a later launch can try again.
     */
    private void restoreUpdatedScreen() {
        SharedPreferences prefs = getSharedPreferences(
            CompanionUpdates.PREFS, MODE_PRIVATE
        );
        long target = prefs.getLong("updating_to", 0);
        if (target == 0) return;
        try {
            if (CompanionUpdates.installedVersion(this) < target) return;
            String url = updateReturnUrl(prefs.getString("return_url", null));
            // Clears the update state before the rest runs, so the return screen is restored at
            // most once.
            prefs.edit()
                .remove("updating_to").remove("return_url")
                .remove("session").remove("started").apply();
            CompanionUpdates.ready(this).delete();
            getSystemService(NotificationManager.class).cancel(71);
            // A launch that carries link data keeps its own destination instead of the saved
            // screen.
            if (getIntent() == null || getIntent().getData() == null) {
                getBridge().getWebView().loadUrl(url);
            }
            CompanionUpdates.notice(this, "Companion is updated. Welcome back.");
        } catch (Exception ignored) {}
    }

    /**
     * Returns false when the Terminal SDK was never initialized, so this is safe to call before
     * any reader setup.
     */
    public boolean paymentInProgress() {
        if (!Terminal.isInitialized()) return false;
        PaymentStatus status = Terminal.getInstance().getPaymentStatus();
        return status == PaymentStatus.WAITING_FOR_INPUT
            || status == PaymentStatus.PROCESSING;
    }

    public void openPicker() {
        runOnUiThread(() -> switchSafely(() ->
            getBridge().getWebView().loadUrl("https://localhost")
        ));
    }
    /**
     * The injected script returns true only when the web updater is present. evaluateJavascript
     * passes that result as a JSON string, so it is compared with "true".
     */
    public void checkScreenUpdates() {
        runOnUiThread(() -> getBridge().getWebView().evaluateJavascript(
            "(() => { if (!window.IoxCompanionWebUpdates) return false; "
                + "window.IoxCompanionWebUpdates.check(true); return true; })()",
            result -> {
                if (!"true".equals(result)) {
                    CompanionUpdates.notice(this, "Android app is current. Open a venue to check its screens, or choose Refresh current screen.");
                }
            }
        ));
    }
    public void requestScreenRefresh() {
        runOnUiThread(() -> getBridge().getWebView().evaluateJavascript(
            "(() => { if (!window.IoxCompanionWebUpdates) return false; "
                + "window.IoxCompanionWebUpdates.refresh(true); return true; })()",
            result -> {
                // Without the web updater, falls back to the native confirm-and-reload flow with
                // no plugin call to resolve.
                if (!"true".equals(result)) refreshScreen(true, null);
            }
        ));
    }
    /**
     * Every outcome resolves a non-null call with a "refreshed" flag: blocked by payment,
     * declined, cancelled, or reloaded.
     */
    public void refreshScreen(boolean confirm, PluginCall call) {
        runOnUiThread(() -> {
            if (paymentInProgress()) {
                CompanionUpdates.notice(this, "Finish or cancel the payment before refreshing.");
                if (call != null) call.resolve(new JSObject().put("refreshed", false));
                return;
            }
            Runnable refresh = () -> {
                // Checks the payment again, since one can start while the confirm dialog is open.
                if (paymentInProgress()) {
                    CompanionUpdates.notice(this, "Finish or cancel the payment before refreshing.");
                    if (call != null) call.resolve(new JSObject().put("refreshed", false));
                    return;
                }
                // Resolves before reload, because reloading tears down the page that made the
                // call.
                if (call != null) call.resolve(new JSObject().put("refreshed", true));
                CompanionUpdates.notice(this, "Loading the latest screen…");
                getBridge().getWebView().reload();
            };
            if (!confirm) { refresh.run(); return; }
            new AlertDialog.Builder(this)
                .setTitle("Refresh this screen?")
                .setMessage("This loads the latest features. Unfinished entries on this screen will be lost.")
                .setPositiveButton("Refresh", (dialog, which) -> refresh.run())
                .setNegativeButton("Keep working", (dialog, which) -> {
                    if (call != null) call.resolve(new JSObject().put("refreshed", false));
                })
                .setOnCancelListener(dialog -> {
                    if (call != null) call.resolve(new JSObject().put("refreshed", false));
                })
                .show();
        });
    }

    /**
     * If Terminal is not initialized there is no reader to release, so the action runs at once.
     */
    private void switchSafely(Runnable action) {
        // Refuse to switch while a payment is in progress; otherwise disconnect
        // the reader and clear cached credentials before running the action.
        if (!Terminal.isInitialized()) {
            action.run();
            return;
        }
        Terminal terminal = Terminal.getInstance();
        PaymentStatus status = terminal.getPaymentStatus();
        if (status == PaymentStatus.WAITING_FOR_INPUT || status == PaymentStatus.PROCESSING) {
            // The action is dropped here, not queued, so the user must trigger it again.
            Toast.makeText(this, "Finish or cancel this payment before switching accounts.", Toast.LENGTH_LONG).show();
            return;
        }
        // Disconnect callbacks may arrive off the main thread, and both steps touch UI-bound
        // objects, so they are posted to the UI thread.
        Runnable finish = () -> runOnUiThread(() -> {
            terminal.clearCachedCredentials();
            action.run();
        });
        if (terminal.getConnectedReader() == null) {
            finish.run();
        } else {
            terminal.disconnectReader(new Callback() {
                @Override
                public void onSuccess() {
                    finish.run();
                }

                @Override
                public void onFailure(TerminalException e) {
                    // On failure the credentials stay cached and the action does not run.
                    runOnUiThread(() -> Toast.makeText(MainActivity.this,
                        "Could not disconnect the card reader. Please try again.",
                        Toast.LENGTH_LONG
                    ).show());
                }
            });
        }
    }

    private void installRemoteBridge() {
        // Without document-start script support nothing is injected, and remote pages get no
        // native bridge.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) { return; }
        PluginHandle stripe = getBridge().getPlugin("StripeTerminal");
        PluginHandle accounts = getBridge().getPlugin("CompanionAccounts");
        // These two plugins are required. Other names in the list below are skipped when they are
        // not registered.
        if (stripe == null || accounts == null) {
            throw new IllegalStateException("Example Companion plugins were not registered.");
        }
        try {
            ArrayList<PluginHandle> handles = new ArrayList<>();
            for (String name : Arrays.asList(
                "StripeTerminal", "CompanionAccounts", "CompanionUpdates",
                "App", "Device",
                "LocalNotifications", "Haptics", "Preferences",
                "StatusBar", "SplashScreen", "PushNotifications"
            )) {
                PluginHandle handle = getBridge().getPlugin(name);
                if (handle != null) handles.add(handle);
            }
            String bridge;
            try (InputStream in = getAssets().open("public/shell.js");
                    ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the asset in 4096-byte chunks until read returns -1 at end of stream.
                for (int read; (read = in.read(buffer)) != -1;) out.write(buffer, 0, read);
                bridge = out.toString("UTF-8");
            }
            try (InputStream in = getAssets().open("public/web-updates.js");
                    ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1;) out.write(buffer, 0, read);
                bridge += "\n" + out.toString("UTF-8");
            }
            // Order matters: global and bridge runtime first, then plugin proxies that use them,
            // then the shell and web-update scripts.
            String javascript = JSExport.getGlobalJS(this, false, false)
                + "\n" + JSExport.getBridgeJS(this)
                + "\n" + JSExport.getPluginJS(handles)
                + "\n" + bridge;
            java.util.Set<String> origins = new HashSet<>(Arrays.asList(
                "https://venue-one.example", "https://*.venue-one.example",
                "https://venue-two.example", "https://*.venue-two.example",
                "https://venue-three.example", "https://*.venue-three.example",
                "https://venue-four.example", "https://*.venue-four.example",
                "https://venue-five.example", "https://*.venue-five.example",
                "https://auth.company.example", "https://company.example"
            ));
            // The script runs before any page script, but only on the listed origins. Subdomains
            // are matched by the wildcard entries.
            WebViewCompat.addDocumentStartJavaScript(getBridge().getWebView(), javascript, origins);
        } catch (Exception error) {
            // Wraps any asset or injection failure, so the activity fails at startup instead of
            // running without a payment bridge.
            throw new IllegalStateException("Could not enable Example Companion payments.", error);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this link, not the launch one.
        setIntent(intent);
        openCompanionBootstrap(intent);
    }

    private void openCompanionBootstrap(Intent intent) {
        // Accepts only the app scheme with the exact host and path. Anything else is ignored
        // without notice.
        if (intent == null || intent.getData() == null) return;
        Uri uri = intent.getData();
        if (!"llc.iox.companion".equals(uri.getScheme())
                || !"companion".equals(uri.getHost())
                || !"/setup".equals(uri.getPath())) return;
        String token = uri.getQueryParameter("token");
        // The token must be 40 to 120 characters of letters, digits, underscore or hyphen. It is
        // still URI-encoded below before use.
        if (token == null || !token.matches("^[A-Za-z0-9_-]{40,120}$")) return;
        // Goes through switchSafely because the setup link may switch accounts, which needs the
        // reader released first.
        switchSafely(() -> getBridge().getWebView().loadUrl(
            "https://venue-one.example/api/mobile/companion-bootstrap/consume?token="
                + Uri.encode(token)
        ));
    }
}
