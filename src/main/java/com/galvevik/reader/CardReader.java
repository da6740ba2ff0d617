/*
 * Implements CardReaderApi over one CardConnector. Each card method builds a request from a header
 * and optional data, then pairs it with a response parser and a SuccessResponseMatcher. It
 * executes the command on the current connector and casts the result to the expected response
 * type. waitForConnection and disconnect toggle the connector and its one-shot ConnectionCallback.
 * Set a connector first: those two methods call it directly and throw NullPointerException without
 * one.
 */
package com.galvevik.reader;

import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ByteCommandData;
import com.talrolio.mpos.sdk.card.apdu.base.HexStringCommandData;
import com.talrolio.mpos.sdk.card.apdu.base.StringCommandData;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.sdk.select.SelectDataParser;
import com.sdk.select.SelectResponseParser;
import com.sdk.select.TemplateParser;
import com.galvevik.apdu.ApduCommand;
import com.galvevik.commands.CommandFactory;
import com.galvevik.getdata.ApduResult;
import com.galvevik.gpo.TlvResponse;
import com.s.responses.SuccessResponseMatcher;
import com.sdk.ppse.AidListParser;
import com.sdk.ppse.PpseParser;
import com.sdk.ppse.PpseResponseParser;
import com.sdk.parser.Parser;
import com.s.x.FciParser;
import com.sdk.command.CommandApdu;
import com.sdk.command.CommandResponseParser;
import com.s.ad.ReadApdu;
import com.s.ad.ReadResponseParser;
import com.sdk.exchange.ExchangeApdu;
import com.sdk.exchange.ExchangeHandler;
import com.s.select.SelectResponse;
import com.sdk.select.SelectApplicationCommand;
import com.galvevik.selectname.SelectNameResponse;
import com.sdk.select.SelectPpseApdu;
import com.sdk.record.ApduTlvResponse;

public final class CardReader implements CardReaderApi {
    /**
     * Starts null and changes only through setConnector; every command reads it at execution time,
     * so swapping it redirects later commands.
     */
    private CardConnector cardConnector;
    private final CommandFactory commandFactory;

    private CardReader(final CommandFactory commandFactory) {
        this.commandFactory = commandFactory;
    }

    /**
     * Supplies a fresh CommandFactory, though the command methods below call its static helpers
     * directly.
     */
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
    public final SelectResponse selectApplication(final String dfName) {
        // Wraps the name as HexStringCommandData, unlike selectDirectory, and parses the reply
        // through SelectDataParser and TemplateParser inside an FciParser.
        return (SelectResponse) new SelectApplicationCommand(
                CommandFactory.selectCommand(new HexStringCommandData(dfName)),
                new SelectResponseParser(new FciParser<>((Parser) new SelectDataParser((Parser) new TemplateParser()))),
                new SuccessResponseMatcher()
        ).execute(this.cardConnector);
    }

    @Override
    public final SelectNameResponse selectDirectory(final String dfName) {
        // Uses the same SELECT header as selectApplication, but wraps the name as
        // StringCommandData and parses the reply through PpseParser and AidListParser.
        return (SelectNameResponse) new SelectPpseApdu(
                CommandFactory.selectCommand(new StringCommandData(dfName)),
                new PpseResponseParser(new FciParser<>((Parser) new PpseParser((Parser) new AidListParser()))),
                new SuccessResponseMatcher()
        ).execute(this.cardConnector);
    }

    @Override
    public final TlvResponse getProcessingOptions(final byte[] data) {
        // Builds the header from 0 and 0, while the two variants below take their first header
        // value from the caller. All three share the GpoParser-based command from
        // CommandFactory.buildCommand.
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.GET_PROCESSING_OPTIONS.header(0, 0), data).execute(this.cardConnector);
    }

    @Override
    public final TlvResponse resumeProcessingOptions(final int p1, final byte[] data) {
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.RESUME_GET_PROCESSING_OPTIONS.header(p1, 0), data).execute(this.cardConnector);
    }

    @Override
    public final TlvResponse getDataProcessingOptions(final int p1, final byte[] data) {
        return (TlvResponse) CommandFactory.buildCommand(ApduCommand.DATA_GET_PROCESSING_OPTIONS.header(p1, 0), data).execute(this.cardConnector);
    }

    @Override
    public final ApduTlvResponse readRecord(final int p1, final int p2) {
        // Sends no command data and parses the reply with ReadResponseParser; readRecordCopy
        // builds the identical request.
        return (ApduTlvResponse) new ReadApdu(new ApduRequest(ApduCommand.READ_RECORD.header(p1, p2), null, 0), new ReadResponseParser(), new SuccessResponseMatcher()).execute(this.cardConnector);
    }

    @Override
    public final ApduResult getData() {
        // Uses the fixed header values 223 and 61 with no data; ExchangeHandler parses the reply,
        // which is cast to ApduResult.
        return (ApduResult) new ExchangeApdu(new ApduRequest(ApduCommand.GET_DATA.header(223, 61), null, 0), new ExchangeHandler(), new SuccessResponseMatcher()).execute(this.cardConnector);
    }

    @Override
    public final void waitForConnection(final ConnectionListener listener) {
        final CardConnector connector = this.cardConnector;
        connector.setEnabled(true);
        // The callback unregisters itself before notifying the listener, so each wait delivers at
        // most one onConnected call.
        connector.setOnConnectionEstablishedCallback(new ConnectionCallback(connector, this, listener));
    }

    @Override
    public final void disconnect() {
        final CardConnector connector = this.cardConnector;
        connector.setEnabled(false);
        // Disabling the connector and clearing the callback drops any pending ConnectionCallback
        // registered by waitForConnection.
        connector.setOnConnectionEstablishedCallback(null);
    }

    @Override
    public final ApduResult putData(final byte[] data) {
        // Sends the caller's bytes under the header values 223 and 63 and parses with
        // CommandResponseParser; getConnector returns the same field the other commands read.
        return (ApduResult) new CommandApdu(
                new ApduRequest(ApduCommand.PUT_DATA.header(223, 63), new ByteCommandData(data), null),
                new CommandResponseParser(),
                new SuccessResponseMatcher()
        ).execute(this.getConnector());
    }

    @Override
    public final ApduTlvResponse readRecordCopy(int p1, int p2) {
        return (ApduTlvResponse) new ReadApdu(new ApduRequest(ApduCommand.READ_RECORD.header(p1, p2), null, 0), new ReadResponseParser(), new SuccessResponseMatcher()).execute(cardConnector);
    }
}
