package com.stripe.proto.model.common

/**
 * The software version a request comes from.
 */
class VersionInfoPb
