/*
 * Reads the binder caller's package name, pid and uid, then runs the callback with the calling
 * identity cleared, so binder calls the callback makes carry this process's own identity. The
 * caller's values must be read before clearCallingIdentity, since afterwards Binder reports this
 * process; restoration sits in finally so it also runs when the callback throws.
 */
package com.sdk.aidl

import android.content.Context
import android.os.Binder

internal class CallerIdentityHelper {
    companion object {
        fun withCallerIdentity(context: Context, callback: (callerIdentity: AidlCallerIdentity) -> Unit) {
            val callerIdentity = AidlCallerIdentity(
                packageName = context.packageManager.getNameForUid(Binder.getCallingUid()),
                pid = Binder.getCallingPid(),
                uid = Binder.getCallingUid()
            )

            val originalIdentity = Binder.clearCallingIdentity()
            try {
                callback(callerIdentity)
            } finally {
                Binder.restoreCallingIdentity(originalIdentity)
            }
        }
    }
}
