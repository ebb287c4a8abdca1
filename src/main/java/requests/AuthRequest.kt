package requests

import api.CoroutineHelper
import errors.ApiException
import tortafen.octomobsdk.TortaFenCallBack
import util.RequestExecutor

/** Fetches the signed-in player's profile and hands it to the host's callback. */
class AuthRequest(
    private val callback: TortaFenCallBack?,
    private val onError: ((ApiException) -> Unit)?,
) : (CoroutineHelper) -> Unit {
    override fun invoke(api: CoroutineHelper) {
        RequestExecutor.execute(api.profile(), { callback?.onProfile(it) }, onError)
    }
}
