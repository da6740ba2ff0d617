/*
 * Pairs a nullable kernel ID with a nullable AID, with data-class equality over the two. The
 * companion initializer builds DEFAULT by first loading the cipher key fields, then running
 * decrypt over fixed character strings to produce the kernel ID, and pairing that with the fixed
 * AID constant. decrypt walks the data one character at a time, keeping position and a running
 * value in a CipherState. It obtains four of its per-step operations as static methods fetched
 * from MethodCache by number and called reflectively.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

import android.graphics.drawable.Drawable
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.app.cipher.CipherState
import com.s.reflect.MethodCache
import java.lang.reflect.Method

internal data class Combination(
        @JvmField val kernelID: String?,
        @JvmField val aid: String?
) {
    companion object {
        /**
         * These fields start at zero and get their values only from initCipherKeys; decrypt reads
         * them, so initCipherKeys must run before any decrypt call.
         */
        private var cipherLong = 0L
        private var cipherInt = 0
        private var cipherChar = '\u0000'
        /**
         * Assigned once in the init block from decrypt's output, then interned so equal strings
         * share one instance.
         */
        private val KERNEL_ID: String
        private const val AID = "A0000001523010"

        /**
         * Default combination instance.
         */
        @JvmField
        internal val DEFAULT: Combination

        /**
         * The order is required: keys are loaded first, then decrypt fills the one-slot result
         * array, used as an out parameter, and only then can the vals KERNEL_ID and DEFAULT be
         * assigned.
         */
        init {
            initCipherKeys()
            val result = arrayOfNulls<Any>(1)
            decrypt(
                    "\ude93\u79ea\uc61d\u0d69",
                    (27078 - KeyEvent.normalizeMetaState(0)).toChar(),
                    "\uf981\ub820\uf589\u224c",
                    ViewConfiguration.getTapTimeout() shr 16,
                    "\ufbc6\u8a6c",
                    result
            )
            // decrypt always stores a String in result[0] unless it throws, so the cast holds. A
            // throw here fails initialization of the whole class.
            KERNEL_ID = (result[0] as String).intern()
            DEFAULT = Combination(KERNEL_ID, AID)
        }

        private fun initCipherKeys() {
            cipherLong = 4924088984855266494L
            cipherInt = 2023144767
            cipherChar = '\ubd3f'
        }

        /**
         * Decodes a protected string literal and stores it in result[0].
         */
        private fun decrypt(key: String, keyMask: Char, table: String, tableShift: Int, data: String, result: Array<Any?>) {
            // keyChars and tableChars are fresh copies that the loop rewrites in place. Before the
            // loop, the first key char is XORed with keyMask and the third table char is shifted
            // by tableShift, so the key needs at least one char and the table at least three.
            val dataChars = data.toCharArray()
            val tableSource = table.toCharArray()
            val keySource = key.toCharArray()
            val state = CipherState()
            val keyChars = CharArray(keySource.size)
            val tableChars = CharArray(tableSource.size)
            System.arraycopy(keySource, 0, keyChars, 0, keySource.size)
            System.arraycopy(tableSource, 0, tableChars, 0, tableSource.size)
            keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
            tableChars[2] = tableChars[2] + tableShift
            val decrypted = CharArray(dataChars.size)
            // The loop runs once per data char, so the output has exactly the data's length.
            state.position = 0
            while (state.position < dataChars.size) {
                // Each lookup falls back to resolve when the cache returns null, then invokes the
                // method statically. The catch rethrows the wrapped cause, so callers see the
                // method's own exception rather than the reflection wrapper.
                val tableIndex = try {
                    var method = MethodCache.lookup(1513923348)
                    if (method == null) {
                        method = MethodCache.resolve(
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                ((Process.getThreadPriority(0) + 20) shr 6) + 17651,
                                TypedValue.complexToFloat(0).compareTo(0.0f) + 31,
                                1560083321, false, "m", arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = MethodCache.lookup(-1543261206)
                    if (method == null) {
                        method = MethodCache.resolve(
                                TypedValue.complexToFloat(0).compareTo(0.0f).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 64668,
                                TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 19,
                                -1564218489, false, "q", arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Indexing with position % 4 requires at least four key chars once the data is
                // four or more chars long.
                val keyProduct = keyChars[state.position % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                // The result of this call is discarded, so any effect it has reaches later steps
                // only through state.
                try {
                    var method = MethodCache.lookup(-551203618)
                    if (method == null) {
                        method = MethodCache.resolve(
                                (47167 - TextUtils.getTrimmedLength("")).toChar(),
                                40070 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                                17 - TextUtils.indexOf("", '0'),
                                -639298381, false, "r", arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Integer.TYPE)
                        )
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixedKey = keyChars[keyIndex].code * 32718
                val nextTableChar = tableChars[tableIndex]
                // Combines mixedKey with the table char at tableIndex into a replacement char,
                // written back at keyIndex below.
                val newTableChar = try {
                    var method = MethodCache.lookup(-903630700)
                    if (method == null) {
                        method = MethodCache.resolve(
                                (8314 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                                Drawable.resolveOpacity(0, 0) + 52647,
                                KeyEvent.getDeadChar(0, 0) + 27,
                                -857478919, false, "s", arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                        )
                    }
                    (method as Method).invoke(null, mixedKey, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both arrays are rewritten at keyIndex on every step, so each output char depends
                // on all earlier steps. keyChars takes the state's current value.
                tableChars[keyIndex] = newTableChar
                keyChars[keyIndex] = state.value
                val position = state.position
                val dataChar = dataChars[state.position]
                // The output char is the updated key char XORed with the data char, then XORed
                // with values derived from the three cipher fields, each masked by the same 64-bit
                // constant, and finally truncated to a char.
                decrypted[position] = ((keyChars[keyIndex].code xor dataChar.code).toLong() xor
                        (cipherLong xor 0x6619155e7896bd3fL) xor
                        (cipherInt.toLong() xor 0x6619155e7896bd3fL).toInt().toLong() xor
                        (cipherChar.code.toLong() xor 0x6619155e7896bd3fL).toInt().toChar().code.toLong()).toInt().toChar()
                state.position++
            }
            result[0] = String(decrypted)
        }
    }
}
