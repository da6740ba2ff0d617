package com.shared.entrypoint

/**
 * The reader's entry point, which picks the application and kernel for a card.
 */
interface EntryPoint
