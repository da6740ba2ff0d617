/*
 * Contract for a unit that runs its work against a ProcessingContext.
 */
package com.s.at;

import com.s.context.ProcessingContext;

public interface Step {
    void execute(ProcessingContext descriptor);
}
