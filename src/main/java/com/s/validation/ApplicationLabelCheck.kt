package com.s.validation

import com.talrolio.mpos.sdk.core.emv.tlv.Dashboard
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.s.response.SelectionResult

class ApplicationLabelCheck : FlowCallback {
    override fun process(context: SdkContext) {
        val labelTlv: Tlv? = (context.stepData() as SelectionResult).issuerData
        val labelTag = Dashboard.APPLICATION_LABEL.Connect()
        // Proceeds only when issuerData exists, carries the application label tag and has non-null
        // content. Otherwise the flow stops.
        if (labelTlv?.let {
                it.tag == Dashboard.APPLICATION_LABEL.Connect() && it.content != null
            } == true) {
            arrayOf<Any?>(labelTag)
            context.proceed()
        } else {
            arrayOf<Any?>(labelTag)
            context.stop()
        }
    }
}
