package com.galvevik.reader;

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ByteCommandData;
import com.talrolio.mpos.sdk.card.apdu.base.HexStringCommandData;
import com.talrolio.mpos.sdk.card.apdu.base.RequestData;
import com.talrolio.mpos.sdk.card.apdu.base.StringCommandData;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.galvevik.aidparsing.AidDataParser;
import com.galvevik.aidparsing.SelectAidParser;
import com.sdk.select.TemplateParser;
import com.galvevik.apdu.ApduCommand;
import com.galvevik.clearing.ClearHandler;
import com.galvevik.commands.CommandFactory;
import com.galvevik.getdata.ApduResult;
import com.galvevik.getdata.GetDataCommand;
import com.galvevik.getdataparse.GetDataParser;
import com.galvevik.gpo.TlvResponse;
import com.galvevik.handlers.DefaultClearHandler;
import com.sdk.ppse.AidListParser;
import com.galvevik.nameparsing.NameDataParser;
import com.galvevik.nameparsing.SelectNameParser;
import com.galvevik.parsing.DataParser;
import com.s.x.FciParser;
import com.galvevik.parsing.ResponseParser;
import com.galvevik.putdata.PutDataCommand;
import com.galvevik.putdata.PutDataResponse;
import com.galvevik.putdataparse.PutDataParser;
import com.galvevik.readrecord.ReadRecordCommand;
import com.galvevik.readrecord.ReadRecordResponse;
import com.galvevik.recordparse.ReadRecordParser;
import com.galvevik.selectaid.SelectAidCommand;
import com.galvevik.selectaid.SelectAidResponse;
import com.galvevik.selectname.SelectNameCommand;
import com.galvevik.selectname.SelectNameResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each command method builds a new request, parser and clear handler, then runs the command on the
 * current connector.
 */
public final class CardReader implements CardReaderApi {
    /**
     * Null until setConnector is called. The command methods pass it on without a null check.
     */
    private CardConnector cardConnector;
    private final CommandFactory commandFactory;

    private CardReader(final CommandFactory commandFactory) {
        this.commandFactory = commandFactory;
    }

    public CardReader() {
        this(new CommandFactory());
    }

    @Override
    public final CardConnector getConnector() {
        return this.cardConnector;
    }

    @Override
    public final void setConnector(final CardConnector cardConnector) {
        this.cardConnector = cardConnector;
    }

    @Override
    public final SelectAidResponse createHexCommand(final String str) {
        return (SelectAidResponse) new SelectAidCommand(
                CommandFactory.selectCommand((RequestData) new HexStringCommandData(str)),
                (ResponseParser) new SelectAidParser(new FciParser<>((DataParser) new AidDataParser((DataParser) new TemplateParser()))),
                (ClearHandler) new DefaultClearHandler()
        ).Build(this.cardConnector);
    }

    @Override
    public final SelectNameResponse createStringCommand(final String str) {
        return (SelectNameResponse) new SelectNameCommand(
                CommandFactory.selectCommand((RequestData) new StringCommandData(str)),
                (ResponseParser) new SelectNameParser(new FciParser<>((DataParser) new NameDataParser((DataParser) new AidListParser()))),
                (ClearHandler) new DefaultClearHandler()
        ).Build(this.cardConnector);
    }

    @Override
    public final TlvResponse getProcessingOptions(final byte[] data) {
        // P1 is fixed at 0 here. The resume and data variants take P1 from the caller.
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.headerOf(ApduCommand.GET_PROCESSING_OPTIONS, 0, 3), data).Build(this.cardConnector);
    }

    @Override
    public final TlvResponse resumeProcessingOptions(final int p1, final byte[] data) {
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.headerOf(ApduCommand.RESUME_GET_PROCESSING_OPTIONS, p1, 2), data).Build(this.cardConnector);
    }

    @Override
    public final TlvResponse getDataProcessingOptions(final int p1, final byte[] data) {
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.headerOf(ApduCommand.DATA_GET_PROCESSING_OPTIONS, p1, 2), data).Build(this.cardConnector);
    }

    @Override
    public final ReadRecordResponse readRecord(final int p1, final int p2) {
        // Reads the record addressed by the caller's P1 and P2, with no request data.
        return (ReadRecordResponse) new ReadRecordCommand(new ApduRequest(ApduCommand.READ_RECORD.header(p1, p2), (RequestData) null, 0, 2, (DefaultConstructorMarker) null), (ResponseParser) new ReadRecordParser(), (ClearHandler) new DefaultClearHandler()).Build(this.cardConnector);
    }

    @Override
    public final ApduResult getData() {
        // Always sends the same fixed header values and takes no caller input.
        return (ApduResult) new GetDataCommand(new ApduRequest(ApduCommand.GET_DATA.header(223, 61), (RequestData) null, 0, 2, (DefaultConstructorMarker) null), (ResponseParser) new GetDataParser(), (ClearHandler) new DefaultClearHandler()).Build(this.cardConnector);
    }

    @Override
    public final void waitForConnection(final ConnectionListener listener) {
        // Requires a connector to have been set. A null connector throws NullPointerException
        // here.
        final CardConnector connector = this.cardConnector;
        // The connector is enabled first, then the one-shot callback is registered.
        connector.setEnabled(true);
        connector.setOnConnectionEstablishedCallback(new ConnectionCallback(connector, this, listener));
    }

    @Override
    public final void disconnect() {
        final CardConnector connector = this.cardConnector;
        // Disabling and clearing the callback drops any listener still pending from
        // waitForConnection.
        connector.setEnabled(false);
        connector.setOnConnectionEstablishedCallback(null);
    }

    @Override
    public final PutDataResponse putData(final byte[] data) {
        // Passes null for the third request argument, where the other requests pass 0.
        return (PutDataResponse) new PutDataCommand(
                new ApduRequest(ApduCommand.PUT_DATA.header(223, 63), (RequestData) new ByteCommandData(data), (Integer) null, 4, (DefaultConstructorMarker) null),
                (ResponseParser) new PutDataParser(),
                (ClearHandler) new DefaultClearHandler()
        ).Build(this.getConnector());
    }

    @Override
    public final ReadRecordResponse readRecordCopy(int p1, int p2) {
        // Builds the same request as readRecord.
        return (ReadRecordResponse) new ReadRecordCommand(new ApduRequest(ApduCommand.READ_RECORD.header(p1, p2), (RequestData) null, 0, 2, (DefaultConstructorMarker) null), (ResponseParser) new ReadRecordParser(), (ClearHandler) new DefaultClearHandler()).Build(cardConnector);
    }
}
