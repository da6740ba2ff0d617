/*
 * Continues the selection flow only when the result carries a dedicated file name TLV with the DF
 * name tag and non-null content, and completes the flow otherwise. Its companion also exposes
 * lookupValue, which calls a reflectively resolved helper with an id and returns its Long result.
 */
package com.s.validation

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.s.reflect.MethodCache
import com.s.response.SelectionResult
import java.lang.reflect.Method

class DedicatedFileNameCheck : FlowCallback<SelectionResult> {
    override fun execute(context: SdkContext<SelectionResult>) {
        val dfNameTlv: Tlv? = context.data.dedicatedFileName
        val dfName = EmvTag.DEDICATED_FILE_DF_NAME.tag
        // A null TLV makes the let expression null, which is not true, so a missing name completes
        // the flow.
        if (dfNameTlv?.let {
                (it.tag == dfName
                        && it.content != null)
            } == true) {
            arrayOf<Any?>(dfName)
            context.proceed()
        } else {
            arrayOf<Any?>(dfName)
            context.complete()
        }
    }

    companion object {
        // Resolves a helper reflectively and returns its long result for the given id.
        @JvmStatic
        fun lookupValue(id: Int): Long {
            try {
                // A cache hit skips resolve, and a failure is rethrown as its underlying cause
                // when one exists.
                val cached = MethodCache.lookup(492002752)
                return ((cached ?: MethodCache.resolve(
                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                    20138 - KeyEvent.getDeadChar(0, 0),
                    22 - (ViewConfiguration.getEdgeSlop() shr 16),
                    462620077, false, "b",
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                )) as Method).invoke(null, id) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
