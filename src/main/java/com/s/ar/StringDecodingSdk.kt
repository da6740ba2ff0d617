/*
 * Passes a transaction context downstream when its text equals a decoded literal or the configured
 * kernel id, and completes the observer otherwise. decodeString decodes the literal again on every
 * call. It runs a CipherState decode, then rewrites each character after the first four through
 * two helpers that MethodCache resolves and that are invoked reflectively. apply and decodeString
 * share the companion fields as counters, and decodeKey also feeds both the decode key and each
 * per-character step.
 */
package com.s.ar

import android.graphics.Color
import android.media.AudioTrack
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.app.cipher.CipherState
import com.galvevik.stream.Observer
import com.galvevik.stream.Operator
import com.s.reflect.MethodCache
import com.sdk.combination.Combination as TransactionContext
import java.lang.reflect.Method

class StringDecodingSdk : Operator<Any> {
    override fun apply(observer: Observer<in Any>, o: Any) {
        val transactionContext = o as TransactionContext
        val s = transactionContext.text
        val argb = Color.argb(0, 0, 0, 0)
        val decodedValue = arrayOfNulls<Any>(1)
        decodeString("\u5f88\u5fb8\u2bf4\u17e2\u74f6\u094a", argb, decodedValue)
        // Equality here is by content, so interning the decoded string does not change the
        // outcome.
        val intern = s == (decodedValue[0] as String).intern()
        if (!intern) {
            val counter = decodeVersion + 71
            decodeSlot = counter % 128
            // This is reached only when the decoded literal did not match; a text equal to
            // kernelId still falls through to onNext.
            if (transactionContext.configuration.kernelId != transactionContext.text) {
                arrayOf<Any?>(transactionContext.text, transactionContext.configuration.kernelId)
                observer.onComplete()
                return
            }
        }
        arrayOf<Any?>(transactionContext.text)
        observer.onNext(transactionContext)
        val flowCounter = decodeVersion + 21
        decodeSlot = flowCounter % 128
    }

    companion object {
        private var decodeVersion = 1
        private var decodeSeed = 0
        private var decodeIndex = 1
        private var decodeKey = 5045244684528160270L
        private var decodeSlot = 0

        // Decodes an encoded literal into out[0]; the per-character steps run through reflectively resolved helpers.
        private fun decodeString(
            value: String?,
            key: Int,
            out: Array<Any?>
        ) {
            val version = 2 % 2
            val seed = decodeSeed + 7
            decodeIndex = seed % 128
            val index = seed % 2

            val chars = value?.toCharArray()
            val helper = CipherState()
            val decoded = CipherState.decode(decodeKey xor 0x5ea03c91a191b228L, chars, key)
            // The first four decoded characters act as a repeating key: each later character at
            // position p is combined with the one at p % 4, and the final string leaves those four
            // out.
            helper.position = 4
            while (helper.position < decoded.size) {
                val step = decodeSeed + 97
                decodeIndex = step % 128
                helper.offset = helper.position - 4
                val target = helper.position
                // For position 6, the character is XORed with decoded[2], and offset is 2, which
                // is its index in the final string.
                val mixed = (decoded[helper.position].code xor decoded[helper.position % 4].code).toLong()
                val offset = helper.offset.toLong()
                val seedKey = decodeKey
                // Each helper Method is looked up by id first and resolved only on a cache miss.
                val invoke = try {
                    var method = MethodCache.lookup(-1840179861)
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = MethodCache.resolve(
                            (Color.green(0) + 31358).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 25197,
                            20 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                            -1802416890, false, "i",
                            arrayOf<Class<*>?>(
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                        )
                    }
                    (method as Method).invoke(null, mixed, offset, seedKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the helper, so the cause is rethrown
                    // when present to surface the helper's own failure.
                    throw e.cause ?: e
                }
                decoded[target] = invoke
                // The loop body never changes position itself, so the loop ends only if this call
                // updates helper or throws.
                try {
                    var method = MethodCache.lookup(1722556018)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = MethodCache.resolve(
                            (771 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                            40956 - ExpandableListView.getPackedPositionChild(0L),
                            31 - View.resolveSizeAndState(0, 0, 0), 1617708575, false, "g",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, helper, helper)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters; decoded needs at least four characters, or the length
            // turns negative and the String constructor throws.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
