/*
 * Keeps released objects in a fixed-size array used as a stack. Release pushes at count when there
 * is room and returns whether it did, and acquire pops the most recent object or returns null when
 * the pool is empty.
 */
package app.pool

import androidx.core.util.Pools.Pool

open class SimplePool(
  maxPoolSize: Int,
  val poolType: Int,
) : Pool<Any> {
  val objects: Array<Any?>
  var count = 0

  /**
   * Both branches apply the same rule: a size of zero or less throws before the array is created.
   */
  init {
    when {
      poolType != 1 -> {
        if (maxPoolSize <= 0) {
          throw IllegalArgumentException("The max pool size must be > 0")
        }
        objects = arrayOfNulls(maxPoolSize)
      }
      else -> {
        if (maxPoolSize <= 0) {
          throw IllegalArgumentException("The max pool size must be > 0")
        }
        objects = arrayOfNulls(maxPoolSize)
      }
    }
  }

  override fun acquire(): Any? =
    when (poolType) {
      0 -> {
        if (count > 0) {
          // With count 2 this returns objects[1] and clears that slot, so the pool no longer
          // references the object.
          val instance = objects[--count]
          objects[count] = null
          instance
        } else {
          null
        }
      }
      else -> {
        if (count > 0) {
          val lastIndex = --count
          val instance = objects[lastIndex]
          objects[lastIndex] = null
          instance
        } else {
          null
        }
      }
    }

  // Only pools of type other than 0 reject an instance that is already pooled.
  override fun release(instance: Any) =
    when (poolType) {
      0 -> {
        var added = false
        if (count < objects.size) {
          objects[count] = instance
          count++
          added = true
        }
        added
      }
      else -> {
        // Identity check over the occupied slots, linear in count.
        if ((0 until count).any { objects[it] === instance }) {
          throw IllegalStateException("Already in the pool!")
        }
        var added = false
        if (count < objects.size) {
          objects[count] = instance
          count++
          added = true
        }
        added
      }
    }
}
