/*
 * Tests that cardholder verification steps put a verification method and UI message into
 * processingData.outcomeParameters when the card and terminal qualifiers allow it, and otherwise
 * pass control on with no outcome set. Each case first calls card to reset the card TLVs, the
 * terminal qualifiers and the outcome parameters. It then calls run, which puts the step under
 * test ahead of a "later" step that records itself and proceeds. A result of only "next" shows the
 * step left the sub-flow without reaching "later"; "later", "next" shows it passed control on. The
 * last test checks that the JSON adapter reads an unknown method name as N_A.
 */
package com.s.cvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.s.bb.SignatureOutcomeFallback;
import com.s.bb.SignatureOutcomeStrict;
import com.s.bc.ConfirmationCodeOutcome;
import com.s.bc.MobileCvmOutcome;
import com.sdk.bytes.ByteInfo;
import com.s.bf.SignatureAndNoCvmData;
import com.s.bf.SignatureAndNoCvmDataResolver;
import com.s.db.KernelRun;
import com.s.ec.DataResolver;
import com.s.ec.FlowCallback;
import com.sdk.json.CardholderVerificationMethodAdapter;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalCapabilitiesQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.List;

import org.junit.Test;

public class CvmOutcomesTest {
    /**
     * Shared with run, so every change card makes here is seen by the steps that KernelRun
     * executes.
     */
    private final ProcessingData processingData = new ProcessingData();
    private final KernelRun run = new KernelRun(processingData);

    {
        // Replaces KernelRun's default configuration, which has no terminal configuration, because
        // KernelRun hands run.config to the processing context the steps run in.
        run.config = new ReaderConfiguration(List.of(), new TerminalConfiguration("0276",
                new TerminalCapabilitiesQualifiers(new byte[]{0x00, 0x08, 0x00}), null, null, null, List.of(), null, null, null, null));
    }

