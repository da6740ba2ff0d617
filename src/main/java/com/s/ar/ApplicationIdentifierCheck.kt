package com.s.ar

import com.galvevik.stream.Observer
import com.s.pipeline.Step
import com.s.transaction.TransactionContext

/**
 * Continues only when the selected application id equals the configured one, or starts with it and
 * prefix matching is allowed. Otherwise the stream completes and nothing is emitted.
 */
class ApplicationIdentifierCheck : Step {
    override fun execute(observer: Observer<Any>, o: Any) {
        val transactionContext = o as TransactionContext
        val s = transactionContext.selectedApplicationId()
        val applicationIdentifier = transactionContext.configuration.applicationIdentifier
        val exactMatch = s == applicationIdentifier
        val startsWith = s.startsWith(applicationIdentifier)
        // An exact match never consults allowsPrefixMatch.
        if (!exactMatch) {
            val prefixMatchAllowed = transactionContext.allowsPrefixMatch()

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
