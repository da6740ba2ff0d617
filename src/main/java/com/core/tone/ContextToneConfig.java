/*
 * Stores the given Context as a ToneConfig and adds no behaviour.
 */
package com.core.tone;

import android.content.Context;

public final class ContextToneConfig implements ToneConfig {
    private final Context context;

    public ContextToneConfig(Context context) {
        this.context = context;
    }
}
