/*
 * Wraps a payment-method type with the label, description, icon and color shown for it, in two
 * Parcelable forms: one holding Android resource ids and one holding label objects, raw icon bytes
 * and a color int. Callers read name and description as DisplayText and pass a Context to getIcon
 * and getColorStateList, which build the icon and color on demand. Parceling writes the type as
 * the String returned by a PaymentMethodType method whose name is decoded at runtime, and
 * createFromParcel passes that string to PaymentMethodType.valueOf, so both sides must keep one
 * field order. Each CREATOR companion fills its decode tables in its init block before any decode
 * runs, and hashCode uses the same reflective path to get an int for the type.
 */
package com.sdk.paymentmethods

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.media.AudioTrack
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.sdk.decoding.BlockDecodeState
import com.sdk.decoding.CharDecodeState
import com.sdk.display.DisplayText
import com.payment.messages.PaymentMessages.LuxePaymentMethodLabel
import com.payment.messages.PaymentMessages.PaymentMethodLabel
import com.s.gl.createIcon
import com.s.go.PaymentMethodItem
import com.s.reflect.MethodCache
import com.stripe.stripeterminal.external.models.PaymentMethodType
import okio.ByteString
import java.lang.reflect.Method

/**
 * Sealed over the two nested classes below, so a when over a PaymentMethodAsset can cover
 * OnDeviceResources and AssetPack without an else branch.
 */
internal sealed class PaymentMethodAsset : PaymentMethodItem {
    /**
     * Redeclared abstract from PaymentMethodItem so each subclass must give its own type, name and
     * description; both subclasses supply the type as a constructor property.
     */
    abstract override val paymentMethodType: PaymentMethodType
    abstract override val name: DisplayText
    abstract override val description: DisplayText?

    abstract override fun getColorStateList(context: Context): ColorStateList?

    abstract override fun getIcon(context: Context): Icon?

    class OnDeviceResources(
        override val paymentMethodType: PaymentMethodType,
        val nameAsset: PaymentMethodLabel,
        val descriptionAsset: PaymentMethodLabel?,
        private val iconRes: Int?,
        private val colorRes: Int?,
    ) : PaymentMethodAsset(), Parcelable {

        // Returns the label object itself as DisplayText, which compiles only because
        // PaymentMethodLabel is a DisplayText; no conversion is made.
        override val name: DisplayText
            get() = nameAsset

        override val description: DisplayText?
            get() = descriptionAsset

        // A null colorRes short-circuits to null without touching resources; a non-null id the
        // Context cannot resolve makes getColorStateList throw Resources.NotFoundException.
        override fun getColorStateList(context: Context): ColorStateList? {
            return colorRes?.let { context.getColorStateList(it) }
        }

        override fun getIcon(context: Context): Icon? {
            // Same null rule as the color: without iconRes, createIcon is never called and null is
            // returned.
            return iconRes?.let { context.createIcon(it) }
        }

        // Writes in a fixed order that createFromParcel reads back: type string, name label, then
        // for description, iconRes and colorRes a presence flag of 1 or 0 followed by the value
        // only when present. For example, iconRes 5 with colorRes null appends 1, 5, 0 after the
        // description part.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The accessor of PaymentMethodType is resolved by its decoded name
            val typeName = try {
                // Two ints form one encoded block, which decodeString expands into four chars; the
                // runtime-derived length sets how many of them form the accessor name.
                val encoded = intArrayOf(1797702176, 1430879943)
                val length = (android.os.Process.myPid() shr 22) + 4
                val out = arrayOfNulls<Any>(1)
                decodeString(encoded, length, out)
                // getMethod is given no parameter types, so the decoded name must match a public
                // no-argument method of PaymentMethodType. Its String result is what
                // createFromParcel hands to PaymentMethodType.valueOf, so a null or unrecognised
                // value fails on reading, not here.
                PaymentMethodType::class.java.getMethod(out[0] as String).invoke(paymentMethodType) as String?
            } catch (e: Throwable) {
                // Method.invoke wraps anything the called method throws in
                // InvocationTargetException, so rethrowing the cause surfaces the original
                // exception; a throwable without a cause is rethrown as it is.
                throw e.cause ?: e
            }
            dest.writeString(typeName)
            nameAsset.writeToParcel(dest, flags)

            // The let block ends in a call returning Unit, which is non-null, so the elvis branch
            // runs only when descriptionAsset is null and exactly one flag is written either way.
            descriptionAsset?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)

