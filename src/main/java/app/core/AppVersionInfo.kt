/*
 * Builds a static version label ending in the device's Android SDK level.
 */
package app.core

import android.os.Build

abstract class AppVersionInfo {
    companion object AppVersionCompanion {
        @JvmField
        val versionName = "W_2.1.36_A_${Build.VERSION.SDK_INT}"
    }
}
