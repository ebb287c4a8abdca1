// Stand-in for the Zendesk Support SDK: an in-memory support desk with the members this SDK calls.
package zendesk.support

interface ZendeskCallback<T> {
    fun onSuccess(result: T)
}

/** The player's support requests, by subject. */
class RequestProvider {
    val requests = mutableListOf<String>()

    /**
     * Calls back at once, from memory; Zendesk's fetches from its server first.
     */
    fun getAllRequests(callback: ZendeskCallback<List<String>>) = callback.onSuccess(requests.toList())
}

class ProviderStore {
    private val requestProvider = RequestProvider()

    fun requestProvider() = requestProvider
}

object Support {
    private var store: ProviderStore? = null

    /** The game initialises the desk; until then provider() is null. */
    fun init() {
        store = ProviderStore()
    }

    fun provider() = store
}
