/*
 * Keeps saved values by key, each held either as a plain map entry or in live data, with an
 * optional state flow per key. setValue first checks the value's type, then updates the live data
 * if one exists and the map otherwise, and finally any flow for that key. saveState refreshes
 * values from registered providers and then writes the map out as a Bundle.
 */
package androidx.lifecycle

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class SavedStateStore {
    /**
     * Built once per store; the no-argument constructor passes kind 0 and the map constructor
     * passes kind 1.
     */
    @JvmField
    val provider: HandleStateProvider
    @JvmField
    val regularValues = LinkedHashMap<String, Any?>()
    @JvmField
    val providers = LinkedHashMap<String, SavedStateRegistry.SavedStateProvider>()
    @JvmField
    val liveData = LinkedHashMap<String, MutableLiveData<*>>()
    @JvmField
    val observers = LinkedHashMap<String, MutableStateFlow<Any?>>()

    constructor() {
        provider = HandleStateProvider(this, 0)
    }

    constructor(items: HashMap<String, Any?>) {
        provider = HandleStateProvider(this, 1)
        regularValues.putAll(items)
    }

    /**
     * Returns the map entry only, without consulting live data or flows; a missing key gives null.
     */
    fun getValue(key: String): Any? {
        val regularValues1 = regularValues
        return try {
            regularValues1[key]
        } catch (e: ClassCastException) {
            // A value that can't be read is dropped together with its live data and flow.
            regularValues1.remove(key)
            (liveData.remove(key) as SavingStateLiveData<*>?)?.also { it.handle = null }
            observers.remove(key)
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getLiveData(key: String): MutableLiveData<Any?> {
        val be = liveData[key] as? MutableLiveData<Any?>
        val ch: MutableLiveData<Any?>
        // Live data is created once per key and cached, so later calls get the same object and
        // share its observers.
        if (be != null) {
            ch = be
        } else if (regularValues.containsKey(key)) {
            val created = SavingStateLiveData<Any?>(regularValues[key])
            created.key = key
            created.handle = this
            ch = created
            liveData[key] = ch
        } else {
            val created = SavingStateLiveData<Any?>()
            created.key = key
            created.handle = this
            ch = created
            liveData[key] = ch
        }

        return ch
    }

    @Suppress("UNCHECKED_CAST")
    fun setValue(value: Any?, key: String) {
        // Null is accepted for any key; only non-null values are type-checked.
        if (value != null) {
            var isAssignable = false
            // isInstance is false for the primitive classes in the list, so boxed values must
            // match another entry. For example, an Int of 5 is a java.lang.Integer: it fails int's
            // check and matches Serializable.
            for (cls in supportedTypes) {
                if (cls.isInstance(value)) {
                    isAssignable = true
                    break
                }
            }
            if (!isAssignable) throw IllegalArgumentException(
                "Can't put value with type " + (value::class.java) + " into saved state"
            )
        }
        // When the key has live data, the value goes there and regularValues is left unchanged;
        // otherwise it goes to the map.
        val ld = liveData.get(key) as? MutableLiveData<Any?>
        if (ld != null) ld.value = value
        else regularValues.put(key, value)

        val o = observers[key]
        if (o != null) o.value = value
    }

    companion object {
        @JvmField
        val supportedTypes = arrayOf<Class<*>>(
            Boolean::class.javaPrimitiveType!!,
            BooleanArray::class.java,
            Double::class.javaPrimitiveType!!,
            DoubleArray::class.java,
            Int::class.javaPrimitiveType!!,
            IntArray::class.java,
            Long::class.javaPrimitiveType!!,
            LongArray::class.java,
            String::class.java,
            Array<String>::class.java,
            Binder::class.java,
            Bundle::class.java,
            Byte::class.javaPrimitiveType!!,
            ByteArray::class.java,
            Char::class.javaPrimitiveType!!,
            CharArray::class.java,
            CharSequence::class.java,
            Array<CharSequence>::class.java,
            @Suppress("RemoveRedundantQualifierName")
            java.util.ArrayList::class.java,
            Float::class.javaPrimitiveType!!,
            FloatArray::class.java,
            Parcelable::class.java,
            Array<Parcelable>::class.java,
            java.io.Serializable::class.java,
            Short::class.javaPrimitiveType!!,
            ShortArray::class.java,
            SparseArray::class.java,
            Size::class.java,
            SizeF::class.java
        )

        /**
         * Stores the state of every registered provider in [store], then returns the store's
         * keys and values as a [Bundle].
         */
        @JvmStatic
        fun saveState(store: SavedStateStore): Bundle {
            // Iterates a copy of providers, so a provider that registers or removes one during
            // saveState doesn't break the loop. Each result must also pass setValue's type check.
            for ((key, value) in store.providers.toMap()) {
                store.setValue(value.saveState(), key)
            }
            val regularValues = store.regularValues
            val keySet = regularValues.keys
            // keys and values are parallel lists: values[i] belongs to keys[i], both in the map's
            // insertion order.
            val keys = ArrayList<Any?>(keySet.size)
            val values = ArrayList<Any?>(keys.size)
            for (key in keySet) {
                keys.add(key)
                values.add(regularValues[key])
            }
            return bundleOf("keys" to keys, "values" to values)
        }
    }
}
