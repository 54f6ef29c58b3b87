/*
 * Collects analytics events, decides from the consent string what each event may carry, keeps them
 * in a queue saved to shared preferences, and sends them in batches to the configured server.
 * track builds an event through enqueueEvent, which adds stored ID5 data, and then calls
 * flushEvents, which sends only once the queue reaches the threshold. One timer forces a flush
 * every ten seconds and another rotates the batch id. The ID5 response is fetched only when there
 * is none or it is older than eight hours, and it is saved with its date. Coroutines on one scope
 * share the queue, the flush flag and the ID5 state, and stop cancels that scope and both timers.
 */
package de.bravirel.sdk.android

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.bravirel.agmasdk.android.id5.Id5Client
import de.bravirel.agmasdk.android.id5.Id5Response
import de.bravirel.agmasdk.android.ortb2.App
import de.bravirel.agmasdk.android.ortb2.Device
import de.bravirel.agmasdk.android.ortb2.User
import network.BidRequest
import utils.DeviceInfo
import utils.IsoDates
import utils.isSha256Hash
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class AgmaSdk private constructor() : EventHandler {
    private val logTag = "acme-sdk"
    private val scope = AgmaScope()
    private val eventQueue = EventQueue()
    // Set while a flush is in progress so that flushes do not overlap
    private val flushInProgress = SuspendMutexHolder(false)
    /**
     * Current batch id, copied into each event when it is built, so events enqueued between two
     * timer ticks share one id.
     */
    private val batchIdState = SuspendMutexHolder(UUID.randomUUID().toString())
    /**
     * Filled by a coroutine that attachContext launches; until that coroutine has run, fetchId5
     * finds null here and fetches nothing.
     */
    private val id5Client = SuspendMutexHolder<Id5Client?>(null)
    /**
     * Both set together by initDeviceIds once DeviceInfo has been read; the device id is passed to
     * each BidRequest.
     */
    private val deviceRef = AtomicReference<Device?>(null)
    private val deviceIdRef = AtomicReference("")
    private val started = AtomicBoolean(false)

    private var contextRef: WeakReference<Context>? = null
    private var config: Config? = null
    private var id5Config: Id5Config? = null
    private var currentRequest: BidRequest? = null
    private var id5Response: Id5Response? = null
    /**
     * Counts ID5 fetch errors in a row; a successful fetch resets it to zero, and so does the
     * cutoff in fetchId5.
     */
    private var failedAttempts: Int = 0
    private var batchTimer: Timer? = null
    private var dispatchTimer: Timer? = null

    companion object {
        /**
         * Created lazily on first access through the private constructor, which sets no context or
         * config.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AgmaSdk() }
        private val instance: AgmaSdk
            get() = instanceLazy.value
    }

    /**
     * attachContext runs first and calls startOnce, so config is assigned only after the start-up
     * coroutines have been launched.
     */
    constructor(context: Context, config: Config) : this() {
        attachContext(WeakReference(context))
        this.config = config
    }

    data class Config(
        val code: String,
        val serverUrl: URI = URI("https://pbm.acme.example/v1/prebid-mobile"),
        var consentString: String? = null,
        val app: App? = null,
        val user: User? = null,
        val flushThreshold: Int = 15,
        val enforceAgmaVendor: Boolean = true,
        val loggingEnabled: Boolean = false
    )

    data class Id5Config(
        val appConfig: AppConfig,
        val partner: Int,
        val domain: String?,
        val hem: String? = null,
        val phone: String? = null,
        var partnerSpecificUserId: String? = null
    ) {
        data class AppConfig(
            val appId: String,
            val appVersion: String,
            val appName: String
        )

        /**
         * Reads the logging flag of the shared lazy instance rather than of any SDK object built
         * with the public constructor, and gives false while that instance has no config.
         */
        fun isLoggingEnabled(): Boolean = AgmaSdk.instance.config?.loggingEnabled ?: false
    }

    private fun enrichEvent(event: AnalyticsEvent): AnalyticsEvent {
        // Without a stored ID5 response, or without consent through isEnabledFor, the event is
        // returned unchanged.
        val response = id5Response ?: return event
        return if (isConsentGiven) EventUtils.enrich(event, response) else event
    }

    private val isConsentGiven: Boolean
        get() = config?.consentString?.let(::isEnabledFor) ?: false

    private val preferences: SharedPreferences?
        get() = contextRef?.get()?.getSharedPreferences("agma-sdk-prefs", Context.MODE_PRIVATE)

    private val lastResponseDate: Date
        get() = Date(preferences?.getLong("id5_last_response_date", 0L) ?: 0L)

    private val currentTimestamp: String
        get() = IsoDates.isoStringFromDate(Date())

    /**
     * Runs in a launched coroutine and returns without fetching if any of these is missing: ID5
     * config, SDK config, a live context, or a consent string that passes isEnabledFor.
     */
    private fun fetchId5() {
        scope.launchLogged {
            val idConfig = id5Config ?: return@launchLogged
            val cfg = config ?: return@launchLogged
            val contextReference = contextRef ?: return@launchLogged
            if (contextReference.get() == null) return@launchLogged
            val consent = cfg.consentString ?: return@launchLogged
            if (!isEnabledFor(consent)) {
                if (cfg.loggingEnabled) {
                    Log.d(logTag, "Skipping ID5 fetch because consent string does not allow ID5 usage")
                }
                return@launchLogged
            }

            val lastResponse = id5Response
            if (lastResponse != null && !isResponseStale(lastResponse)) {
                if (cfg.loggingEnabled) {
                    Log.d(logTag, "Skipping ID5 fetch because last response is not older than threshold of 8 hours")
                }
                return@launchLogged
            }

            // After three errors in a row, the current time is saved as the response date and the
            // counter is reset. If a response is stored, calls in the next eight hours then skip
            // at the staleness check. With no response stored, the next call fetches again.
            if (failedAttempts >= 3) {
                saveLastResponseDate(Date())
                failedAttempts = 0
                return@launchLogged
            }

            id5Client.getValue()?.fetchId5(idConfig, id5Response, true, consent) { fetched, error ->
                if (error != null) {
                    failedAttempts += 1
                } else if (fetched != null) {
                    failedAttempts = 0
                    id5Response = fetched
                    persistId5Response(fetched)
                }
            }
        }
    }

    private suspend fun enqueueEvent(
        category: String,
        action: String,
        enforceAgmaVendor: Boolean,
        isAgmaConsentGiven: Boolean,
        tcString: String?,
        app: App?,
        device: Device?,
        user: User?
    ) {
        // With enforceAgmaVendor on and no consent, the event is dropped. With it off, the event
        // is still queued but has no uid, device or user.
        if (enforceAgmaVendor && !isAgmaConsentGiven) return

        val event = AnalyticsEvent(
            tcString = tcString,
            category = category,
            action = action,
            batchId = batchIdState.getValue(),
            uid = if (isAgmaConsentGiven) getOrCreateDeviceId() else null,
            app = app,
            device = if (isAgmaConsentGiven) device else null,
            user = if (isAgmaConsentGiven) user else null,
            ts = currentTimestamp
        )

        // The queue is saved after every add, so events survive a restart even when no flush
        // follows.
        eventQueue.add(enrichEvent(event))
        persistQueue()
    }

    @Synchronized
    private fun startOnce() {
        if (started.get()) return
        initDeviceIds()
        restoreQueue()
        restoreId5Response()
        startTimers()
        started.set(true)
    }

    /**
     * Without force, nothing is sent until the queue holds flushThreshold events. For example,
     * with the default of 15 and 10 queued events, track's call returns and the dispatch timer's
     * forced call sends them.
     */
    private fun flushEvents(force: Boolean = false) {
        scope.launchLogged {
            val cfg = config
            if (cfg == null) {
                Log.e(logTag, "SDK is not configured")
                return@launchLogged
            }

            // The flag is read and set in one step before the threshold check, so two flushes
            // can't both pass it, and every later exit must clear it, including both request
            // callbacks. A path that returns without clearing it blocks every later flush.
            if (eventQueue.isEmpty()) return@launchLogged
            if (flushInProgress.getAndSetValue(true)) return@launchLogged

            if (!force && eventQueue.size() < cfg.flushThreshold) {
                if (cfg.loggingEnabled) {
                    Log.d(logTag, "RequestQueue contents (%d) below flushThreshold (%d)".format(eventQueue.size(), cfg.flushThreshold))
                }
                flushInProgress.setValue(false)
                return@launchLogged
            }

            // Splits the queue into the events to send and a count of those dropped for missing
            // consent.
            val (sendable, dropped) = EventUtils.collectSendableEvents(eventQueue, cfg)
            // Queue size after collection, used on success to tell events that were sent from ones
            // added while the request ran.
            val collected = eventQueue.size()
            if (cfg.loggingEnabled && dropped > 0) {
                Log.d(logTag, "Removed %d AnalyticsEvents because of missing Acme Consent".format(dropped))
            }

            val requestJson = Gson().toJson(sendable)
            val requestServerUrl = cfg.serverUrl.toString()
            // Kept in currentRequest as the request in flight.
            val bidRequest = BidRequest(requestServerUrl, scope, deviceIdRef.get())
            currentRequest = bidRequest

            // On failure the queue is kept and only the flag is cleared, so the next timer tick
            // sends the same events again. On success the collected events are removed first and
            // then the queue is persisted, so only events added since the collection stay.
            bidRequest.send(requestJson, true) { completed ->
                if (!completed.success()) {
                    if (cfg.loggingEnabled) {
                        Log.e(logTag, "Request completed with error: " + completed.error())
                    }
                    scope.launchLogged {
                        flushInProgress.setValue(false)
                    }
                } else {
                    if (cfg.loggingEnabled) {
                        Log.d(logTag, "Request completed successfully")
                    }
                    scope.launchLogged {
                        // Takes the queue's first collected events to be the ones sent. With 15
                        // collected and 2 added during the request, only those 2 stay queued.
                        val added = eventQueue.all().drop(collected)
                        eventQueue.clear()
                        added.forEach { eventQueue.add(it) }
                        flushInProgress.setValue(false)
                        persistQueue()
                    }
                }
            }
        }
    }

    /**
     * Returns null when config or context is missing, which leaves the event without a uid.
     * Otherwise it returns the stored id, or creates one and stores it with apply, which writes in
     * the background.
     */
    private fun getOrCreateDeviceId(): String? {
        val cfg = config
        val context = contextRef?.get()
        if (cfg == null || context == null) {
            Log.e(logTag, "SDK is not configured")
            return null
        }

        return preferences?.getString("agma_device_id", null)
            ?: UUID.randomUUID().toString().also {
                preferences?.edit()?.putString("agma_device_id", it)?.apply()
            }
    }

    /**
     * This date is the one isResponseStale measures against, so saving it starts a new eight-hour
     * window.
     */
    private fun saveLastResponseDate(date: Date) {
        preferences?.edit()?.putLong("id5_last_response_date", date.time)?.apply()
    }

    /**
     * Returns at once if device info is already set; otherwise it reads DeviceInfo in a coroutine
     * and returns before that finishes.
     */
    private fun initDeviceIds() {
        if (deviceRef.get() != null) return
        scope.launchLogged {
            val context = contextRef?.get() ?: return@launchLogged
            val deviceInfo = DeviceInfo(context)
            deviceRef.set(deviceInfo.device)
            deviceIdRef.set(deviceInfo.deviceId)
        }
    }

    private fun isResponseStale(response: Id5Response): Boolean {
        val now = Date()
        val cal = Calendar.getInstance()
        cal.time = lastResponseDate
        // Adds eight hours to the saved date; the response is stale only once the current time is
        // past that point.
        cal.add(Calendar.HOUR, 8)
        return now > cal.time
    }

    /**
     * Saves the payload together with the current time, so restarting the app neither loses the
     * response nor triggers an early refetch.
     */
    private fun persistId5Response(response: Id5Response) {
        try {
            val json = Gson().toJson(response)
            preferences?.edit()?.putString("id5_last_response_payload", json)?.apply()
            saveLastResponseDate(Date())
            if (config?.loggingEnabled == true) {
                Log.d(logTag, "Id5Response persisted")
            }
        } catch (_: Exception) {
            if (config?.loggingEnabled == true) {
                Log.e(logTag, "Could not encode Id5Response")
            }
        }
    }

    private fun persistQueue() {
        scope.launchLogged {
            // Saves the whole queue as it stands when the coroutine runs, replacing what was
            // stored before.
            val json = Gson().toJson(eventQueue.all())
            preferences?.edit()?.putString("analytics_event_request_queue", json)?.apply()
        }
    }

    private fun restoreId5Response() {
        scope.launchLogged {
            val prefs = preferences ?: return@launchLogged
            prefs.getString("id5_last_response_payload", null)?.let { json ->
                val type = object : TypeToken<Id5Response>() {}.type
                // Restores only the response object; the staleness date is read from preferences
                // on each check.
                id5Response = Gson().fromJson<Id5Response>(json, type)
            }
        }
    }

    private fun restoreQueue() {
        scope.launchLogged {
            val prefs = preferences ?: return@launchLogged
            val json = prefs.getString("analytics_event_request_queue", null) ?: return@launchLogged

            try {
                val type = object : TypeToken<List<AnalyticsEvent>>() {}.type
                val storedEvents = Gson().fromJson<List<AnalyticsEvent>>(json, type)
                // Stored events go through EventUtils.prepareRestored before they replace the
                // queue contents.
                eventQueue.restore(EventUtils.prepareRestored(storedEvents))
            } catch (_: JsonSyntaxException) {
                // Unparseable stored data is deleted, so it is not parsed again on the next start.
                prefs.edit().remove("analytics_event_request_queue").apply()
                if (config?.loggingEnabled == true) {
                    Log.e(logTag, "Caught JsonSyntaxException when trying to restore stored events")
                }
            }
        }
    }

    private fun startTimers() {
        // Rotates the batch id every second
        batchTimer = Timer("batch_id_timer").also { timer ->
            timer.schedule(object : TimerTask() {
                // Both timers wait one full period before the first run and then repeat at that
                // period.
                override fun run(): Unit = scope.launchLogged {
                    batchIdState.setValue(UUID.randomUUID().toString())
                }
            }, 1000L, 1000L)
        }

        // Forces a flush every ten seconds
        dispatchTimer = Timer("dispatch_timer").also { timer ->
            timer.schedule(object : TimerTask() {
                override fun run(): Unit = scope.launchLogged {
                    flushEvents(true)
                }
            }, 10000L, 10000L)
        }
    }

    /**
     * Once cancelled, the scope's coroutines stop, including any flush callbacks still pending.
     */
    override fun stop(): Unit = synchronized(this) {
        scope.cancel()
        batchTimer?.cancel()
        dispatchTimer?.cancel()
        started.set(false)
    }

    /**
     * Sends the queue whatever its size, but skips if it is empty or a flush is already running.
     */
    override fun flush(): Unit = flushEvents(true)

    fun setConsentString(consentString: String) {
        // Changes the consent used by later events and ID5 fetches; has no effect before a config
        // exists.
        config?.consentString = consentString
    }

    /**
     * A hem or phone value that fails the hash check is only logged, never rejected; the config is
     * stored and a fetch is attempted either way.
     */
    fun configure(id5Config: Id5Config) {
        id5Config.hem?.takeUnless { isSha256Hash(it) }?.let {
            if (config?.loggingEnabled == true) {
                Log.e(logTag, "WARNING: Invalid ID5 configuration: hem is potentially not a SHA256 hash")
            }
        }

        id5Config.phone?.takeUnless { isSha256Hash(it) }?.let {
            if (config?.loggingEnabled == true) {
                Log.e(logTag, "WARNING: Invalid ID5 configuration: phone is potentially not a SHA256 hash")
            }
        }

        this.id5Config = id5Config
        fetchId5()
    }

    override fun triggerEvent(app: App?, user: User?) {
        scope.launchLogged {
            val tcString = config?.consentString
            // A fresh random UUID for each event, used as its category.
            val category = UUID.randomUUID().toString()
            // May still be null if initDeviceIds has not finished, and the event then has no
            // device.
            val device = deviceRef.get()
            track(tcString, category, app, user, device)
        }
    }

    private suspend fun track(
        tcString: String?,
        category: String,
        app: App?,
        user: User?,
        device: Device?
    ) {
        // Without a live context, the event is neither built nor queued.
        contextRef?.get() ?: return
        val cfg = config ?: run {
            Log.e(logTag, "SDK is not configured")
            return
        }

        // Only launches the ID5 fetch, so this event may be enriched with the previous response.
        fetchId5()
        try {
            // Vendor consent comes from isEnabled, a different check from the isEnabledFor used
            // for ID5. A null consent string counts as no consent.
            val agmaConsent = tcString?.let(::isEnabled) ?: false
            enqueueEvent(
                category,
                cfg.code,
                cfg.enforceAgmaVendor,
                agmaConsent,
                tcString,
                app ?: cfg.app,
                device,
                user ?: cfg.user
            )
            // A flush without force, so it sends only once the threshold is reached.
            flushEvents()
        } catch (e: Exception) {
            if (cfg.loggingEnabled) Log.e(logTag, "Caught exception:", e)
        }
    }

    private fun attachContext(ref: WeakReference<Context>) {
        contextRef = ref
        // The ID5 client is created in a coroutine on the shared scope, while startOnce runs
        // straight away on the calling thread.
        scope.launch {
            id5Client.setValue(Id5Client(ref, scope))
        }
        startOnce()
    }
}
