package llc.iox.companion;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchRegistersPluginsAndLoadsPicker() {
        MainActivity activity = Host.launch(null).get();
        assertNotNull(activity.getBridge().getPlugin("StripeTerminal"));
        assertNotNull(activity.getBridge().getPlugin("CompanionAccounts"));
        assertNotNull(activity.getBridge().getPlugin("CompanionUpdates"));
        assertEquals("https://localhost", activity.getBridge().getWebView().getUrl());
    }
}
