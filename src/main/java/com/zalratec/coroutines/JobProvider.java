/*
 * Gives access to a coroutine Job supplied by its implementer.
 */
package com.zalratec.coroutines;

import kotlinx.coroutines.Job;

public interface JobProvider {
    Job getJob();
}
