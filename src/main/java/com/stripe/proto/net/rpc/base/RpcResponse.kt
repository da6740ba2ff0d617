package com.stripe.proto.net.rpc.base

/**
 * The reply to a remote call.
 */
class RpcResponse
