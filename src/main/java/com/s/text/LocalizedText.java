/*
 * Pairs a string resource ID with format arguments and turns them into text through a Context;
 * subclasses supply the Parcelable parts and may call format with other arguments.
 */
package com.s.text;

import android.content.Context;
import android.os.Parcelable;

import java.util.Arrays;

public abstract class LocalizedText implements Parcelable {
    private final int resId;

    private final Object[] formatArgs;

    public LocalizedText(int resId, Object... formatArgs) {
        this.resId = resId;
        this.formatArgs = formatArgs;
    }

    protected final Object[] getFormatArgs() {
        return formatArgs;
    }

    public String resolve(Context context) {
        // A copy of the stored arguments is passed, so the array this object holds is not handed
        // on to formatting.
        return format(context, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    protected final String format(Context context, Object... args) {
        // A zero resource ID means there is no text to show.
        if (resId == 0) {
            return "";
        }

        return context.getString(resId, Arrays.copyOf(args, args.length));
    }
}
