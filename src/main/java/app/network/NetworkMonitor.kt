package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

/**
 * Reports network connectivity. Each check queries the live network state
 * through the platform ConnectivityManager.
 */
class NetworkMonitor(private val application: Application) : NetworkChecker {

    private fun connectivityManager(): ConnectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Uses the Wi-Fi network info when available, otherwise any connected network.
    @Suppress("DEPRECATION")
    override fun isOnline(): Boolean {
        val cm = connectivityManager()
        val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A missing or disconnected Wi-Fi network falls back to the other networks.
        return wifiInfo?.isConnected == true
            || cm.allNetworks.any { cm.getNetworkInfo(it)?.isConnected ?: false }
    }

    /**
     * Order matters: any true from isOnline maps to "wifi", even via the fallback path.
     */
    override fun getNetworkType(): String = when {
        isOnline() -> "wifi"
        isConnected() -> "cellular"
        else -> "none"
    }

    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager().activeNetworkInfo?.isConnected ?: false
}
