package com.talrolio.mpos.sdk.transaction

enum class TransactionType {
    PURCHASE,
    PURCHASE_WITH_CASHBACK
}
