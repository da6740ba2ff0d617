package com.zalratec.service;

/**
 * A service of the terminal, kept in a ServiceRegistry.
 */
public interface TerminalService {
    /**
     * Called once for each registration.
     */
    void init();
}
