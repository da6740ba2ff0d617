package com.shared.entrypoint

/**
 * The entry point a reader starts with.
 */
class DefaultEntryPoint : EntryPoint
