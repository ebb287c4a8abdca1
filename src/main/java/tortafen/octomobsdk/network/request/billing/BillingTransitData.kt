package tortafen.octomobsdk.network.request.billing

import org.json.JSONObject

/** What the game's page passes along with a purchase, handed on to the billing service. */
data class BillingTransitData(val json: JSONObject)
