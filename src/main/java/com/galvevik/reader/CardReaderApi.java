/*
 * Declares the card-reader operations: connector access, application and directory selection,
 * three processing-options variants, record reads, data get and put, and connection start and
 * stop. CardReader implements it by running each card command on the connector supplied through
 * setConnector.
 */
package com.galvevik.reader;

import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.galvevik.getdata.ApduResult;
import com.galvevik.gpo.TlvResponse;
import com.galvevik.selectname.SelectNameResponse;
import com.s.select.SelectResponse;
import com.sdk.record.ApduTlvResponse;

public interface CardReaderApi {
    CardConnector getConnector();

    void setConnector(CardConnector cardConnector);

    SelectResponse selectApplication(String dfName);

    SelectNameResponse selectDirectory(String dfName);

    TlvResponse getProcessingOptions(byte[] data);

    TlvResponse resumeProcessingOptions(int p1, byte[] data);

    TlvResponse getDataProcessingOptions(int p1, byte[] data);

    ApduTlvResponse readRecord(int p1, int p2);

    ApduResult getData();

    void waitForConnection(ConnectionListener listener);

    void disconnect();

    ApduResult putData(byte[] data);

    /**
     * In CardReader this builds the same request as readRecord for the same two arguments.
     */
    ApduTlvResponse readRecordCopy(int p1, int p2);
}
