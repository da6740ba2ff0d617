/*
 * Chains operators that run in the order they were added. Each stage observer hands a value to the
 * operator at its index, with the next stage as that operator's child, and past the last operator
 * the value goes to the completion callback if one is set. add, then and lift all append to the
 * same list and return this builder, so build does no copying and the builder stays mutable after
 * it.
 */
package com.s.pipeline;

import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;
import com.galvevik.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A stream of operators: run hands a value to the first, and each one passes it on with onNext
 * or ends the run with onComplete.
 */
public final class PipelineBuilder<K> implements Stream<K> {
    private final List<Operator<K>> operators = new ArrayList<>();
    /**
     * Stays null until onComplete sets it; while it is null, values that pass the last operator
     * are dropped.
     */
    private Function1<? super K, Unit> completion;

    public PipelineBuilder<K> add(Operator<K> operator) {
        operators.add(operator);
        return this;
    }

    public PipelineBuilder<K> build() {
        return this;
    }

    public void run(K value) {
        observer().onNext(value);
    }

    @Override
    public Observer<K> observer() {
        return stage(0);
    }

    @Override
    public Stream<K> lift(Operator<K> operator) {
        return add(operator);
    }

    @Override
    public Stream<K> map(Function1<? super K, Unit> mapper) {
        return Stream.Mapping.wrap(this, mapper);
    }

    /**
     * Stages are made as values flow, so an operator added after a run has begun is still reached
     * by later values. With two operators, run(v) calls op0.apply(stage1, v); op0 calling
     * stage1.onNext(w) calls op1.apply(stage2, w), and stage2.onNext(x) gives x to completion.
     * onError and onComplete do nothing here, so only onNext moves a value on.
     */
    private Observer<K> stage(int index) {
        return new Observer<K>() {
            @Override
            public void onNext(K value) {
                if (index < operators.size()) {
                    operators.get(index).apply(stage(index + 1), value);
                } else if (completion != null) {
                    completion.invoke(value);
                }
            }

            @Override
            public void onError(K error) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        };
    }

    public PipelineBuilder<K> then(Operator<K> operator) {
        return add(operator);
    }

    /**
     * Gets each value that passes the last operator.
     */
    public PipelineBuilder<K> onComplete(Function1<? super K, Unit> completion) {
        // Replaces any earlier callback, because only one is kept.
        this.completion = completion;
        return this;
    }
}
