/*
 * Serves a simulated contactless reader: discoverReader builds a reader from the constructor's
 * readerId, and simulatedCollectPaymentMethod starts SimulatedContactlessPaymentActivity, then
 * blocks until that activity's shared paymentResult flow holds a non-null Boolean.
 * cancelCollectPaymentMethod writes false into the same flow, which releases a waiting collection
 * with a CANCELED result. The remaining operations decode a message and throw
 * IllegalStateException through error(), so they never return a response. Three top-level decoders
 * (simulatedText, decodeBy, decodeWithKey) turn embedded literals into strings. They share the
 * file-level counters and keys below and call helper methods that MethodCache resolves once and
 * then reuses.
 */
package com.stripe.cots.simulator

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Parcelable
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.s.reflect.MethodCache
import com.core.decode.LongCursor
import com.app.cipher.PairCursor
import com.decoder.state.TextCursor
import com.stripe.cots.aidlservice.CotsActivateReaderRequest
import com.stripe.cots.aidlservice.CotsActivateReaderResponse
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsChargeAttemptChangedRequest
import com.stripe.cots.aidlservice.CotsChargeAttemptChangedResponse
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsCollectPinRequest
import com.stripe.cots.aidlservice.CotsCollectPinResponse
import com.stripe.cots.aidlservice.CotsContactlessResult
import com.stripe.cots.aidlservice.CotsDisconnectReaderRequest
import com.stripe.cots.aidlservice.CotsDisconnectReaderResponse
import com.stripe.cots.aidlservice.CotsDiscoverReaderRequest
import com.stripe.cots.aidlservice.CotsDiscoverReaderResponse
import com.stripe.cots.aidlservice.CotsHandleNonCardPaymentMethodConfirmationRequest
import com.stripe.cots.aidlservice.CotsHandleNonCardPaymentMethodConfirmationResponse
import com.stripe.cots.aidlservice.CotsKillAidlServerRequest
import com.stripe.cots.aidlservice.CotsKillAidlServerResponse
import com.stripe.cots.aidlservice.CotsReader
import com.stripe.cots.aidlservice.CotsRequestHandler
import com.stripe.cots.aidlservice.CotsSetEndToEndTestParametersRequest
import com.stripe.cots.aidlservice.CotsSetEndToEndTestParametersResponse
import com.stripe.cots.aidlservice.CotsSimulatedCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsSimulatedCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsUpdateReaderRequest
import com.stripe.cots.aidlservice.CotsUpdateReaderResponse
import com.stripe.cots.common.CotsCollectionParameters
import com.stripe.cots.common.CotsCollectionType
import com.stripe.currency.Amount
import com.stripe.stripeterminal.external.models.RoutingPriority

import java.lang.reflect.Method

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import okio.ByteString.Companion.encodeUtf8

// State and key material of the string decoders used by the request handler.
private var decodeHighCounter: Int = 0

/**
 * Written by decodeWithKey and decodeBy on every pass, but none of the shown code reads it back.
 */
private var decodeLowCounter: Int = 1

private var requestLowCounter: Int = 0

private var requestHighCounter: Int = 1

/**
 * Source table for decodeBy. Each entry goes through a helper into a fresh copy, so this array
 * itself is never modified.
 */
private var decodeAlphabet: CharArray? = CharArray(0)

/**
 * Passed through helper 740412482 to get the Int key that decodeBy subtracts from, or shifts, each
 * looked-up alphabet character.
 */
private var alphabetKey: Int = 1895197350

/**
 * Read only when enabled is false, where it selects decodeBy's branch that reads from the input
 * characters rather than the length array.
 */
private var isCleared: Boolean = true

/**
 * Checked first in decodeBy. While true, decodeBy takes its byteSource branch and returns before
 * isCleared is consulted.
 */
private var enabled: Boolean = true

