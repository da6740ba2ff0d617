package com.s.validation

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.s.response.SelectionResult

class ApplicationLabelCheck : FlowCallback<SelectionResult> {
    override fun execute(context: SdkContext<SelectionResult>) {
        val labelTlv: Tlv? = context.data.applicationLabel
        val labelTag = EmvTag.APPLICATION_LABEL.tag
        // Proceeds only when applicationLabel exists, carries the application label tag and has non-null
        // content. Otherwise the flow stops.
        if (labelTlv?.let {
                it.tag == EmvTag.APPLICATION_LABEL.tag && it.content != null
            } == true) {
            arrayOf<Any?>(labelTag)
            context.proceed()
        } else {
            arrayOf<Any?>(labelTag)
            context.complete()
        }
    }
}
