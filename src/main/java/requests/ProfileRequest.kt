/*
 * Acts as a block for TortaFenApi.launch: given the API, it sends the profile call and forwards
 * the parsed reply to onProfile.
 */
package requests

import api.TortaFenApi
import errors.ApiException
import tortafen.octomobsdk.TortaFenCallBack
import util.RequestExecutor

/** Fetches the signed-in player's profile and hands it to the host's callback. */
class ProfileRequest(
    private val callback: TortaFenCallBack?,
    private val onError: ((ApiException) -> Unit)?,
) : (TortaFenApi) -> Unit {
    override fun invoke(api: TortaFenApi) {
        RequestExecutor.execute(api.profile(), { callback?.onProfile(it) }, onError)
    }
}