/**
 * Mixed into the round in decodeWithKey: XORed with a Long constant, truncated to Int and then
 * Char, and added to the decoded first half shifted left by 4.
 */
private var secondMixKey: Char = '\u4dfc'

private var secondRoundKey: Char = '\u955e'

/**
 * The same derivation as secondMixKey, applied to the first half of each block in every round.
 */
private var firstMixKey: Char = '\u9b25'

/**
 * Passed as the last argument of helper 747609338 when the second half of a block is recomputed;
 * secondRoundKey plays that role for the first half.
 */
private var firstRoundKey: Char = '\ue151'

// State and key material of the decoder used while simulating a payment collection.
private var collectLowCounter: Int = 0

private var collectHighCounter: Int = 1

/**
 * routingStep and routingCounter are updated in turn by simulatedCollectPaymentMethod, depending
 * on whether the request carries a routing priority.
 */
private var routingStep: Int = 1

private var routingCounter: Int = 0

/**
 * Source table for simulatedText, mapped character by character through helper -575807732 before
 * use.
 */
private var collectAlphabet: CharArray? = CharArray(0)

/**
 * Mapped by the same helper as the alphabet. The resulting Char code is the grid width in
 * simulatedText, so a cell index is row * width + column.
 */
private var collectKey: Char = '\u5ba1'

/** Fetches a cached reflective decoder method, creating it on first use, and calls it; reflection wrappers are unwrapped. */
private inline fun invokeDecoderMethod(id: Int, arguments: Array<Any?>, create: () -> Any?): Any? =
    try {
        ((MethodCache.lookup(id) ?: create()) as Method).invoke(null, *arguments)
    } catch (e: Throwable) {
        // Reflection reports failures of the invoked method as an exception with a cause, and that
        // cause is rethrown. An exception without a cause, such as a failed cast of the cached
        // entry to Method, is rethrown as is.
        throw e.cause ?: e
    }

