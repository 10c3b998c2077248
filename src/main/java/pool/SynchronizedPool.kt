/*
 * Makes SimplePool usable across threads by running each acquire and release while holding one
 * shared lock object.
 */
package pool

import app.pool.SimplePool

class SynchronizedPool(maxPoolSize: Int) :
    SimplePool(maxPoolSize, 1) {
    val lock = Any()

    override fun release(instance: Any): Boolean {
            synchronized(lock) {
                return super.release(instance)
            }
    }

    override fun acquire(): Any? {
            synchronized(lock) {
                return super.acquire()
            }
    }
}
