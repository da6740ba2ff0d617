package com.sdk.select

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.model.FciProprietaryTemplate
import com.sdk.model.FileControlInformation

class SelectApplicationResponseContent(@JvmField val content: FileControlInformation<FciProprietaryTemplate>?) : com.sdk.data.Clearable {

    override fun toString(): String {
        return "SelectApplicationResponseContent(content=$content)"
    }

    /**
     * Returns the first Tlv whose tag equals the argument. The search order is dfName, then the
     * template fields, then the terminalData entries. Returns null when content or the template is
     * absent, or when nothing matches.
     */
    fun findTlv(tlvTagByteArray: String): Tlv? {
        if (this.content == null) {
            return null
        }

        // 检查顶层的 DF_NAME
        if (this.content.dfName.tag == tlvTagByteArray) {
            return this.content.dfName
        }

        // 检查 FCI 中的 Tlv 对象
        val fcp = this.content.fciProprietaryTemplate
        if (fcp == null) {
            return null
        }

        // 检查各个属性
        when (tlvTagByteArray) {
            fcp.pdol?.tag -> return fcp.pdol
            fcp.priorityIndicator?.tag -> return fcp.priorityIndicator
            fcp.selectData?.tag -> return fcp.selectData
            fcp.languagePreference?.tag -> return fcp.languagePreference
            fcp.applicationInfo?.label?.tag -> return fcp.applicationInfo?.label
            fcp.applicationInfo?.preferredName?.tag -> return fcp.applicationInfo?.preferredName
            fcp.terminalData?.first?.tag -> return fcp.terminalData?.first
            fcp.terminalData?.second?.tag -> return fcp.terminalData?.second
        }

        // 检查 entries 列表中的 Tlv 对象
        return fcp.terminalData?.entries?.find { it.tag == tlvTagByteArray }
    }

    /**
     * Does nothing when content is null. Otherwise both the DF name and the template are cleared.
     */
    override fun clear() {
        this.content?.dfName?.clear()
        this.content?.fciProprietaryTemplate?.clear()
    }
}
