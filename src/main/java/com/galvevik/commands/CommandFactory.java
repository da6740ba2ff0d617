/*
 * Builds APDU requests for CardReader. buildCommand wraps a header and raw bytes into a GpoCommand
 * with GpoParser and SuccessResponseMatcher. selectCommand pairs caller data with a SELECT header
 * built from 4 and 0.
 */
package com.galvevik.commands;

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ByteCommandData;
import com.talrolio.mpos.sdk.card.apdu.base.RequestData;
import com.talrolio.mpos.sdk.card.apdu.base.RequestHeader;
import com.galvevik.apdu.ApduCommand;
import com.galvevik.gpo.GpoCommand;
import com.galvevik.gpoparse.GpoParser;
import com.s.responses.SuccessResponseMatcher;

public final class CommandFactory {

    public static GpoCommand buildCommand(RequestHeader header, byte[] data) {
        return new GpoCommand(new ApduRequest(header, new ByteCommandData(data), Integer.valueOf(0)),
                new GpoParser(),
                new SuccessResponseMatcher());
    }

    public static ApduRequest selectCommand(RequestData<String> requestData) {
        return new ApduRequest(ApduCommand.SELECT.header(4, 0), requestData, Integer.valueOf(0));
    }
}
