// Stand-in for the COTS reader service's amount (see
// stubs/java/com/stripe/cots/aidlservice/CotsRequestHandler.kt): a value in minor units and its
// currency code.
package com.stripe.currency

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Amount(val value: Long, val currency: String) : Parcelable
