/*
 * Value holder for a binder caller's package name, pid and uid.
 */
package com.sdk.aidl

internal data class AidlCallerIdentity(
    private val packageName: String?,
    private val pid: Int,
    private val uid: Int,
)
