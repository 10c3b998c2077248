/*
 * Retrofit asks this factory about each endpoint's return type; only LiveData<ApiResponse<T>> is
 * adapted, into a LiveData that wraps the call.
 */
package com.braronia.app.core.data.retrofit

import androidx.lifecycle.LiveData
import app.api.OnceRequestViewModel
import com.braronia.app.core.data.fetch.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/** Adapts endpoints declared as `LiveData<ApiResponse<T>>`: the call runs once, when first observed. */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for non-LiveData types.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        // These checks throw IllegalArgumentException when Retrofit builds the adapter for a
        // wrongly declared method.
        require(getRawType(observableType) == ApiResponse::class.java) { "type must be an ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        // For LiveData<ApiResponse<User>> the response type is User, so the converter parses the
        // body as User.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }
}

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
    override fun responseType() = responseType

    @Suppress("UNCHECKED_CAST")
    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = OnceRequestViewModel(call) as LiveData<ApiResponse<R>>
}
