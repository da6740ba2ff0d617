/*
 * Parses BER-style TLV byte buffers such as EMV responses. parseLength decodes a length field,
 * tagLengthAt sizes a tag, parseTlvAt builds one Tlv, and parseTlvs walks a whole buffer, stepping
 * into constructed tags. findValue instead searches the hex text of a buffer for a tag and slices
 * out its value, and extractValue reaches it through decodeValue, which turns exceptions into
 * null. No mutable state is shared between calls.
 */
@file:JvmName("TlvUtils")

package com.app.tlv

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.app.cipher.CipherState
import com.s.reflect.MethodCache
import com.s.du.toHex
import com.s.du.toUnsignedInt
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import java.lang.reflect.Method
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * Seeds CipherState.decode after an XOR with a second constant, and is also passed as the third
 * argument of the per-character reflective call.
 */
private const val Dashboard = 4294534944575738621L

// 解碼加密字串：前 4 個字元為金鑰，其餘逐字元透過反射取得的方法還原
private fun String.unscrambleName(strLength: Int): String {
    // The returned string starts after these four chars, so its length is chars.size minus 4.
    val char_modulus = 4
    val state = CipherState()
    val chars = CipherState.decode(Dashboard xor 0x5ea03c91a191b228L, toCharArray(), strLength)
    state.position = char_modulus
    // Nothing in this loop body moves state.position except the second reflective call, which
    // receives state.
    while (state.position < chars.size) {
        state.offset = state.position - char_modulus
        val start = state.position
        // Each char is XORed with the key char at position % 4; for example, position 6 uses key
        // char 2.
        val transform = (chars[state.position].code xor chars[state.position % char_modulus].code).toLong()
        val offsetU = state.offset.toLong()
        val key = Dashboard
        try {
            // A cached Method is looked up by id and resolved only on a miss, using arguments
            // computed from framework calls.
            var method = MethodCache.lookup(-1840179861)
            if (method == null) {
                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                method = MethodCache.resolve(
                    ((KeyEvent.getMaxKeyCode() shr 16) + 31358).toChar(),
                    packedPosition.sign + 25197,
                    View.combineMeasuredStates(0, 0) + 19,
                    -1802416890,
                    false,
                    "",
                    arrayOf(Long::class.java, Long::class.java, Long::class.java)
                )
            }
            chars[start] = (method as Method).invoke(null, transform, offsetU, key) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        try {
            var method = MethodCache.lookup(1722556018)
            if (method == null) {
                method = MethodCache.resolve(
                    (771 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                    40957 - Color.green(0),
                    31 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    1617708575,
                    false,
                    "",
                    arrayOf(Any::class.java, Any::class.java)
                )
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    return String(chars, char_modulus, chars.size.minus(char_modulus))
}

/**
 * 查找 TLV，獲取其 value 部分
 * @param bytes 完整 EMV 回應
 * @param tag 目標 Tag，傳入 HEX
 * @return value 部分（可能為空陣列），Tag 不存在或解析失敗時為 null
 */
fun extractValue(bytes: ByteArray, tag: String): ByteArray? =
    decodeValue(bytes, tag)

/**
 * Searches the hex text case-insensitively from hex-character offset dataOffset and converts the
 * hit to a byte index. It then decodes the length field there and copies out the value. It returns
 * an empty DataRegion (null bytes) when the tag is absent, when name demands a leading tag that is
 * not there, or when the length points past the end.
 */
fun findValue(bytes: ByteArray, targetTag: String, dataOffset: Int = 0, name: Boolean = false): DataRegion {
    // 將 byte[] 轉成 Hex 字串，以便套用原有的字串比對邏輯
    val hexString = bytes.toHex()

    // 1. 定位標籤
    val hexIndex = findTagByteIndex(hexString, targetTag, dataOffset)
    // For example, "9F02" gives 2 bytes, and a three-character tag gives 2 because 1.5 rounds up.
    val tagIdLength = tagIdByteLength(targetTag)

    // name 為 true 時，資料必須以目標標籤開頭
    if (name && !hexString.startsWith(targetTag)) return DataRegion()

    if (hexIndex < 0) return DataRegion() // 無標籤

    // 2. 定位長度起始點
    val lengthStartIndex = hexIndex.plus(tagIdLength)

    if (lengthStartIndex >= bytes.size) return DataRegion() // 標籤後已無資料

    // 3. 讀取value
        val valueInfo = parseLength(bytes.copyOfRange(lengthStartIndex, bytes.size))
        // For example, length bytes 81 C8 give lengthValue 200 and bytesForStorage 2, so the data
        // starts two bytes after lengthStartIndex.
        val dataStartIndex = lengthStartIndex + valueInfo.bytesForStorage
        // The limits subtract from bytes.size, so a huge lengthValue cannot overflow
        // dataStartIndex + lengthValue.
        if (valueInfo.lengthValue < 0 || dataStartIndex > bytes.size ||
            valueInfo.lengthValue > bytes.size - dataStartIndex
        ) return DataRegion() // 長度超出資料範圍
        val dataEndIndex = dataStartIndex.plus(valueInfo.lengthValue)

    return DataRegion(
        bytes.copyOfRange(dataStartIndex, dataEndIndex),
        valueInfo
    )
}

private fun tagIdByteLength(targetTag: String): Int {
    return  (targetTag.length / 2f).roundToInt()
}

// 取得 id index / 2 = 目標在 byte 陣列中的起始位置
// 只取落在位元組邊界（偶數位置）上的比對
private fun findTagByteIndex(hexString: String, targetTag: String, startIndex: kotlin.Int) =
    generateSequence(hexString.indexOf(targetTag, startIndex, ignoreCase = true)) { hexString.indexOf(targetTag, it + 1, ignoreCase = true) }
        .first { index -> index < 0 || index % 2 == 0 }
        .takeIf { index -> index >= 0 }
        ?.let { index -> (index / 2f).roundToInt() }
        ?: -1

/**
 * Any exception from findValue becomes null. Before that, the failure handler calls a Throwable
 * method whose name comes from unscrambleName, and if that reflective call itself fails, the error
 * propagates instead of yielding null.
 */
private fun decodeValue(
    bytes: ByteArray,
    tag: String
): ByteArray? = runCatching {
val value = findValue(bytes, tag)
    value.dataBytes
}.onFailure {
    // 以反射呼叫 Throwable 的方法，結果未使用
    try {
        Throwable::class.java.getMethod("".unscrambleName(1 - View.combineMeasuredStates(0, 0))).invoke(it)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}.getOrNull()

/**
 * Decodes the length field at index 0. With isNestedTlv, bit 8 marks long form, where the low 7
 * bits count the big-endian length bytes that follow; otherwise the first byte is the length and
 * the field is one byte. Empty input gives DataLength(0, 0).
 */
fun parseLength(dataBytes: ByteArray, isNestedTlv: Boolean = true): DataLength {
    // 初始化變數
    var currentIndex = 0
    var countOfFollowingLenBytes = 0 // 追蹤長度後續 Byte 數量 (用於長度欄位本身的解析 N)
    var totalStorageLength = 1 // 初始儲存總長度 (長度 Byte 本身)
    var lengthValue = 0 // 提取的值 (資料區的實際長度或數量)

    if (dataBytes.isEmpty()) {
        return DataLength()
    }

    // --- 第一步：檢查長度欄位格式 ---
    val firstByte = dataBytes[currentIndex].toUnsignedInt()

    // 檢查長格式指示位 Bit 8
    if (isNestedTlv) {
        val isLongFormDefinite = (firstByte and 0x80) == 0x80 // 0x80 = 1000 0000

        // For example, 82 01 F4 decodes to 500 with storage 3, and a lone 0x80 gives length 0 with
        // storage 1. If fewer bytes remain than declared, the value is 0 and the storage is the
        // whole input.
        if (isLongFormDefinite) {
            // 長格式有限欄位，N 表示長度值的位元組數
            countOfFollowingLenBytes = firstByte xor 0x80 // 後續長度位元組數

            // 檢查長度是否有效且不超過可用的位元組數
            if (countOfFollowingLenBytes + 1 > dataBytes.size) {
                // 長度欄位本身不完整，返回 0
                return DataLength(0, dataBytes.size)
            }

            totalStorageLength += countOfFollowingLenBytes
            currentIndex = 1 // 移到下一個位元組 V

            // --- 第二步：提取長度值 (Big Endian) ---
            for (i in 0 until countOfFollowingLenBytes) {
                val lengthByte = dataBytes[currentIndex + i]
                // With two following bytes, i=0 shifts by 8 and i=1 by 0, so the first byte is the
                // most significant.
                val shift = (countOfFollowingLenBytes - 1 - i) * 8
                lengthValue = lengthValue or (lengthByte.toUnsignedInt() shl shift)
            }
        } else {
            // 短格式有限 (0-127 Byte)
            lengthValue = firstByte
            totalStorageLength = 1
        }
    } else {
        // Bit 8 is not special here, so 0x81 means a length of 129.
        lengthValue = firstByte
        totalStorageLength = 1
    }

    // 回傳包含兩項資料的 DataLength 物件
    return DataLength(lengthValue, totalStorageLength)
}

/**
 * Clear all bit
 */
fun ByteArray.clearBytes() {
    // Zeros the array in place, so every holder of this reference sees the cleared bytes.
    for (i in indices) {
        this[i] = 0x00 // 設置為 0
    }
}

/**
 * Walks left to right and adds one Tlv per tag; an empty or all-zero buffer yields an empty list.
 * Parsing stops at the first tag or length that runs past the end and keeps what was already
 * parsed.
 */
fun parseTlvs(byteArray: ByteArray, isNestedTlv: Boolean = true, strict: Boolean = true): List<Tlv> {
    val result = mutableListOf<Tlv>()
    if (byteArray.isAllZero()) return result
    var currentIndex = 0

    while (currentIndex < byteArray.size) {
        // 1. 計算 Tag 長度
        var tagLength = tagLengthAt(byteArray, currentIndex)

        // 多位元組 Tag 以 0xFF 開頭時，略過該 Byte
        if (tagLength > 1 && byteArray[currentIndex] == 0xFF.toByte()) {
            // The tag then starts one byte later and is one byte shorter; for example, FF 9F 02
            // measures 3 bytes and is parsed as tag 9F02.
            currentIndex++
            tagLength--
        }

        // 2. 解析 Tag、長度與 Value，創建 Tlv 物件
        val (tlv, length) = try {
            // strict becomes parseLength's long-form switch, so with strict false every length
            // field is a single byte.
            parseTlvAt(byteArray, currentIndex, tagLength, strict)
        } catch (e: IllegalArgumentException) {
            // Tag 或長度超出資料範圍，停止解析
            break
        }

        result.add(tlv)

        // 3. 移動到下一個 Tlv 的起始位置
        currentIndex = if (isNestedTlv && tlv.isConstructed()) {
            // 構造型/嵌套 TLV：移到其 V 欄位起點，繼續解析內部的 TLV
            currentIndex + tagLength + length.bytesForStorage
        } else {
            // 原子 TLV 或其他，使用計算出的 lastByteIndex
            tlv.lastByteIndex
        }
    }
    return result
}

/**
 * Uses the default nested and strict parsing, so children of constructed tags are matched too.
 * Tags compare as exact strings, and passing no tags returns everything.
 */
fun filterTlvs(byteArray: ByteArray, vararg filterTags: String): List<Tlv> {
    val parsed = parseTlvs(byteArray)
    return when {
        filterTags.isEmpty() -> parsed
        else -> parsed.filter { it.tag in filterTags.toList() }
    }
}

/**
 * 計算從 currentIndex 開始的 Tag 所佔的 Byte 數
 */
fun tagLengthAt(byteArray: ByteArray, currentIndex: Int): Int {
    // A first byte with its low five bits set is followed by continuation bytes: 9F 02 gives 2, 9F
    // 81 01 gives 3, and 84 gives 1. A long-form byte at the end still counts 2, which can exceed
    // the buffer; parseTlvAt rejects that case.
    val firstByte = byteArray[currentIndex]
    val isLongTag = firstByte.hasLongTagForm()

    var length = 1

    if (isLongTag) {
        // 從 currentIndex + 1 開始計算後續 Tag Bytes
        val tagLengthLength = byteArray
            .copyOfRange(currentIndex + 1, byteArray.size)
            .countLengthBytes()

        length = 1 + tagLengthLength
    }
    return length
}

/**
 * 從原始資料的指定位置解析一個 TLV
 * @param dataBytes 原始資料
 * @param dataOffset 相對於原始資料的偏移量
 * @param tagByteLength 原始Tag.size
 * @param isLimitedLen 是否解析長格式的長度欄位
 */
fun parseTlvAt(dataBytes: ByteArray, dataOffset: Int, tagByteLength: Int, isLimitedLen: Boolean): Pair<Tlv, DataLength> {
    // require throws IllegalArgumentException, which parseTlvs catches to stop parsing.
    require(dataOffset >= 0 && tagByteLength > 0 && tagByteLength <= dataBytes.size - dataOffset) {
        "Tag exceeds data"
    }
   val tagByteSlice = dataBytes.copyOfRange(dataOffset, dataOffset + tagByteLength)
    val tag = tagByteSlice.toHex()
    val length = parseLength(dataBytes.copyOfRange(dataOffset + tagByteLength, dataBytes.size), isLimitedLen)
    val remaining = dataBytes.size - dataOffset - tagByteLength
    // The limits are compared by subtraction to avoid overflow. A truncated long-form field
    // (storage equal to remaining, length 0) passes and yields an empty value.
    require(
        length.lengthValue >= 0 && length.bytesForStorage in 0..remaining &&
            length.lengthValue <= remaining - length.bytesForStorage
    ) {
        "Length exceeds data"
    }
    // For example, 9F 02 06 plus six bytes at offset 0 copies bytes 3 to 8 as the value and passes
    // 9, the index just past the value.
    return Tlv(tag, dataBytes.copyOfRange(dataOffset + tagByteLength + length.bytesForStorage, dataOffset + tagByteLength + length.lengthValue + length.bytesForStorage), dataOffset + tagByteLength + length.lengthValue + length.bytesForStorage, length.lengthValue).let {
        it to length
    }
}

/**
 * 檢查 Tag 首 Byte 的低 5 位元是否全為 1 (0x1F)，
 * 是則 Tag 為長格式，後續還有位元組。
 * @return 長格式時為 true
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun Byte.hasLongTagForm(): Boolean {
    // For example, 0x9F masks to 0x1F, so it is long form, while 0x84 masks to 0x04, so it is a
    // single-byte tag.
    val firstByte = this.toUByte().toUInt()
    val remainingBits = firstByte and 0x1Fu
    return remainingBits == 0x1Fu
}

/**
 * Counts leading bytes with bit 8 set, plus one for the byte that ends the run, which is counted
 * even when the array ends or is empty; [81, 01] gives 2 and [] gives 1.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.countLengthBytes(): Int {
    val lengthPrefixSize = 1 // 最後一個 Byte 本身

    // 從 index 0 開始遍歷
    val numberOfLengthBytesAfterPrefix = this
        .takeWhile { byte ->
            // 檢查 Bit 8 (0x80) 是否為 1 (表示後續還有 Byte)
            byte.toUByte().toUInt() and 0x80u != 0u
        }
        .size

    val totalLengthBytes = lengthPrefixSize + numberOfLengthBytesAfterPrefix

    return totalLengthBytes
}

/**
 * Also true for an empty array, since all() holds when there are no elements.
 */
@OptIn(ExperimentalStdlibApi::class)
fun ByteArray.isAllZero(): Boolean {
    return this.all { it == 0x00.toByte() }
}
