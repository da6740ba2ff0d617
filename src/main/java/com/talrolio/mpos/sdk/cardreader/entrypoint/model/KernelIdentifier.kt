package com.talrolio.mpos.sdk.cardreader.entrypoint.model

/**
 * Names the kernel a reader runs for a candidate.
 */
class KernelIdentifier
