// Stand-in for the consent-management SDK (not served): the regulations a message is shown under.
package error

enum class Regulation { GDPR }
