// Stand-in for the consent-management SDK (not served). The message is a plain view with the list of
// vendors and two buttons; the listener places it and is told of the answer, which is stored as the
// set of granted vendor ids under "consent_granted_vendors" in the default shared preferences.
package privacy

import actions.ActionType
import actions.ConsentAction
import actions.ConsentCategory
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import consent.ConsentManager.GRANTED_VENDORS
import app.messaging.MessageStructure
import error.Regulation
import model.ConsentData
import model.GdprConsent
import model.Legislation
import model.SPConsents
import sdk.ConsentConfig
import sdk.ConsentSdk

interface ConsentListener {
    fun onConsentReady(consent: SPConsents)
    fun onConsentsChanged(consents: SPConsents)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onActionUrl(url: String)
    fun onMessageReady(message: MessageStructure, messageController: MessageController)
    fun onMessageShown(view: View)
    fun onMessageRemoved(view: View)
    fun onError(error: Throwable)
}

interface MessageController

class ConsentManager(private val listener: ConsentListener, private val activity: Activity) : MessageController {
    private val handler = Handler(Looper.getMainLooper())
    private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
    private var message: View? = null

    init {
        // As the platform's answer would, the first message arrives after the activity has started.
        if (!preferences.contains(GRANTED_VENDORS)) {
            handler.post { show(ConsentSdk.config().build(), null, Regulation.GDPR) }
        }
    }

    /** Shows the message (category PURPOSES: the settings of the purposes) unless one is shown. */
    fun show(config: ConsentConfig, category: ConsentCategory?, regulation: Regulation) {
        if (message != null) return
        val view = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
            addView(TextView(activity).apply {
                text = if (category == ConsentCategory.PURPOSES) "Privacy settings" else "Your privacy"
                textSize = 22f
                setTextColor(Color.BLACK)
            })
            addView(TextView(activity).apply {
                text = "We and our partners use your data for analytics and personalised ads: " +
                    ConsentSdk.vendors.values.joinToString(", ") + "."
                setTextColor(Color.DKGRAY)
            })
            addView(answerButton("Accept all", ActionType.ACCEPT_ALL))
            addView(answerButton("Reject all", ActionType.REJECT_ALL))
        }
        listener.onMessageReady(MessageStructure(null, Legislation.GDPR), this)
        message = view
        listener.onMessageShown(view)
    }

    fun hide() {
        val view = message ?: return
        message = null
        listener.onMessageRemoved(view)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        message = null
    }

    private fun answerButton(label: String, type: ActionType) = Button(activity).apply {
        text = label
        setOnClickListener { answer(it, type) }
    }

    private fun answer(view: View, type: ActionType) {
        val action = listener.onAction(view, ConsentAction(type))
        val granted = if (action.type == ActionType.ACCEPT_ALL) ConsentSdk.vendors.keys else emptySet<String>()
        preferences.edit().putStringSet(GRANTED_VENDORS, granted.toSet()).apply()
        hide()
        val consent = SPConsents(GdprConsent(ConsentData(granted.joinToString(","), ConsentSdk.vendors.keys.associateWith { it in granted })))
        listener.onConsentReady(consent)
    }
}
