/*
 * Turns Retrofit's asynchronous enqueue into two lambdas. A 2xx status goes to onSuccess with the
 * body; any other status, or a call that got no reply, goes to onError as an ApiException. Both
 * run wherever the call's Retrofit instance delivers replies.
 */
package util

import com.google.gson.Gson
import errors.ApiException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tortafen.common.network.ApiError

/** Sends a call; a failure's body is read as an ApiError and handed on as its localized message. */
object RequestExecutor {
    fun <T> execute(call: Call<T>, onSuccess: (T) -> Unit, onError: ((ApiException) -> Unit)?) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    @Suppress("UNCHECKED_CAST")
                    onSuccess(response.body() as T)
                } else {
                    // An empty error body parses to null, so a blank ApiError is used.
                    val apiError = Gson().fromJson(response.errorBody()?.charStream(), ApiError::class.java) ?: ApiError()
                    onError?.invoke(ApiException(apiError.getLocalizedMessage(), apiError.code))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // No HTTP reply, so there is no code; only the exception's message is passed on.
                onError?.invoke(ApiException(t.message, null))
            }
        })
    }
}
