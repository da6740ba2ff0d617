/*
 * Holds a named category and its list of items, read by Gson through the "name" and "data" keys,
 * and offers an accessor, equality, hashing and a text form. Runtime strings, such as the default
 * category's name and the pieces around toString's output, come from decryptString. It decodes
 * characters in pairs over 16 rounds, using four key characters and round and advance routines
 * fetched through MethodCache. Several methods also update shared companion counters modulo 128.
 * initKeys must run before any decoding; reflectionHandle's initializer calls it first, and
 * companion properties initialize in declaration order, so the keys are set before defaultCategory
 * is built.
 */
package com.ralberel

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.app.cipher.PairCursor
import com.s.reflect.MethodCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.ArrayList
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.math.sign

/**
 * Both properties are private and read-only: name is exposed only through categoryName, and data
 * is read only by equals, hashCode and toString.
 */
class Category(
    @SerializedName("name")
    private val name: String,
    @SerializedName("data")
    private val data: List<CategoryItem>
) {

    /**
     * Returns name unchanged; the counter updates around it do not change the result.
     */
    fun categoryName(): String {
        // For example, with tickB at 0, tickA becomes 55 and then tickB becomes (55 + 59) % 128 =
        // 114.
        val step = tickB + 55
        tickA = step % 128
        val result = name
        tickB = (tickA + 59) % 128
        return result
    }

    companion object {

        /**
         * Starting at 1 and 0 and only ever increased by positive amounts before % 128, these
         * counters stay within 0..127.
         */
        private var tickA: Int = 1

        private var tickB: Int = 0

        private var firstMixKey: Char = '\u0000'

        private var secondRoundKey: Char = '\u0000'

        private var secondMixKey: Char = '\u0000'

        private var firstRoundKey: Char = '\u0000'

        private var tickC: Int = 1

        private var tickD: Int = 0

        private var stepCounterB: Int = 1

        private var stepCounterA: Int = 0

        /**
         * Runs initKeys before anything else, then builds an instance from a constructor that
         * takes one DefaultConstructorMarker, passing null for it.
         */
        @JvmField
        val reflectionHandle: Any = run {
            initKeys()
            try {
                // MethodCache.lookup is tried first, and resolve is called only when the lookup
                // returns null.
                val constructor = (MethodCache.lookup(-452504186)
                    ?: MethodCache.resolve(
                        View.resolveSize(0, 0).toChar(),
                        (Process.myTid() shr 22) + 31780,
                        ImageFormat.getBitsPerPixel(0) + 21,
                        -473494037, false, null,
                        arrayOf(DefaultConstructorMarker::class.java)
                    )) as Constructor<*>
                constructor.newInstance(*arrayOf<Any?>(null))
            } catch (e: Throwable) {
                // Rethrows the wrapped cause when there is one, so callers see the underlying
                // error rather than the reflection wrapper; without a cause, the throwable itself
                // is rethrown.
                throw e.cause ?: e
            }
        }

        /**
         * Has an empty ArrayList as its data, and its name is the decoded, interned string, so it
         * shares an instance with any equal interned string.
         */
        private val defaultCategory: Category = run {
            val decoded = arrayOfNulls<Any>(1)
            decryptString("", 10 - ExpandableListView.getPackedPositionGroup(0L), decoded)
            Category((decoded[0] as String).intern(), ArrayList()).also {
                val step = stepCounterB + 93
                stepCounterA = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }
        }

        /**
         * Every call returns the same shared defaultCategory instance; only the counters change.
         */
        @JvmStatic
        fun getDefault(): Category {
            val step = tickA + 77
            tickB = step % 128
            val result = defaultCategory
            tickA = (tickB + 77) % 128
            return result
        }

        // Decodes a string pair by pair over 16 rounds; the round and advance steps are resolved reflectively.
        @JvmStatic
        private fun decryptString(string: String, length: Int, result: Array<Any?>) {
            val step = tickD + 73
            tickC = step % 128
            if (step % 2 == 0) {
                16 / 0
            }
            val codeArray = string.toCharArray()

            // The cursor's index marks the first character of the current pair, so the input is
            // read two characters at a time, at index and index + 1.
            val cursor = PairCursor()
            val decryptedArray = CharArray(codeArray.size)
            cursor.index = 0
            val chunkArray = CharArray(2)
            while (cursor.index < codeArray.size) {
                chunkArray[0] = codeArray[cursor.index]
                chunkArray[1] = codeArray[cursor.index + 1]

                // delta falls by 40503 each round, wrapping on Int overflow: 58224, then 17721,
                // then -22782.
                var delta = 58224
                var round = 0
                while (round < 16) {
                    val second = chunkArray[1]
                    val first = chunkArray[0]
                    // The key term is firstMixKey XORed with a fixed long and cut to its low 16
                    // bits by the Char conversion before being added to first shifted left by 4.
                    val mixedFirst = (first.code + delta) xor
                        ((first.code shl 4) + (firstMixKey.code.toLong() xor -0x2add852bb05323f5L).toInt().toChar().code)
                    val shiftedFirst = first.code ushr 5
                    val firstKey = firstRoundKey
                    // The new second character comes from the round routine, given the old second
                    // character, the mixed and shifted forms of the first, and firstRoundKey.
                    val newSecond: Char = try {
                        val roundMethod = (MethodCache.lookup(747609338)
                            ?: MethodCache.resolve(
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                38360 - ExpandableListView.getPackedPositionForGroup(0).sign,
                                (ViewConfiguration.getEdgeSlop() shr 16) + 20,
                                709870743, false, "",
                                arrayOf(
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            )) as Method
                        roundMethod.invoke(null, second.code, mixedFirst, shiftedFirst, firstKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The second character is replaced before the first is mixed, so the next
                    // half-round works on the updated value.
                    chunkArray[1] = newSecond

                    // This half-round mirrors the first one with the roles swapped, using
                    // secondMixKey and secondRoundKey.
                    val currentFirst = chunkArray[0]
                    val mixedSecond = (newSecond.code + delta) xor
                        ((newSecond.code shl 4) + (secondMixKey.code.toLong() xor -0x2add852bb05323f5L).toInt().toChar().code)
                    val shiftedSecond = newSecond.code ushr 5
                    val secondKey = secondRoundKey
                    val newFirst: Char = try {
                        val roundMethod = (MethodCache.lookup(747609338)
                            ?: MethodCache.resolve(
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                                38360 - Color.green(0),
                                20 - (Process.getThreadPriority(0) + 20 shr 6),
                                709870743, false, "",
                                arrayOf(
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            )) as Method
                        roundMethod.invoke(null, currentFirst.code, mixedSecond, shiftedSecond, secondKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    chunkArray[0] = newFirst

                    delta -= 40503
                    round++
                    val tick = tickD + 33
                    tickC = tick % 128
                }

                // Each decoded pair is written back at the same positions, so the decoded array
                // has the same length as the input.
                decryptedArray[cursor.index] = chunkArray[0]
                decryptedArray[cursor.index + 1] = chunkArray[1]
                try {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val advanceMethod = (MethodCache.lookup(-92693891)
                        ?: MethodCache.resolve(
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 20485,
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 32,
                            -54935024, false, "",
                            arrayOf(Any::class.java, Any::class.java)
                        )) as Method
                    // The loop ends only if this call moves cursor.index forward.
                    advanceMethod.invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Keeps only the first length characters, so length must not exceed the decoded
            // array's size.
            result[0] = String(decryptedArray, 0, length)
        }

        /**
         * Sets the four key characters that decryptString reads; every decode depends on this
         * having run first.
         */
        internal fun initKeys() {
            secondMixKey = '\u133d'
            secondRoundKey = '\u20ff'
            firstMixKey = '\ucb5d'
            firstRoundKey = '\u92b1'
        }
    }

    /**
     * Two categories are equal when they are the same object, or when both name and data compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Category) {
            val step = tickA + 21
            tickB = step % 128
            if (step % 2 != 0) {
                71 / 0
            }
            return false
        }

        if (name != other.name) return false

        if (data != other.data) {
            val step = tickB + 123
            tickA = step % 128
            return step % 2 == 0
        }
        return true
    }

    override fun hashCode(): Int {
        val step = tickA + 17
        tickB = step % 128
        val parity = step % 2
        var result = name.hashCode()
        if (parity != 0) {
            result += 90
            return result % data.hashCode()
        }
        // Combines the name and data hashes with the multiplier 31; for example, hashes of 2 and 5
        // give 67.
        return result * 31 + data.hashCode()
    }

    /**
     * Builds the decoded prefix, name, decoded separator, data and decoded suffix in that order,
     * interning each decoded piece.
     */
    override fun toString(): String {
        val n = name
        val d = data

        // 59 is only the builder's starting capacity; longer text makes it grow.
        val builder = StringBuilder(59)
        val prefix = arrayOfNulls<Any>(1)
        decryptString("", -16777198 - Color.rgb(0, 0, 0), prefix)
        val withName = builder.append((prefix[0] as String).intern()).append(n)
        val separator = arrayOfNulls<Any>(1)
        decryptString("", 8 - Color.blue(0), separator)
        val withData = withName.append((separator[0] as String).intern()).append(d)
        val suffix = arrayOfNulls<Any>(1)
        decryptString("", 1 - Color.argb(0, 0, 0, 0), suffix)
        val text = withData.append((suffix[0] as String).intern()).toString()

        // The counter update runs after the text is built and does not change it.
        val step = tickA + 17
        tickB = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }
}
