/*
 * Starts a purchase and reports its result to the host.
 */
package tortafen.octomobsdk.features.pay

import billing.BillingService
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.network.request.billing.BillingTransitData

/** Buys a sku through the billing service; the host hears whether it was paid. */
class Pay {
    fun pay(sku: String?, transit: BillingTransitData?) {
        // Absent transit data becomes a null string; the host hears the sku with paid true or
        // false.
        BillingService.purchase(sku, transit?.json?.toString()) { paid ->
            TortaFen.instance.tortaFenCallBack?.onPurchase(sku, paid)
        }
    }
}
