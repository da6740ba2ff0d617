/*
 * Acts as a pipeline gate: the Combination passes on only when the string it reads is at least
 * five characters long. Shorter strings get onComplete without onNext, so no candidate is built
 * for them. A throttled CPU-time helper sits alongside.
 */
package com.s.ar;

import com.sdk.combination.Combination;
import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;

public final class AdfNameCheckStep implements Operator {
    public static int callCount;
    public static int cachedCpuTime;
    private final int minLength = 5;

    @Override
    public final void apply(Observer observer, Object input) {
        Object[] objArr = new Object[1];
        Combination context = (Combination) input;
        String adfName = context.readContent();
        objArr[0] = adfName;
        // Length counts characters, so a 4-character value is dropped and a 5-character one
        // passes.
        if (adfName.length() < this.minLength) {
            Object[] objArr2 = {adfName, context.getConfiguration().getApplicationIdentifier()};
            observer.onComplete();
            return;
        }
        observer.onNext(context);
    }

    // Refreshes the cached CPU time only once every 8004506 calls.
    public static int cpuTime() {
        int count = callCount;
        int remainder = count % 8004506;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedCpuTime;
        }
        // getElapsedCpuTime() returns milliseconds as a long; the cast keeps the low 32 bits.
        return cachedCpuTime = (int) android.os.Process.getElapsedCpuTime();
    }
}
