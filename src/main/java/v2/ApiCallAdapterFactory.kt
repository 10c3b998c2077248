package v2

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Hands endpoints declared as `Call<T>` back as the plain call, whose enqueue callbacks run on
 * OkHttp's threads (the repositories execute calls themselves, off the main thread).
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next factory; a raw Call without a type argument is
        // left to the others.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        // For Call<out Foo> the body type is Foo.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType() = responseType
            // No wrapping: the caller gets the same call back.
            override fun adapt(call: Call<Any>) = call
        }
    }
}
