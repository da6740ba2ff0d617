package com.talrolio.mpos.sdk.card.apdu.base;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;

public abstract class ApduCommand<Data, Response extends ApduResponse<Content, Error>, Content, Error extends ApduError> implements ApduExecutable {

    private final ApduRequest<Data> request;
    private final com.shared.mapper.ResultMapper<Content, Error> resultMapper;
    private final com.shared.data.SuccessChecker<byte[]> successChecker;

    public ApduCommand(ApduRequest<Data> request, com.shared.mapper.ResultMapper<Content, Error> resultMapper, com.shared.data.SuccessChecker<byte[]> successChecker) {
        this.request = request;
        this.resultMapper = resultMapper;
        this.successChecker = successChecker;
    }

    @Override
    public final Object execute(CardConnector cardConnector) {
        Object[] requestArgs = {request};

        Response response = (Response)createResponse();

        ApduResponse apduResponse = cardConnector.execute(request);

        if (apduResponse != null) {

            if (successChecker.isSuccess((byte[])apduResponse.getContent())) {

                response.setContent(resultMapper.mapContent((byte[])apduResponse.getContent()));
            } else {

                response.setError(resultMapper.mapError((byte[])apduResponse.getContent()));
            }
        } else {

            response.setError(resultMapper.mapError(null));
        }
        Object[] resultArgs = {response.isSuccessful(), response};
        return response;
    }
}
