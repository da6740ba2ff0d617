/*
 * Supplies two Dagger bindings for the simulator: a request handler built from an Android Context
 * and the installation UUID, and one random UUID string per component. Each provider method packs
 * its inputs into an Object array and passes it to the static invoke. The result of an integer
 * test on invoke's arguments decides whether it builds a SimulatedCotsServiceRequestHandler itself
 * or calls createInstallationUuid. Each build rewrites the static flowState from flowCounter, and
 * this class only reads flowCounter. The static initializer runs a check on ProcessingFlow values
 * when the class loads, before either provider can run.
 */
package com.stripe.cots.simulator;

import android.content.Context;

import com.s.bk.ProcessingFlow;
import com.stripe.cots.aidlservice.CotsRequestHandler;
import com.stripe.jvmcore.dagger.InstallationUuid;

import dagger.Provides;

import java.util.UUID;

import javax.inject.Singleton;

@dagger.Module
public final class SimulatedCotsServiceModule {
    /**
     * Never assigned in this class, so it keeps its default 0 here.
     */
    private static int flowCounter;
    private static int flowState = 1;
    public static final SimulatedCotsServiceModule INSTANCE = new SimulatedCotsServiceModule();

    // Opaque integrity check on the runtime flow values.
    static {
        // All of this arithmetic wraps at 32 bits, so overflow is expected and harmless to the
        // comparison.
        int i = ProcessingFlow.nextRandomValue();
        int i1 = i ^ 0x56600501;
        int i2 = 0x56600501 & i;
        int i3 = i2 & i1 | i1 ^ i2;
        int i4 = i3 & 0x88dc886;
        int i5 = (i3 | 0x88dc886) & ~i4;
        int i6 = -(-((i5 & i4 | i5 ^ i4) * 376));
        int i7 = 0x109694a & i6;
        int i8 = i6 | 0x109694a;
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        int i10 = ~i;
        int i11 = i10 & 0x288fc8ae | ~i10 & 0xd7703751;
        int i12 = i10 & 0xd7703751;
        int i13 = ~(i12 & i11 | i11 ^ i12);
        int i14 = (i13 & 0x88dc886 | i13 ^ 0x88dc886) * -376;
        int i15 = (i9 & i14) - ~(i14 | i9) - 1;
        int i16 = 0x288fc8ae & i;
        int i17 = (i | 0x288fc8ae) & ~i16;
        int i18 = ~(i17 & i16 | i17 ^ i16);
        int i19 = -(-((i18 & 0x76620529 | 0x76620529 ^ i18) * 376));
        int i20 = i15 ^ i19;
        int i21 = (i19 & i15 | i20) << 1;
        int i22 = -i20;
        int i23 = ((i21 | i22) << 1) - (i21 ^ i22);
        int i24 = ProcessingFlow.nextRandomValue();
        int i25 = ~i24;
        int i26 = ~i25 & 0xbfe3c0f0 | i25 & 0x401c3f0f | 0xbfe3c0f0 & i25;
        int i27 = i26 ^ 0x3120977b;
        int i28 = i26 & 0x3120977b;
        int i29 = ~(i28 & i27 | i27 ^ i28) * 433;
        int i30 = ((0x19966536 | i29) << 1) - (i29 ^ 0x19966536);
        int i31 = i25 & 0xcedf6884 | 0x3120977b & i24;
        int i32 = 0xcedf6884 & i24;
        int i33 = i31 & i32 | i31 ^ i32;
        int i34 = (i33 | ~i33) & ~i33;
        int i35 = ~i34 & 0xbfe3c0f0 | 0x401c3f0f & i34;
        int i36 = i34 & 0xbfe3c0f0;
        int i37 = (i36 & i35 | i35 ^ i36) * -433;
        int i38 = ((i30 | i37) << 1) - (i37 ^ i30);
        int i39 = ~(i24 & 0xbfe3c0f0 | 0xbfe3c0f0 ^ i24);
        int i40 = (i39 & 0x8ec34080 | i39 ^ 0x8ec34080) * 433;
        // If the test holds, throw null raises a NullPointerException during class initialization,
        // and later uses of the class then fail with NoClassDefFoundError.
        if (i23 > (i38 ^ i40) - ~((i40 & i38) << 1) - 1) {
            throw null;
        }
    }

