package de.bravirel.sdk.android

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Each get or set locks separately; get-then-set is not atomic, getAndSetValue is.
 */
internal class SuspendMutexHolder<T>(private var value: T) {

    private val mutex = Mutex()

    suspend fun getValue(): T = mutex.withLock {
        value
    }

    suspend fun setValue(value: T) = mutex.withLock {
        this.value = value
    }

    suspend fun getAndSetValue(value: T): T = mutex.withLock {
        this.value.also { this.value = value }
    }

}
