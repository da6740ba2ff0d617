package com.s.kernel

/** The kernel chosen for a session, as ProcessingData.sessionState holds it for its SessionContext. */
class KernelSelection
