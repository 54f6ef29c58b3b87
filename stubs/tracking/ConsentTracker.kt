// Stand-in for the consent-management SDK (not served): keeps the consent string of the last answer
// for the running app.
package tracking

object ConsentTracker {
    var consentString: String? = null
        private set

    fun setConsentString(consentString: String?) {
        this.consentString = consentString
    }

    fun pause() {}

    fun release() {
        consentString = null
    }
}
