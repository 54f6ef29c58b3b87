package app.core

import android.content.pm.PackageManager
import android.util.Log
import de.pelreza.currencyconverter.CurrencyConverterApplication
import AppResources.Constants

/**
 * Tracks whether the app runs after a first install or after an update.
 */
abstract class InstallTracker {
    companion object InstallTrackerCompanion {
        /**
         * Figure out if the app was installed for the first time.
         * This response will be true for all the first time app launches even if the app inherited data
         * from another device/backup.
         *
         * @return if the app was freshly installed on the device
         */
        private fun isFirstInstall(): Boolean {
            val context = CurrencyConverterApplication.requireInstance()
            return try {
                // The two times are equal only until the first update changes lastUpdateTime.
                val firstInstallTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
                val lastUpdateTime = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
                firstInstallTime == lastUpdateTime
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("CCV2", "Unable to determine installation time, assuming first install")
                // When the package info cannot be read, it counts as a first install.
                true
            }
        }

        /**
         * Marks the installation flow as handled and tells whether it should be skipped.
         *
         * @return Whether we should skip the installation or not; always false.
         */
        fun shouldSkipInstallFlow(): Boolean {
            isFirstInstall()
            // The flag is set on every call, whatever isFirstInstall returned.
            Preferences.setBoolean(
                Constants.installFlowHandled,
                true
            )
            // Always false, so the install flow is never skipped.
            return false
        }

        /**
         * Whether the install flow (the first-run dialog) is still to be shown: true until a first
         * call has marked it handled.
         */
        fun isFirstRun(): Boolean {
            val firstRun = !Preferences.getBoolean(Constants.installFlowHandled)
            shouldSkipInstallFlow()
            return firstRun
        }
    }
}
