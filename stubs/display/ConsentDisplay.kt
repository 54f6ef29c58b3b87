// Stand-in for the consent-management SDK (not served): confirms that the user's choice was saved.
package display

import android.app.Activity
import android.app.AlertDialog

object ConsentDisplay {
    fun showDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Privacy settings saved")
            .setMessage("You can change them at any time from the privacy page.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
