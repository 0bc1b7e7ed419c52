package coffee.roarpos.customerdisplay.data.realtime

import android.util.Log
import coffee.roarpos.customerdisplay.data.SecureStore
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The real-time connection this display holds open to the POS on the
 * `/hubs/device` hub.
 *
 * Inbound hub events are relayed onto [SharedFlow]s, a [HeartbeatStatus] is sent
 * periodically while connected, and [connect] tries WebSockets and long polling,
 * starting with whichever last worked.
 *
 * Auto-reconnect with exponential backoff (2s -> 4s -> ... capped at 30s) brings the
 * link back after it closes.
 */
class DisplayHubClient(
    private val secureStore: SecureStore,
) {
    // A SupervisorJob under Dispatchers.IO: one failing child must not cancel the
    // whole scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val TAG = "DisplayHubClient"

    /**
     * The RxJava error handler is process-wide, so each new instance replaces whatever handler was
     * set before.
     */
    init {
        // Errors RxJava cannot deliver to a subscriber are logged instead of crashing the app.
        RxJavaPlugins.setErrorHandler { e -> Log.w(TAG, "Ignoring undeliverable relay error.", e) }
    }

    private var connection: HubConnection? = null
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null

    // The most recent real-time-link failure. Nulled the moment the link comes up;
    // left in place on failure.
    @Volatile
    var lastConnectionError: String? = null
        private set

    // The transport that last came up; [connect] tries it first.
    @Volatile
    private var preferredTransport: TransportEnum = TransportEnum.WEBSOCKETS

    val connectedVia: String?
        get() = when {
            // Reports null whenever the hub is not CONNECTED, whatever transport was last
            // preferred.
            !isConnected -> null
            preferredTransport == TransportEnum.LONG_POLLING -> "long polling"
            else -> "websockets"
        }

    private val _connectionAck = MutableSharedFlow<ConnectionAck>(extraBufferCapacity = 1)
    val connectionAck: SharedFlow<ConnectionAck> = _connectionAck.asSharedFlow()

    private val _cartUpdated = MutableSharedFlow<CartMirrorPayload>(extraBufferCapacity = 1)
    val cartUpdated: SharedFlow<CartMirrorPayload> = _cartUpdated.asSharedFlow()

    /**
     * With no replay, events emitted while nobody collects are lost. Up to 8 pings can queue ahead
     * of a slow collector before emit suspends; the other flows allow 1.
     */
    private val _activityPing = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val activityPing: SharedFlow<Unit> = _activityPing.asSharedFlow()

    // TenderStarting carries no payload, so its flow is Unit.
    private val _tenderStarting = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val tenderStarting: SharedFlow<Unit> = _tenderStarting.asSharedFlow()

    private val _saleCompleted = MutableSharedFlow<SaleCompletedPayload>(extraBufferCapacity = 1)
    val saleCompleted: SharedFlow<SaleCompletedPayload> = _saleCompleted.asSharedFlow()

    private val _waitMediaChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val waitMediaChanged: SharedFlow<Unit> = _waitMediaChanged.asSharedFlow()

    private val _tenderCancelled = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val tenderCancelled: SharedFlow<Unit> = _tenderCancelled.asSharedFlow()

    private val _newSaleStarted = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val newSaleStarted: SharedFlow<Unit> = _newSaleStarted.asSharedFlow()

    private val _cardTenderStarted = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val cardTenderStarted: SharedFlow<Unit> = _cardTenderStarted.asSharedFlow()

    private val _cardTenderFailed = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val cardTenderFailed: SharedFlow<String> = _cardTenderFailed.asSharedFlow()

    val isConnected: Boolean
        get() = connection?.connectionState == HubConnectionState.CONNECTED

    // Suspends until the Completable completes, resuming with its error if it fails;
    // cancelling the caller disposes the subscription.
    private suspend fun Completable.awaitCompletion(): Unit = suspendCancellableCoroutine<Unit> { cont ->
        val disposable = subscribe({ cont.resume(Unit) }, { cont.resumeWithException(it) })
        // Disposing the subscription on cancellation keeps an abandoned start() from resuming a
        // continuation that has already been cancelled.
        cont.invokeOnCancellation { disposable.dispose() }
    }

    private suspend fun openConnection(transport: TransportEnum) {
        // Returns without a connection when either value is missing. connect() then sees
        // isConnected false and moves on to the next transport.
        val baseUrl = secureStore.serverUrl()?.trimEnd('/') ?: return
        val token = secureStore.currentToken() ?: return

        val hub = HubConnectionBuilder.create("$baseUrl/hubs/device")
            .withHeader("X-Device-Token", token)
            .withTransport(transport)
            .build()

        // Each inbound event is relayed onto its flow.
        hub.relay("ConnectionAck", 0, ConnectionAck::class.java)
        // Each handler launches its own coroutine on Dispatchers.IO, so emits never block the
        // SignalR callback thread. As a result, delivery order across separate events is not
        // guaranteed.
        hub.on("CardTenderStarted", HubActionHandler(this, 4))
        hub.relay("CardTenderFailed", 8, String::class.java)
        // This handler takes one argument of any type and ignores it; only the signal matters.
        hub.relay("WaitMediaChanged", 1, Any::class.java)
        hub.relay("CartUpdated", 2, CartMirrorPayload::class.java)
        hub.on("ActivityPing", HubActionHandler(this, 8))
        hub.on("TenderStarting", HubActionHandler(this, 3))
        hub.relay("SaleCompleted", 5, SaleCompletedPayload::class.java)
        hub.on("TenderCancelled", HubActionHandler(this, 7))
        hub.on("NewSaleStarted", HubActionHandler(this, 6))
        // Only the close of the hub still held counts as a lost link: a hub stopped on purpose or
        // dropped after a failed start is no longer held when its close arrives.
        hub.onClosed { if (connection === hub) onConnectionClosed() }

        connection = hub
        // The hub is stored before start() so that a failed start can still be stopped and cleared
        // in connect(). The heartbeat starts only after start() completes without error.
        hub.start().awaitCompletion()
        startHeartbeat()
    }

    // One HubActionHandler of the given kind receives the event's single argument.
    @Suppress("UNCHECKED_CAST")
    private fun HubConnection.relay(target: String, kind: Int, type: Class<*>) {
        on(target, HubActionHandler(this@DisplayHubClient, kind), type as Class<Any>)
    }

    private fun onConnectionClosed() {
        Log.w(TAG, "Device hub connection closed; reconnecting.")
        lastConnectionError = "the connection was closed by the other end"
        connection = null
        ensureConnected()
    }

    /**
     * Sends a hub method to the POS; silently dropped unless the hub is connected.
     */
    private fun send(method: String, vararg args: Any?) {
        val hub = connection ?: return
        // A hub that is still starting or reconnecting is skipped as well.
        if (hub.connectionState != HubConnectionState.CONNECTED) return
        try {
            hub.send(method, *args)
        } catch (ex: Exception) {
            // A failed send is ignored.
        }
    }

    private fun startHeartbeat() {
        // One heartbeat loop outlives reconnects. It skips sending while disconnected, so
        // restarting it on every connect is unnecessary.
        if (heartbeatJob?.isActive == true) return
        heartbeatJob = scope.launch {
            while (isActive) {
                if (isConnected) {
                    send("Heartbeat", HeartbeatStatus(
                        appVersion = "0.2.13",
                    ))
                }
                // The first heartbeat goes out right after connecting, then one every HEARTBEAT_MS
                // (60 s).
                delay(HEARTBEAT_MS)
            }
        }
    }

    /**
     * Opens the hub and, on success, arms the heartbeat loop. Returns whether the hub
     * is connected.
     *
     * Tries [preferredTransport] first and only falls back to the other transport if
     * it cannot get through.
     */
    suspend fun connect(): Boolean {
        // Already up: nothing to do.
        if (isConnected) return true

        // Without a server URL or token, no attempt is made and lastConnectionError is left as it
        // was.
        if (secureStore.serverUrl() == null || secureStore.currentToken() == null) return false

        // The preferred transport is tried first, then the other one. For example, a preferred
        // LONG_POLLING gives [LONG_POLLING, WEBSOCKETS].
        for (transport in listOf(preferredTransport,
            if (preferredTransport == TransportEnum.LONG_POLLING) TransportEnum.WEBSOCKETS
            else TransportEnum.LONG_POLLING)) {
            try {
                openConnection(transport)
                if (isConnected) {
                    lastConnectionError = null
                    // The preference changes only after a successful connect, and connectedVia
                    // reads it to name the live transport.
                    if (preferredTransport != transport) {
                        Log.i(TAG, "Device hub connected over $transport.")
                        preferredTransport = transport
                    }
                    return true
                }
            } catch (ex: CancellationException) {
                // Cancellation must propagate rather than count as a failed attempt.
                throw ex
            } catch (ex: Throwable) {
                Log.w(TAG, "Device hub would not connect over $transport.", ex)
                // Produces text such as "WEBSOCKETS: IOException: <message>", or "no detail" when
                // the exception has no message.
                lastConnectionError = "${transport}: ${ex.javaClass.simpleName}: ${ex.message ?: "no detail"}"
                // Drop the failed hub so the next attempt starts clean.
                try {
                    connection?.stop()
                } catch (stopEx: Throwable) {
                }
                connection = null
            }
        }
        return false
    }

    /**
     * Stops any connect under way, so that nothing it started brings the link back, then the
     * connection, and forgets it.
     */
    fun disconnect() {
        reconnectJob?.cancel()
        val hub = connection
        connection = null
        hub?.stop()
    }

    /**
     * Reconnects with exponential backoff until the hub is back. Safe to call
     * repeatedly - a second call while a reconnect is already running is a no-op.
     */
    fun ensureConnected() {
        // A reconnect already in progress is left alone, so repeated close events never start
        // parallel loops.
        if (reconnectJob?.isActive == true) return
        reconnectJob = scope.launch {
            // The wait after each failed connect() is 2 s, 4 s, 8 s, 16 s, then 30 s for every
            // later attempt.
            var delayMs = 2_000L
            // The loop also ends without calling connect() if another caller has already brought
            // the hub up.
            while (isActive && !isConnected) {
                // connect() tears down any half-open hub itself on failure, so
                // each retry starts clean instead of stacking CONNECTING hubs.
                if (connect()) break
                delay(delayMs)
                delayMs = (delayMs * 2).coerceAtMost(30_000L)
            }
        }
    }

    // Outbound notifications to the POS; dropped while not connected.
    fun pushCustomerAttached(payload: CustomerAttachedPayload) = send("PushCustomerAttached", payload)
    fun pushTipChosen(amount: Double) = send("PushTipChosen", amount)
    fun pushRedeemChosen(count: Int) = send("PushRedeemChosen", count)

    private val HEARTBEAT_MS: Long = 60000L

    /** Entry points of [HubActionHandler]; each emits as its event's handler does. */
    companion object {
        @JvmStatic fun dispatchConnectionAck(client: DisplayHubClient, ack: ConnectionAck) {
            client.scope.launch { client._connectionAck.emit(ack) }
        }

        @JvmStatic fun dispatchWaitMediaChanged(client: DisplayHubClient, ignored: Any?) {
            client.scope.launch { client._waitMediaChanged.emit(Unit) }
        }

        @JvmStatic fun dispatchCartUpdated(client: DisplayHubClient, cart: CartMirrorPayload) {
            client.scope.launch { client._cartUpdated.emit(cart) }
        }

        @JvmStatic fun dispatchTenderStarting(client: DisplayHubClient) {
            client.scope.launch { client._tenderStarting.emit(Unit) }
        }

        @JvmStatic fun dispatchCardTenderStarted(client: DisplayHubClient) {
            client.scope.launch { client._cardTenderStarted.emit(Unit) }
        }

        @JvmStatic fun dispatchSaleCompleted(client: DisplayHubClient, sale: SaleCompletedPayload) {
            client.scope.launch { client._saleCompleted.emit(sale) }
        }

        @JvmStatic fun dispatchNewSaleStarted(client: DisplayHubClient) {
            client.scope.launch { client._newSaleStarted.emit(Unit) }
        }

        @JvmStatic fun dispatchTenderCancelled(client: DisplayHubClient) {
            client.scope.launch { client._tenderCancelled.emit(Unit) }
        }

        @JvmStatic fun dispatchCardTenderFailed(client: DisplayHubClient, message: String) {
            client.scope.launch { client._cardTenderFailed.emit(message) }
        }

        @JvmStatic fun dispatchActivityPing(client: DisplayHubClient) {
            client.scope.launch { client._activityPing.emit(Unit) }
        }
    }
}
