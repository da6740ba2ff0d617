package com.stripe.cots.simulator

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The screen a simulated payment collection opens. [paymentResult] carries its outcome to the
 * request handler: true when the simulated card was presented, false when cancelled, null while
 * waiting.
 */
class SimulatedContactlessPaymentActivity : Activity() {
    companion object {
        val paymentResult = MutableStateFlow<Boolean?>(null)
    }
}
