/*
 * Runs one APDU request through a CardConnector and fills in the response object that
 * createResponse returns. The success checker looks at the card's raw bytes and sends them either
 * to the parser's parse, as content, or to its parseError, as the error. A null answer from the
 * connector becomes an error parsed from null. Because execute is final, subclasses can change the
 * result only through createResponse and responseParser.
 */
package com.talrolio.mpos.sdk.card.apdu.base;

import com.s.data.Validator;
import com.sdk.parser.ResponseParser;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;

public abstract class ApduCommand implements ApduExecutable {

    private final ApduRequest request;
    private final ResponseParser resultMapper;
    private final Validator<byte[]> successChecker;

    public ApduCommand(ApduRequest request, ResponseParser resultMapper, Validator<byte[]> successChecker) {
        this.request = request;
        this.resultMapper = resultMapper;
        this.successChecker = successChecker;
    }

    /**
     * Maps the card's answer: the parser given here, unless a command brings its own.
     */
    public ResponseParser responseParser() {
        return resultMapper;
    }

    @Override
    public final Object execute(CardConnector cardConnector) {
        Object[] requestArgs = {request};

        // createResponse must return an ApduResponse, or this cast fails.
        ApduResponse response = (ApduResponse)createResponse();

        ApduResponse apduResponse = cardConnector.execute(request);

        if (apduResponse != null) {

            if (successChecker.validate((byte[])apduResponse.getContent())) {

                response.setContent(responseParser().parse((byte[])apduResponse.getContent()));
            } else {

                response.setError(responseParser().parseError((byte[])apduResponse.getContent()));
            }
        } else {

            // No answer from the card, so the parser builds the error from null.
            response.setError(responseParser().parseError(null));
        }
        Object[] resultArgs = {response.isSuccessful(), response};
        // The response counts as successful exactly when no error was set.
        return response;
    }
}
