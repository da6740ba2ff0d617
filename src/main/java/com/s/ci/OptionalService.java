package com.s.ci;

/**
 * The optional service the processing asks about when its optional steps run. The app that runs
 * the kernel supplies it.
 */
public interface OptionalService {
    boolean isAvailable();
}