    // Dispatches on the opaque arguments to either the request handler or the installation UUID.
    public static Object invoke(Object[] args, int i, int i1, int i2, int i3, int i4, int i5) {
        int i6 = ~i4;
        int i7 = ~(i6 | i1) | i5;
        int i8 = ~i1;
        int i9 = ~i5;
        int i10 = ~(i8 | i9) | i4;
        int i11 = ~(i5 | (i8 | i4)) | ~(i6 | i8 | i9) | ~(i9 | i1 | i4);
        // i13 squares a linear mix of the inputs; all products wrap in 32-bit int arithmetic, so
        // the comparison with 1 below is exact int equality after overflow.
        int i12 = i1 + i4 + i + -104759182 * i2 + -453318476 * i3;
        int i13 = i12 * i12;
        int i14 = i1 * -1431886989 - 1507491630 + i4 * -1431886989 + i7 * -122 + i10 * 244 + i11 * 122 + i * -1431886867
                + i2 * 722567050 + i3 * -1618605404 + i13 * 297664512;
        if (i1 * 1504131295 + 1805123584 + 1504131295 * i4 + 179255518 * i7 + -358511036 * i10 + -179255518 * i11
                + 1324875776 * i + 711983104 * i2 + 1180696576 * i3 + 1022754816 * i13 + i14 * i14 * -277217280 != 1) {
            // Handler branch: args must hold the module, a Context and the UUID string in slots 0,
            // 1 and 2, or a cast throws ClassCastException.
            SimulatedCotsServiceModule module = (SimulatedCotsServiceModule) args[0];
            Context context = (Context) args[1];
            String deviceUuid = (String) args[2];
            int i15 = 2 % 2;
            CotsRequestHandler handler = new SimulatedCotsServiceRequestHandler(context, deviceUuid);
            // With flowCounter at 0, (0 ^ 0x34) + 0 - 1 = 51, so flowState becomes 51.
            int i16 = flowCounter;
            int i17 = (i16 ^ 0x34) + ((i16 & 0x34) << 1) - 1;
            flowState = i17 % 128;
            int i18 = i17 % 2;
            return handler;
        }
        // Every other outcome reuses the same array for the UUID builder, which reads only
        // args[0].
        return createInstallationUuid(args);
    }

    private SimulatedCotsServiceModule() {
    }

