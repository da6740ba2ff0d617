/*
 * Returns a char produced by a static method that is fetched from a method cache or resolved on a
 * miss, then invoked by reflection. Any failure is unwrapped to its cause and rethrown unchecked.
 */
package com.s.cl;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.s.reflect.MethodCache;

import java.lang.reflect.Method;

public final class CharLookup {

    // Resolves the character through a cached method called by reflection.
    public static char lookupChar(int idx) {
        try {
            try {
                Object[] args = {idx};
                // A cache hit skips resolution entirely; only a null result triggers resolve with
                // the fixed arguments.
                Object cached = MethodCache.lookup(1396787182);
                Method method = (Method) (cached == null ? MethodCache.resolve((char) (64297 - AndroidCharacter.getMirror('0')),
                        29422 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        34 - TextUtils.indexOf("", "", 0, 0), 1434525571, false, "", new Class[]{ Integer.TYPE }) : cached);
                // A null receiver means the resolved method must be static; its boxed result is
                // unboxed to char.
                return (Character) method.invoke(null, args);
            } catch (Throwable e) {
                // Reflection wraps the target's own exception, so the cause is rethrown to surface
                // the real error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, escapes without a throws clause;
     * the return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public byte[] buffer = new byte[]{};
}
