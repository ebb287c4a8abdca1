// Stand-in for the billing service: every purchase answers unpaid, unless a test's own call sets paid.
package billing

object BillingService {
    var paid = false

    /** The last purchase asked for, as (sku, payload). */
    var lastPurchase: Pair<String?, String?>? = null

    fun purchase(sku: String?, payload: String?, onResult: (Boolean) -> Unit) {
        lastPurchase = sku to payload
        onResult(paid)
    }
}
