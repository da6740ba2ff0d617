/*
 * Adapts the module's handler binding to Dagger's Factory interface: get() takes a Context and a
 * UUID from two providers and builds a handler on each call. The two static create overloads and
 * createHandler all go through the static invoke. invoke either wraps the providers in a new
 * factory or, through createFromModule, asks SimulatedCotsServiceModule.invoke for a handler using
 * the module's shared INSTANCE. flowCounter and flowState are static and shared by all factories,
 * and most steps rewrite one of them modulo 128.
 */
package com.stripe.cots.simulator;

import android.content.Context;

import com.s.bk.ProcessingFlow;
import com.stripe.cots.aidlservice.CotsRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory implements Factory<CotsRequestHandler> {

    private static int flowCounter;

    private static int flowState = 1;

    /**
     * Read again on every createHandler call, so the scope of the backing binding decides whether
     * the same Context is reused.
     */
    private final Provider<Context> contextProvider;

    private final Provider<String> uuidProvider;

    // Dispatches on the opaque arguments to either a new factory or a new request handler.
    public static Object invoke(int i, int i1, int i2, int i3, Object[] args, int i4, int i5) {
        int i6 = i1 | i3 | i4;
        int i7 = ~(~i4 | i3) | i1;
        int i8 = ~(~i1 | i3);
        // Products wrap in 32-bit int arithmetic; the test below is an exact int comparison after
        // overflow.
        int i9 = i1 + i3 + i + 1132004924 * i5 + -2047965933 * i2;
        int i10 = i9 * i9;
        int i11 = i1 * -767560105 - 1188649921 + i3 * -767559017 + i6 * -544 + i7 * 544 + i8 * 544 + i * -767559561
                + i5 * 1544553956 + i2 * -1468578859 + i10 * -2108293120;
        if (1650805025 * i1 - 289800192 + -1513965855 * i3 + -565098208 * i6 + i7 * 565098208 + 565098208 * i8
                + -2079064064 * i + 1823473664 * i5 + 830210048 * i2 + -1143341056 * i10 + i11 * i11 * -2075787264 != 1) {
            // Factory branch: slots 0 and 1 must be the Context and UUID providers; these generic
            // casts are unchecked, so a wrong type shows up only later in get().
            Provider<Context> contextProvider = (Provider<Context>) args[0];
            Provider<String> uuidProvider = (Provider<String>) args[1];
            int i12 = 2 % 2;
            SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory factory = new SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory(contextProvider,
                    uuidProvider);
            int i13 = flowState;
            // (a ^ 0x69) - ~((a & 0x69) << 1) - 1 equals a + 105, so with flowState still 1
            // flowCounter becomes 106.
            int i14 = (i13 ^ 0x69) - ~((i13 & 0x69) << 1) - 1;
            flowCounter = i14 % 128;
            int i15 = i14 % 2;
            return factory;
        }
        // Every other outcome treats args as a Context and a UUID value rather than providers.
        return createFromModule(args);
    }

    public SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory(Provider<Context> contextProvider, Provider<String> uuidProvider) {
        this.contextProvider = contextProvider;
        this.uuidProvider = uuidProvider;
    }

    @Override
    public CotsRequestHandler get() {
        int i = 2 % 2;
        int i1 = flowState;
        int i2 = i1 & 0x57;
        int i3 = (i1 ^ 0x57 | i2) << 1;
        int i4 = -((i1 | 0x57) & ~i2);
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        // Delegates the work, and get() then rewrites flowCounter once more from flowState.
        CotsRequestHandler handler = createHandler();
        int i7 = flowState;
        // (a ^ 0x56) + ((a & 0x56) << 1) - 1 equals a + 85, so flowState 1 gives flowCounter 86.
        int i8 = (i7 ^ 0x56) + ((i7 & 0x56) << 1) - 1;
        flowCounter = i8 % 128;
        int i9 = i8 % 2;
        return handler;
    }

    public CotsRequestHandler createHandler() {
        int i = 2 % 2;
        int i1 = flowCounter;
        // (a & 0x74) + (a | 0x74) equals a + 0x74, so flowState becomes flowCounter + 115 reduced
        // modulo 128.
        int i2 = (i1 & 0x74) + (i1 | 0x74) - 1;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        // Both providers are queried here, so a null from either reaches the handler path
        // unchanged until checkNotNullFromProvides runs.
        Object[] args = {contextProvider.get(), uuidProvider.get()};
        int i4 = ProcessingFlow.nextRandomValue();
        int i5 = ProcessingFlow.nextRandomValue();
        int i6 = ProcessingFlow.nextRandomValue();
        // The value array, not providers, goes in here, and the CotsRequestHandler cast needs
        // invoke to take the createFromModule route.
        CotsRequestHandler handler = (CotsRequestHandler) invoke(i5, -1480759215, ProcessingFlow.nextRandomValue(),
                1480759216, args, i4, i6);
        // -2 - ~x equals x - 1, so i7 is flowState + 29; when that is odd, the handler just built
        // is dropped and a NullPointerException is thrown.
        int i7 = -2 - ~(flowState + 30);
        flowCounter = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return handler;
    }

    private static Object createFromModule(Object[] args) {
        Object[] moduleArgs = new Object[3];
        Context context = (Context) args[0];
        String deviceUuid = (String) args[1];
        int i = 2 % 2;
        int i1 = flowCounter + 97;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        // The module's shared INSTANCE fills slot 0, so no new module object is created for each
        // handler.
        moduleArgs[0] = SimulatedCotsServiceModule.INSTANCE;
        moduleArgs[1] = context;
        moduleArgs[2] = deviceUuid;
        int i3 = ProcessingFlow.nextRandomValue();
        // checkNotNullFromProvides throws a NullPointerException if the module returns null,
        // matching Dagger's rule that @Provides methods do not return null.
        CotsRequestHandler handler = Preconditions.checkNotNullFromProvides(
                (CotsRequestHandler) SimulatedCotsServiceModule.invoke(moduleArgs, ProcessingFlow.nextRandomValue(),
                        674650397, ProcessingFlow.nextRandomValue(), ProcessingFlow.nextRandomValue(), -674650397, i3));
        int i4 = flowState;
        // (a & 0x48) + (a | 0x48) - 1 equals a + 71, so flowState 97 gives 168.
        int i5 = (i4 & 0x48) + (i4 | 0x48) - 1;
        flowCounter = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 78 / 0;
        }
        return handler;
    }

    public static CotsRequestHandler create(Context context, String deviceUuid) {
        Object[] args = {context, deviceUuid};
        int i = ProcessingFlow.nextRandomValue();
        int i1 = ProcessingFlow.nextRandomValue();
        int i2 = ProcessingFlow.nextRandomValue();
        // The same fixed arguments as createHandler, so this also depends on the handler route
        // being taken.
        return (CotsRequestHandler) invoke(i1, -1480759215, ProcessingFlow.nextRandomValue(), 1480759216, args, i, i2);
    }

    public static SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory create(Provider<Context> contextProvider, Provider<String> uuidProvider) {
        Object[] args = {contextProvider, uuidProvider};
        int i = ProcessingFlow.nextRandomValue();
        int i1 = ProcessingFlow.nextRandomValue();
        int i2 = ProcessingFlow.nextRandomValue();
        // A different fixed pair from the handler calls; the cast expects invoke to return a new
        // factory around the two providers.
        return (SimulatedCotsServiceModule_ProvideCotsServiceRequestHandlerFactory) invoke(i1, -2050790932,
                ProcessingFlow.nextRandomValue(), 2050790932, args, i, i2);
    }
}
