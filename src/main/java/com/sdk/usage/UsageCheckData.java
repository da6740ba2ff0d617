package com.sdk.usage;

import com.sdk.usagecontrol.UsageControl;

/**
 * The usage control, and whether the card was issued in the terminal's country.
 */
public final class UsageCheckData {
    public final boolean domestic;
    public final UsageControl control;

    public UsageCheckData(boolean domestic, UsageControl control) {
        this.domestic = domestic;
        this.control = control;
    }
}
