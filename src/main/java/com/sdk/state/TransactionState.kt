package com.sdk.state

/**
 * The state a flow runs on: the transaction it works on, and the result it gives.
 */
class TransactionState(val transaction: ValueHolder) {
    var result: Any? = null
}
