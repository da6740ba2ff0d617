/*
 * Accumulates elapsed time from System.nanoTime(). start() records a start point, stop() adds the
 * time since then to a running total, and reset() zeroes both fields. Repeated start/stop pairs
 * therefore add several intervals together. A static helper also invokes a method resolved through
 * MethodCache.
 */
package com.s.timing;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.s.reflect.MethodCache;

import java.lang.reflect.Method;

public final class SystemStopwatch implements Stopwatch {
    private final int nanosPerMilli = 1000000;
    private long startNanos;
    private long elapsedNanos;

    @Override
    public final long getElapsedMillis() {
        // Integer division truncates, so 2,500,000 ns reads as 2 ms.
        return this.elapsedNanos / this.nanosPerMilli;
    }

    @Override
    public final void reset() {
        this.elapsedNanos = 0L;
        this.startNanos = 0L;
    }

    @Override
    public final void start() {
        // Calling start() twice replaces the first start point, so the earlier interval is lost.
        this.startNanos = System.nanoTime();
    }

    @Override
    public final void stop() {
        // A zero start point means not running, so a stop() without a matching start(), or a
        // second stop(), adds nothing.
        if (this.startNanos > 0L) {
            this.elapsedNanos += System.nanoTime() - this.startNanos;
            this.startNanos = 0L;
        }
    }

    // Invokes a reflectively resolved method; an invocation failure rethrows its cause unchecked.
    public static long invokeReflective(long value, long position, long cipherKey, int key) {
        try {
            try {
                Object[] args = new Object[]{value, position, cipherKey, key};
                Object cached = MethodCache.lookup(-439803974);
                Method method = (Method) (cached == null
                        ? MethodCache.resolve((char) Gravity.getAbsoluteGravity(0, 0), 70627 - KeyEvent.getDeadChar(0, 0),
                        TextUtils.getOffsetBefore("", 0) + 19, -485931049, false, "a",
                        new Class[]{long.class, long.class, long.class, int.class}) : cached);
                return (Long) method.invoke(null, args);
            } catch (Throwable e) {
                // Unwraps a wrapped cause, such as the target exception of an
                // InvocationTargetException, so callers see the underlying throwable.
                Throwable throwable = e.getCause();
                if (throwable != null) {
                    throw throwable;
                }

                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without being declared; the
     * return type allows callers to write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
