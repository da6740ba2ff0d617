package com.app.components;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.sdk.theme.UiTheme;

import org.robolectric.RuntimeEnvironment;

/** A Material context and a theme with a distinct colour for each ThemeColor the views use. */
public final class Themes {
    private Themes() {
    }

    public static Context context() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    /** Accent … Base9, then the secondary button background. */
    public static UiTheme theme() {
        return new UiTheme("#101010", "#AA0000", "#0000AA", "#202020", "#00AA00", "#AAAA00", "#AA00AA",
                "#FAFAFA", "#E0E0E0", "#C0C0C0", "#A0A0A0", "#808080", "#606060", "#404040", "#303030",
                "#111111", "#DDDDDD");
    }
}
