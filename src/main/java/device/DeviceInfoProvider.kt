/*
 * Reads the manufacturer and model strings of Build into a new DeviceInfo on each call.
 */
package device

import android.content.Context
import android.os.Build

/**
 * The device that the app runs on, as the feedback mail names it.
 */
object DeviceInfoProvider {
    class DeviceInfo(val manufacturer: String, val model: String)

    fun getDeviceInfo(context: Context) = DeviceInfo(Build.MANUFACTURER, Build.MODEL)
}
