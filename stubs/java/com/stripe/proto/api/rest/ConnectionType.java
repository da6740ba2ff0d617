// Stand-in for the payment host's connection type; only tap_to_verify is named by its callers.
package com.stripe.proto.api.rest;

public enum ConnectionType {
    tap_to_verify
}
