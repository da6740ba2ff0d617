/*
 * Describes one application a card reader may select. It is built either from external candidate
 * data or from a combination configuration plus an optional Extended Selection TLV. Two derived
 * values drive selection: selectionKey joins the ADF Name with the hex of any Extended Selection
 * bytes, and priority reduces the Application Priority Indicator to a number from 1 to 15.
 * Equality and hashing cover only identity and selection fields, so candidates that differ only in
 * their support flags or data container list compare equal.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.external.ApplicationCandidateData
import com.s.du.toHex
import com.s.du.toUnsignedInt
import com.s.text.Describer

class Candidate(
        val adfName: String,
        val applicationIdentifier: String,
        val kernelId: String,
        private val applicationPriorityIndicator: Tlv,
        private val extendedSelectionSupportFlag: Boolean?,
        val extendedSelection: Tlv,
        val deferredAuthorizationSupported: Boolean,
        val dataStorageSupported: Boolean,
        val extendedLoggingSupported: Boolean,
        val tearingRecoverySupported: Boolean,
        val dataContainerReadList: List<ByteArray>
) {
    /**
     * Fallback priority, used when the indicator is missing or empty or its low nibble is 0. It
     * must stay declared above priority, because properties initialize in declaration order and
     * priority reads it.
     */
    private val defaultPriority = 15 // lowest priority
    /**
     * A nibble must exceed this to count. At 0, a nibble of 0 is rejected and falls back to
     * defaultPriority.
     */
    private var minimumPriority = 0

    /**
     * Takes the priority indicator from the data. Extended Selection is always empty and its
     * support flag false, so selectionKey is just the ADF Name.
     */
    constructor(data: ApplicationCandidateData)
            : this(
            adfName = data.adfName,
            applicationIdentifier = data.applicationIdentifier,
            kernelId = data.kernelId,
            applicationPriorityIndicator = Tlv(
                    tag = EmvTag.APPLICATION_PRIORITY_INDICATOR.tag,
                    content = data.applicationPriorityIndicator
            ),
            extendedSelection = Tlv(
                    tag = EmvTag.EXTENDED_SELECTION.tag,
                    content = null
            ),
            extendedSelectionSupportFlag = false,
            deferredAuthorizationSupported = data.deferredAuthorizationSupported,
            dataStorageSupported = data.dataStorageSupported,
            extendedLoggingSupported = data.extendedLoggingSupported,
            tearingRecoverySupported = data.tearingRecoverySupported,
            dataContainerReadList = data.dataContainerReadList
    )

    /**
     * The AID doubles as the ADF Name, null strings become empty and a null read list becomes
     * empty. No priority indicator is given, so priority is always 15. A null tlv is replaced by
     * an empty Extended Selection TLV.
     */
    constructor(
            tlv: Tlv?,
            configuration: CombinationConfiguration
    ) : this(
            adfName = configuration.applicationIdentifier.orEmpty(),
            applicationIdentifier = configuration.applicationIdentifier.orEmpty(),
            kernelId = configuration.kernelId.orEmpty(),
            applicationPriorityIndicator = Tlv(
                    tag = EmvTag.APPLICATION_PRIORITY_INDICATOR.tag,
                    content = null
            ),
            extendedSelection = tlv ?: Tlv(
                    tag = EmvTag.EXTENDED_SELECTION.tag,
                    content = null
            ),
            extendedSelectionSupportFlag = configuration.extendedSelectionSupportFlag,
            deferredAuthorizationSupported = configuration.deferredAuthorizationSupported,
            dataStorageSupported = configuration.dataStorageSupported,
            extendedLoggingSupported = configuration.extendedLoggingSupported,
            tearingRecoverySupported = configuration.tearingRecoverySupported,
            dataContainerReadList = configuration.dataContainerReadList.orEmpty()
    )

    /**
     * The ADF Name, followed by the Extended Selection data when the AID supports Extended Selection
     * and that data is present.
     */
    val selectionKey: String
        get() {
            val stringBuilder = StringBuilder(this.adfName)
            val aidSupportsExtendedSelection = this.extendedSelectionSupportFlag
            val extendedSelectionData = this.extendedSelection.content

            // Only a flag of exactly true counts; false or null leave the key as the bare ADF Name
            // even when Extended Selection content exists.
            if (aidSupportsExtendedSelection == true && extendedSelectionData != null) {
                stringBuilder.append(extendedSelectionData.toHex())
            }

            return stringBuilder.toString()
        }

    /**
     * Computed once at construction from the low nibble of the first byte only. Empty or absent
     * content, or a value of 0, yields 15.
     */
    val priority: Int =
            // If the field is not found, then it is considered to have lowest priority
            this.applicationPriorityIndicator.content?.firstOrNull()?.let {
                // Only the low four bits count. A first byte of 0x83 gives 3, while 0x80 gives 0,
                // which is rejected and becomes 15.
                val value = it.toUnsignedInt() and 0x0F
                if (value > minimumPriority) value else null
            } ?: defaultPriority


    /**
     * Compares the same six fields that hashCode uses. The four support flags and
     * dataContainerReadList are ignored, so both methods must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Candidate

        if (adfName != other.adfName) return false
        if (applicationIdentifier != other.applicationIdentifier) return false
        if (kernelId != other.kernelId) return false

        if (applicationPriorityIndicator != other.applicationPriorityIndicator) return false
        if (extendedSelectionSupportFlag != other.extendedSelectionSupportFlag) return false
        if (extendedSelection != other.extendedSelection) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adfName.hashCode()
        result = 31 * result + applicationIdentifier.hashCode()
        result = 31 * result + kernelId.hashCode()
        result = 31 * result + applicationPriorityIndicator.hashCode()
        // A null support flag adds 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (extendedSelectionSupportFlag?.hashCode() ?: 0)
        result = 31 * result + extendedSelection.hashCode()
        return result
    }

    override fun toString(): String = Describer.describe(this)

    /** The name of the candidate's combination: its AID and kernel. */
    fun combinationName(): String = "$applicationIdentifier/$kernelId"
}
