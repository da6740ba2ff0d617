package com.talrolio.mpos.sdk.transaction

/**
 * emvValue is the transaction type's 9C byte.
 */
enum class TransactionType(val emvValue: ByteArray) {
    PURCHASE(byteArrayOf(0x00)),
    PURCHASE_WITH_CASHBACK(byteArrayOf(0x09))
}
