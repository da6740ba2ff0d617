/*
 * Tests the offline data authentication that SignedDataStep starts, using a full certificate chain
 * built at class load. Three RSA key pairs act as CA, issuer and card: the CA key signs an issuer
 * certificate, the issuer key signs an ICC certificate, and the card key signs the SDAD. card()
 * rebuilds ProcessingData and KernelRun before each test and is called again inside loops, so
 * every variant starts from the passing chain and changes one thing. transactionDataHash must be
 * called after gpo holds its final entries, because the SDAD embeds that hash and respond() then
 * puts the SDAD into a copy of that list. Each case checks the run's end marker, the TVR CDA
 * failed bit and, where relevant, the application cryptogram taken from the SDAD.
 */
package com.s.cl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvevik.gpo.TlvList;
import com.galvevik.gpo.TlvResponse;
import com.galvevik.records.ReadRecordsStep;
import com.gardatia.cryptogram.CryptogramData;
import com.gardatia.terminalaction.TerminalActionAnalysisResolver;
import com.s.certificate.CertificateRecovery;
import com.s.db.KernelRun;
import com.s.db.TcCheck;
import com.s.du.HexUtil;
import com.s.ea.TlvEntry;
import com.s.ea.TlvHeader;
import com.s.ec.ConstantProvider;
import com.s.ec.SdkContext;
import com.lorlatec.signeddata.SignedDataStep;
import com.sdk.bytes.ByteInfo;
import com.sdk.cardcheck.TagValueMatcher;
import com.sdk.flow.AuthenticationFlow;
import com.sdk.flow.TransactionData;
import com.sdk.state.TransactionState;
import com.sdk.state.ValueHolder;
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

import standin.ContactlessCard;

/**
 * The ODA sub-flow SignedDataStep starts: the CA key lookup, the key tags check, the issuer and ICC
 * public key recovery and the SDAD recovery.
 */
public class OfflineDataAuthenticationTest {
    private static final RSAPublicKey PUBLIC;
    private static final RSAPrivateKey PRIVATE;
    private static final RSAPublicKey CA;
    private static final RSAPrivateKey CA_PRIVATE;
    private static final RSAPublicKey ISSUER;
    private static final RSAPrivateKey ISSUER_PRIVATE;
    private static final byte[] PAN = HexUtil.fromHex("5413330089010434");
    private static final byte[] AIP = HexUtil.fromHex("1980");
    private static final byte[] UN = HexUtil.fromHex("01020304");
    private static final byte[] AC = HexUtil.fromHex("A1A2A3A4A5A6A7A8");

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            java.security.KeyPair pair = generator.generateKeyPair();
            PUBLIC = (RSAPublicKey) pair.getPublic();
            PRIVATE = (RSAPrivateKey) pair.getPrivate();
            pair = generator.generateKeyPair();
            CA = (RSAPublicKey) pair.getPublic();
            CA_PRIVATE = (RSAPrivateKey) pair.getPrivate();
            pair = generator.generateKeyPair();
            ISSUER = (RSAPublicKey) pair.getPublic();
            ISSUER_PRIVATE = (RSAPrivateKey) pair.getPrivate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ProcessingData data;
    private KernelRun run;
    /**
     * The card's modulus without the sign byte; sdad() sizes its output by its length.
     */
    private final byte[] iccKey = unsigned(PUBLIC.getModulus());
    private final List<Tlv> gpo = new ArrayList<>();

