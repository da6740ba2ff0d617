package llc.iox.companion;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.SuiteServer;

/**
 * Starts the app with Robolectric as its host and prints what it shows:
 * mvn -q test -Dtest=StartCompanion [-Dlink=llc.iox.companion://companion/setup?token=...] [-Dseconds=5]
 * With -Dsuite=suite-two.example=t1:Escape North:owner it starts the suite stand-in signed in there
 * and lists the accounts as the picker page does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCompanion {
    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        MainActivity activity = Host.launch(link.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get();
        String suite = System.getProperty("suite", "");
        if (!suite.isEmpty()) {
            // Splits only at the first '=', so suite-two.example=t1:Escape North:owner gives the
            // host suite-two.example and t1:Escape North:owner, which the comma split keeps as one
            // entry; a value without '=' leaves no second part to read.
            String[] product = suite.split("=", 2);
            CookieManager.getInstance().setCookie("https://" + product[0],
                SuiteServer.start().signIn(product[0], product[1].split(",")));
            Host.Call list = new Host.Call(new JSObject());
            ((CompanionAccounts) activity.getBridge().getPlugin("CompanionAccounts").getInstance()).list(list);
            list.await();
            System.out.println("accounts: " + (list.resolved != null ? list.resolved.toString() : list.rejected));
        }
        String url = null;
        int toasts = 0;
        int dialogs = 0;
        // The default of 5 seconds puts the deadline 5,000,000,000 nanoseconds from now.
        long end = System.nanoTime() + Long.getLong("seconds", 5) * 1_000_000_000L;
        while (System.nanoTime() < end) {
            Host.idle();
            if (!activity.getBridge().getWebView().getUrl().equals(url)) {
                url = activity.getBridge().getWebView().getUrl();
                System.out.println("web view: " + url);
            }
            // Only the latest toast is printed, so several toasts between two polls show only the
            // last.
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Dialog> open = ShadowDialog.getShownDialogs();
            // The count persists across polls, so each dialog prints once, in the order shown.
            for (; dialogs < open.size(); dialogs++) {
                AlertDialog dialog = (AlertDialog) open.get(dialogs);
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
            Thread.sleep(100);
        }
    }
}
