package com.shared.kernel

/**
 * A payment kernel the reader hands a selected application to.
 */
interface Kernel
