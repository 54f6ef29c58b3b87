/*
 * Shows a rate-the-app dialog at most once per start-count threshold from RemoteConfig, and opens
 * the app's store page. showRatingDialogIfNeeded compares the start count in Preferences with
 * those thresholds and stores the threshold it showed the dialog for. The rate button sets a rated
 * flag, which ends all later dialogs, then calls openStore.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import AppResources.Constants

abstract class RatingDialog {
    companion object RatingDialogCompanion {
        private fun onDismissClick(dialog: DialogInterface, which: Int) {
            // do nothing
        }

        /**
         * The flag is written before the store opens, so it stays set even if the user never
         * rates.
         */
        private fun onRateClick(context: Context, dialog: DialogInterface, which: Int) {
            Preferences.setBoolean(
                Constants.appRated,
                true
            )

            openStore(context)
        }

        fun openStore(context: Context) {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )

            try {
                context.startActivity(goToMarket)
            } catch (exception: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id="
                                    + context.packageName
                        )
                    )
                )
            }
        }

        fun showRatingDialogIfNeeded(context: Context) {
            val ratedKey = Constants.appRated
            val lastShownThresholdKey = Constants.lastRatingThreshold
            val markedAsRated = Preferences.getBoolean(ratedKey)
            // This defaults to 0, so the first threshold above zero counts as new, while a
            // threshold of 0 or below never shows the dialog.
            val alreadyShownThreshold = Preferences.getLong(lastShownThresholdKey, 0L)
            val appStartCount = Preferences.getLong(Constants.startupCountKey, 0L)

            if (markedAsRated) {
                return
            }

            val thresholds = RemoteConfig.getRatingDialogThresholds()
            // the highest threshold already reached, searched from the end of the list
            val reachedThreshold = thresholds.lastOrNull { appStartCount >= it } ?: return

            // This picks the last threshold in list order that has been reached. For example, with
            // thresholds 5,20,50, 23 starts and a stored 5, the dialog shows and 20 is stored. At
            // 24 starts it returns here, and at 50 starts it shows again.
            if (reachedThreshold <= alreadyShownThreshold) return

            AlertDialog.Builder(context)
                .setTitle(Constants.ratingDialogTitle)
                .setMessage(Constants.ratingDialogMessage)
                .setNegativeButton(
                    Constants.ratingDialogLater
                ) { dialog: DialogInterface, which: Int -> onDismissClick(dialog, which) }
                .setPositiveButton(
                    Constants.ratingDialogRate
                ) { dialog: DialogInterface, which: Int -> onRateClick(context, dialog, which) }
                .create()
                .show()

            // show() does not wait for a button, so the threshold counts as shown even when the
            // user taps Later.
            Preferences.setLong(lastShownThresholdKey, reachedThreshold.toLong())
        }
    }
}
