package com.s.cl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.gardatia.cryptogram.CryptogramData;
import com.gardatia.terminalaction.TerminalActionAnalysisResolver;
import com.s.certificate.CertificateRecovery;
import com.s.certificate.CertificateRecoveryStep;
import com.s.db.KernelRun;
import com.s.db.TcCheck;
import com.s.du.HexUtil;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.s.ec.FlowCallback;
import com.sdk.bytes.ByteInfo;
import com.sdk.cardcheck.CaPublicKeyCheckStep;
import com.sdk.cardcheck.TagValueMatcher;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The CA key lookup, the key tags check and the SDAD recovery, run as the ODA sub-flow. */
public class OfflineDataAuthenticationTest {
    private static final RSAPublicKey PUBLIC;
    private static final RSAPrivateKey PRIVATE;
    private static final byte[] UN = HexUtil.fromHex("01020304");
    private static final byte[] AC = HexUtil.fromHex("A1A2A3A4A5A6A7A8");

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            java.security.KeyPair pair = generator.generateKeyPair();
            PUBLIC = (RSAPublicKey) pair.getPublic();
            PRIVATE = (RSAPrivateKey) pair.getPrivate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ProcessingData data;
    private KernelRun run;
    private byte[] iccKey = unsigned(PUBLIC.getModulus());
    private final List<Tlv> gpo = new ArrayList<>();

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static byte[] sha1(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    /** The PDOL values and the GPO data objects other than the SDAD, as the card hashes them. */
    private byte[] transactionDataHash() throws Exception {
        ByteArrayOutputStream hashed = new ByteArrayOutputStream();
        hashed.write(data.pdolData.toByteArray());
        for (Tlv tlv : gpo) {
            hashed.write(tlv.toByteArray());
        }
        return sha1(hashed.toByteArray());
    }

    /** Signed dynamic application data as a card makes it, signed with the test key. */
    private byte[] sdad(int format, int dynamicNumberLength, int cid, byte[] un, byte[] txHash) throws Exception {
        int size = iccKey.length;
        ByteArrayOutputStream dynamic = new ByteArrayOutputStream();
        dynamic.write(dynamicNumberLength);
        dynamic.write(new byte[dynamicNumberLength]);
        dynamic.write(cid);
        dynamic.write(AC);
        dynamic.write(txHash);
        byte[] icc = dynamic.toByteArray();
        byte[] pad = new byte[size - icc.length - 25];
        Arrays.fill(pad, (byte) 0xBB);
        byte[] head = {(byte) format, 0x01, (byte) icc.length};
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(0x6A);
        plain.write(head);
        plain.write(icc);
        plain.write(pad);
        plain.write(sha1(head, icc, pad, un));
        plain.write(0xBC);
        BigInteger signed = new BigInteger(1, plain.toByteArray()).modPow(PRIVATE.getPrivateExponent(), PUBLIC.getModulus());
        byte[] bytes = unsigned(signed);
        byte[] full = new byte[size];
        System.arraycopy(bytes, 0, full, size - bytes.length, bytes.length);
        return full;
    }

    private void respond(byte[] sdad) {
        List<Tlv> tlvs = new ArrayList<>(gpo);
        tlvs.add(2, new Tlv("9F4B", sdad));
        TlvResponse response = new TlvResponse();
        response.tlvs = new TlvList(tlvs);
        data.at = response;
    }

    @Before
    public void card() {
        data = new ProcessingData();
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        data.candidates = candidates;
        for (String[] tlv : new String[][] {{"8F", "05"}, {"90", "1111"}, {"9F32", "03"}, {"92", "2222"},
                {"9F46", "3333"}, {"9F47", HexUtil.toHex(unsigned(PUBLIC.getPublicExponent()))}, {"9F27", "80"}}) {
            data.cardData.tlvs.add(new Tlv(tlv[0], HexUtil.fromHex(tlv[1])));
        }
        data.setUnpredictableNumber(UN);
        data.pdolData.entries.add(new TlvEntry(new TlvHeader("9F66", 4), HexUtil.fromHex("36000000")));
        gpo.clear();
        gpo.add(new Tlv("9F27", HexUtil.fromHex("80")));
        gpo.add(new Tlv("9F36", HexUtil.fromHex("0001")));
        gpo.add(new Tlv("9F10", HexUtil.fromHex("0102")));
        run = new KernelRun(data);
        run.caPublicKey = new TerminalCAPublicKey("C0FFEE", "03");
    }

    private List<Object> authenticate() {
        // The ICC key recovery step is not in the build: the test key stands for the recovered one.
        FlowCallback<OfflineDataAuthenticationData> iccKeyRecovered = sdk -> {
            sdk.getData().setIccPublicKey(iccKey);
            sdk.proceed();
        };
        return run.run(new OdaDataResolver(), new CaPublicKeyCheckStep(), iccKeyRecovered, new CertificateRecoveryStep());
    }

    private boolean cdaFailed() {
        return data.SaaS().isCdaFailed();
    }

    @Test
    public void sdadSignedWithATestKeyPassesAndTheCaKeyIsAskedForTheFirstTenAidCharacters() throws Exception {
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        data.SaaS().setBit8(true);
        assertEquals(KernelRun.of("next"), authenticate());
        assertEquals(List.of("A000000152/05"), run.caKeyRequests);
        assertArrayEquals(AC, data.getApplicationCryptogram());
        assertFalse(cdaFailed());
        assertFalse(data.SaaS().isOdaNotPerformed());
        assertTrue(data.Stripe().getByte1().isBitSet(ByteInfo.Bit.EIGHTH));
    }

    @Test
    public void missingKeyTagOrCaKeyMarksTheTvrAndFails() throws Exception {
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        data.cardData.tlvs.removeIf(tlv -> tlv.getTag().equals("9F32"));
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());
        assertTrue(data.SaaS().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));

