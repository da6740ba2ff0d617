/*
 * Declares a clearable device that exposes a Tlv and a snapshot, reports readiness, activity and a
 * count, validates challenge responses, accepts session events and commands, and holds callbacks
 * and a dispatcher listener.
 */
package com.s.dx;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

public interface Device extends com.s.data.Clearable {

    Tlv getTlv();

    void setSnapshot(com.s.state.Snapshot snapshot);

    com.s.state.Snapshot getSnapshot();

    boolean isReady();

    int getCount();

    boolean validate(ChallengeResponse challengeResp);

    void setCallbacks(DeviceCallbacks callbacks);

    boolean isActive();

    void post(com.s.card.SessionEvent event);

    boolean offer(com.s.card.SessionCommand command);

    void setDispatcherListener(com.s.commands.DispatcherListener listener);

    com.s.commands.DispatcherListener getDispatcherListener();
}
