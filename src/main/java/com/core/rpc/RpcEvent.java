package com.core.rpc;

/**
 * An event an RpcChannel is told of.
 */
public class RpcEvent {
}