    /** Card qualifiers (9F6C), terminal qualifiers byte 1 and issuer application data (9F10). */
    private void card(int ctq1, int ctq2, int ttq1, byte[] iad) {
        // Clearing first means each case sees only its own TLVs; without it, a 9F10 from an
        // earlier case would still be present when a later case passes null.
        processingData.cardData.tlvs.clear();
        processingData.cardData.tlvs.add(new Tlv("9F6C", new byte[]{(byte) ctq1, (byte) ctq2}));
        // A null iad leaves the card with no 9F10 tag at all.
        if (iad != null) {
            processingData.cardData.tlvs.add(new Tlv("9F10", iad));
        }
        // Only TTQ byte 1 comes from the arguments and bytes 2 to 4 are zero. Cases that need
        // other bytes set the qualifiers again after calling card.
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{(byte) ttq1, 0, 0, 0}));
        // Resetting to null lets assertNull show that a step set no outcome in this case.
        processingData.outcomeParameters = null;
    }

    /**
     * The resolver's data type is a wildcard and is cast unchecked to the step's type D, so
     * callers must pair a resolver with a step that reads the same data type.
     */
    @SuppressWarnings("unchecked")
    private <D> List<Object> run(DataResolver<?> resolver, FlowCallback<D> step) {
        // Proceeding lets the sub-flow finish, so KernelRun's outer "next" is recorded after
        // "later".
        FlowCallback<D> later = sdk -> {
            run.events.add("later");
            sdk.proceed();
        };
        return run.run((DataResolver<D>) resolver, step, later);
    }

    /**
     * Dereferences outcomeParameters, so call this only after a case in which a step has set an
     * outcome.
     */
    private CardholderVerificationMethod method() {
        return processingData.outcomeParameters.getCardholderVerificationMethod();
    }

    @Test
    public void signatureRequiredAndSupportedSetsTheSignatureOutcome() {
        // With CTQ byte 1 at 0x40 and TTQ byte 1 at 0x02 the strict step sets SIGNATURE and the
        // sign prompt. With TTQ byte 1 at zero it sets nothing and hands control to "later".
        card(0x40, 0, 0x02, null);
        assertEquals(KernelRun.of("next"), run(new SignatureAndNoCvmDataResolver(), new SignatureOutcomeStrict()));
        assertEquals(CardholderVerificationMethod.SIGNATURE, method());
        assertEquals(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN, processingData.outcomeParameters.getUiRequestOnOutcome().getMessageIdentifier());
        card(0x40, 0, 0x00, null);
        assertEquals(KernelRun.of("later", "next"), run(new SignatureAndNoCvmDataResolver(), new SignatureOutcomeStrict()));
        assertNull(processingData.outcomeParameters);
    }

    @Test
    public void signatureFallbackNeedsTerminalSupport() {
        // The fallback step reads CTQ byte 2 (0x02) rather than byte 1, and still needs TTQ byte 1
        // at 0x02 to set SIGNATURE.
        card(0x00, 0x02, 0x02, null);
        assertEquals(KernelRun.of("next"), run(new SignatureAndNoCvmDataResolver(), new SignatureOutcomeFallback()));
        assertEquals(CardholderVerificationMethod.SIGNATURE, method());
        card(0x00, 0x02, 0x00, null);
        assertEquals(KernelRun.of("later", "next"), run(new SignatureAndNoCvmDataResolver(), new SignatureOutcomeFallback()));
    }

    @Test
    public void confirmationCodePerformedAndNotFailedIsVerified() {
        // Only IAD byte 2 changes across these cases: 0x02 gives CONFIRMATION_CODE_VERIFIED, while
        // 0x03 and 0x00 set nothing and pass control on.
        card(0, 0, 0, new byte[]{0x06, 0x02, 0, 0});
        assertEquals(KernelRun.of("next"), run(new CvmMobileOnlyDataProvider(), new ConfirmationCodeOutcome()));
        assertEquals(CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED, method());
        card(0, 0, 0, new byte[]{0x06, 0x03, 0, 0});
        assertEquals(KernelRun.of("later", "next"), run(new CvmMobileOnlyDataProvider(), new ConfirmationCodeOutcome()));
        card(0, 0, 0, new byte[]{0x06, 0x00, 0, 0});
        assertEquals(KernelRun.of("later", "next"), run(new CvmMobileOnlyDataProvider(), new ConfirmationCodeOutcome()));
        assertNull(processingData.outcomeParameters);
    }

    @Test
    public void consumerDeviceCvmPerformedWithoutCvmRequiredIsVerifiedElseEnds() {
        card(0, 0x10, 0, new byte[]{0x06, 0x00});
        // Set after card because card overwrites the terminal qualifiers. Here TTQ byte 3 is 0x40
        // and byte 2 is zero.
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0, 0, 0x40, 0}));
        assertEquals(KernelRun.of("next"), run(new CvmMobileOnlyDataProvider(), new MobileCvmOutcome()));
        assertEquals(CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED, method());
        card(0, 0x10, 0, new byte[]{0x06, 0x00});
        // Also setting TTQ byte 2 to 0x40 makes the step end the application rather than verify.
        // The assertion then checks bit 8 of TVR byte 3.
        processingData.setTerminalTransactionQualifiers(new TerminalTransactionQualifiers(new byte[]{0, 0x40, 0x40, 0}));
        assertEquals(KernelRun.of(KernelRun.END), run(new CvmMobileOnlyDataProvider(), new MobileCvmOutcome()));
        assertTrue(processingData.getTerminalVerificationResults().getThirdByte().isBitSet(ByteInfo.Bit.EIGHTH));
    }

    @Test
    public void jsonReadsUnknownMethodAsNotApplicable() {
        // Without the adapter registered, Gson would use its default enum handling, and the
        // unknown-name case below would not be covered.
        Gson gson = new GsonBuilder().registerTypeAdapter(CardholderVerificationMethod.class, new CardholderVerificationMethodAdapter()).create();
        assertEquals("\"SIGNATURE\"", gson.toJson(CardholderVerificationMethod.SIGNATURE));
        assertEquals(CardholderVerificationMethod.SIGNATURE, gson.fromJson("\"SIGNATURE\"", CardholderVerificationMethod.class));
        // An unknown name reads as N_A instead of raising an error.
        assertEquals(CardholderVerificationMethod.N_A, gson.fromJson("\"PIN_PAD\"", CardholderVerificationMethod.class));
    }
}
