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
        private fun onDismissClick(di: DialogInterface, x: Int) {
            // do nothing
        }

        private fun onRateClick(owner: RatingDialogCompanion, context: Context, di: DialogInterface, x: Int) {
            // Marked as rated before the store opens, so the dialog stays suppressed even if the
            // launch fails.
            Preferences.setBoolean(
                Constants.appRated,
                true
            )

            owner.openStore(context)
        }

        fun openStore(context: Context) {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            // NO_HISTORY keeps the store out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
            // opens it as its own task.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )

            try {
                context.startActivity(goToMarket)
            } catch (exception: ActivityNotFoundException) {
                // When no app handles the market scheme, the web store page is opened instead.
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
            val simpleRatingKey = Constants.appRated
            val lastShownThresholdKey = Constants.lastRatingThreshold
            val hasMarkedAsRatedToday = Preferences.getBoolean(simpleRatingKey)
            val alreadyShownThreshold = Preferences.getLong(lastShownThresholdKey, 0L)
            val currentSessionId = Preferences.getLong(Constants.startupCountKey, 0L)

            // Once marked as rated, the dialog is never shown again.
            if (hasMarkedAsRatedToday) {
                return
            }

            val thresholds = RemoteConfig.getRatingDialogThresholds();
            // the highest threshold already reached, searched from the end of the list
            val findValue = thresholds.lastOrNull { currentSessionId >= it } ?: return

            // Each threshold shows the dialog at most once. After 20 it reappears only when
            // session 50 is reached.
            if (findValue <= alreadyShownThreshold) return

            AlertDialog.Builder(context)
                .setTitle(Constants.ratingDialogTitle)
                .setMessage(Constants.ratingDialogMessage)
                .setNegativeButton(
                    Constants.ratingDialogLater
                ) { d: DialogInterface, which: Int -> onDismissClick(d, which) }
                .setPositiveButton(
                    Constants.ratingDialogRate
                ) { d: DialogInterface, which: Int -> onRateClick(this, context, d, which) }
                .create()
                .show()

            // Recorded after show, so a dismissed dialog still counts for this threshold.
            Preferences.setLong(lastShownThresholdKey, findValue.toLong());
        }
    }
}