/** Decodes an obfuscated literal with a pair-substitution table and stores the result in [args]. */
private fun simulatedText(
    instructionCount: Int,
    instructionSize: Byte,
    template: String?,
    args: Array<Any?>,
) {
    val zero = 2 % 2
    var step = collectHighCounter
    val firstStep = step + 97
    collectLowCounter = firstStep % 128
    val firstParity = firstStep % 2
    val chars: CharArray?
    if (template != null) {
        step += 95
        collectLowCounter = step % 128
        if (step % 2 != 0) {
            template.toCharArray()
            throw NullPointerException()
        }
        chars = template.toCharArray()
    } else {
        chars = null
    }
    val cursor = PairCursor()
    var alphabet = collectAlphabet
    // The decoded copy is only a local, so every call maps collectAlphabet again rather than
    // reusing an earlier result.
    if (alphabet != null) {
        val decoded = CharArray(alphabet.size)
        for (position in alphabet.indices) {
            val c = alphabet[position]
            decoded[position] = invokeDecoderMethod(-575807732, arrayOf<Any?>(c.code)) {
                MethodCache.resolve(
                    (Process.getElapsedCpuTime().compareTo(0L) - 1).toChar(),
                    (ViewConfiguration.getTapTimeout() shr 16) + 43200,
                    TextUtils.indexOf("", "") + 30, -613578911, false, "",
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                )
            } as Char
        }
        alphabet = decoded
    }
    val key = invokeDecoderMethod(-575807732, arrayOf<Any?>(collectKey.code)) {
        MethodCache.resolve(
            Color.blue(0).toChar(), Color.rgb(0, 0, 0) + 16820416,
            30 - ExpandableListView.getPackedPositionType(0L), -613578911, false, "",
            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
        )
    } as Char
    val out = CharArray(instructionCount)
    val pairLength: Int
    // An odd count leaves one trailing character outside the pairs, so pairLength excludes it and
    // that character is transformed alone.
    if (instructionCount % 2 != 0) {
        val oddStep = collectHighCounter + 27
        collectLowCounter = oddStep % 128
        if (oddStep % 2 != 0) {
            pairLength = instructionCount + 58
            out[pairLength] = (chars!![pairLength].code * instructionSize).toChar()
        } else {
            // For example, a count of 7 gives pairs over indices 0..5, and out[6] becomes chars[6]
            // minus instructionSize.
            pairLength = instructionCount - 1
            out[pairLength] = (chars!![pairLength].code - instructionSize).toChar()
        }
    } else {
        pairLength = instructionCount
    }
    // With fewer than two characters there is no pair to process, and only the final XOR below
    // runs.
    if (pairLength > 1) {
        cursor.index = 0
        while (cursor.index < pairLength) {
            // The pair loop needs a non-null template at least pairLength characters long; a null
            // template fails at chars!! with NullPointerException.
            cursor.first = chars!![cursor.index]
            cursor.second = chars[cursor.index + 1]
            // Identical letters cannot be placed by position, so both are shifted down by
            // instructionSize instead; with 'c','c' and a size of 2 the result is 'a','a'.
            if (cursor.first == cursor.second) {
                val sameStep = collectLowCounter + 115
                collectHighCounter = sameStep % 128
                val sameParity = sameStep % 2
                out[cursor.index] = (cursor.first.code - instructionSize).toChar()
                out[cursor.index + 1] = (cursor.second.code - instructionSize).toChar()
            } else {
                // The helper receives the cursor and the key width several times, and its Int
                // result is compared with cursor.secondColumn to detect the same-column case.
                val column = invokeDecoderMethod(
                    628259218,
                    arrayOf<Any?>(
                        cursor, cursor, key.code, cursor, cursor, key.code, cursor, cursor, key.code,
                        cursor, cursor, key.code, cursor,
                    ),
                ) {
                    MethodCache.resolve(
                        Color.green(0).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 63515,
                        KeyEvent.keyCodeFromString("") + 20, 598876671, false, "",
                        arrayOf<Class<*>>(
                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java,
                            Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java,
                            Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java,
                            Int::class.javaPrimitiveType!!, Any::class.java,
                        ),
                    )
                } as Int
                // Same column: the first index comes from helper 153023764, while the second is
                // computed directly from the second row and column.
                if (column == cursor.secondColumn) {
                    val firstIndex = invokeDecoderMethod(
                        153023764,
                        arrayOf<Any?>(
                            cursor, cursor, key.code, key.code, cursor, cursor, key.code, key.code, cursor,
                            key.code, cursor,
                        ),
                    ) {
                        MethodCache.resolve(
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 52510,
                            29 - ((Process.getThreadPriority(0) + 20) shr 6),
                            266251641, false, "",
                            arrayOf<Class<*>>(
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Any::class.java,
                                Int::class.javaPrimitiveType!!, Any::class.java,
                            ),
                        )
                    } as Int
                    val secondIndex = cursor.secondRow * key.code + cursor.secondColumn
                    out[cursor.index] = alphabet!![firstIndex]
                    out[cursor.index + 1] = alphabet[secondIndex]
                } else if (cursor.firstRow == cursor.secondRow) {
                    // Same row: each column moves one step left with wrap-around, since adding
                    // width - 1 modulo width equals subtracting 1. With width 5, column 0 becomes
                    // 4 and column 3 becomes 2.
                    val rowStep = collectLowCounter + 121
                    collectHighCounter = rowStep % 128
                    val rowParity = rowStep % 2
                    cursor.firstColumn = (cursor.firstColumn + key.code - 1) % key.code
                    cursor.secondColumn = (cursor.secondColumn + key.code - 1) % key.code
                    val firstIndex = cursor.firstRow * key.code + cursor.firstColumn
                    val secondIndex = cursor.secondRow * key.code + cursor.secondColumn
                    out[cursor.index] = alphabet!![firstIndex]
                    out[cursor.index + 1] = alphabet[secondIndex]
                } else {
                    // Different row and column: the two characters swap columns and keep their
                    // rows. With width 5 and cells (1,2) and (3,4), the indices are 1*5+4 = 9 and
                    // 3*5+2 = 17.
                    val firstIndex = cursor.firstRow * key.code + cursor.secondColumn
                    val secondIndex = cursor.secondRow * key.code + cursor.firstColumn
                    out[cursor.index] = alphabet!![firstIndex]
                    out[cursor.index + 1] = alphabet[secondIndex]
                }
            }
            // The loop advances by whole pairs, so each index below pairLength is written exactly
            // once.
            cursor.index += 2
        }
    }
    // The XOR runs over every output position, the odd trailing character included, after the pair
    // substitution.
    for (position in 0 until instructionCount) {
        out[position] = (out[position].code xor 0x359a).toChar()
    }
    // Callers pass a one-element array as an out parameter and read the string back from slot 0.
    args[0] = String(out)
}

