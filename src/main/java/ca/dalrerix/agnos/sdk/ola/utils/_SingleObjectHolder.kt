package ca.dalrerix.agnos.sdk.ola.utils

/**
 * Holds one value, which may be null.
 */
open class _SingleObjectHolder<T>(private var value: T?) {
    open fun get(): T? {
        return value
    }

    fun _set(value: T?) {
        this.value = value
    }
}
