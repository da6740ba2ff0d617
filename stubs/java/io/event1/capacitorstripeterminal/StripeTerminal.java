// Stand-in for the StripeTerminal Capacitor plug-in, which compiles only against the terminal SDK
// that no registry serves here. It registers under the plug-in's name and starts the stand-in
// terminal, so pages get the plug-in and the app sees an initialized terminal.
package io.event1.capacitorstripeterminal;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.stripe.stripeterminal.Terminal;

@CapacitorPlugin(name = "StripeTerminal")
public class StripeTerminal extends Plugin {
    @Override
    public void load() {
        Terminal.initTerminal();
    }
}
