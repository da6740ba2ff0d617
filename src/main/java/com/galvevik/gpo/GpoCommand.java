package com.galvevik.gpo;

import com.s.data.Validator;
import com.sdk.parser.ResponseParser;
import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand;
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;

/**
 * GET PROCESSING OPTIONS and its variants; the answer becomes a TlvResponse.
 */
public final class GpoCommand extends ApduCommand {
    public GpoCommand(ApduRequest request, ResponseParser parser, Validator<byte[]> successChecker) {
        super(request, parser, successChecker);
    }

    @Override
    public Object createResponse() {
        return new TlvResponse();
    }
}