/** Decodes an obfuscated literal two characters at a time over 16 rounds and stores the first [resultLength] characters in [output]. */
private fun decodeWithKey(
    encoded: String?,
    resultLength: Int,
    output: Array<Any?>,
) {
    val zero = 2 % 2
    val chars = encoded?.toCharArray()
    val cursor = LongCursor()
    // The output has the input's length, and a null input fails at chars!! before any work.
    val out = CharArray(chars!!.size)
    cursor.index = 0
    val block = CharArray(2)
    // Each block reads index + 1, so the input length must be even, or the last block reads past
    // the end.
    while (cursor.index < chars.size) {
        val step = decodeHighCounter + 41
        decodeLowCounter = step % 128
        val parity = step % 2
        block[0] = chars[cursor.index]
        block[1] = chars[cursor.index + 1]
        // sum is an Int that drops by 40503 after each of the 16 rounds: 58224, then 17721, then
        // -22782, and so on. It is added unmasked to each half's code.
        var sum = 58224
        for (round in 0 until 16) {
            val second = block[1]
            val first = block[0]
            val firstMix = (first.code + sum) xor
                ((first.code shl 4) + (firstMixKey.code.toLong() xor -0x2add852bb05323f5L).toInt().toChar().code)
            val firstShift = first.code ushr 5
            val firstKey = firstRoundKey
            // The order within a round matters. The second half is rebuilt first from the old
            // first half, and the first half is then rebuilt from that new second half.
            val decodedSecond = invokeDecoderMethod(
                747609338,
                arrayOf<Any?>(second.code, firstMix, firstShift, firstKey.code),
            ) {
                MethodCache.resolve(
                    Drawable.resolveOpacity(0, 0).toChar(),
                    38360 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), 709870743, false, "",
                    arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    ),
                )
            } as Char
            block[1] = decodedSecond
            val current = block[0]
            val secondMix = (decodedSecond.code + sum) xor
                ((decodedSecond.code shl 4) + (secondMixKey.code.toLong() xor -0x2add852bb05323f5L).toInt().toChar().code)
            val secondShift = decodedSecond.code ushr 5
            val secondKey = secondRoundKey
            val decodedFirst = invokeDecoderMethod(
                747609338,
                arrayOf<Any?>(current.code, secondMix, secondShift, secondKey.code),
            ) {
                MethodCache.resolve(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                    38360 - Color.red(0), TextUtils.lastIndexOf("", '0') + 21, 709870743, false, "",
                    arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    ),
                )
            } as Char
            block[0] = decodedFirst
            // This update has to follow both half-steps, because both halves in a round use the
            // same sum.
            sum -= 40503
            val roundStep = decodeHighCounter + 43
            decodeLowCounter = roundStep % 128
            val roundParity = roundStep % 2
        }
        // Each block is written back at the same positions it was read from, so characters keep
        // their order.
        out[cursor.index] = block[0]
        out[cursor.index + 1] = block[1]
        // cursor.index changes only through this helper, so the while loop depends on it to move
        // on to the next block.
        invokeDecoderMethod(-92693891, arrayOf<Any?>(cursor, cursor)) {
            MethodCache.resolve(
                (1 - Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                -16756731 - Color.rgb(0, 0, 0),
                33 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                -54935024, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java),
            )
        }
    }
    // Only the first resultLength characters are kept; a length larger than the input makes the
    // String constructor throw IndexOutOfBoundsException.
    output[0] = String(out, 0, resultLength)
}

