package com.s.at;

import com.galvevik.kernel.KernelDescriptor;

/**
 * A single action that configures the given kernel descriptor, such as its flow.
 */
public interface Step {
    void execute(KernelDescriptor descriptor);
}
