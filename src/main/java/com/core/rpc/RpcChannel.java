/*
 * Contract for sending a named request body with its AIDL context and for receiving RpcEvent
 * notifications.
 */
package com.core.rpc;

import com.sdk.aidl.AidlRequestContext;
import com.stripe.proto.net.rpc.base.RpcResponse;

public interface RpcChannel {
    RpcResponse send(String name, AidlRequestContext requestContext, byte[] body) throws RpcException;

    void onEvent(RpcEvent event);

    public interface Callback {
    }
}