/** Decodes an obfuscated literal through the substitution alphabet and stores the result in [writer]. */
private fun decodeBy(input: String?, length: IntArray?, byteSource: String?, secondDecoder: Int, writer: Array<Any?>) {
    val zero = 2 % 2
    var bytes: ByteArray? = null
    if (byteSource != null) {
        bytes = (byteSource as java.lang.String).getBytes("")
        val step = decodeHighCounter + 55
        decodeLowCounter = step % 128
        val parity = step % 2
    }
    val chars: CharArray?
    if (input != null) {
        val step = decodeHighCounter + 55
        decodeLowCounter = step % 128
        if (step % 2 == 0) {
            chars = input.toCharArray()
            val divisor = 21 / 0
        } else {
            chars = input.toCharArray()
        }
    } else {
        chars = null
    }
    val cursor = TextCursor()
    // As in simulatedText, the table is mapped into a local copy, here through helper 1396787182.
    var alphabet = decodeAlphabet
    if (alphabet != null) {
        val decoded = CharArray(alphabet.size)
        for (position in alphabet.indices) {
            val step = decodeHighCounter + 93
            decodeLowCounter = step % 128
            val parity = step % 2
            val c = alphabet[position]
            decoded[position] = invokeDecoderMethod(1396787182, arrayOf<Any?>(c.code)) {
                MethodCache.resolve(
                    (64249 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                    29422 - View.MeasureSpec.getSize(0),
                    34 - TypedValue.complexToFloat(0).compareTo(0.0f), 1434525571, false, "",
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                )
            } as Char
        }
        alphabet = decoded
    }
    // The helper returns an Int, so the key can be subtracted from character codes directly.
    val key = invokeDecoderMethod(740412482, arrayOf<Any?>(alphabetKey)) {
        MethodCache.resolve(
            (-16745402 - Color.rgb(0, 0, 0)).toChar(), -16733953 - Color.rgb(0, 0, 0),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 31, 719426607, false, "",
            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
        )
    } as Int
    // The first branch whose flag holds writes the result and returns. The sources are byteSource
    // bytes, then input characters, then the length array.
    if (enabled) {
        cursor.length = bytes!!.size
        val out = CharArray(cursor.length)
        cursor.index = 0
        while (cursor.index < cursor.length) {
            val step = decodeHighCounter + 95
            decodeLowCounter = step % 128
            if (step % 2 == 0) {
                out[cursor.index] =
                    (alphabet!![bytes[cursor.length ushr cursor.index].toInt() shr secondDecoder].code shr key).toChar()
                invokeDecoderMethod(-18992146, arrayOf<Any?>(cursor, cursor)) {
                    MethodCache.resolve(
                        (Process.getGidForName("") + 1).toChar(),
                        (Process.myTid() shr 22) + 39053,
                        View.combineMeasuredStates(0, 0) + 30, -132224125, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )
                }
            } else {
                // The bytes are read back to front. With a length of 3, position 0 takes bytes[2];
                // secondDecoder is added before the alphabet lookup, and the key is subtracted
                // afterwards.
                out[cursor.index] =
                    (alphabet!![bytes[cursor.length - 1 - cursor.index] + secondDecoder].code - key).toChar()
                // As in decodeWithKey, the index advances only through this helper call.
                invokeDecoderMethod(-18992146, arrayOf<Any?>(cursor, cursor)) {
                    MethodCache.resolve(
                        TextUtils.indexOf("", "").toChar(),
                        Process.getElapsedCpuTime().compareTo(0L) + 39052,
                        29 - TextUtils.lastIndexOf("", '0', 0), -132224125, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )
                }
            }
        }
        writer[0] = String(out)
        return
    }
    // Reached only when enabled is false. The input characters are read in reverse, and
    // secondDecoder is subtracted rather than added.
    if (isCleared) {
        cursor.length = chars!!.size
        val out = CharArray(cursor.length)
        cursor.index = 0
        while (cursor.index < cursor.length) {
            out[cursor.index] =
                (alphabet!![chars[cursor.length - 1 - cursor.index].code - secondDecoder].code - key).toChar()
            invokeDecoderMethod(-18992146, arrayOf<Any?>(cursor, cursor)) {
                MethodCache.resolve(
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                    39052 - TextUtils.lastIndexOf("", '0', 0, 0),
                    AudioTrack.getMinVolume().compareTo(0.0f) + 30, -132224125, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                )
            }
            val step = decodeHighCounter + 111
            decodeLowCounter = step % 128
            if (step % 2 == 0) {
                val remainder = 2 % 5
            }
        }
        writer[0] = String(out)
        return
    }
    // Fallback when neither flag holds. The length array must be non-null, and its Ints are used
    // directly as reversed positions into the alphabet.
    cursor.length = length!!.size
    val out = CharArray(cursor.length)
    cursor.index = 0
    // Unlike the other two branches, this loop advances the cursor itself.
    while (cursor.index < cursor.length) {
        out[cursor.index] = (alphabet!![length[cursor.length - 1 - cursor.index] - secondDecoder].code - key).toChar()
        cursor.index++
    }
    writer[0] = String(out)
}

/**
 * The Context is used only to start the payment activity, and readerId is reported unchanged in
 * discovery responses.
 */
class SimulatedCotsServiceRequestHandler(
    private val context: Context,
    private val readerId: String?,
) : CotsRequestHandler {

    /**
     * The response is built entirely from the constructor arguments: the reader is marked
     * simulated and reports CotsError.NONE.
     */
    override fun discoverReader(request: CotsDiscoverReaderRequest): CotsDiscoverReaderResponse {
        val zero = 2 % 2
        val response = CotsDiscoverReaderResponse(
            CotsReader(
                readerId = readerId,
                error = CotsReader.CotsError.NONE,
                isSimulated = true,
            ),
        )
        val step = requestHighCounter + 81
        requestLowCounter = step % 128
        if (step % 2 != 0) {
            val divisor = 61 / 0
        }
        return response
    }

    /**
     * Color.blue(0) is 0, so decodeBy receives 127. The decoded text becomes the message of the
     * IllegalStateException that error() throws.
     */
    override fun activateReader(request: CotsActivateReaderRequest): CotsActivateReaderResponse {
        val zero = 2 % 2
        val decodeKey = 127 - Color.blue(0)
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * This operation always fails the same way, with a message decoded by decodeBy.
     */
    override fun disconnectReader(request: CotsDisconnectReaderRequest): CotsDisconnectReaderResponse {
        val zero = 2 % 2
        val decodeKey = 127 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * Card collection outside the simulated path is not served; the call ends in error() with a
     * decoded message.
     */
    override fun collectPaymentMethod(request: CotsCollectPaymentMethodRequest): CotsCollectPaymentMethodResponse {
        val zero = 2 % 2
        val decodeKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 127
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * runBlocking holds the calling thread until the activity or cancelCollectPaymentMethod puts a
     * non-null value into paymentResult.
     */
    override fun simulatedCollectPaymentMethod(request: CotsSimulatedCollectPaymentMethodRequest):
    CotsSimulatedCollectPaymentMethodResponse {
        val zero = 2 % 2
        val response = runBlocking {
            val flow = SimulatedContactlessPaymentActivity.paymentResult
            // Clearing the flow before the activity starts means filterNotNull waits for this
            // collection's outcome and not one left by an earlier call.
            flow.value = null
            val amount = Amount(request.amount, request.currency)
            val type = CotsCollectionType.SALE
            // The collection type is always SALE, and only the routing priority comes from the
            // request.
            val routingPriority = request.routingPriority
            val priority: RoutingPriority?
            if (routingPriority != null) {
                val step = routingCounter + 9
                routingStep = step % 128
                val parity = step % 2
                // valueOf needs the exact enum constant name and throws IllegalArgumentException
                // for any other string.
                priority = RoutingPriority.valueOf(routingPriority)
            } else {
                val step = routingStep + 51
                routingCounter = step % 128
                val parity = step % 2
                priority = null
            }
            val parameters = CotsCollectionParameters(
                amount = amount,
                collectionType = type,
                routingPriority = priority,
            )
            // The parameters travel to the activity as a Parcelable extra, under a key decoded at
            // run time by simulatedText.
            val intent = Intent(context, SimulatedContactlessPaymentActivity::class.java)
            val extraKey = arrayOfNulls<Any>(1)
            simulatedText(
                (ViewConfiguration.getLongPressTimeout() shr 16) + 82,
                (KeyEvent.getModifierMetaStateMask().toByte() + 127).toByte(),
                "",
                extraKey,
            )
            intent.putExtra((extraKey[0] as java.lang.String).intern(), parameters as Parcelable)
            // Android requires this flag when an activity is started from a Context that is not
            // itself an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            val contactlessResult: CotsContactlessResult
            // first() suspends until a value arrives. true builds a PROCEED_ONLINE result, and
            // false, as written by cancelCollectPaymentMethod, leads to CANCELED.
            if (flow.filterNotNull().first()) {
                val resultWriter = arrayOfNulls<Any>(1)
                simulatedText(
                    TextUtils.indexOf("", "", 0, 0) + 19,
                    (62 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toByte(),
                    "",
                    resultWriter,
                )
                val resultText = (resultWriter[0] as java.lang.String).intern()
                val listWriter = arrayOfNulls<Any>(1)
                simulatedText(
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 23,
                    (118 - Process.getElapsedCpuTime().compareTo(0L)).toByte(),
                    "",
                    listWriter,
                )
                val keyList = listOf((listWriter[0] as java.lang.String).intern())
                val keyWriter = arrayOfNulls<Any>(1)
                simulatedText(
                    (ViewConfiguration.getTouchSlop() shr 8) + 19,
                    (((Process.getThreadPriority(0) + 20) shr 6) + 68).toByte(),
                    "",
                    keyWriter,
                )
                val keyText = (keyWriter[0] as java.lang.String).intern()
                val keyExtraWriter = arrayOfNulls<Any>(1)
                simulatedText(
                    22 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                    (Color.green(0) + 9).toByte(),
                    "",
                    keyExtraWriter,
                )
                val keyExtraText = (keyExtraWriter[0] as java.lang.String).intern()
                // A single key object is built from three decoded strings and passed as both the
                // client public key and the PIN public key.
                val key = CotsContactlessResult.TtpaClientPublicKey(keyText, keyList, keyExtraText)
                val outcome = CotsContactlessResult.ContactlessOutcome.PROCEED_ONLINE
                val simulatedEmvBlob = request.simulatedEmvBlob
                // dataHash is the SHA-256 digest of resultText's UTF-8 bytes, and Okio's utf8()
                // decodes that digest back into text.
                val resultTextHash = resultText.encodeUtf8().sha256().utf8()
                val resultExtraWriter = arrayOfNulls<Any>(1)
                simulatedText(
                    Color.rgb(0, 0, 0) + 16777230,
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 120).toByte(),
                    "",
                    resultExtraWriter,
                )
                val resultExtraText = (resultExtraWriter[0] as java.lang.String).intern()
                contactlessResult = CotsContactlessResult(
                    outcome,
                    simulatedEmvBlob,
                    resultText,
                    resultExtraText,
                    clientPublicKey = key,
                    pinPublicKey = key,
                    dataHash = resultTextHash,
                )
            } else {
                // A canceled outcome carries no EMV blob, keys or hash.
                contactlessResult = CotsContactlessResult(CotsContactlessResult.ContactlessOutcome.CANCELED)
            }
            CotsSimulatedCollectPaymentMethodResponse(contactlessResult)
        }
        val step = requestHighCounter + 71
        requestLowCounter = step % 128
        val parity = step % 2
        return response
    }

    /**
     * getMirror('0') returns '0' itself, whose code is 48, so decodeBy again receives 175 - 48 =
     * 127 before error() throws.
     */
    override fun collectPin(request: CotsCollectPinRequest): CotsCollectPinResponse {
        val zero = 2 % 2
        val decodeKey = 175 - AndroidCharacter.getMirror('0').code
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * Completes a collection that is waiting in simulatedCollectPaymentMethod. If none is waiting,
     * the false value stays in the flow until the next collection resets it to null.
     */
    override fun cancelCollectPaymentMethod(request: CotsCancelCollectPaymentMethodRequest):
    CotsCancelCollectPaymentMethodResponse {
        val zero = 2 % 2
        // The write goes to the same flow that simulatedCollectPaymentMethod waits on, so the
        // order of the two calls decides whether a cancel takes effect.
        SimulatedContactlessPaymentActivity.paymentResult.value = false
        val response = CotsCancelCollectPaymentMethodResponse()
        val step = requestHighCounter + 61
        requestLowCounter = step % 128
        val parity = step % 2
        return response
    }

    /**
     * Thread priorities lie between -20 and 19, so (priority + 20) shr 6 is 0 and the decode key
     * is 127. The call then fails through error().
     */
    override fun updateReader(request: CotsUpdateReaderRequest): CotsUpdateReaderResponse {
        val zero = 2 % 2
        val decodeKey = 127 - ((Process.getThreadPriority(0) + 20) shr 6)
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * By the same priority range, decodeLength is 62. The decoded string is truncated to that
     * length before error() throws it as the message.
     */
    override fun setEndToEndTestParameters(request: CotsSetEndToEndTestParametersRequest):
    CotsSetEndToEndTestParametersResponse {
        val zero = 2 % 2
        val decodeLength = ((Process.getThreadPriority(0) + 20) shr 6) + 62
        val writer = arrayOfNulls<Any>(1)
        decodeWithKey("", decodeLength, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * Nothing is shut down here; the method decodes a message and throws.
     */
    override fun killAidlServer(request: CotsKillAidlServerRequest): CotsKillAidlServerResponse {
        val zero = 2 % 2
        val decodeKey = (ViewConfiguration.getJumpTapTimeout() shr 16) + 127
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * Non-card confirmations are not handled; the call throws with a message decoded through
     * decodeBy.
     */
    override fun handleNonCardPaymentMethodConfirmation(request:
        CotsHandleNonCardPaymentMethodConfirmationRequest):
    CotsHandleNonCardPaymentMethodConfirmationResponse {
        val zero = 2 % 2
        val decodeKey = Gravity.getAbsoluteGravity(0, 0) + 127
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }

    /**
     * Charge attempt changes are likewise refused with an exception rather than acknowledged with
     * a response.
     */
    override fun chargeAttemptChanged(request: CotsChargeAttemptChangedRequest):
    CotsChargeAttemptChangedResponse {
        val zero = 2 % 2
        val decodeKey = 127 - KeyEvent.keyCodeFromString("")
        val writer = arrayOfNulls<Any>(1)
        decodeBy(null, null, "", decodeKey, writer)
        error((writer[0] as java.lang.String).intern())
    }
}
