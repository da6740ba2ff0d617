package com.sdk.select

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.emv.FciTemplate
import com.sdk.emv.ProprietaryTemplateDataSelect

class SelectApplicationResponseContent(@JvmField val content: FciTemplate<ProprietaryTemplateDataSelect>?) : com.s.data.Clearable {

    override fun toString(): String {
        return "SelectApplicationResponseContent(content=$content)"
    }

    /**
     * Returns the first Tlv whose tag equals the argument. The search order is dfName, then the
     * template fields, then the issuer data entries. Returns null when content or the template is
     * absent, or when nothing matches.
     */
    fun findTlv(wantedTag: String): Tlv? {
        if (this.content == null) {
            return null
        }

        // 检查顶层的 DF_NAME
        if (this.content.dfName.tag == wantedTag) {
            return this.content.dfName
        }

        // 检查 FCI 中的 Tlv 对象
        val fcp = this.content.fciProprietaryTemplate
        if (fcp == null) {
            return null
        }

        // 检查各个属性
        when (wantedTag) {
            fcp.pdol?.tag -> return fcp.pdol
            fcp.cardApplication?.priority?.tag -> return fcp.cardApplication?.priority
            fcp.languagePreference?.tag -> return fcp.languagePreference
            fcp.issuerCodeTableIndex?.tag -> return fcp.issuerCodeTableIndex
            fcp.cardApplication?.label?.tag -> return fcp.cardApplication?.label
            fcp.applicationPreferredName?.tag -> return fcp.applicationPreferredName
            fcp.issuerData?.logEntry?.tag -> return fcp.issuerData?.logEntry
            fcp.issuerData?.formFactorIndicator?.tag -> return fcp.issuerData?.formFactorIndicator
        }

        // 检查 entries 列表中的 Tlv 对象
        return fcp.issuerData?.tlvs?.find { it.tag == wantedTag }
    }

    /**
     * Does nothing when content is null. Otherwise both the DF name and the template are cleared.
     */
    override fun clear() {
        this.content?.dfName?.clear()
        this.content?.fciProprietaryTemplate?.clear()
    }
}
