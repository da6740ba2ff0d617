package com.lorlatec.signeddata

import android.os.Process
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.lorlatec.flow.FlowBuilder
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.lorlatec.oda.OdaEndStep
import com.lorlatec.oda.OdaStartStep
import com.lorlatec.odacheck.OdaCheckStep
import com.lorlatec.odaflow.OdaValueProvider
import com.lorlatec.odaprepare.OdaPrepareStep
import com.lorlatec.staticdata.StaticDataStep

class SignedDataStep : FlowCallback {

    companion object {
        @JvmField
        var callCount = 0
        @JvmField
        var cachedTid = 0

        // Re-reads the thread id only once every 6917996 calls
        @JvmStatic
        fun currentTid(): Int {
            // The first call (count 0) always reads, so cachedTid is set before any cached value
            // is returned.
            val i = callCount
            callCount++
            return if (i % 6917996 == 0) Process.myTid().also { cachedTid = it } else cachedTid
        }
    }

  override fun run(context: SdkContext<*>) {
    // The ODA sub-flow runs only when signed dynamic application data is present.
    val tlv = context.tags().lookup(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.hex())
    if (tlv != null) {
      context.startFlow(OdaValueProvider(),
        FlowBuilder().add(OdaStartStep())
          .add(OdaPrepareStep())
          .add(StaticDataStep())
          .add(OdaCheckStep())
          .add(OdaEndStep())
          .onFinished { it.proceed() }
          .build())
      // This return stops the context from proceeding twice: once here and once when the sub-flow
      // finishes.
      return
    }
    context.proceed()
  }
}
