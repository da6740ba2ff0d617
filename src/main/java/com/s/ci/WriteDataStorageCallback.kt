/*
 * Decides whether the card's data storage templates may be written, then writes them through the
 * reader. Each check reads the same processing data, and every failed check ends the step with the
 * same displayWithDefaults call. When the checks pass, the data storage state is marked
 * completed(false) before any command is sent. Each template is then written in turn inside
 * sdkContext.execute, and the storage counter is advanced after each accepted write.
 */
package com.s.ci

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.feature.FeatureIndicator
import com.zalratec.util.ByteValue
import com.s.du.toHex
import com.s.du.toUnsignedInt
import com.s.ec.FlowCallback
import com.s.ec.TransactionUi
import com.s.ec.SdkContext
import com.s.n.IoExecutionException

/**
 * Sends the Write Data Storage commands to the card when the card supports data storage
 * and its card feature data matches the stored one.
 */
internal class WriteDataStorageCallback : FlowCallback<Any?> {
    /**
     * Every early exit hands control back through the same displayWithDefaults call. Writing happens
     * only when storage is supported, the template count matches, and the stored descriptor and
     * version equal the card's.
     */
    override fun execute(sdkContext: SdkContext<Any?>) {
        when (sdkContext.processingData().cardData.dataStorageSupported) {
            // This flag is set before the later checks, so it stays true even when one of them
            // ends the step. OfflineDataAuthenticationData passes it on to its dynamic data check.
            true -> sdkContext.processingData().dataStorageUsed = true
            else -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
        }
        // The expected write count must equal the number of write template TLVs. For example, a
        // count of 2 with one template TLV ends the step.
        when (sdkContext.processingData().cardData.writeDataStorageCount ==
                sdkContext.processingData().cardData.tlvs.count {
                    it.tag == EmvTag.WRITE_DATA_STORAGE_TEMPLATE.tag
                }) {
            false -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
            true -> Unit
        }
        val storedVersionBytes: ByteArray? = sdkContext.processingData().cardFeatureVersion()?.content
        val storedVersionHex: String? = storedVersionBytes?.let {
            it.toHex()
        }
        when (sdkContext.processingData().cardFeatureDescriptor()) {
            null -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
        }
        when (sdkContext.processingData().cardFeatureVersion()) {
            null -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
        }

        val cardFeatures: FeatureIndicator? = sdkContext.processingData().cardData.tlvs
            .firstOrNull { it.tag == EmvTag.CARD_FEATURE_DESCRIPTOR.tag }
            ?.content
            ?.let { FeatureIndicator(it) }
        val cardFeatureVersionNumber: Tlv? = sdkContext.processingData().cardData.tlvs.firstOrNull {
            it.tag == EmvTag.CARD_FEATURE_VERSION_NUMBER.tag
        }
        // If the card has no version number TLV, the stored version is compared with an empty
        // array.
        val versionMatches: Boolean =
            sdkContext.processingData().cardFeatureVersion()?.content.contentEquals(cardFeatureVersionNumber?.content ?: ByteArray(0))
        val cardVersionHex: String? = cardFeatureVersionNumber?.content?.let { it.toHex()
        }
        // The stored descriptor must match, byte for byte, the FeatureIndicator built from the
        // first card feature descriptor TLV.
        val descriptorMatches = sdkContext.processingData().cardFeatureDescriptor() != null &&
                cardFeatures != null &&
                sdkContext.processingData().cardFeatureDescriptor()?.toByteArray().contentEquals(cardFeatures.toByteArray())

        // The state is marked completed(false) before any write. Only the second execute block
        // below sets it to true.
        when (versionMatches && descriptorMatches) {
            false -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
            else -> sdkContext.processingData().dataStorageState().markCompleted(false)
        }

        // The writes use dataStorageTemplates, not the template TLVs counted above.
        val tlvs: List<Tlv> = sdkContext.processingData().cardData.dataStorageTemplates
        when (tlvs.isNotEmpty()) {
            false -> {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
                return
            }
            true -> Unit
        }

        // The first block sends the commands. The second block records completion and displays.
        // The third block only displays.
        sdkContext.execute(
            {
                for (tlv in tlvs) {
                    when (sdkContext.reader()
                        .putData(tlv.content ?: ByteArray(0))
                        .isSuccessful) {
                        // A failed write throws, so the templates after it are not sent. A
                        // template with null content is sent as an empty array.
                        false -> throw IoExecutionException("IO execution failed of the WriteDataStorage Command for:$tlv")
                        true -> Unit
                    }
                    with(sdkContext.processingData().dataStorageState()) {
                        // The counter is masked by capacity and then incremented. For example,
                        // counter 0x03 with capacity 0x0F gives (3 and 15) + 1 = 4. Counter 0xFF
                        // with capacity 0x0F gives 16, which is 0x10.
                        counter = ByteValue(
                            ((counter.value().toUnsignedInt(
                            ) and capacity) + 1).toByte()
                        )
                    }
                }
            },
            {
                sdkContext.processingData().dataStorageState().markCompleted(true)
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
            },
            {
                TransactionUi.Defaults.displayWithDefaults(sdkContext, 0, null, true, 1)
            }
        )
    }
}
