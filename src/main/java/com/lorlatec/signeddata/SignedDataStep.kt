/*
 * Runs offline data authentication only when the processing data holds a signed dynamic
 * application data response. In that case it starts a flow over an OdaDataResolver with five steps
 * attached in order; otherwise it lets the context proceed. A companion helper caches the current
 * thread id.
 */
package com.lorlatec.signeddata

import android.os.Process
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.s.ec.ContextObservable
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.sdk.cardcheck.CardIdCheckStep
import com.sdk.cardcheck.CaPublicKeyCheckStep
import com.s.certificate.CertificateRecoveryStep
import com.s.cl.OdaDataResolver
import com.lorlatec.odaprepare.OdaPrepareStep
import com.lorlatec.staticdata.StaticDataStep
import com.s.cl.OfflineDataAuthenticationData

class SignedDataStep : FlowCallback<Any?> {

    companion object {
        @JvmField
        var callCount = 0
        @JvmField
        var cachedTid = 0
        private var cachedThread: Thread? = null

        // Re-reads the thread id only once every 6917996 calls, and on a call from another thread
        @JvmStatic
        @Synchronized
        fun currentTid(): Int {
            val i = callCount
            callCount++
            val otherThread = cachedThread != Thread.currentThread()
            cachedThread = Thread.currentThread()
            // callCount starts at 0, so the first call reads Process.myTid. Later calls from the
            // same thread reuse cachedTid until the pre-increment count is again a multiple of
            // 6917996, as at call 6917997.
            return if (i % 6917996 == 0 || otherThread) Process.myTid().also { cachedTid = it } else cachedTid
        }
    }

  override fun execute(context: SdkContext<Any?>) {
    val tlv = context.processingData().responseTlv(EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.tag)
    if (tlv != null) {
      context.startFlow(OdaDataResolver(),
        ContextObservable<OfflineDataAuthenticationData>().attach(CaPublicKeyCheckStep())
          .attach(OdaPrepareStep())
          .attach(StaticDataStep())
          .attach(CertificateRecoveryStep())
          .attach(CardIdCheckStep()))
      // Returning here keeps proceed from also running once the nested flow has started.
      return
    }
    context.proceed()
  }
}