    /**
     * Expects the module instance in args[0] and returns a new random UUID string, unless its own
     * check throws first.
     */
    private static Object createInstallationUuid(Object[] args) {
        SimulatedCotsServiceModule module = (SimulatedCotsServiceModule) args[0];
        int i = 2 % 2;
        // With flowCounter at 0, i2 = 0x17 = 23 and i3 = 0, so i4 and flowState are 23.
        int i1 = flowCounter;
        int i2 = i1 ^ 0x17;
        int i3 = -(-((i1 & 0x17) << 1));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        // randomUUID gives a new 36-character hyphenated value on each call, so keeping one ID
        // depends on the @Singleton scope of the provider below.
        String uuid = UUID.randomUUID().toString();
        int i6 = ProcessingFlow.nextRandomValue();
        int i7 = ~i6;
        int i8 = -(-((0x8bffedb2 & i6 | 0x7400124d & i7 | i6 & 0x7400124d | 0x2692400) * 614));
        int i9 = ((0xe69253ff | i8) << 1) - (i8 ^ 0xe69253ff);
        int i10 = ~i6;
        int i11 = (i6 | i7) & i10;
        int i12 = 0xbeb2530 & i11;
        int i13 = ~i12 & (0xbeb2530 | i11);
        int i14 = ~i11;
        int i15 = ~(i12 & i13 | i13 ^ i12);
        int i16 = i15 & 0x7400124d;
        int i17 = (0x7400124d | i15) & ~i16;
        int i18 = i17 & i16 | i17 ^ i16;
        int i19 = i7 & 0x827dec82;
        int i20 = (i7 | 0x827dec82) & ~i19;
        int i21 = ~(i20 & i19 | i20 ^ i19);
        int i22 = -(-((i21 & i18 | i18 ^ i21) * -1228));
        int i23 = i9 & i22;
        int i24 = -(-(i22 ^ i9 | i23));
        int i25 = 0x7feb377d & i10;
        int i26 = (i10 | 0x7feb377d) & ~i25;
        int i27 = ~(i26 & i25 | i26 ^ i25);
        int i28 = i11 & 0xbeb2530 | 0xf414dacf & i14;
        int i29 = i11 & 0xf414dacf;
        int i30 = i29 & i28 | i28 ^ i29;
        int i31 = i30 & 0x827dec82;
        int i32 = (i30 | 0x827dec82) & ~i31;
        int i33 = ~(i32 & i31 | i32 ^ i31);
        int i34 = i27 & i33;
        // The identity hash of the object in args[0] feeds the right-hand side of the check, so
        // the outcome also depends on which instance was passed.
        int identityHashCode = System.identityHashCode(module);
        int i35 = ~(0xdafbdafe ^ identityHashCode | 0xdafbdafe & identityHashCode);
        int i36 = -(-((i35 & 0x8a4a008c | 0x8a4a008c ^ i35) * -476));
        int i37 = (0xfd940c21 | i36) << 1;
        int i38 = -(i36 & 0x26bf3de | 0xfd940c21 & ~i36);
        int i39 = ~identityHashCode;
        int i40 = (i37 & i38) + (i38 | i37)
                + ~(0xdafbdafe & identityHashCode | (0xdafbdafe & i39 | 0x25042501 & identityHashCode)) * 952;
        int i41 = (identityHashCode | i39) & ~identityHashCode | 0xdacb02ee;
        int i42 = 0x75852763 & i41 | ~i41 & 0x8a7ad89c;
        int i43 = i41 & 0x8a7ad89c;
        int i44 = -(-(~(i43 & i42 | i42 ^ i43) * 476));
        // If the left-hand sum is not greater than the right-hand one, a NullPointerException is
        // thrown and the UUID is never returned.
        if (((i23 | i24) << 1) - (i24 ^ i23) + ((i33 | i27) & ~i34 | i34) * 614 <= (i40 & i44) + (i44 | i40)) {
            throw null;
        }
        return uuid;
    }

    @Provides
    public final CotsRequestHandler provideRequestHandler(Context context, @InstallationUuid String deviceUuid) {
        // Slot order must match invoke's handler branch: module, Context, then UUID.
        Object[] args = {this, context, deviceUuid};
        int i = ProcessingFlow.nextRandomValue();
        // The result is cast to CotsRequestHandler, so these fixed arguments must lead invoke to
        // the handler branch, or the cast fails.
        return (CotsRequestHandler) invoke(args, ProcessingFlow.nextRandomValue(), 674650397, ProcessingFlow.nextRandomValue(),
                ProcessingFlow.nextRandomValue(), -674650397, i);
    }

    @InstallationUuid
    @Provides
    @Singleton
    // Create and keep our own random installation ID.
    public final String provideInstallationUuid() {
        // Only the module is needed, since createInstallationUuid reads args[0] and nothing else.
        Object[] args = {this};
        int i = ProcessingFlow.nextRandomValue();
        // The String cast relies on these fixed arguments reaching the UUID branch; @Singleton
        // makes Dagger run this once per component, so every consumer shares one ID.
        return (String) invoke(args, ProcessingFlow.nextRandomValue(), -1788218882, ProcessingFlow.nextRandomValue(),
                ProcessingFlow.nextRandomValue(), 1788218883, i);
    }
}
