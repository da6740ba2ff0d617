/*
 * Test support for launching MainActivity under Robolectric: it reports a WebView package, resets
 * the Terminal singleton, builds and sets up the activity and runs the main looper. Call stands in
 * for a JavaScript plug-in call by recording what the plug-in resolves or rejects, so a test can
 * invoke plug-in methods directly and read the answer.
 */
package llc.iox.companion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.stripe.stripeterminal.Terminal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The host's part for tests and the start: a device WebView, a fresh terminal, the launch. */
public final class Host {
    private Host() {}

    public static ActivityController<MainActivity> launch(Intent intent) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.0";
        // A current WebView package with a version name is reported before the activity is built.
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Reset before every launch so payment status, readers and failures set by an earlier test
        // do not carry into this one.
        Terminal.reset();
        ActivityController<MainActivity> controller = intent == null
            ? Robolectric.buildActivity(MainActivity.class)
            : Robolectric.buildActivity(MainActivity.class, intent);
        // setup takes the activity through create, start and resume; idling then runs what those
        // steps posted to the main looper.
        controller.setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plug-in call whose answer the test reads. */
    public static final class Call extends PluginCall {
        /**
         * Volatile because a worker thread may answer while await polls from the test thread.
         */
        public volatile JSObject resolved;
        public volatile String rejected;

        public Call(JSObject data) {
            super(null, "test", "1", "test", data);
        }

        @Override
        public void resolve(JSObject data) {
            resolved = data;
        }

        @Override
        public void resolve() {
            resolve(new JSObject());
        }

        @Override
        public void reject(String msg, String code, Exception ex, JSObject data) {
            rejected = msg;
        }

        /** Drives the main looper until the call is answered, for up to ten seconds. */
        public Call await() {
            // The deadline is ten seconds in nanoseconds; each pass idles the looper and sleeps 5
            // ms so work on other threads can answer.
            long end = System.nanoTime() + 10_000_000_000L;
            while (resolved == null && rejected == null) {
                if (System.nanoTime() > end) throw new AssertionError("call not answered");
                idle();
                try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
            // One more idle runs anything the answer posted to the main looper before the test
            // reads it.
            idle();
            return this;
        }
    }
}
