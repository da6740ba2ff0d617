/*
 * Holds the data of one AIDL request and computes its hash code by the usual chain of h * 31 +
 * field hash over the fields in declaration order. The hashes of deviceInfo and versionInfo are
 * obtained by reflection: decrypt builds a class name and a method name at run time, the class is
 * loaded with Class.forName, and the no-argument method is invoked on the field with its result
 * cast to Int. decrypt in turn pushes every character through static methods fetched from
 * MethodCache. Each reflective step runs inside unwrapping, so a caller sees the underlying
 * exception rather than the reflection wrapper. Only hashCode is overridden, so equals stays the
 * generated data-class one.
 */
package com.sdk.aidl

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.s.reflect.MethodCache
import com.sdk.cipher.CipherState
import com.stripe.proto.model.common.DeviceInfo
import com.stripe.proto.model.common.VersionInfoPb
import java.lang.reflect.Method

internal data class AidlRequestContext(
    private val requestId: Long,
    private val sessionToken: String,
    private val localIpAddress: String,
    private val deviceInfo: DeviceInfo,
    private val versionInfo: VersionInfoPb,
    private val parentId: Long,
    private val callerIdentity: AidlCallerIdentity,
) {

    /**
     * Example of the chain: if requestId, sessionToken and localIpAddress hash to a, b and c, the
     * first line gives ((a * 31 + b) * 31 + c) * 31, ready for the device info hash to be added.
     * Int arithmetic wraps on overflow, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        val hash = ((requestId.hashCode() * 31 + sessionToken.hashCode()) * 31 + localIpAddress.hashCode()) * 31
        // The three decrypt arguments are computed from Android framework calls at run time rather
        // than written as literals; Class.forName throws ClassNotFoundException if the resulting
        // name does not resolve.
        val deviceInfoHash = unwrapping {
            val typeName = decrypt(
                ViewConfiguration.getMaximumFlingVelocity() shr 16,
                40 - View.resolveSizeAndState(0, 0, 0),
                (compareToZero(AudioTrack.getMaxVolume()) + 6992).toChar()
            )
            val type = Class.forName(typeName)
            val methodName = decrypt(
                40 - (ViewConfiguration.getLongPressTimeout() shr 16),
                KeyEvent.normalizeMetaState(0) + 8,
                (15661 - Color.red(0)).toChar()
            )
            // getMethod finds only public methods, inherited ones included; the boxed result must
            // be an Integer or the cast throws ClassCastException.
            type.getMethod(methodName).invoke(deviceInfo) as Int
        }
        // Adds the device info hash and multiplies by 31 before the version info hash joins,
        // keeping the same chain shape.
        val withDeviceInfo = (hash + deviceInfoHash) * 31
        // Same steps as for deviceInfo, with its own decrypt arguments, applied to versionInfo.
        val versionInfoHash = unwrapping {
            val typeName = decrypt(
                48 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                42 - TextUtils.indexOf("", '0', 0),
                View.MeasureSpec.getMode(0).toChar()
            )
            val type = Class.forName(typeName)
            val methodName = decrypt(
                TextUtils.getCapsMode("", 0, 0) + 40,
                7 - TextUtils.lastIndexOf("", '0', 0),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 15662).toChar()
            )
            type.getMethod(methodName).invoke(versionInfo) as Int
        }
        // parentId and callerIdentity close the chain; callerIdentity contributes the generated
        // data-class hash of AidlCallerIdentity.
        return ((withDeviceInfo + versionInfoHash) * 31 + parentId.hashCode()) * 31 + callerIdentity.hashCode()
    }

    companion object {
        /**
         * decrypt reads entry offset + position for each output character, so offset + length must
         * not exceed the size of this table.
         */
        private val encryptedChars = charArrayOf()
        /**
         * Passed unchanged as the third argument of the per-character combining method in decrypt,
         * for every call and every character.
         */
        private val cipherKey = 7176071552181656272L

        // Rethrows the cause of a failed reflective call when there is one.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Method.invoke wraps the invoked method's own exception in
                // InvocationTargetException, whose cause is that exception; a throwable without a
                // cause is rethrown as is. Because the function is inline, this try surrounds the
                // block's code at each call site.
                throw e.cause ?: e
            }

        /**
         * Sign of a float as 1, 0 or -1; NaN is neither greater than nor equal to zero, so it
         * yields -1.
         */
        private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Sign of a long as 1, 0 or -1, used only when computing arguments for
         * MethodCache.resolve.
         */
        private fun compareToZero(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decodes a string of the given length from the encrypted table.
        private fun decrypt(offset: Int, length: Int, key: Char): String {
            // The loops never change state.index themselves; they rely on the method invoked at
            // the end of each pass to move it forward, and they stop once it reaches length.
            val state = CipherState()
            // Holds the Long produced for each position; conversion to characters waits for the
            // second pass.
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                val encrypted = encryptedChars[offset + position]
                // First step: lookup by id, or resolve with the given descriptor when lookup
                // returns null, yields a static method taking an int; invoke with a null receiver
                // requires it to be static. It maps the table character's code to a Long.
                val mixed = unwrapping {
                    val method = MethodCache.lookup(492002752) ?: MethodCache.resolve(
                        compareToZero(ExpandableListView.getPackedPositionForGroup(0)).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 20138,
                        22 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        462620077, false, "", arrayOf<Class<*>>(Integer.TYPE)
                    )
                    (method as Method).invoke(null, encrypted.code) as Long
                }
                // Second step combines the first result with the position, cipherKey and this
                // call's key character into the value stored for that position.
                val scrambled = unwrapping {
                    val method = MethodCache.lookup(-439803974) ?: MethodCache.resolve(
                        (Process.myTid() shr 22).toChar(),
                        70627 - compareToZero(ExpandableListView.getPackedPositionForGroup(0)),
                        ((Process.getThreadPriority(0) + 20) shr 6) + 19,
                        -485931049, false, "",
                        arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                    )
                    (method as Method).invoke(null, mixed, position.toLong(), cipherKey, key.code) as Long
                }
                decoded[position] = scrambled
                // Third step receives state as both arguments and its result is discarded, so its
                // only effect is on state.
                unwrapping {
                    val method = MethodCache.lookup(-750384520) ?: MethodCache.resolve(
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36374).toChar(),
                        71449 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        compareToZero(AudioTrack.getMaxVolume()) + 16,
                        -712617451, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, state, state)
                }
            }
            // toInt keeps the low 32 bits and toChar the low 16, so a stored value of 65601
            // (0x10041) becomes char code 65 (0x41).
            val chars = CharArray(length)
            // Reset because the first loop left the index at length.
            state.index = 0
            while (state.index < length) {
                chars[state.index] = decoded[state.index].toInt().toChar()
                // Same method id as the first loop's advancing step, again used only for its
                // effect on state.
                unwrapping {
                    val method = MethodCache.lookup(-750384520) ?: MethodCache.resolve(
                        (36374 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                        71449 - compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17,
                        -712617451, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(chars)
        }
    }
}
