package com.gardatia.cryptogram;

/**
 * The type of cryptogram the card returned, from bits 8-7 of its cryptogram information data:
 * 00 AAC, 01 TC, 10 ARQC.
 */
public final class CryptogramData {
    public final boolean isAac;
    public final boolean isTc;
    public final boolean isArqc;

    public CryptogramData(byte cryptogramInformationData) {
        int type = cryptogramInformationData & 0xC0;
        this.isAac = type == 0x00;
        this.isTc = type == 0x40;
        this.isArqc = type == 0x80;
    }
}
