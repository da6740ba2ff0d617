package com.talrolio.mpos.sdk.core.emv.tlv

import com.support.util.HexUtils

enum class StringFormat {
    HEX_STRING {
        override fun format(bs: ByteArray): String {
            return HexUtils.toHex(bs)
        }
    },
    ASCII_STRING {
        override fun format(bs: ByteArray): String {
            // Bytes are decoded as UTF-8. Invalid sequences become replacement characters instead
            // of throwing.
            return bs.toString(Charsets.UTF_8)
        }
    }
    ;

    abstract fun format(bs: ByteArray): String

    companion object {

        /**
         * Keys are tag hex strings, so fromName must get the same hexTag form. Tags holding
         * display text map to ASCII_STRING.
         */
        private val byName = mapOf(
                EmvTag.DEDICATED_FILE_DF_NAME.hexTag() to HEX_STRING,
                EmvTag.APPLICATION_PRIORITY_INDICATOR.hexTag() to HEX_STRING,
                EmvTag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.hexTag() to HEX_STRING,
                EmvTag.APPLICATION_LABEL.hexTag() to ASCII_STRING,
                EmvTag.LANGUAGE_PREFERENCE.hexTag() to ASCII_STRING,
                EmvTag.APPLICATION_DEDICATED_FILE_ADF_NAME.hexTag() to HEX_STRING,
                EmvTag.KERNEL_ID.hexTag() to HEX_STRING,
                EmvTag.APPLICATION_PREFERRED_NAME.hexTag() to ASCII_STRING)

        // Tags without an entry are treated as hex
        fun fromName(name: String): StringFormat {
            return byName[name] ?: HEX_STRING
        }
    }
}
