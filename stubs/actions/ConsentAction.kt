// Stand-in for the consent-management SDK (not served): what the user chose on a message.
package actions

enum class ActionType { ACCEPT_ALL, REJECT_ALL }

class ConsentAction(val type: ActionType)

/** The part of the consent message to show. */
enum class ConsentCategory { PURPOSES }
