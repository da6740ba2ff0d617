package com.sdk.steps

import com.sdk.condition.ConditionalHandler

/**
 * A check: the value goes on when the selector holds, and the flow ends when it does not.
 */
typealias CheckStep<K> = ConditionalHandler<K>