    /**
     * BigInteger.toByteArray prepends a zero byte when the top bit is set, as it is for a 1024-bit
     * modulus (129 bytes). Dropping that byte gives the 128-byte big-endian value. Only one
     * leading zero is ever removed.
     */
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
        // The PDOL value bytes come first, then each non-SDAD GPO object in list order. Any entry
        // added to gpo later changes the hash.
        ByteArrayOutputStream hashed = new ByteArrayOutputStream();
        hashed.write(data.pdolData.toByteArray());
        for (Tlv tlv : gpo) {
            hashed.write(tlv.toByteArray());
        }
        return sha1(hashed.toByteArray());
    }

    /**
     * A public key certificate as EMV Book 2 lays it out (header, format, issuer id or PAN, expiry
     * MMYY, serial, SHA-1 and RSA indicators, key and exponent lengths, the key's leftmost digits,
     * hash, trailer), signed with the signer's key; then the key's remainder.
     */
    private static byte[][] certificate(RSAPublicKey signer, RSAPrivateKey signerKey, String head, RSAPublicKey key,
                                        byte[] hashedData, String hashAlgorithm) throws Exception {
        // For the issuer certificate the signer is the CA, so size is 128. The fields are the
        // 10-byte head plus the hash algorithm byte, "01" and the two length bytes, 14 bytes in
        // all. digits therefore keeps 128 - 22 - 14 = 92 modulus bytes and remainder gets the
        // other 36. The 22 covers 0x6A, the 20-byte SHA-1 and 0xBC. The 16-byte ICC head gives 86
        // and 42.
        byte[] modulus = unsigned(key.getModulus());
        byte[] exponent = unsigned(key.getPublicExponent());
        int size = unsigned(signer.getModulus()).length;
        byte[] fields = HexUtil.fromHex(head + hashAlgorithm + "01" + HexUtil.toHex(new byte[] {(byte) modulus.length, (byte) exponent.length}));
        byte[] digits = Arrays.copyOf(modulus, size - 22 - fields.length);
        byte[] remainder = Arrays.copyOfRange(modulus, digits.length, modulus.length);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(0x6A);
        plain.write(fields);
        plain.write(digits);
        plain.write(sha1(fields, digits, remainder, exponent, hashedData));
        plain.write(0xBC);
        // This is raw RSA with the private exponent and no padding. The result can be shorter than
        // the modulus, so it is right-aligned in a size-byte array behind leading zeros.
        BigInteger signed = new BigInteger(1, plain.toByteArray()).modPow(signerKey.getPrivateExponent(), signer.getModulus());
        byte[] full = new byte[size];
        byte[] bytes = unsigned(signed);
        System.arraycopy(bytes, 0, full, size - bytes.length, bytes.length);
        return new byte[][] {full, remainder};
    }

    private void issuerCertificate(String head, byte[] hashedData, String hashAlgorithm) throws Exception {
        byte[][] certificate = certificate(CA, CA_PRIVATE, head, ISSUER, hashedData, hashAlgorithm);
        // The old tags are removed first, so a test can replace the certificate without leaving
        // two 90 or two 92 objects.
        data.cardData.tlvs.removeIf(tlv -> tlv.getTag().equals("90") || tlv.getTag().equals("92"));
        data.cardData.tlvs.add(new Tlv("90", certificate[0]));
        data.cardData.tlvs.add(new Tlv("92", certificate[1]));
    }

    private void iccCertificate(String head, byte[] hashedData) throws Exception {
        byte[][] certificate = certificate(ISSUER, ISSUER_PRIVATE, head, PUBLIC, hashedData, "01");
        data.cardData.tlvs.removeIf(tlv -> tlv.getTag().equals("9F46") || tlv.getTag().equals("9F48"));
        data.cardData.tlvs.add(new Tlv("9F46", certificate[0]));
        data.cardData.tlvs.add(new Tlv("9F48", certificate[1]));
    }

    private static final String ISSUER_HEAD = "02541333FF1249000001";
    private static final String ICC_HEAD = "045413330089010434FFFF1249000002";

    /** Signed dynamic application data as a card makes it, signed with the test key. */
    private byte[] sdad(int format, int dynamicNumberLength, int cid, byte[] un, byte[] txHash) throws Exception {
        // With an 8-byte dynamic number, icc is 1 + 8 + 1 + 8 + 20 = 38 bytes and pad is 128 - 38
        // - 25 = 65 bytes of 0xBB. The 25 covers 0x6A, the three head bytes, the 20-byte hash and
        // 0xBC, so the plaintext fills the modulus exactly.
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
        // The unpredictable number is hashed but not embedded, so only the hash ties the SDAD to
        // UN.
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
        // The SDAD goes in at index 2, after 9F27 and 9F36, on a copy, so gpo itself stays without
        // it for later hashing.
        tlvs.add(2, new Tlv("9F4B", sdad));
        TlvResponse response = new TlvResponse();
        response.tlvs = new TlvList(tlvs);
        data.gpoResponse = response;
    }

    @Before
    public void card() throws Exception {
        // The keys are not regenerated here; only the candidate, card data, certificates, PDOL,
        // gpo list and run are rebuilt.
        data = new ProcessingData();
        CandidateList candidates = new CandidateList(List.of(new Candidate("A0000001523010", "A0000001523010", "06",
                new Tlv("87"), false, new Tlv("9F29"), false, false, false, false, List.of())));
        candidates.currentCandidate = candidates.candidates.get(0);
        data.candidates = candidates;
        // 8F holds CA key index 05, which appears in the key request "A000000152/05" checked
        // below.
        for (String[] tlv : new String[][] {{"8F", "05"}, {"9F32", HexUtil.toHex(unsigned(ISSUER.getPublicExponent()))},
                {"9F47", HexUtil.toHex(unsigned(PUBLIC.getPublicExponent()))}, {"9F27", "80"}, {"5A", HexUtil.toHex(PAN)},
                {"82", HexUtil.toHex(AIP)}, {"9F4A", "82"}}) {
            data.cardData.tlvs.add(new Tlv(tlv[0], HexUtil.fromHex(tlv[1])));
        }
        // The static data to be authenticated: no records, and the AIP the tag list names.
        issuerCertificate(ISSUER_HEAD, new byte[0], "01");
        iccCertificate(ICC_HEAD, AIP);
        data.setUnpredictableNumber(UN);
        data.pdolData.entries.add(new TlvEntry(new TlvHeader("9F66", 4), HexUtil.fromHex("36000000")));
        gpo.clear();
        gpo.add(new Tlv("9F27", HexUtil.fromHex("80")));
        gpo.add(new Tlv("9F36", HexUtil.fromHex("0001")));
        gpo.add(new Tlv("9F10", HexUtil.fromHex("0102")));
        run = new KernelRun(data);
        // The terminal's CA key is the public half of the CA pair, so the issuer certificate
        // recovers. Tests remove it by setting caPublicKey to null or to an empty modulus.
        run.caPublicKey = new TerminalCAPublicKey(HexUtil.toHex(unsigned(CA.getModulus())),
                HexUtil.toHex(unsigned(CA.getPublicExponent())));
    }

    private List<Object> authenticate() {
        return run.run(new ConstantProvider<Object>(data), new SignedDataStep());
    }

    private boolean cdaFailed() {
        return data.getTerminalVerificationResults().isCdaFailed();
    }

    @Test
    public void certificateChainAndSdadSignedWithTestKeysPassAndTheCaKeyIsAskedForTheFirstTenAidCharacters() throws Exception {
        // The CA key is requested by the first ten AID characters and the 8F index, joined by "/".
        // A passing run stores the SDAD's AC and leaves the CDA failed and ODA not performed bits
        // unset.
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        data.getTerminalVerificationResults().setBit8(true);
        assertEquals(KernelRun.of("next"), authenticate());
        assertEquals(List.of("A000000152/05"), run.caKeyRequests);
        assertArrayEquals(AC, data.getApplicationCryptogram());
        assertFalse(cdaFailed());
        assertFalse(data.getTerminalVerificationResults().isOdaNotPerformed());
        assertTrue(data.statusData.getByte1().isBitSet(ByteInfo.Bit.EIGHTH));
    }

    /** Reads record 1 of SFI 1 from the card stand-in, whose ICC certificate hashes the record hashed, then runs the ODA. */
    private List<Object> cdaOnRecord(String hashed, String read) throws Exception {
        // The ICC certificate hashes the record content without its 70 template, followed by the
        // AIP. The card returns 700B plus read, where 0x0B is the 11 bytes of the 22-digit record.
        // Tag 94 is added to gpo before transactionDataHash, so the SDAD's hash includes it.
        iccCertificate(ICC_HEAD, HexUtil.fromHex(hashed + HexUtil.toHex(AIP)));
        gpo.add(new Tlv("94", HexUtil.fromHex("08010101")));
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        run.reader = KernelRun.reader(new ContactlessCard().record(1, 1, "700B" + read)::execute);
        return run.run(new ConstantProvider<Object>(data), new ReadRecordsStep(), new SignedDataStep());
    }

    @Test
    public void cdaHashesARecordOfSfi1WithoutItsTemplateAndTheAipAChangedRecordFails() throws Exception {
        // The second read differs from the hashed record in one byte. card() runs in between so
        // the second run starts fresh.
        String record = "5F24033012315F28020276";
        assertEquals(KernelRun.of("next"), cdaOnRecord(record, record));
        assertFalse(cdaFailed());
        card();
        assertEquals(KernelRun.of(KernelRun.END), cdaOnRecord(record, "5F24033112315F28020276"));
        assertTrue(cdaFailed());
    }

    @Test
    public void missingKeyTagOrCaKeyMarksTheTvrAndFails() throws Exception {
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        // Without the issuer exponent the run ends with CDA failed and TVR data flag bit 6 set. A
        // missing CA key sets the same bit.
        data.cardData.tlvs.removeIf(tlv -> tlv.getTag().equals("9F32"));
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());
        assertTrue(data.getTerminalVerificationResults().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));

        card();
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        run.caPublicKey = null;
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(data.getTerminalVerificationResults().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));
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
        // card() resets between variants, so each fails on its own change alone. These failures
        // set CDA failed but leave data flag bit 6 unset, and no application cryptogram is stored.
        for (byte[] sdad : bad) {
            card();
            respond(sdad);
            assertEquals(KernelRun.of(KernelRun.END), authenticate());
            assertTrue(cdaFailed());
            assertFalse(data.getTerminalVerificationResults().dataFlags.isBitSet(ByteInfo.Bit.SIXTH));
            assertNull(data.getApplicationCryptogram());
        }
    }

    @Test
    public void emptyModulusRecoversNothingAndFails() throws Exception {
        byte[] sdad = sdad(0x05, 8, 0x80, UN, transactionDataHash());
        // Recovery with an empty modulus yields an empty certificate instead of throwing. An empty
        // CA modulus in the terminal key then ends the whole run with CDA failed.
        CertificateRecovery recovery = new CertificateRecovery(new Tlv("9F4B", sdad), new Tlv("9F47", HexUtil.fromHex("03")),
                new Tlv("9F27", HexUtil.fromHex("80")), new byte[0], UN, new TagValueMatcher((byte) 5), new byte[0],
                List.of(), false);
        assertEquals("", recovery.recoveredCertificate().toString());

        respond(sdad);
        run.caPublicKey = new TerminalCAPublicKey("", "03");
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());
    }

    @Test
    public void eachIssuerOrIccCertificateCheckFailingAloneEndsBeforeTheSdad() throws Exception {
        // Issuer rows give the head, the extra hashed data and the hash algorithm; ICC rows give
        // the head and the hashed static data. Each row breaks exactly one check.
        String[][] issuer = {
                {"04541333FF1249000001", "", "01"}, // the ICC certificate's format
                {ISSUER_HEAD, "00", "01"}, // another hash
                {"02999999FF1249000001", "", "01"}, // an issuer id not leading the PAN
                {"02541333FF0120000001", "", "01"}, // expired in January 2020
                {ISSUER_HEAD, "", "02"}, // not SHA-1
        };
        String[][] icc = {
                {"025413330089010434FFFF1249000002", HexUtil.toHex(AIP)}, // the issuer certificate's format
                {"045413330089010435FFFF1249000002", HexUtil.toHex(AIP)}, // another PAN
                {ICC_HEAD, ""}, // hashed without the static data
        };
        for (String[] bad : issuer) {
            card();
            issuerCertificate(bad[0], HexUtil.fromHex(bad[1]), bad[2]);
            respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
            assertEquals(KernelRun.of(KernelRun.END), authenticate());
            assertTrue(cdaFailed());
            assertNull(data.getApplicationCryptogram());
        }
        for (String[] bad : icc) {
            card();
            iccCertificate(bad[0], HexUtil.fromHex(bad[1]));
            respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
            assertEquals(KernelRun.of(KernelRun.END), authenticate());
            assertTrue(cdaFailed());
            assertNull(data.getApplicationCryptogram());
        }
    }

    @Test
    public void cardIdCheckFailsWhenTheStoredDataDiffersFromTheRecoveredOrTheCardIdIsMissing() throws Exception {
        // With compliance on and a storage directory whose data differs from what is recovered,
        // the run ends with CDA failed. After card() resets, setting even alone does the same.
        data.compliance = true;
        data.storageDirectory = new com.s.dg.DataStorage(new byte[0], HexUtil.fromHex("01"), new com.zalratec.util.ByteSlicer());
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());

        card();
        data.even = true;
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        assertEquals(KernelRun.of(KernelRun.END), authenticate());
        assertTrue(cdaFailed());
    }

    @Test
    public void noSdadSkipsTheOdaSubFlow() {
        // card() sets no GPO response, so there is no SDAD. The step proceeds without asking for a
        // CA key and leaves CDA failed unset.
        assertEquals(KernelRun.of("next"), authenticate());
        assertTrue(run.caKeyRequests.isEmpty());
        assertFalse(cdaFailed());
    }

    @Test
    public void tcAfterFailedOdaGoesOnlineAsTheCardAsks() throws Exception {
        // The first SDAD is good, and the second hashes other transaction data; nothing else
        // differs.
        byte[][] sdads = {sdad(0x05, 8, 0x80, UN, transactionDataHash()), sdad(0x05, 8, 0x80, UN, sha1(new byte[1]))};
        List<List<Object>> outcomes = new ArrayList<>();
        for (byte[] sdad : sdads) {
            card();
            // CTQ byte 1 b7: go online if offline data authentication fails.
            data.cardData.tlvs.add(new Tlv("9F6C", HexUtil.fromHex("4000")));
            // Cryptogram data 0x40 is the TC the test name refers to. With the CTQ bit set, the
            // good SDAD lets the run proceed, while the failed one turns the result into an online
            // request.
            data.setCryptogramData(new CryptogramData((byte) 0x40));
            respond(sdad);
            // The authentication result itself is not checked. Only what terminal action analysis
            // and TcCheck decide afterwards on the same data is collected, using a fresh
            // KernelRun.
            authenticate();
            outcomes.add(new ArrayList<>(new KernelRun(data).run(new TerminalActionAnalysisResolver(), new TcCheck())));
        }
        assertEquals(List.of(KernelRun.of("next"), KernelRun.of(com.talrolio.mpos.sdk.transaction.outcome.OutcomeType.ONLINE_REQUEST)),
                outcomes);
    }

    /** The authentication flow, on the ODA data OdaDataResolver gives for the card. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Object> authenticationFlow(TransactionState state) {
        // The provider sets the state's transaction from OdaDataResolver's result on the live
        // context before handing the state to AuthenticationFlow.
        return run.run(context -> {
            state.getTransaction().setValue(new TransactionData(new OdaDataResolver().resolve((SdkContext) context)));
            return state;
        }, new AuthenticationFlow());
    }

    @Test
    public void authenticationFlowPassesTheTestKeysChainWithTheSdadCryptogramAsResultAndFailsAnotherTransactionData() throws Exception {
        respond(sdad(0x05, 8, 0x80, UN, transactionDataHash()));
        // A passing flow leaves the SDAD's cryptogram as the state's result; a failing one leaves
        // the result null.
        TransactionState state = new TransactionState(new ValueHolder());
        assertEquals(KernelRun.of("next"), authenticationFlow(state));
        assertArrayEquals(AC, (byte[]) state.getResult());
        assertFalse(cdaFailed());

        card();
        respond(sdad(0x05, 8, 0x80, UN, sha1(new byte[1])));
        state = new TransactionState(new ValueHolder());
        assertEquals(KernelRun.of(KernelRun.END), authenticationFlow(state));
        assertTrue(cdaFailed());
        assertNull(state.getResult());
    }
}
