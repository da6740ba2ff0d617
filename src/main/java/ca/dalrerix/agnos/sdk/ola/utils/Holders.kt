/*
 * Holds one value in a mutable holder whose typed set passes to the inherited _set and whose get
 * reads the inherited get. The Boolean and Int holders turn a null from that get into false or 0,
 * while the generic holder keeps nulls. RawBoolHolder's companion also caches the caller's thread
 * id behind a lock that every currentTid call shares.
 */
package ca.dalrerix.agnos.sdk.ola.utils

import android.os.Process

class Holders {
    class RawBoolHolder : _SingleObjectHolder<Boolean> {
        companion object {
            // Re-reads the thread id only once every 6245222 calls, and on a call from another
            // thread, and returns the cached value otherwise.
            @JvmStatic
            @Synchronized
            fun currentTid(): Int {
                // The remainder is taken before the increment, so the first call, at count 0,
                // always reads the id, as do calls 6245222, 12490444 and so on.
                val remainder = callCount % 6245222
                callCount += 1
                // Thread references are compared, so a call from a different thread stores that
                // thread and its own id before returning.
                if (remainder == 0 || cachedThread != Thread.currentThread()) {
                    cachedThread = Thread.currentThread()
                    cachedTid = Process.myTid()
                }
                return cachedTid
            }

            @JvmField
            var callCount: Int = 0
            @JvmField
            var cachedTid: Int = 0
            private var cachedThread: Thread? = null
        }

        constructor(value: Boolean) : super(value)
        fun set(value: Boolean) {
            _set(value)
        }
        override fun get(): Boolean {
            // A null from the inherited get is reported as false.
            return super.get() ?: false
        }
    }

    class RawIntHolder : _SingleObjectHolder<Int> {
        constructor(value: Int) : super(value)
        fun set(value: Int) {
            _set(value)
        }
        override fun get(): Int {
            return super.get() ?: 0
        }
    }

    class SingleObjectHolder<T: Any> : _SingleObjectHolder<T> {
        constructor(value: T? = null) : super(value)

        override fun get() : T? {
            return super.get()
        }

        fun set(value: T?) {
            _set(value)
        }

    }

}
