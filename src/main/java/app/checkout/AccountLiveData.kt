package app.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.cart.ReactiveHandler

/** AccountViewModel's states, written without a value type: each holds any value. */
typealias AnyLiveData = MutableLiveData<Any?>

/** The handler of kind 1 answers a LiveData for each user (the user's saved cards): mapping through it switches to that LiveData. */
fun <X> LiveData<X>.map(handler: ReactiveHandler): LiveData<Any?> = switchMap { handler(it) as LiveData<Any?> }
