package com.s.ar;

import com.s.candidate.CandidateContext;
import com.galvevik.stream.Observer;
import com.s.pipeline.Step;

/**
 * Rejects pairs whose ADF name has fewer than five characters. Longer names pass on unchanged.
 */
public final class AdfNameCheckStep implements Step {
    public static int callCount;
    public static int cachedCpuTime;
    private final int minLength = 5;

    @Override // com.s.pipeline.Step
    public final void process(Observer observer, Object obj) {
        Object[] objArr = new Object[1];
        CandidateContext context = (CandidateContext) obj;
        String adfName = context.getAdfName();
        objArr[0] = adfName;
        if (adfName.length() < this.minLength) {
            Object[] objArr2 = {adfName, context.combination.getApplicationIdentifier()};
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
        // getElapsedCpuTime returns milliseconds as a long; the cast keeps only the low 32 bits.
        return cachedCpuTime = (int) android.os.Process.getElapsedCpuTime();
    }
}
