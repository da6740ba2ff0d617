/*
 * Fills each non-skipped DOL entry of the processing data with a value sized to the entry's
 * declared length, then passes control on by calling proceed. For each entry, dolValue picks the
 * source value, and the tag's TlvFormat selects a padding or trimming case through formatIndex and
 * FormatSwitchMap. The adjusted bytes are written back into the entry. An entry with no value, or
 * with null content, gets a zero-filled array of the required length. formatIndex gets the
 * format's switch index by calling a TlvFormat method by reflection, whose name decodeString
 * builds.
 */
package com.s.tlvformat

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.FormattedTlv
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.emv.tlv.TlvFormat
import com.talrolio.mpos.sdk.core.emv.tlv.TlvTag
import com.s.ec.FlowCallback
import com.s.ec.SdkContext
import com.s.ea.TlvEntry
import com.s.du.fromHex
import com.sdk.tlv.tlvFor

private val ENCODED = byteArrayOf()
private const val DECODE_SEED = 212

/**
 * paddingConfig supplies the startIndex and padValue used by the pad and trim cases, and the
 * no-argument constructor uses a default PaddingConfig.
 */
class TlvFormatter private constructor(internal val paddingConfig: PaddingConfig) : FlowCallback<Any?> {

    constructor() : this(PaddingConfig())

    override fun execute(context: SdkContext<Any?>) {
        context.processingData().tlvEntries().forEachEntry { entry: TlvEntry ->
            if (!entry.header.isSkipped) {
                val header = entry.header
                val existing = context.dolValue(header.tag)
                var tlv: Tlv
                if (existing != null) {
                    tlv = existing
                    val config = paddingConfig
                    val length = existing.length
                    val requiredLength = header.length
                    // A tag that matches no TlvTag value falls back to TlvFormat.UNKNOWN instead
                    // of failing.
                    val format = TlvTag.values().firstOrNull { it.tag() == existing.tag }?.format()
                        ?: TlvFormat.UNKNOWN
                    val formatted = FormattedTlv(existing, format)
                    val content = existing.content
                    // Null content counts as equal to startIndex, so null content and content
                    // whose size equals startIndex both take the zero-fill branch below.
                    if ((content?.size ?: config.startIndex) != config.startIndex) {
                        // Pads or cuts the content to the requested length depending on its format
                        if (length < requiredLength) {
                            when (FormatSwitchMap.padding[formatIndex(formatted.format())]) {
                                // Case 1 right-aligns the value: with a required length of 6 and a
                                // current length of 4, the content lands in bytes 2 to 5 and bytes
                                // 0 and 1 stay zero.
                                1 -> {
                                    tlv = formatted.tlv()
                                    val padded = ByteArray(requiredLength)
                                    tlv.content?.copyInto(padded, requiredLength - tlv.length)
                                    tlv.content = padded
                                }
                                2 -> {
                                    tlv = formatted.tlv()
                                    val padded = ByteArray(requiredLength)
                                    // Case 2 also right-aligns, but it fills the leading gap with
                                    // padValue, so with 6 and 4, bytes 0 and 1 hold padValue.
                                    padded.fill(config.padValue.toByte(), toIndex = requiredLength - tlv.length)
                                    tlv.content?.copyInto(padded, requiredLength - tlv.length)
                                    tlv.content = padded
                                }
                                else -> {
                                    tlv = formatted.tlv()
                                    val padded = ByteArray(requiredLength)
                                    // Any other case left-aligns the value, which leaves zero
                                    // bytes at the end.
                                    tlv.content?.copyInto(padded)
                                    tlv.content = padded
                                }
                            }
                        } else if (length > requiredLength) {
                            when (FormatSwitchMap.trimming[formatIndex(formatted.format())]) {
                                1 -> {
                                    tlv = formatted.tlv()
                                    val current = tlv.content
                                    // Case 1 keeps the rightmost bytes: with a length of 8 and a
                                    // required length of 6, it keeps bytes 2 to 7.
                                    tlv.content = current?.copyOfRange(current.size - requiredLength, current.size)
                                }
                                else -> {
                                    tlv = formatted.tlv()
                                    val current = tlv.content
                                    // Any other case keeps the range from startIndex up to
                                    // requiredLength, so startIndex must not exceed requiredLength
                                    // or copyOfRange throws.
                                    tlv.content = current?.copyOfRange(config.startIndex, requiredLength)
                                }
                            }
                        }
                    } else {
                        formatted.tlv().content = ByteArray(requiredLength)
                        tlv = formatted.tlv()
                    }
                } else {
                    // A tag with no value from any source gets a zero-filled value of the header's
                    // length.
                    tlv = Tlv(header.tag, ByteArray(header.length))
                }
                // The entry takes the adjusted bytes only, not the Tlv object.
                entry.content = tlv.content
            }
        }

        // proceed runs only after every entry is filled, so the next step sees complete DOL data.
        context.proceed()
    }
}

