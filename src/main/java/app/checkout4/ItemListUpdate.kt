package app.checkout4

import androidx.lifecycle.MutableLiveData

/** Hands the loaded item list to its live data (ItemListLoader); posted, as it runs off the main thread. */
fun updateItemList(items: ArrayList<Any>, liveData: MutableLiveData<Any?>) = liveData.postValue(items)
