/*
 * Formats a date as a six-digit yyMMdd string in the US locale, with a new formatter created on
 * every call.
 */
package com.s.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public static final String formatShortDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd", Locale.US);
        return formatter.format(date);
    }

}
