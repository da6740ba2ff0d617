package com.stripe.proto.model.common

/**
 * The device a request comes from.
 */
class DeviceInfo
