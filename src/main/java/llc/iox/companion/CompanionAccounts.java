/*
 * Lets the web page list the accounts the user can reach on several fixed product sites and open
 * one of them in the web view. The list and open calls run only while the web view is on an https
 * page served from localhost, and their work runs on one background thread. That work calls each
 * site's /api/tenant endpoint, sending the web view's own cookies and storing any cookies the
 * response returns. Before open switches account, it checks that the account id is still in the
 * site's accessibleTenants list, then POSTs tenant_id and loads the chosen path. home passes
 * control back to the hosting activity's picker.
 */
package llc.iox.companion;

import android.net.Uri;
import android.webkit.CookieManager;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

@CapacitorPlugin(name = "CompanionAccounts")
public class CompanionAccounts extends Plugin {
    /**
     * Each row holds code, display name, base origin and default path, read by position (0 to 3)
     * in product(), destination(), list and open.
     */
    private static final String[][] PRODUCTS = {
        {"blade", "Blade", "https://suite-one.example", "/dashboard/companion"},
        {"skape", "Skape", "https://suite-two.example", "/dashboard"},
        {"stall", "Stall", "https://suite-three.example", "/dashboard"},
        {"plate", "Plate", "https://suite-four.example", "/dashboard/companion"}
    };
    /**
     * Tool rows hold code, name, description and path; destination() matches a requested value
     * against the code at index 0.
     */
    private static final String[][] SKAPE_TOOLS = {
        {"game-master", "Game master", "Run sessions, timers, and hints", "/dashboard/game-master"},
        {"game-screens", "Game screens", "Preview checkpoints and open room displays", "/dashboard/game-screens"},
        {"front-desk", "Front desk", "Manage arrivals and bookings", "/dashboard/front-desk"},
        {"kiosk", "Self serve kiosk", "Open guest check-in and booking", "/kiosk"},
        {"rooms", "Room setup", "Edit rooms and their checkpoints", "/dashboard/rooms"},
        {"dashboard", "Dashboard", "Open all Skape tools and settings", "/dashboard"}
    };

    private static final String[][] PLATE_TOOLS = {
        {"my-shift", "My shift", "Choose your job and work service in one place", "/dashboard/companion"},
        {"staffing", "Who's working", "See jobs, locations, and team handoffs", "/dashboard/staffing"},
        {"dashboard", "Dashboard", "Open all Plate tools available to your account", "/dashboard"}
    };

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Picks a tool table by product code: stall gets a new array on each call, skape and plate
     * share the static tables, and any other code gets an empty array. With an empty array, list
     * sends an empty tools array and destination() accepts only the default path.
     */
    private String[][] productTools(String[] product) {
        if ("stall".equals(product[0])) return new String[][]{
            {"pos", "Point of sale", "Take a card payment or record subscription cash and checks", "/dashboard/pos"},
            {"subscription-payments", "Subscription payments", "Record cash and checks and review customer payments", "/dashboard/boarding/payments"},
            {"dashboard", "Dashboard", "Open all Stall tools available to your account", "/dashboard"}
        };
        if ("skape".equals(product[0])) return SKAPE_TOOLS;
        if ("plate".equals(product[0])) return PLATE_TOOLS;
        return new String[0][];
    }

    /**
     * A missing or empty request gives the product's default path. Otherwise the matching tool's
     * path is returned, or null if no code matches, and open rejects on null. For example, skape
     * with "kiosk" gives "/kiosk", while skape with "pos" gives null because pos is only in the
     * stall table.
     */
    private String destination(String[] product, String requested) {
        if (requested == null || requested.isEmpty()) return product[3];
        for (String[] tool : productTools(product)) if (tool[0].equals(requested)) return tool[3];
        return null;
    }

    /**
     * Linear lookup by code. It returns null for an unknown code, including the empty string that
     * open uses as its default.
     */
    private String[] product(String id) {
        for (String[] product : PRODUCTS) if (product[0].equals(id)) return product;
        return null;
    }

    // Runs the work only while the web view shows the local account picker.
    private void fromPicker(PluginCall call, Runnable work) {
        // The URL is read on the UI thread because WebView methods must be called there. The work
        // is then passed to the single worker so that network calls stay off the main thread.
        getActivity().runOnUiThread(() -> {
            Uri page = Uri.parse(bridge.getWebView().getUrl());
            // Both the scheme and the host must match. Any other page rejects the call without
            // running the work.
            if ("https".equals(page.getScheme()) && "localhost".equals(page.getHost())) worker.execute(work);
            else call.reject("Open the Orbit Companion account picker first.");
        });
    }

