// Stand-in for the COTS reader service's contactless result (see CotsRequestHandler.kt beside it).
package com.stripe.cots.aidlservice

data class CotsContactlessResult(
    val outcome: ContactlessOutcome,
    val emvBlob: String? = null,
    val text: String? = null,
    val extraText: String? = null,
    val clientPublicKey: TtpaClientPublicKey? = null,
    val pinPublicKey: TtpaClientPublicKey? = null,
    val dataHash: String? = null,
) {
    enum class ContactlessOutcome { PROCEED_ONLINE, CANCELED }

    data class TtpaClientPublicKey(val key: String, val keys: List<String>, val extra: String)
}
