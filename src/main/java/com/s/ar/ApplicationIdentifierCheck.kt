/*
 * Filters a transaction context by comparing its read content with the configured application
 * identifier. An exact match passes the context to onNext. A prefix match passes only when
 * extended selection is supported. Anything else ends the stream with onComplete.
 */
package com.s.ar

import com.galvevik.stream.Observer
import com.galvevik.stream.Operator
import com.sdk.combination.Combination as TransactionContext

class ApplicationIdentifierCheck : Operator<Any> {
    override fun apply(observer: Observer<in Any>, o: Any) {
        val transactionContext = o as TransactionContext
        val s = transactionContext.readContent()
        val applicationIdentifier = transactionContext.configuration.applicationIdentifier
        val exactMatch = s == applicationIdentifier
        // A null identifier gives no prefix match, so only the exact check can let the context
        // through.
        val startsWith = applicationIdentifier != null && s.startsWith(applicationIdentifier)
        if (!exactMatch) {
            val prefixMatchAllowed = transactionContext.extendedSelectionSupported()

            if (startsWith && prefixMatchAllowed) {
                arrayOf<Any?>(s, applicationIdentifier)
                observer.onNext(transactionContext)
            } else {
                arrayOf<Any?>(s, applicationIdentifier)
                observer.onComplete()
            }
        } else {
            arrayOf<Any?>(s, applicationIdentifier)
            observer.onNext(transactionContext)
        }
    }
}
