package callback

import app.api.OnceRequestViewModel
import com.braronia.app.core.data.fetch.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Merged callback; the kind picks the role. Kind 2: publishes a call's outcome on its [OnceRequestViewModel]. */
class ResetRunnable(private val owner: Any, private val kind: Int) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (kind == 2) (owner as OnceRequestViewModel).post(ApiResponse.create(response))
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        if (kind == 2) (owner as OnceRequestViewModel).post(ApiResponse.create<Any?>(t))
    }
}