    // Returns null when the session is not signed in (401/403).
    private JSONObject request(String base, String method, JSONObject body) throws Exception {
        // Every call goes to the fixed /api/tenant path under the given origin. GET reads the
        // session's tenants, and POST with a body switches the tenant.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/api/tenant").openConnection();
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
        // Redirects are not followed, so a 3xx reply falls through to the non-200 branch and
        // throws the unavailable error.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Origin", base);
        // The web view's cookies for this origin are attached so that the request runs as the
        // signed-in session. If there are none, the request goes out without a Cookie header.
        String cookie = CookieManager.getInstance().getCookie(base);
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status == 401 || status == 403) return null;
            // Thrown messages reach the user unchanged through open's rejection, while list only
            // records that the product is unavailable.
            if (status == 423) throw new Exception("Open this product and unlock owner access with your PIN, then try again.");
            if (status != 200) throw new Exception("Account service is unavailable. Try again.");
            String kind = connection.getContentType();
            // A 200 reply that is not JSON is treated as a lost sign-in.
            if (kind == null || !kind.contains("application/json")) throw new Exception("Sign in to this product again.");
            try (InputStream input = connection.getInputStream(); ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    // The limit is checked before each write, so the buffer never grows past
                    // 1,048,576 bytes. For example, 1,046,000 bytes already buffered plus a
                    // 4,096-byte read gives 1,050,096, which throws.
                    if (output.size() + count > 1_048_576) throw new Exception("Account response is too large.");
                    output.write(buffer, 0, count);
                }
                JSONObject data = new JSONObject(output.toString("UTF-8"));
                // When the body wraps an object under "data", that inner object is returned;
                // otherwise the whole body is returned.
                if (data.optJSONObject("data") != null) data = data.getJSONObject("data");
                // Set-Cookie values are copied back into the web view's store for this origin so
                // that renewed session cookies reach the page, and flush persists them. This
                // happens only on the successful JSON path.
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) for (String value : header.getValue())
                        CookieManager.getInstance().setCookie(base, value);
                CookieManager.getInstance().flush();
                return data;
            }
        } finally {
            // Runs on every exit, including the null returns and the thrown errors.
            connection.disconnect();
        }
    }

    @PluginMethod
    public void list(PluginCall call) {
        fromPicker(call, () -> {
            JSArray products = new JSArray();
            JSArray unavailable = new JSArray();
            for (String[] product : PRODUCTS) {
                JSObject item = new JSObject().put("code", product[0]).put("name", product[1]);
                JSArray tools = new JSArray();
                for (String[] tool : productTools(product)) tools.put(new JSObject().put("code", tool[0]).put("name", tool[1]).put("description", tool[2]));
                item.put("tools", tools);
                JSArray accounts = new JSArray();
                String cookie = CookieManager.getInstance().getCookie(product[2]);
                // Only sites whose cookie string contains "sb-" are queried. Other sites get an
                // empty accounts array and make no network call.
                if (cookie != null && cookie.contains("sb-")) {
                    try {
                        JSONObject data = request(product[2], "GET", null);
                        // A signed-out reply (null) or a missing array leaves the accounts empty
                        // without marking the site unavailable.
                        JSONArray tenants = data == null ? null : data.optJSONArray("accessibleTenants");
                        if (tenants != null) for (int index = 0; index < tenants.length(); index++) {
                            JSONObject tenant = tenants.getJSONObject(index);
                            accounts.put(new JSObject().put("id", tenant.getString("id")).put("name", tenant.getString("name")).put("role", tenant.optString("role")));
                        }
                    } catch (Exception ignored) { unavailable.put(product[1]); }
                }
                products.put(item.put("accounts", accounts));
            }
            // Resolves once, after every product has been processed in table order.
            call.resolve(new JSObject().put("products", products).put("unavailable", unavailable));
        });
    }

    @PluginMethod
    public void open(PluginCall call) {
        fromPicker(call, () -> {
            String[] product = product(call.getString("product", ""));
            String account = call.getString("account");
            if (product == null) { call.reject("Choose an Orbit product."); return; }
            String destination = destination(product, call.getString("destination"));
            if (destination == null) { call.reject("Choose an available tool for this product."); return; }
            // With no account chosen, the app goes to the site's login page and passes the encoded
            // destination as the redirect. The call resolves without any network request.
            if (account == null) {
                navigate(product[2] + "/login?native=1&redirect=" + Uri.encode(destination));
                call.resolve();
                return;
            }
            try {
                // The tenant list is fetched again so that a stale account id is refused. A
                // signed-out reply leaves allowed false.
                JSONObject data = request(product[2], "GET", null);
                JSONArray tenants = data == null ? null : data.optJSONArray("accessibleTenants");
                boolean allowed = false;
                if (tenants != null) for (int index = 0; index < tenants.length(); index++)
                    if (account.equals(tenants.getJSONObject(index).optString("id"))) allowed = true;
                if (!allowed) { call.reject("This account is no longer available. Refresh or sign in again."); return; }
                // Only a 401 or 403 gives null here; other failures throw to the catch below.
                if (request(product[2], "POST", new JSONObject().put("tenant_id", account)) == null) {
                    call.reject("Your account could not be opened. Sign in again.");
                    return;
                }
                // The path is appended to the base origin. For example, plate with no destination
                // loads its base plus "/dashboard/companion?native=1".
                navigate(product[2] + destination + "?native=1");
                call.resolve();
            } catch (Exception error) {
                call.reject(error.getMessage() == null ? "Could not open this account. Refresh and try again." : error.getMessage());
            }
        });
    }

    @PluginMethod
    public void home(PluginCall call) {
        ((MainActivity) getActivity()).openPicker();
        call.resolve();
    }

    /**
     * Loading is posted to the UI thread because open's work runs on the worker.
     */
    private void navigate(String url) { getActivity().runOnUiThread(() -> bridge.getWebView().loadUrl(url)); }

    /**
     * Stops the worker thread when the plugin is destroyed.
     */
    @Override protected void handleOnDestroy() { worker.shutdownNow(); }
}
