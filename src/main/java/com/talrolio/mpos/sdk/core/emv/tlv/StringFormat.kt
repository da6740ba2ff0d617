package com.talrolio.mpos.sdk.core.emv.tlv

import com.s.du.toHex

enum class StringFormat {
    HEX_STRING {
        override fun format(bs: ByteArray): String {
            return bs.toHex()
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
         * Keys are tag hex strings, so fromName must get the same EmvTag.tag form. Tags holding
         * display text map to ASCII_STRING.
         */
        private val byName = mapOf(
                EmvTag.DEDICATED_FILE_DF_NAME.tag to HEX_STRING,
                EmvTag.APPLICATION_PRIORITY_INDICATOR.tag to HEX_STRING,
                EmvTag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.tag to HEX_STRING,
                EmvTag.APPLICATION_LABEL.tag to ASCII_STRING,
                EmvTag.LANGUAGE_PREFERENCE.tag to ASCII_STRING,
                EmvTag.APPLICATION_DEDICATED_FILE_ADF_NAME.tag to HEX_STRING,
                EmvTag.KERNEL_ID.tag to HEX_STRING,
                EmvTag.APPLICATION_PREFERRED_NAME.tag to ASCII_STRING)

        // Tags without an entry are treated as hex
        fun fromName(name: String): StringFormat {
            return byName[name] ?: HEX_STRING
        }
    }
}
