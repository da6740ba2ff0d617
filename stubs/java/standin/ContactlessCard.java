// Stand-in for a contactless payment card (a device) behind the card reader's connector. It holds
// its files as hex: the FCI of each name it answers SELECT for, the GET PROCESSING OPTIONS answer
// of its application, and its records by SFI and number. Each answer ends with 90 00; a command it
// has nothing for gets 6A 82. It lies in the reader's field, so an enabled reader connects at once.
package standin;

import com.s.du.HexUtil;
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest;
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.base.ByteArrayApduResponse;
import com.talrolio.mpos.sdk.card.connectors.CardConnector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ContactlessCard implements CardConnector {
    private final Map<String, String> files = new HashMap<>();
    private final Map<String, String> records = new HashMap<>();
    private String processingOptions;
    private boolean enabled;

    /** The FCI answered to SELECT of the name given in hex. */
    public ContactlessCard file(String nameHex, String fciHex) {
        files.put(nameHex, fciHex);
        return this;
    }

    public ContactlessCard processingOptions(String answerHex) {
        processingOptions = answerHex;
        return this;
    }

    public ContactlessCard record(int sfi, int number, String recordHex) {
        records.put(sfi + "/" + number, recordHex);
        return this;
    }

    @Override
    public ApduResponse execute(ApduRequest request) {
        byte[] apdu = request.toByteArray();
        String answer = null;
        switch (apdu[1] & 0xFF) {
            case 0xA4:
                answer = files.get(HexUtil.toHex(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF))));
                break;
            case 0xA8:
                answer = processingOptions;
                break;
            case 0xB2:
                answer = records.get(((apdu[3] & 0xFF) >> 3) + "/" + (apdu[2] & 0xFF));
                break;
            default:
                break;
        }
        return new ByteArrayApduResponse(HexUtil.fromHex(answer != null ? answer + "9000" : "6A82"), null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The card lies in the field already: an enabled reader connects to it at once. */
    @Override
    public void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback) {
        if (enabled && callback != null) {
            callback.onConnectionSet();
        }
    }
}
