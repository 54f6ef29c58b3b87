// Stand-in for the consent-management SDK (not served): the consent the user gave.
package model

/** consentString names the granted vendors; details tells for each vendor of the list whether it is granted. */
class ConsentData(val consentString: String, val details: Map<String, Boolean>)

class GdprConsent(val consentData: ConsentData)

class SPConsents(val gdprConsent: GdprConsent?)

enum class Legislation { GDPR }
