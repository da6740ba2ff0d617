/*
 * Drives ProcessingContextImpl through short chains of steps and checks which steps ran and which
 * outcomes reached the callbacks. Each test builds a ContextObservable of actions wrapped by
 * step(), which appends the step's name to steps before the action runs, so steps records the
 * exact order of execution. Outcomes arrive through a KernelRun.Recording that appends to
 * outcomes, and the JobSource stub counts its reset calls in jobResets. The context and the lists
 * are instance fields, so JUnit's per-test construction gives each test a fresh context.
 */
package com.s.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.s.context.ProcessingContext;
import com.s.db.KernelRun;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.TransactionOutcome;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProcessingContextImplTest {
    private final List<String> steps = new ArrayList<>();
    private final List<TransactionOutcome> outcomes = new ArrayList<>();
    private final ProcessingData processingData = new ProcessingData();
    /**
     * Counts JobSource.reset calls; the cancel test expects exactly one even though cancel is
     * called twice.
     */
    private int jobResets;

    /**
     * Only the processing data, the outcome recorder and the job source are supplied; every other
     * argument is null in these tests.
     */
    private final ProcessingContextImpl context = new ProcessingContextImpl(null, null, null, processingData,
            new KernelRun.Recording(transactionOutcome -> outcomes.add(transactionOutcome)), null, null, new JobSource() {
                @Override
                public void reset() {
                    jobResets++;
                }

                @Override
                public <R> BackgroundJob<R> getJob(long delayMs) {
                    // Returns null; this stub only counts resets.
                    return null;
                }
            }, null);

    /**
     * Records the name first and then runs the action, so a step the flow never reaches leaves no
     * name, which is how the tests see skipping and stopping.
     */
    private FlowCallback<ProcessingContext> step(String name, FlowCallback<ProcessingContext> then) {
        return sdkContext -> {
            steps.add(name);
            then.execute(sdkContext);
        };
    }

    @Test
    public void runsStepsInOrderToTheirOutcome() {
        TransactionOutcome approved = new TransactionOutcome(OutcomeType.APPROVED, null);
        // Trace: a proceeds to b, b's skip passes over the next step so "skipped" is never
        // recorded, c completes with approved, and completion ends the flow before "after
        // complete".
        context.run(new ContextObservable<ProcessingContext>()
                .attach(step("a", SdkContext::proceed))
                .attach(step("b", SdkContext::skip))
                .attach(step("skipped", SdkContext::proceed))
                .attach(step("c", sdkContext -> sdkContext.complete(approved)))
                .attach(step("after complete", SdkContext::proceed)));
        assertEquals(List.of("a", "b", "c"), steps);
        assertEquals(List.of(approved), outcomes);
    }

    @Test
    public void cancelReportsEndApplicationOnceAndStopsTheFlow() {
        // Set to true so the test can see that cancel clears it.
        processingData.environments = true;
        context.run(new ContextObservable<ProcessingContext>()
                .attach(step("a", sdkContext -> {
                    // The second cancel and the proceed after it must both be ignored: one
                    // END_APPLICATION outcome, one job reset, and b never runs.
                    sdkContext.cancel();
                    sdkContext.cancel();
                    sdkContext.proceed();
                }))
                .attach(step("b", SdkContext::proceed)));
        assertEquals(List.of("a"), steps);
        assertEquals(1, outcomes.size());
        assertEquals(OutcomeType.END_APPLICATION, outcomes.get(0).getType());
        assertEquals(1, jobResets);
        assertEquals(false, processingData.environments);
        assertEquals(true, context.isCancelled());
    }

    @Test
    public void flowThatRunsOutOfStepsEndsWithoutOutcome() {
        // No step completes, so the flow stops after its last step and the outcome recorder stays
        // empty.
        context.run(new ContextObservable<ProcessingContext>()
                .attach(step("a", SdkContext::proceed))
                .attach(step("b", SdkContext::skip)));
        assertEquals(List.of("a", "b"), steps);
        assertEquals(0, outcomes.size());
    }

    @Test
    public void subFlowRunsOnItsOwnDataThenHandsBackToItsParent() {
        TransactionOutcome declined = new TransactionOutcome(OutcomeType.DECLINED, null);
        List<Object> shared = new ArrayList<>();
        // The child records its own data, the String from its ConstantProvider, and its shared
        // data; completing without an outcome hands control back to the parent, so unreached never
        // runs and the parent moves on to b.
        FlowCallback<String> child = sdkChild -> {
            steps.add(sdkChild.getData());
            shared.add(sdkChild.getSharedData());
            sdkChild.complete();
        };
        FlowCallback<String> unreached = sdkChild -> steps.add("after child complete");
        // Completing a sub-flow with an outcome ends the whole transaction, so "never" is not
        // reached and declined is the only outcome.
        FlowCallback<String> decline = sdkChild -> sdkChild.complete(declined);
        context.run(new ContextObservable<ProcessingContext>()
                .attach(step("a", sdkContext -> {
                    shared.add(sdkContext.getData());
                    sdkContext.startFlow(new ConstantProvider<>("child"),
                            new ContextObservable<String>().attach(child).attach(unreached));
                }))
                .attach(step("b", sdkContext -> sdkContext.startFlow(new ConstantProvider<>("nested"),
                        new ContextObservable<String>().attach(decline))))
                .attach(step("never", SdkContext::proceed)));
        assertEquals(List.of("a", "child", "b"), steps);
        assertEquals(List.of(declined), outcomes);
        // The parent's data and the child's shared data are the same object, so a sub-flow sees
        // its parent's context rather than a copy of it.
        assertSame(shared.get(0), shared.get(1));
    }
}
