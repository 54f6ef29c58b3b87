/*
 * Fetches an ID5 identity in two steps: it asks an IP endpoint for the device's IPv4 and IPv6
 * addresses, then posts a JSON payload to the ID5 endpoint and parses the reply into an
 * Id5Response. The payload combines those addresses with the advertising ID, device data and the
 * given config. fetchId5 is the entry point: on a dispatched coroutine it reads the advertising
 * ID, then launches sendIpRequest, whose callback builds and posts the payload. The
 * fetchInProgress flag makes a call that overlaps a running fetch return without ever calling its
 * completion. That flag is cleared when the ID5 post answers or when building or posting throws.
 */
package de.bravirel.agmasdk.android.id5

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.bravirel.sdk.android.CoroutineManager
import de.bravirel.sdk.android.Sdk
import de.bravirel.sdk.android.SuspendMutexHolder
import http.DefaultHttpRequest
import http.ErrorCode
import http.HttpRequest
import kotlinx.coroutines.launch
import util.DateFormats
import util.DeviceInfo
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Client for ID5 Identity API.
 */
internal class Id5Client(
    private val contextRef: WeakReference<Context>,
    private val coroutineManager: CoroutineManager,
    private val ipHttpRequest: HttpRequest =
        DefaultHttpRequest("https://api.sample.example/v1/ip", coroutineManager, contextRef.get()?.let { DeviceInfo(it).deviceId }),
    private val id5HttpRequest: HttpRequest =
        DefaultHttpRequest("https://id5-sync.com/ga/v1", coroutineManager, null)
) {

    companion object {
        private val TAG = "sample-sdk"
    }

    // @Keep stops the shrinker from stripping or renaming these properties, which Gson fills by
    // reflection using the JSON keys ipv4 and ipv6.
    @Keep
    private data class IpResponse(
        val ipv4: String?,
        val ipv6: String?,
    )

    // These subclasses capture the generic type at runtime, so Gson.fromJson receives a concrete
    // Type to parse into.
    private class IpResponseTypeToken : TypeToken<IpResponse>()

    private class Id5ResponseTypeToken : TypeToken<Id5Response>()

    // Every request object handed to execute or post is added here, under a lock on this client.
    private val requests: MutableSet<HttpRequest> = mutableSetOf()

    // Starts false and is set true for the whole lifetime of one fetch. It is read and written
    // only inside coroutineManager.dispatch blocks.
    private val fetchInProgress: SuspendMutexHolder<Boolean> = SuspendMutexHolder(false)

    // Calls completion once per IP response with either the parsed addresses or null. Parse
    // results are delivered from a newly launched coroutine, while a missing body calls completion
    // directly in the HTTP callback.
    private fun sendIpRequest(completion: (IpResponse?) -> Unit) {
        ipHttpRequest.execute { response ->
            if (response.body != null) {
                try {
                    val ipResponse: IpResponse = Gson().fromJson<IpResponse>(response.body, IpResponseTypeToken().type)
                    coroutineManager.launch {
                        completion(ipResponse)
                    }
                } catch (e: Exception) {
                    coroutineManager.launch {
                        completion(null)
                    }
                }
            } else {
                completion(null)
            }
        }

        /**
         * The request is recorded after execute has been started, so the response callback may
         * already have run by this point.
         */
        synchronized(this) {
            requests.add(ipHttpRequest)
        }
    }

    /**
     * Fetch ID5.
     */
    fun fetchId5(
        config: Sdk.Id5Config,
        id5LastResponse: Id5Response?,
        consentGranted: Boolean,
        consentString: String?,
        completion: (Id5Response?, ErrorCode?) -> Unit
    ) {
        // When the context has already been collected, the call returns silently and completion is
        // never invoked.
        val context = contextRef.get() ?: return
        coroutineManager.dispatch {
            // Check if another request is running.
            if (fetchInProgress.get()) {
                // Leave execution.
                return@dispatch
            }

            // Block other requests.
            fetchInProgress.set(true)

            // Get the advertising ID.
            var info: AdvertisingIdClient.Info? = null
            try {
                // This call can throw, for example when Play services are unavailable. In that
                // case info stays null and the payload is sent with a null advertisingId.
                info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                if (config.isLoggingEnabled) {
                    Log.e(TAG, "Caught exception when trying to get AdInfo: $e")
                }
            }

            // Send IP request to our servers, which is then used for the ID5 request.
            coroutineManager.launch {
                // The fetch continues even when the IP lookup fails. In that case ipResponse is
                // null and both IP fields are sent as null.
                this@Id5Client.sendIpRequest { ipResponse ->
                    // Build the payload to send to ID5.
                    val payload = Id5Payload(
                        requestTimestamp = DateFormats.isoStringFromDate(Date()),
                        partner = config.partner,
                        integrationName = config.appConfig.name,
                        integrationVersion = config.appConfig.version,
                        ipv4 = ipResponse?.ipv4,
                        hardwaredId = DeviceInfo(context).hardwareId,
                        signature = id5LastResponse?.signature,
                        consent = if (consentGranted) 1 else 0,
                        consentString = consentString,
                        null,
                        null,
                        null,
                        null,
                        bundleId = config.appConfig.bundleId,
                        domain = config.domain,
                        advertisingId = info?.id,
                        advertisingIdType = "gaid",
                        sha256EmailAddress = config.hem,
                        phoneNumber = config.phone,
                        null,
                        sinesIdName = config.partnerSpecificUserId,
                        ipv6 = ipResponse?.ipv6,
                        null,
                        null,
                        null,
                        null,
                        reason = "sample-sdk"
                    )

                    // Covers serialising the payload and starting the post. Either step throwing
                    // releases the flag and reports UNKNOWN_ERROR.
                    try {
                        // Send builded payload to ID5 servers.
                        val body: String = Gson().toJson(payload)
                        id5HttpRequest.post(body, false) { result ->
                            // Tell consent state, that we are done with this request.
                            coroutineManager.dispatch {
                                // The flag is released through dispatch before completion runs,
                                // whatever the result. This lets the next fetchId5 call proceed.
                                fetchInProgress.set(false)
                            }

                            // Check for errors.
                            if (result.error != null) {
                                // A transport error takes precedence, so any body that came with
                                // the error is ignored.
                                completion(null, result.error)
                                return@post
                            }

                            // Execute completion.
                            if (result.body != null) {
                                try {
                                    val response: Id5Response = Gson().fromJson<Id5Response>(result.body, Id5ResponseTypeToken().type)
                                    completion(response, null)
                                } catch (e: Exception) {
                                    // A body that cannot be parsed, like a missing one, is
                                    // reported as a transport error.
                                    completion(null, ErrorCode.TRANSPORT_ERROR)
                                }
                            } else {
                                completion(null, ErrorCode.TRANSPORT_ERROR)
                            }
                        }

                        synchronized(this@Id5Client) {
                            // Add ID5 request to all requests.
                            requests.add(id5HttpRequest)
                        }
                    } catch (e: Exception) {
                        // Free up fetching operation for other requests.
                        coroutineManager.dispatch {
                            // The flag reset and the UNKNOWN_ERROR completion are launched
                            // separately, so their relative order is not fixed by this code.
                            fetchInProgress.set(false)
                        }
                        coroutineManager.launch {
                            completion(null, ErrorCode.UNKNOWN_ERROR)
                        }
                    }
                }
            }
        }
    }

}
