package coffee.roarpos.customerdisplay.data.realtime

/** Customer attached to the current sale, with their loyalty status. */
data class CustomerAttachedPayload(
    val customerId: String,
    val phone: String,
    val name: String?,
    val email: String?,
    val stars: Int,
    val starsRequired: Int,
    val rewardAvailable: Boolean,
    val description: String,
    // Identifier of the loyalty program the status belongs to.
    val programId: String,
    // Reward economics of the loyalty program; defaulted so payloads without them still parse.
    val rewardKind: Int = 0,
    val rewardValue: Double = 100.0,
    val rewardCategoryIds: List<String>? = null,
)