        card();
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        run.caPublicKey = null;
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(data.SaaS().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));
    }

    @Test
    public void eachRecoveryCheckFailingAloneFailsTheSdad() throws Exception {
        byte[] good = sdad(0x05, 8, 0x80, UN, transactionDataHash());
        byte[][] bad = {
                HexUtil.fromHex("00" + HexUtil.toHex(good)), // longer than the modulus
                sdad(0x04, 8, 0x80, UN, transactionDataHash()), // not the SDAD format
                sdad(0x05, 9, 0x80, UN, transactionDataHash()), // dynamic number of 9 bytes
                sdad(0x05, 8, 0x40, UN, transactionDataHash()), // another cryptogram information data
                sdad(0x05, 8, 0x80, HexUtil.fromHex("05060708"), transactionDataHash()), // another UN
                sdad(0x05, 8, 0x80, UN, sha1(new byte[1])), // another transaction data
        };
        for (byte[] sdad : bad) {
            card();
            respond(sdad);
            assertEquals(KernelRun.of(KernelRun.END), authenticate());
            assertTrue(cdaFailed());
            assertFalse(data.SaaS().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));
            assertNull(data.getApplicationCryptogram());
        }
    }

    @Test
    public void emptyModulusRecoversNothingAndFails() throws Exception {
        byte[] sdad = sdad(0x05, 8, 0x80, UN, transactionDataHash());
        CertificateRecovery recovery = new CertificateRecovery(new Tlv("9F4B", sdad), new Tlv("9F47", HexUtil.fromHex("03")),
                new Tlv("9F27", HexUtil.fromHex("80")), new byte[0], UN, new TagValueMatcher((byte) 5), new byte[0],
                List.of(), false);
        assertEquals("", recovery.recoveredCertificate().toString());

        respond(sdad);
        iccKey = new byte[0];
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());
    }

    @Test
    public void tcAfterFailedOdaGoesOnlineAsTheCardAsks() throws Exception {
        byte[][] sdads = {sdad(0x05, 8, 0x80, UN, transactionDataHash()), sdad(0x05, 8, 0x80, UN, sha1(new byte[1]))};
        List<List<Object>> outcomes = new ArrayList<>();
        for (byte[] sdad : sdads) {
            card();
            // CTQ byte 1 b7: go online if offline data authentication fails.
            data.cardData.tlvs.add(new Tlv("9F6C", HexUtil.fromHex("4000")));
            data.setCryptogramData(new CryptogramData((byte) 0x40));
            respond(sdad);
            authenticate();
            outcomes.add(new ArrayList<>(new KernelRun(data).run(new TerminalActionAnalysisResolver(), new TcCheck())));
        }
        assertEquals(List.of(KernelRun.of("next"), KernelRun.of(com.talrolio.mpos.sdk.transaction.outcome.OutcomeType.ONLINE_REQUEST)),
                outcomes);
    }
}
