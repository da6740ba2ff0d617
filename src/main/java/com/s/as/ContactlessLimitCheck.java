/*
 * Marks each candidate as not allowed when its reader contactless transaction limit is at or below
 * the authorized amount, and then always lets the flow proceed. It walks the combination/indicator
 * pairs that CandidateSetup builds. CandidateAvailabilityCheck reads this flag and cancels the
 * flow when every pair carries it. A static helper also invokes a cached reflective method and
 * rethrows any failure unchecked.
 */
package com.s.as;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicator;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingData;
import com.galvevik.amount.Amount;
import com.galvevik.stream.Observer;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Iterator;

import kotlin.Pair;

public final class ContactlessLimitCheck implements FlowCallback<PreProcessingData> {
    @Override
    public final void apply(Observer observer, SdkContext data) {
        FlowCallback.TimerUtil.dispatch(this, observer, data);
    }

    @Override
    public final void execute(SdkContext context) {
        context.getTransactionData();
        PreProcessingData preProcessingData = (PreProcessingData) context.getData();
        Iterator<Pair<CombinationConfiguration, PreProcessingIndicator>> iterator = preProcessingData.getPreProcessingIndicators().iterator();
        while (iterator.hasNext()) {
            Pair<CombinationConfiguration, PreProcessingIndicator> pair = iterator.next();
            CombinationConfiguration first = pair.getFirst();
            PreProcessingIndicator second = pair.getSecond();
            Amount readerContactlessTransactionLimit = first.getReaderContactlessTransactionLimit();
            // A null limit leaves the candidate untouched. The test is inclusive: with a limit of
            // 50.00 and 50.00 authorized, compareTo returns 0 and the flag is set. With 49.99
            // authorized it returns 1 and nothing changes.
            if (readerContactlessTransactionLimit != null && readerContactlessTransactionLimit.getValue().compareTo(preProcessingData.getTransactionData().getAmountAuthorized().getValue()) <= 0) {
                // This step only ever sets the flag to true, so a flag raised by another step is
                // never cleared here.
                second.setContactlessApplicationNotAllowed(true);
            }
        }
        context.proceed();
    }

    // Invokes a reflectively resolved method with the two given arguments.
    public static void invokeHidden(Object first, Object second) {
        try {
            try {
                Object[] args = new Object[2];
                args[1] = second;
                args[0] = first;
                Object cached = MethodCache.lookup(-750384520);
                ((Method) (cached == null
                        ? MethodCache.resolve((char) (36374 - (ViewConfiguration.getScrollBarSize() >> 8)),
                        71449 - TextUtils.indexOf("", "", 0, 0), 17 - TextUtils.getOffsetAfter("", 0), -712617451,
                        false, "e", new Class[]{Object.class, Object.class}) : cached)).invoke(null, args);
                return;
            } catch (Throwable e) {
                // Reflective invocation wraps the called method's exception in
                // InvocationTargetException, so unwrapping the cause lets callers see the original
                // exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, escapes without a throws clause.
     * The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
