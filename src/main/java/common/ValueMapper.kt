package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import app.cards.CardsStateMapper
import app.resource.Resource
import com.braronia.app.core.models.LocationCards

/** Merged switch-map function; kind 23 reduces the location cards to whether the current one has cards. */
class ValueMapper(val kind: Int) : (Any?) -> LiveData<Any?> {
    /**
     * The Resource cast is checked when the live data runs, and a value of any other kind throws
     * then; its type arguments are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): LiveData<Any?> =
        liveData<Any?> { CardsStateMapper(value as Resource<ArrayList<LocationCards>>).map(this as LiveDataScope<Resource<Boolean>>) }
}
