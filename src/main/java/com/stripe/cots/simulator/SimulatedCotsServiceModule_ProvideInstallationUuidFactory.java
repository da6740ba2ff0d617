/*
 * Exposes the installation UUID binding as a Dagger Factory, together with a shared factory
 * instance. get(), computeUuid, fetchUuid and create all call the static invoke with values from
 * nextSequence. The result of an integer test on those values sends control either to
 * buildInstance, which returns the holder's single factory, or to resolveUuid, which gets the UUID
 * from SimulatedCotsServiceModule.invoke. nextSequence caches the process start uptime and
 * refreshes it on a fixed call cadence. flowState and flowCounter are shared static values, and
 * each method steps them modulo 128.
 */
package com.stripe.cots.simulator;

import com.s.bk.ProcessingFlow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimulatedCotsServiceModule_ProvideInstallationUuidFactory implements Factory<String> {

    /**
     * Holds the process start uptime cut down to an int; it is written only by nextSequence.
     */
    public static int cachedStartUptime;
    private static int flowState = 1;
    public static int uptimeCallCount;
    private static int flowCounter;

    /**
     * The JVM initializes this holder on first access to INSTANCE and does so once, so every
     * caller gets the same factory.
     */
    static final class InstanceHolder {
        private static int state = 1, cursor = 0;
        static final SimulatedCotsServiceModule_ProvideInstallationUuidFactory INSTANCE = new SimulatedCotsServiceModule_ProvideInstallationUuidFactory(); private InstanceHolder() {

        }

        static {
            // With cursor 0, state becomes 7, which is odd, so the division branch is not reached.
            state = cursor + 7;
            state = state % 128;
            if (state % 2 == 0) {
                state = 50 / 0;
            }
        }

    }

    // Dispatches on the opaque arguments to either the shared factory or the installation UUID.
    public static Object invoke(int i, int i1, int i2, Object[] args, int i3, int i4, int i5) {
        int i6 = ~i5;
        int i7 = ~(i6 | i3) | i1;
        int i8 = ~i1;
        int i9 = ~i3;
        int i10 = ~(i6 | i8) | ~(i8 | i9);
        int i11 = ~(i3 | i8) | ~(i6 | i9);
        // Products wrap at 32 bits, so the test below compares ints after overflow.
        int i12 = i5 + i1 + i4 + 417615942 * i2 + 566850886 * i;
        int i13 = i12 * i12;
        int i14 = i5 * -1357469509 + 140661806 + i1 * -1357469617 + i7 * 108 + i10 * 108 + i11 * 108 + i4 * -1357469401
                + i2 * 1137340586 + i * 304092074 + i13 * 1282146304;
        if (-370608051 * i5 + 147849216 + -2147356519 * i1 + i7 * 1776748468 + i10 * 1776748468 + 1776748468 * i11
                + 1406140416 * i4 + -354418688 * i2 + -85983232 * i + -608960512 * i13 + i14 * i14 * 1158414336 != 1) {
            return buildInstance(args);
        }
        return resolveUuid(args);
    }

    @Override
    public String get() {
        int i = 2 % 2;
        int i1 = flowState + 66;
        // ~a + (a << 1) equals a - 1, so flowCounter becomes flowState + 65; a first call with
        // flowState 1 gives 66, which is even, so i3 is 0.
        int i2 = ~i1 + (i1 << 1);
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        String uuid = computeUuid();
        if (i3 != 0) {
            int i4 = 21 / 0;
        }
        return uuid;
    }

    public String computeUuid() {
        int i = 2 % 2;
        int i1 = flowState;
        // i2 and i3 together add up to flowState + 71: XOR plus shifted AND is plain addition.
        // flowState 1 gives 72, which is even, so the returning branch runs.
        int i2 = i1 & ~0x47 | ~i1 & 0x47;
        int i3 = (i1 & 0x47) << 1;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowCounter = i4 % 128;
        if (i4 % 2 == 0) {
            Object[] args = new Object[0];
            int i5 = nextSequence();
            int i6 = nextSequence();
            int i7 = nextSequence();
            // The result is cast to String, so these arguments must lead invoke to resolveUuid.
            return (String) invoke(nextSequence(), -1015914314, i7, args, i5, i6, 1015914315);
        }
        // Odd case: the UUID is fetched and then discarded before a NullPointerException is
        // thrown.
        Object[] args = new Object[0];
        int i5 = nextSequence();
        int i6 = nextSequence();
        int i7 = nextSequence();
        String uuid = (String) invoke(nextSequence(), -1015914314, i7, args, i5, i6, 1015914315);
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Ignores args and returns the holder's single instance, unless the check below throws.
     */
    private static Object buildInstance(Object[] args) {
        int i = 2 % 2;
        int i1 = nextSequence();
        int i2 = ~i1;
        int i3 = (~i1 | i1) & i2;
        int i4 = ~(i3 & 0xf5a09efa | 0xf5a09efa ^ i3);
        int i5 = 0x6d3a450a ^ i1 | 0x6d3a450a & i1;
        int i6 = (i5 | ~i5) & ~i5;
        int i7 = ~i6 & i4 | ~i4 & i6;
        int i8 = i4 & i6;
        int i9 = i8 & i7 | i7 ^ i8;
        int i10 = i2 & 0x92c5baf5;
        int i11 = ~i10 & (i2 | 0x92c5baf5);
        int i12 = ~(i10 & i11 | i11 ^ i10);
        int i13 = i9 & i12;
        int i14 = (i9 | i12) & ~i13;
        int i15 = (i14 & i13 | i14 ^ i13) * 959;
        int i16 = (0xef214e74 ^ i15) + ((i15 & 0xef214e74) << 1);
        int i17 = i16 & 0x2d10de8a;
        int i18 = (i16 ^ 0x2d10de8a | i17) << 1;
        int i19 = -((0x2d10de8a | i16) & ~i17);
        int i20 = ((i18 | i19) << 1) - (i19 ^ i18);
        int i21 = 0x6d3a450a ^ i2;
        int i22 = i2 & 0x6d3a450a;
        int i23 = i22 & i21 | i21 ^ i22;
        int i24 = (i23 | ~i23) & ~i23;
        int i25 = 0xf5a09efa ^ i1;
        int i26 = 0xf5a09efa & i1;
        int i27 = i25 & i26 | i25 ^ i26;
        int i28 = (i27 | ~i27) & ~i27;
        int i29 = ~i28 & i24 | ~i24 & i28;
        int i30 = i24 & i28;
        int i31 = i30 & i29 | i29 ^ i30;
        int i32 = 0x92c5baf5 ^ i1;
        int i33 = i1 & 0x92c5baf5;
        int i34 = ~(i33 & i32 | i32 ^ i33);
        int i35 = ~i34 & i31 | ~i31 & i34;
        int i36 = i34 & i31;
        int i37 = (i36 & i35 | i35 ^ i36) * 959;
        int i38 = (i20 ^ i37 | i20 & i37) << 1;
        int i39 = -(i37 & ~i20 | ~i37 & i20);
        int i40 = (i38 & i39) + (i39 | i38);
        int i41 = ~nextSequence();
        int i42 = 0x398bdc35 | i41;
        int i43 = 0x435a9792 & i42 | ~i42 & 0xbca5686d;
        int i44 = i42 & 0xbca5686d;
        int i45 = -(-(~(i44 & i43 | i43 ^ i44) * -783));
        int i46 = (0x8053061c ^ i45) + ((i45 & 0x8053061c) << 1);
        int i47 = ~(i41 & 0xbca5686d | i41 ^ 0xbca5686d);
        int i48 = 0x398bdc35 ^ i47;
        int i49 = i47 & 0x398bdc35;
        int i50 = (i49 & i48 | i48 ^ i49) * 783;
        int i51 = i46 & i50;
        int i52 = -(-(i50 ^ i46 | i51));
        SimulatedCotsServiceModule_ProvideInstallationUuidFactory factory = InstanceHolder.INSTANCE;
        // When i40 is not above the right-hand sum, the integer division by zero throws
        // ArithmeticException, so the factory is never returned.
        if (i40 <= (i51 & i52) + (i52 | i51)) {
            int i53 = 43 / 0;
        }
        return factory;
    }

    private static Object resolveUuid(Object[] args) {
        int i = 2 % 2;
        int i1 = flowCounter;
        // The expression reduces to flowCounter + 31. On a first get() with flowCounter 72, that
        // gives 103, which is odd, so the first branch runs.
        int i2 = ((i1 ^ 0x1f | i1 & 0x1f) << 1) - (~i1 & 0x1f | i1 & ~0x1f);
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            // The module's shared INSTANCE is passed, and its @Singleton provider method is called
            // directly here, outside the component's scope.
            Object[] moduleArgs = {SimulatedCotsServiceModule.INSTANCE};
            int i3 = ProcessingFlow.nextRandomValue();
            String uuid = Preconditions.checkNotNullFromProvides((String) SimulatedCotsServiceModule.invoke(moduleArgs,
                    ProcessingFlow.nextRandomValue(), -1788218882, ProcessingFlow.nextRandomValue(), ProcessingFlow.nextRandomValue(),
                    1788218883, i3));
            // Continuing the trace, flowState 103 + 77 = 180, which is even, so the UUID is
            // returned.
            int i4 = flowState + 77;
            flowCounter = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return uuid;
        }
        // Even case: the UUID is computed and then dropped, and a NullPointerException follows.
        Object[] moduleArgs = {SimulatedCotsServiceModule.INSTANCE};
        int i3 = ProcessingFlow.nextRandomValue();
        String uuid = Preconditions.checkNotNullFromProvides((String) SimulatedCotsServiceModule.invoke(moduleArgs,
                ProcessingFlow.nextRandomValue(), -1788218882, ProcessingFlow.nextRandomValue(), ProcessingFlow.nextRandomValue(),
                1788218883, i3));
        ((Object) null).hashCode();
        throw null;
    }

    // Returns the cached process start uptime, refreshing it every 8435697 calls.
    public static int nextSequence() {
        // The remainder is zero at counts 0, 8435697, 16871394 and so on, so the first call reads
        // the uptime and the calls in between reuse the cached value.
        int count = uptimeCallCount;
        int remainder = count % 8435697;
        uptimeCallCount = count + 1;
        if (remainder != 0) {
            return cachedStartUptime;
        }
        // getStartUptimeMillis returns a long, which the int cast truncates before it is cached
        // and returned.
        return cachedStartUptime = (int) android.os.Process.getStartUptimeMillis();
    }

    /**
     * Static route to the UUID without a factory, using the same fixed pair as computeUuid.
     */
    public static String fetchUuid() {
        Object[] args = new Object[0];
        int i = nextSequence();
        int i1 = nextSequence();
        int i2 = nextSequence();
        return (String) invoke(nextSequence(), -1015914314, i2, args, i, i1, 1015914315);
    }

    /**
     * Returns the holder's shared instance, not a new one, provided invoke takes the buildInstance
     * route for this pair.
     */
    public static SimulatedCotsServiceModule_ProvideInstallationUuidFactory create() {
        Object[] args = new Object[0];
        int i = nextSequence();
        int i1 = nextSequence();
        int i2 = nextSequence();
        return (SimulatedCotsServiceModule_ProvideInstallationUuidFactory) invoke(nextSequence(), 274951482,
                i2, args, i, i1, -274951482);
    }
}
