package llc.iox.companion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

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
        ShadowWebView.setCurrentWebViewPackage(webView);
        Terminal.reset();
        ActivityController<MainActivity> controller = intent == null
            ? Robolectric.buildActivity(MainActivity.class)
            : Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