            // Same flag-then-value pattern as the description, with the raw resource id as the
            // value.
            iconRes?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)

            colorRes?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
        }

        // Compares all five constructor values, including the two private resource ids; an
        // AssetPack never equals an OnDeviceResources because of the type check.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnDeviceResources) return false

            if (paymentMethodType != other.paymentMethodType) return false
            if (nameAsset != other.nameAsset) return false
            if (descriptionAsset != other.descriptionAsset) return false
            if (iconRes != other.iconRes) return false
            if (colorRes != other.colorRes) return false

            return true
        }

        // Starts from the int returned by a reflected no-argument PaymentMethodType method and
        // folds in the other fields with the usual multiply-by-31 step; Int arithmetic wraps on
        // overflow. For a reflected result of 7, a name hash of 2 and all three optional fields
        // null, result goes 7, 219, 6789, 210459, 6524229.
        override fun hashCode(): Int {
            val typeHash = try {
                // Four ints are two blocks, so decodeString produces eight chars and keeps the
                // first length of them, where length is 8 minus a runtime-derived term.
                val encoded = intArrayOf(-764367185, -1670243535, 623330136, -1437515390)
                val length = 8 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeString(encoded, length, out)
                // The cast requires the reflected method to return an int; any other result throws
                // ClassCastException, which the catch rethrows unchanged because it has no cause.
                PaymentMethodType::class.java.getMethod(out[0] as String).invoke(paymentMethodType) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            var result = typeHash
            result = 31 * result + nameAsset.hashCode()
            result = 31 * result + (descriptionAsset?.hashCode() ?: 0)
            result = 31 * result + (iconRes?.hashCode() ?: 0)
            result = 31 * result + (colorRes?.hashCode() ?: 0)
            return result
        }

        // Prints the labels and the raw resource ids, not resolved strings, colors or drawables.
        override fun toString(): String {
            return "OnDeviceResources(" +
                    "paymentMethodType=$paymentMethodType, " +
                    "name=$nameAsset, " +
                    "description=$descriptionAsset, " +
                    "iconRes=$iconRes, " +
                    "colorRes=$colorRes" +
                    ")"
        }

        // Zero means the parcel carries no file descriptors.
        override fun describeContents(): Int = 0

        // Kotlin turns a companion named CREATOR into a static CREATOR field on OnDeviceResources,
        // which is where Android looks for the Parcelable creator; the companion also owns the key
        // table and the block decoder.
        internal companion object CREATOR : Parcelable.Creator<OnDeviceResources> {
            /**
             * Stays null until initStringTables runs; decodeString needs it non-null, because the
             * size read after the first mapping dereferences it with !!.
             */
            private var keySchedule: IntArray? = null

            /**
             * Runs once when the companion is initialized, before any OnDeviceResources method can
             * reach decodeString.
             */
            init {
                initStringTables()
            }

            internal fun initStringTables() {
                // Eighteen entries: decodeString uses the first sixteen as per-round keys and
                // entries 16 and 17 for the final XORs, so the table cannot be shorter.
                keySchedule = intArrayOf(813008688, 1360976555, 598273738, -1846756188, -1452568187, -1412514656, 843627612,
                    -1355368541, -129619959, 1287753366, -2011117406, 1962806871, -923933436, -2002003951, -801522208,
                    -908604808, -946653394, 1963863059)
            }

            // Block decoder for encoded strings; its helper steps are looked up by id through reflection
            private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
                val state = BlockDecodeState()
                val block = CharArray(4)
                // Each encoded int yields two 16-bit chars, so two ints give four chars; the
                // length passed in must not exceed this size, or String(chars, 0, length) throws.
                val chars = CharArray(encoded.size * 2)
                // Maps every key through a reflected static method that takes one int, writing the
                // results into a fresh array, so keySchedule itself keeps its stored values.
                var firstKeys = keySchedule
                if (firstKeys != null) {
                    val size = firstKeys.size
                    val mapped = IntArray(size)
                    for (index in 0 until size) {
                        val value = firstKeys[index]
                        val converted = try {
                            val args = arrayOf<Any?>(value)
                            // MethodCache.lookup is tried first by numeric id; only when it
                            // returns null is MethodCache.resolve called, with a descriptor partly
                            // built from runtime calls and a parameter list of one int.
                            var method = MethodCache.lookup(711465619)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                    View.combineMeasuredStates(0, 0) + 37467,
                                    23 - (KeyEvent.getMaxKeyCode() shr 16), 749224702, false, "u",
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = converted
                    }
                    firstKeys = mapped
                }
                // The table from the first mapping sets the key count; the second mapping below
                // repeats the same lookup and supplies the values copied into subkeys.
                val size = firstKeys!!.size
                val subkeys = IntArray(size)
                var secondKeys = keySchedule
                if (secondKeys != null) {
                    val secondSize = secondKeys.size
                    val mapped = IntArray(secondSize)
                    for (index in 0 until secondSize) {
                        val value = secondKeys[index]
                        val converted = try {
                            val args = arrayOf<Any?>(value)
                            var method = MethodCache.lookup(711465619)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                method = MethodCache.resolve(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                    TextUtils.lastIndexOf("", '0') + 37468,
                                    23 - ExpandableListView.getPackedPositionGroup(0L), 749224702, false, "u",
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = converted
                    }
                    secondKeys = mapped
                }
                // subkeys gets its own copy, so the reverseKeys calls inside the loop never alter
                // keySchedule or the mapped tables.
                System.arraycopy(secondKeys, 0, subkeys, 0, size)
                // state.index is reset here and otherwise changes only inside the reflected calls
                // that receive state, so the loop relies on those calls to move it forward.
                state.index = 0
                while (state.index < encoded.size) {
                    // Splits the block's two ints into four 16-bit chars and rebuilds each pair as
                    // a 32-bit half; toChar keeps the low 16 bits, so the int 0x00010002 gives
                    // chars 0x0001 and 0x0002 and a left half of 0x00010002 again.
                    block[0] = (encoded[state.index] shr 16).toChar()
                    block[1] = encoded[state.index].toChar()
                    block[2] = (encoded[state.index + 1] shr 16).toChar()
                    block[3] = encoded[state.index + 1].toChar()
                    state.left = (block[0].code shl 16) + block[1].code
                    state.right = (block[2].code shl 16) + block[3].code
                    // reverseKeys runs on subkeys once before the rounds and once after them for
                    // every block.
                    BlockDecodeState.reverseKeys(subkeys)
                    // Sixteen rounds: the left half is XORed with that round's key and passed
                    // through feistel, and a reflected step combines the result with the state.
                    // The halves then shift: the old right becomes left and the step's result
                    // becomes right.
                    for (round in 0 until 16) {
                        state.left = state.left xor subkeys[round]
                        val roundValue = BlockDecodeState.feistel(state.left)
                        val next = try {
                            val args = arrayOf<Any?>(state, roundValue, state, state)
                            var method = MethodCache.lookup(-229828888)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = MethodCache.resolve(
                                    (44938 - TextUtils.indexOf("", "", 0)).toChar(),
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 44402,
                                    26 - TextUtils.lastIndexOf("", '0', 0, 0), -192065915, false, "v",
                                    arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = next
                    }
                    // Swaps the halves back after the last round, then XORs in the two keys that
                    // follow the round keys.
                    val swap = state.left
                    state.left = state.right
                    state.right = swap
                    state.right = state.right xor subkeys[16]
                    state.left = state.left xor subkeys[17]
                    // Using ushr here and shr on input gives the same chars, since toChar keeps
                    // only the low 16 bits either way.
                    block[0] = (state.left ushr 16).toChar()
                    block[1] = state.left.toChar()
                    block[2] = (state.right ushr 16).toChar()
                    block[3] = state.right.toChar()
                    BlockDecodeState.reverseKeys(subkeys)
                    // Writes the four chars at twice the block's int index, matching the two chars
                    // per int used to size chars.
                    chars[state.index * 2] = block[0]
                    chars[state.index * 2 + 1] = block[1]
                    chars[state.index * 2 + 2] = block[2]
                    chars[state.index * 2 + 3] = block[3]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Reflected step that receives state twice; it is the last action of each
                        // pass.
                        var method = MethodCache.lookup(2075598506)
                        if (method == null) {
                            method = MethodCache.resolve(
                                (24929 - TextUtils.getTrimmedLength("")).toChar(),
                                70707 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                ImageFormat.getBitsPerPixel(0) + 18, 2104968903, false, "x",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Keeps only the first length chars and drops the rest of the buffer; the caller
                // gets the result through out[0].
                out[0] = String(chars, 0, length)
            }

            /**
             * Reads fields in the order writeToParcel wrote them; a 0 flag gives null and skips
             * the value. readString()!! throws NullPointerException on a null string, and valueOf
             * throws IllegalArgumentException for a name it does not know.
             */
            override fun createFromParcel(source: Parcel): OnDeviceResources {
                return OnDeviceResources(
                    paymentMethodType = PaymentMethodType.valueOf(source.readString()!!),
                    nameAsset = PaymentMethodLabel.CREATOR.createFromParcel(source),
                    descriptionAsset = if (source.readInt() == 0) null else {
                        PaymentMethodLabel.CREATOR.createFromParcel(source)
                    },
                    iconRes = if (source.readInt() == 0) null else source.readInt(),
                    colorRes = if (source.readInt() == 0) null else source.readInt(),
                )
            }

            /**
             * Required by Parcelable.Creator; returns an array of nulls for the framework to fill.
             */
            override fun newArray(size: Int): Array<OnDeviceResources?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries its display data in the object itself: label objects, optional icon bytes and a
     * color int, with no resource ids involved.
     */
    class AssetPack(
        override val paymentMethodType: PaymentMethodType,
        val nameAsset: LuxePaymentMethodLabel,
        val descriptionAsset: LuxePaymentMethodLabel?,
        private val icon: ByteString?,
        private val colorInt: Int
    ) : PaymentMethodAsset(), Parcelable {

        /**
         * As in OnDeviceResources, the label object is returned directly as DisplayText.
         */
        override val name: DisplayText
            get() = nameAsset

        override val description: DisplayText?
            get() = descriptionAsset

        /**
         * Never returns null: ColorStateList.valueOf builds a list holding colorInt for every
         * state, and the Context is not used.
         */
        override fun getColorStateList(context: Context): ColorStateList {
            return ColorStateList.valueOf(colorInt)
        }

        /**
         * A null icon gives null; otherwise every byte, from offset 0 to the array's size, is
         * handed to Icon.createWithData as image data.
         */
        override fun getIcon(context: Context): Icon? {
            return icon?.let { byteString ->
                byteString.toByteArray()?.let {
                    Icon.createWithData(it, 0, it.size)
                }
            }
        }

        /**
         * createFromParcel mirrors this write order: type string, name label, description flag and
         * label, the icon through writeSerializable, then colorInt with no flag because it cannot
         * be null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The accessor of PaymentMethodType is resolved by its decoded name
            val typeName = try {
                // offset, length and key come from runtime calls; they select the slice of
                // encodedChars to decode and the char fed into each step, and offset plus length
                // must stay within the twelve stored chars.
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val offset = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 7
                val length = 4 - Drawable.resolveOpacity(0, 0)
                val key = (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 58424).toChar()
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, length, key, out)
                PaymentMethodType::class.java.getMethod(out[0] as String).invoke(paymentMethodType) as String?
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            dest.writeString(typeName)
            nameAsset.writeToParcel(dest, flags)

            descriptionAsset?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)

            // writeSerializable also writes a null icon, which readSerializable returns as null;
            // this relies on okio's ByteString being Serializable.
            dest.writeSerializable(icon)

            dest.writeInt(colorInt)
        }

        /**
         * Compares every constructor value; ByteString.equals compares contents, so two packs with
         * equal bytes and equal other fields are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AssetPack) return false

            if (paymentMethodType != other.paymentMethodType) return false
            if (nameAsset != other.nameAsset) return false
            if (descriptionAsset != other.descriptionAsset) return false
            if (icon != other.icon) return false
            if (colorInt != other.colorInt) return false

            return true
        }

        /**
         * Same scheme as in OnDeviceResources: a reflected int from the type, then each field
         * folded in with 31; the hash of colorInt is the int itself.
         */
        override fun hashCode(): Int {
            val typeHash = try {
                val offset = Color.rgb(0, 0, 0) + 16777216
                val length = 8 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val key = (android.os.Process.myTid() shr 22).toChar()
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, length, key, out)
                PaymentMethodType::class.java.getMethod(out[0] as String).invoke(paymentMethodType) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            var result = typeHash
            result = 31 * result + nameAsset.hashCode()
            result = 31 * result + (descriptionAsset?.hashCode() ?: 0)
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + colorInt.hashCode()
            return result
        }

        /**
         * Labels the output LuxePaymentMethodAssetPack rather than the class name; the icon prints
         * through ByteString.toString.
         */
        override fun toString(): String {
            return "LuxePaymentMethodAssetPack(" +
                    "paymentMethodType=$paymentMethodType, " +
                    "name=$nameAsset, " +
                    "description=$descriptionAsset, " +
                    "icon=$icon, " +
                    "colorInt=$colorInt" +
                    ")"
        }

        override fun describeContents(): Int = 0

        /**
         * The CREATOR companion as in OnDeviceResources, here holding the char table, the long key
         * and a per-char decoder.
         */
        internal companion object CREATOR : Parcelable.Creator<AssetPack> {
            /**
             * Reading this lateinit field before initStringTables runs throws
             * UninitializedPropertyAccessException, so the init block below must fill it first.
             */
            private lateinit var encodedChars: CharArray
            /**
             * Zero until initStringTables sets it; every per-char decoding step receives it
             * unchanged.
             */
            private var charKey = 0L

            init {
                initStringTables()
            }

            internal fun initStringTables() {
                // Twelve encoded chars; each decode reads encodedChars[offset + position] for
                // every position below length.
                encodedChars = charArrayOf('\udf0c', '\u4d0f', '\ufb03', '\u6912', '\u970f', '\u0539', '\ub33c', '\u2147',
                    '\u3b32', '\ua937', '\u1f25', '\u8d27')
                charKey = 3971772540658208110L
            }

            // Character decoder for encoded strings; its helper steps are looked up by id through reflection
            private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
                // The first pass turns each selected char into a long: a reflected one-int step
                // mixes the char code, and a reflected four-argument step combines that with the
                // position, charKey and key. position is captured before the advancing step, so
                // each value lands in its own slot even though that step then changes state.index.
                val state = CharDecodeState()
                val values = LongArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    val encoded = encodedChars[offset + position]
                    val mixed = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // As in the block decoder, the cache is checked by id first and resolve
                        // runs only on a miss.
                        var method = MethodCache.lookup(492002752)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                View.resolveSize(0, 0) + 20138,
                                22 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                462620077, false, "b",
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val decoded = try {
                        val args = arrayOf<Any?>(mixed, position.toLong(), charKey, key.code)
                        var method = MethodCache.lookup(-439803974)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                Color.red(0).toChar(),
                                70627 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                19 - TextUtils.getOffsetBefore("", 0), -485931049, false, "a",
                                arrayOf<Class<*>>(
                                    Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!,
                                    Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                                )
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = decoded
                    // Advancing step with the same id used in the second loop; state.index changes
                    // only through these reflected calls.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.lookup(-750384520)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method = MethodCache.resolve(
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 36373).toChar(),
                                71449 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                17 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), -712617451, false, "e",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The second pass turns each stored long into a char: toInt and then toChar keep
                // its low 16 bits, so 0x10041L becomes 0x0041.
                val chars = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.lookup(-750384520)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 36374).toChar(),
                                71449 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 17, -712617451, false, "e",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Unlike the block decoder, this keeps all length chars.
                out[0] = String(chars)
            }

            /**
             * Reads in writeToParcel's order; colorInt comes last with no flag, and a null icon
             * reads back as null.
             */
            override fun createFromParcel(source: Parcel): AssetPack {
                return AssetPack(
                    paymentMethodType = PaymentMethodType.valueOf(source.readString()!!),
                    nameAsset = LuxePaymentMethodLabel.CREATOR.createFromParcel(source),
                    descriptionAsset = if (source.readInt() == 0) null else LuxePaymentMethodLabel.CREATOR.createFromParcel(source),
                    icon = source.readSerializable() as ByteString?,
                    colorInt = source.readInt(),
                )
            }

            /**
             * Array of nulls for the framework to fill.
             */
            override fun newArray(size: Int): Array<AssetPack?> {
                return arrayOfNulls(size)
            }
        }
    }
}
