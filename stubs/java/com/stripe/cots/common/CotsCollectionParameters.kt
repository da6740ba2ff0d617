// Stand-in for the COTS reader service's collection parameters (see
// stubs/java/com/stripe/cots/aidlservice/CotsRequestHandler.kt); they travel in an Intent.
package com.stripe.cots.common

import android.os.Parcelable
import com.stripe.currency.Amount
import com.stripe.stripeterminal.external.models.RoutingPriority
import kotlinx.parcelize.Parcelize

@Parcelize
data class CotsCollectionParameters(
    val amount: Amount,
    val collectionType: CotsCollectionType,
    val routingPriority: RoutingPriority?,
) : Parcelable

enum class CotsCollectionType { SALE }
