/*
 * Starts the remote config by touching its values object, then asks Market for a rate update.
 */
package startup

import android.app.Application
import app.core.Market
import app.core.RemoteConfig

/**
 * The work at each start: the remote config registers its defaults and starts its fetch on first
 * use, and the rates of the chosen currency are downloaded.
 */
object AppStartup {
    fun start(application: Application) {
        RemoteConfig.RemoteConfigValues
        Market.update(true)
    }
}
