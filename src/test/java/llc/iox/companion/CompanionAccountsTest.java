/*
 * Tests the CompanionAccounts plugin of a Capacitor bridge against a local SuiteServer that serves
 * four product origins. Sign-in state is a session cookie set in the WebView CookieManager. list
 * gathers each product's tools and accounts and names products whose requests fail. open checks
 * product, account and tool, has the server select the account, then loads the chosen page. home
 * returns to the local picker page. run hands a Host.Call to a plugin method and waits for it to
 * resolve or reject.
 */
package llc.iox.companion;

import static org.junit.Assert.*;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SuiteServer;

@RunWith(RobolectricTestRunner.class)
public class CompanionAccountsTest {
    private static final String BLADE = "https://suite-one.example";
    private static final String SKAPE = "https://suite-two.example";
    private static final String STALL = "https://suite-three.example";
    private static final String PLATE = "https://suite-four.example";
    private final CookieManager cookies = CookieManager.getInstance();
    private SuiteServer suite;
    private WebView webView;
    private CompanionAccounts accounts;

    @Before
    public void start() throws Exception {
        suite = SuiteServer.start();
        // The plugin instance and WebView come from the launched activity's bridge, so the calls
        // act on the real page the WebView shows.
        MainActivity activity = Host.launch(null).get();
        webView = activity.getBridge().getWebView();
        accounts = (CompanionAccounts) activity.getBridge().getPlugin("CompanionAccounts").getInstance();
    }

    @After
    public void stop() {
        suite.stop();
    }

    private Host.Call run(BiConsumer<CompanionAccounts, PluginCall> method, JSObject data) {
        Host.Call call = new Host.Call(data);
        method.accept(accounts, call);
        // Waits until the call resolves or rejects, then returns it with resolved or rejected
        // filled in.
        return call.await();
    }

    private String open(String product, String account, String destination) {
        JSObject data = new JSObject().put("product", product).put("account", account).put("destination", destination);
        Host.Call call = run(CompanionAccounts::open, data);
        // Returns the rejection message, or otherwise the URL the WebView ended on, so one string
        // checks both outcomes.
        return call.rejected != null ? call.rejected : webView.getUrl();
    }

    private void signIn(String origin, String... tenants) {
        cookies.setCookie(origin, suite.signIn(origin.substring(8), tenants));
    }

    @Test
    public void listShowsToolsAndAccountsAndKeepsRefreshedCookie() throws Exception {
        signIn(SKAPE, "t1:Escape North:owner", "t2:Escape South:staff");
        // Captured before list so the refreshed cookie can be told apart afterwards.
        String cookie = cookies.getCookie(SKAPE);
        JSObject result = run(CompanionAccounts::list, new JSObject()).resolved;
        JSONArray products = result.getJSONArray("products");
        // All four products are listed whether or not they are signed in; index 1 is the SKAPE
        // origin.
        assertEquals(4, products.length());
        JSONObject skape = products.getJSONObject(1);
        assertEquals("Skape", skape.getString("name"));
        assertEquals("kiosk", skape.getJSONArray("tools").getJSONObject(3).getString("code"));
        JSONObject account = skape.getJSONArray("accounts").getJSONObject(1);
        assertEquals("t2 Escape South staff", account.getString("id") + " " + account.getString("name") + " " + account.getString("role"));
        // The first product has no cookie, so it has no accounts but is not counted as
        // unavailable.
        assertEquals(0, products.getJSONObject(0).getJSONArray("accounts").length());
        assertEquals(0, result.getJSONArray("unavailable").length());
        // list stores the refreshed cookie the server returns for the signed-in product.
        assertNotEquals(cookie, cookies.getCookie(SKAPE));
    }

    @Test
    public void listMarksFailingProductsUnavailable() throws Exception {
        // The first product has an expired session, the third fails GET with 423, and the fourth
        // has no session cookie and fails every method. Only the third is expected in unavailable,
        // and none has accounts.
        cookies.setCookie(BLADE, "sb-session=expired");
        signIn(STALL, "t1:Stables:owner");
        suite.fail("suite-three.example", "GET", "423");
        cookies.setCookie(PLATE, "theme=dark");
        suite.fail("suite-four.example", "*", "500");
        JSObject result = run(CompanionAccounts::list, new JSObject()).resolved;
        assertEquals("[\"Stall\"]", result.getJSONArray("unavailable").toString());
        for (int index = 0; index < 4; index++)
            assertEquals(0, result.getJSONArray("products").getJSONObject(index).getJSONArray("accounts").length());
    }

    @Test
    public void openSelectsAccountAndOpensTool() {
        signIn(SKAPE, "t1:Escape North:owner", "t2:Escape South:staff");
        // The tool code becomes the dashboard path with native=1, and the server records t2 as
        // selected for that cookie.
        assertEquals(SKAPE + "/dashboard/front-desk?native=1", open("skape", "t2", "front-desk"));
        assertEquals("t2", suite.selected(cookies.getCookie(SKAPE)));
    }

    @Test
    public void openWithoutAccountGoesToSignIn() {
        // With no session cookie, open goes to the login page with the companion dashboard as a
        // URL-encoded redirect.
        assertEquals(BLADE + "/login?native=1&redirect=%2Fdashboard%2Fcompanion", open("blade", null, null));
    }

    @Test
    public void openRejectsUnknownProductToolAndPage() {
        // In turn: an unknown product, a tool this product lacks, and a WebView that has left the
        // picker page.
        assertEquals("Choose an Orbit product.", open("orbit", "t1", null));
        assertEquals("Choose an available tool for this product.", open("blade", "t1", "pos"));
        webView.loadUrl(SKAPE + "/dashboard");
        assertEquals("Open the Orbit Companion account picker first.", open("skape", "t1", null));
    }

    @Test
    public void openRejectsAccountsTheServerRefuses() {
        signIn(SKAPE, "t1:Escape North:owner");
        // An unknown tenant and an expired session get the same message. A 403 on POST gets
        // another, and the WebView stays on the local page.
        assertEquals("This account is no longer available. Refresh or sign in again.", open("skape", "t9", null));
        cookies.setCookie(STALL, "sb-session=expired");
        assertEquals("This account is no longer available. Refresh or sign in again.", open("stall", "t1", null));
        signIn(PLATE, "t1:Diner:staff");
        suite.fail("suite-four.example", "POST", "403");
        assertEquals("Your account could not be opened. Sign in again.", open("plate", "t1", null));
        assertEquals("https://localhost", webView.getUrl());
    }

    @Test
    public void openPassesServerFailuresOn() {
        signIn(SKAPE, "t1:Escape North:owner");
        // Each server failure mode is paired with the rejection message open should pass on; the
        // modes are set on GET one at a time.
        String[][] failures = {
            {"423", "Open this product and unlock owner access with your PIN, then try again."},
            {"500", "Account service is unavailable. Try again."},
            {"html", "Sign in to this product again."},
            {"large", "Account response is too large."}
        };
        for (String[] failure : failures) {
            suite.fail("suite-two.example", "GET", failure[0]);
            assertEquals(failure[1], open("skape", "t1", null));
        }
        assertEquals("https://localhost", webView.getUrl());
    }

    @Test
    public void homeReturnsToPicker() {
        webView.loadUrl(SKAPE + "/dashboard");
        // home resolves with a value and loads the local page from a product page.
        assertNotNull(run(CompanionAccounts::home, new JSObject()).resolved);
        assertEquals("https://localhost", webView.getUrl());
    }
}