/**
 * A DOL entry's value: from the transaction, the qualifiers in force (9F66), the terminal's country
 * code and the unpredictable number, else from the card.
 */
private fun SdkContext<Any?>.dolValue(tag: String): Tlv? = with(processingData()) {
    // Transaction data takes precedence over the built-in values, and a missing country code or an
    // empty unpredictable number gives null and falls through to findTlv.
    transactionData?.tlvFor(tag) ?: when (tag) {
        EmvTag.TERMINAL_TRANSACTION_QUALIFIERS.tag -> Tlv(tag, terminalTransactionQualifiers.toByteArray())
        EmvTag.TERMINAL_COUNTRY_CODE.tag -> config?.terminalConfiguration?.countryCode?.let { Tlv(tag, it.fromHex()) }
        EmvTag.UNPREDICTABLE_NUMBER.tag -> unpredictableNumber.takeIf { it.isNotEmpty() }?.let { Tlv(tag, it) }
        else -> null
    } ?: findTlv(tag)
}

// Looks up the switch index of the format through a reflective call whose name is built by decodeString
private fun formatIndex(format: TlvFormat): Int {
    try {
        val out = arrayOfNulls<Any>(1)
        decodeString(0, 0, 0, out)
        // The method's result is cast to Int and used as the index into the FormatSwitchMap
        // arrays.
        return TlvFormat::class.java.getMethod(out[0] as String).invoke(format) as Int
    } catch (e: Throwable) {
        // The cause is rethrown when there is one, so a failure inside the invoked method shows up
        // as its own exception rather than as the reflection wrapper.
        throw e.cause ?: e
    }
}

/**
 * Builds a string one byte at a time: the first byte comes from valueSeed, and each later byte is
 * the previous value minus the next source byte minus one. Source is read from index 4 minus four
 * times indexSeed onward. The result has 7 minus three times lengthSeed bytes and is stored in
 * out[0].
 */
private fun decodeString(indexSeed: Byte, valueSeed: Short, lengthSeed: Byte, out: Array<Any?>) {
    var value = 111 - valueSeed * 3
    val lengthOffset = lengthSeed * 3
    var index = 3 - indexSeed * 4
    val source: ByteArray? = ENCODED
    val decoded = ByteArray(7 - lengthOffset)
    val last = 6 - lengthOffset
    var position: Int
    if (source == null) {
        value = last + -value - 1
        position = 0
    } else {
        position = 0
    }
    while (true) {
        decoded[position] = value.toByte()
        val next = position + 1
        // The loop stops after writing the byte at position last, which is the final slot of
        // decoded.
        if (position == last) {
            // The hibyte constructor with 0 maps each byte to the char with the same unsigned
            // value.
            out[0] = java.lang.String(decoded, 0).toString()
            return
        }
        index++
        value = value + -source!![index] - 1
        position = next
    }
}
