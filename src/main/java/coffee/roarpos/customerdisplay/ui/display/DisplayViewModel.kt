package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload
import coffee.roarpos.customerdisplay.data.realtime.CustomerAttachedPayload
import coffee.roarpos.customerdisplay.data.realtime.DisplayHubClient
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse
import coffee.roarpos.customerdisplay.data.repo.KioskSettingsRepository
import coffee.roarpos.customerdisplay.data.repo.LoyaltyRepository
import coffee.roarpos.customerdisplay.data.repo.ReceiptRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Drives the customer-display screens from the hub events and from the customer's loyalty,
 * sign-up and receipt actions.
 */
class DisplayViewModel(
    val hub: DisplayHubClient,
    private val loyaltyRepo: LoyaltyRepository,
    private val receiptRepo: ReceiptRepository,
    private val kioskSettings: KioskSettingsRepository,
    private val secureStore: SecureStore,
) : ViewModel() {
    private val screenState = mutableStateOf(DisplayScreen.WAIT)
    val screen: DisplayScreen
        get() = screenState.value
    var connected by mutableStateOf(false)
    /**
     * Null until the first cart update, and cleared again when a new sale starts.
     */
    var cart by mutableStateOf<CartMirrorPayload?>(null)
    /**
     * URL of the wait-screen media: the server URL up to its last '/' followed by the stored
     * media path, or null when either is missing.
     */
    var waitMediaUrl by mutableStateOf<String?>(null)
        private set
    /** Stored type of the wait-screen media, or null. */
    var waitMediaType by mutableStateOf<String?>(null)
        private set
    var loyaltyLookup by mutableStateOf<LoyaltyLookupResponse?>(null)
    var lookupBusy by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var redeemCount by mutableStateOf(0)
    var tenderAmount by mutableStateOf(0.0)
    var orderId by mutableStateOf<String?>(null)
    var customerName by mutableStateOf<String?>(null)
    var customerPhone by mutableStateOf<String?>(null)
    var customerEmail by mutableStateOf<String?>(null)
    var starsEarned by mutableStateOf<Int?>(null)
    var potentialStars by mutableStateOf<Int?>(null)
    var receiptBusy by mutableStateOf(false)
    var notice by mutableStateOf<String?>(null)
    var cardError by mutableStateOf<String?>(null)
    var signUpMode by mutableStateOf<LoyaltyDialogMode?>(null)
    var prefillPhone by mutableStateOf("")
    var nameMissing by mutableStateOf(false)
    private var pendingJob: Job? = null
    private var idleJob: Job? = null
    private var saleJob: Job? = null

    init {
        hub.ensureConnected()
        viewModelScope.launch {
            hub.cartUpdated.collect { payload ->
                cart = payload
                // Only the first cart update leaves the wait screen. On the cart screen an update
                // counts as activity, and other screens keep showing.
                if (screen == DisplayScreen.WAIT) setScreen(DisplayScreen.CART)
                else if (screen == DisplayScreen.CART) restartIdleTimerIfEligible()
            }
        }
        viewModelScope.launch {
            hub.activityPing.collect { restartIdleTimerIfEligible() }
        }
        // A tender start shows the tip screen from whatever screen is current.
        viewModelScope.launch { hub.tenderStarting.collect { setScreen(DisplayScreen.TIP) } }
        viewModelScope.launch {
            hub.saleCompleted.collect { completion ->
                orderId = completion.orderId
                customerName = completion.customerName
                customerPhone = completion.customerPhone
                customerEmail = completion.customerEmail
                starsEarned = completion.starsEarned
                // Null until the potential-stars query answers; a failed query records 0.
                potentialStars = null
                notice = null
                cardError = null
                setScreen(DisplayScreen.SUCCESS)
                // Neither phone nor email means no customer was attached to the sale.
                val unattached = completion.customerPhone == null && completion.customerEmail == null
                if (unattached) {
                    viewModelScope.launch {
                        // This query runs apart from the three-second hand-off below. A new sale
                        // or another completion can land before it answers, so the skip to the
                        // receipt re-checks the order id, the customer fields and the current
                        // screen.
                        loyaltyRepo.potentialStars(completion.orderId)
                            .onSuccess { info ->
                                potentialStars = info.potentialStars
                                // Nothing to claim for this sale: skip from the points prompt to the receipt.
                                if (info.potentialStars <= 0 && customerPhone == null &&
                                    customerEmail == null && orderId == completion.orderId &&
                                    screen == DisplayScreen.POINTS
                                ) {
                                    setScreen(DisplayScreen.RECEIPT)
                                }
                            }
                            .onFailure { potentialStars = 0 }
                    }
                }
                // A second completion within three seconds replaces the pending hand-off, so only
                // the latest sale moves the screen on.
                saleJob?.cancel()
                saleJob =
                    viewModelScope.launch {
                        delay(3000)
                        // The screen may have changed during the pause.
                        if (screen != DisplayScreen.SUCCESS) return@launch
                        if (unattached) {
                            // A query already answered with nothing to claim skips the points prompt.
                            setScreen(if ((potentialStars ?: 1) <= 0) DisplayScreen.RECEIPT else DisplayScreen.POINTS)
                        } else {
                            // For an attached sale the member and any chosen redemption are
                            // dropped before the cart returns. The POS is told zero rewards only
                            // when something was actually set.
                            if (loyaltyLookup != null || redeemCount != 0) {
                                loyaltyLookup = null
                                nameMissing = false
                                redeemCount = 0
                                hub.pushRedeemChosen(0)
                            }
                            setScreen(DisplayScreen.CART)
                        }
                    }
            }
        }
        viewModelScope.launch {
            hub.tenderCancelled.collect {
                // Only the tender screens fall back to the cart.
                if (screen == DisplayScreen.TIP || screen == DisplayScreen.WAITING_FOR_TENDER || screen == DisplayScreen.CARD_TERMINAL) {
                    cardError = null
                    setScreen(DisplayScreen.CART)
                }
            }
        }
        // A new sale clears everything left over from the previous one.
        viewModelScope.launch {
            hub.newSaleStarted.collect {
                // Stops the success-screen hand-off so it cannot move off the fresh cart.
                saleJob?.cancel()
                cart = null
                orderId = null
                customerName = null
                customerPhone = null
                customerEmail = null
                starsEarned = null
                potentialStars = null
                notice = null
                cardError = null
                loyaltyLookup = null
                redeemCount = 0
                setScreen(DisplayScreen.CART)
            }
        }
        viewModelScope.launch {
            hub.cardTenderStarted.collect {
                cardError = null
                setScreen(DisplayScreen.CARD_TERMINAL)
            }
        }
        viewModelScope.launch {
            hub.cardTenderFailed.collect { reason ->
                cardError = reason ?: "The card was declined. Please try again."
                setScreen(DisplayScreen.CARD_TERMINAL)
            }
        }
        // Media refreshes also run on every change and every acknowledgement. Overlapping
        // refreshes interleave at their suspension points, and the last one to finish sets both
        // values.
        viewModelScope.launch { refreshWaitMedia() }
        // Reload the wait-screen media whenever the hub reports a change.
        viewModelScope.launch {
            hub.waitMediaChanged.collect {
                refreshWaitMedia()
            }
        }
        // On each connection acknowledgement update the connection flag and reload the media.
        viewModelScope.launch {
            hub.connectionAck.collect {
                // The flag is read from the hub rather than assumed true. It stays false until the
                // first acknowledgement.
                connected = hub.isConnected
                refreshWaitMedia()
            }
        }
    }

    /**
     * Refreshes the kiosk settings, then resolves the wait-screen media URL and type from the
     * values in the secure store.
     */
    private suspend fun refreshWaitMedia() {
        kioskSettings.refresh()
        val serverUrl = secureStore.serverUrl()
        val base = serverUrl?.substringBeforeLast('/')
        val path = secureStore.waitMediaUrl()
        waitMediaUrl = if (base != null && path != null) base + path else null
        waitMediaType = secureStore.waitMediaType()
    }

    private fun attachCustomer(response: LoyaltyLookupResponse) {
        loyaltyLookup = response
        // A blank name counts as missing, the same as null.
        nameMissing = response.name.isNullOrBlank()
        // A newly attached member starts with no rewards chosen.
        redeemCount = 0
        hub.pushCustomerAttached(
            CustomerAttachedPayload(
                customerId = response.customerId,
                phone = response.phone,
                name = response.name,
                email = response.email,
                stars = response.stars,
                starsRequired = response.starsRequired,
                rewardAvailable = response.rewardAvailable,
                description = response.description,
                programId = response.programId,
                rewardKind = response.rewardKind,
                rewardValue = response.rewardValue,
                rewardCategoryIds = response.rewardCategoryIds,
            ),
        )
        // Closes any open sign-up dialog once a member is attached.
        signUpMode = null
        // A member found after a sale that closed without a customer claims that sale's stars.
        val pendingOrder = orderId
        // saleCompleted sets the phone or email for an attached sale, and a successful claim sets
        // them too. So each order claims retroactively at most once, and a lookup with no
        // completed order claims nothing.
        if (pendingOrder != null && customerPhone == null && customerEmail == null) {
            viewModelScope.launch {
                loyaltyRepo.retroactiveEarn(response.customerId, pendingOrder)
                    .onSuccess { claim ->
                        starsEarned = claim.starsEarned
                        customerName = response.name
                        customerPhone = response.phone
                        customerEmail = response.email
                        setScreen(DisplayScreen.POINTS)
                    }
                    .onFailure { error -> errorMessage = error.message ?: "Couldn't claim your points." }
            }
        }
    }

    /** Looks up a member by phone and attaches them to the sale. */
    fun lookupPhone(digits: String) {
        viewModelScope.launch {
            lookupBusy = true
            errorMessage = null
            loyaltyRepo.lookupByPhone(digits)
                .onSuccess { attachCustomer(it) }
                .onFailure { errorMessage = it.message ?: "Couldn't look that number up." }
            // Cleared after either outcome, since both branches return here.
            lookupBusy = false
        }
    }

    fun signUp(phone: String, firstName: String, lastName: String, email: String) {
        viewModelScope.launch {
            lookupBusy = true
            errorMessage = null
            loyaltyRepo.signUp(
                firstName = firstName,
                lastName = lastName,
                phone = phone,
                email = email,
            )
                .onSuccess { attachCustomer(it) }
                .onFailure { errorMessage = it.message ?: "Couldn't sign you up." }
            lookupBusy = false
        }
    }

    /** Sends the completed order's receipt to the email or phone given. */
    fun sendReceipt(email: String?, phone: String?) {
        val orderId = orderId ?: return
        viewModelScope.launch {
            receiptBusy = true
            notice = null
            receiptRepo.send(orderId, email, phone)
                .onSuccess { result ->
                    notice =
                        if (result.emailed == false && result.texted == false) {
                            "Neither email nor SMS is set up yet."
                        } else {
                            "Receipt sent."
                        }
                }
                .onFailure { notice = it.message ?: "Couldn't send the receipt." }
            receiptBusy = false
        }
    }

    fun chooseRedeemCount(count: Int) {
        redeemCount = count
        viewModelScope.launch {
            // Short pause before the chosen count is sent.
            delay(300)
            // redeemCount is read after the pause, so the value sent is the one at that moment,
            // not at the call. Each call sends once.
            hub.pushRedeemChosen(redeemCount)
        }
    }

    /** Switches screens; the idle timer only runs while the cart is shown. */
    fun setScreen(value: DisplayScreen) {
        screenState.value = value
        // Entering the cart screen arms the idle timer; any other screen disarms it.
        if (value == DisplayScreen.CART) {
            restartIdleTimerIfEligible()
        } else {
            idleJob?.cancel()
        }
    }
    fun openSignUp(prefillPhone: String) {
        // Clears any lookup error and opens the sign-up form with the phone filled in.
        errorMessage = null
        this.prefillPhone = prefillPhone
        signUpMode = LoyaltyDialogMode.SIGN_UP
    }

    fun restartIdleTimerIfEligible() {
        // Each cart update or activity ping pushes the return to the wait screen a full minute
        // later, but only while the cart is shown.
        idleJob?.cancel()
        if (screen != DisplayScreen.CART) return
        idleJob =
            viewModelScope.launch {
                delay(IDLE_TIMEOUT_MS)
                // Re-checked after the delay, so the timer never replaces a screen other than the
                // cart.
                if (screen == DisplayScreen.CART) {
                    setScreen(DisplayScreen.WAIT)
                }
            }
    }

    private companion object {
        /** How long the cart screen may stay idle before the wait screen returns. */
        const val IDLE_TIMEOUT_MS = 60_000L
    }
}
