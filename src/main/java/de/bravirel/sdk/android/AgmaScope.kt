/*
 * Runs SDK background work as coroutines that share one SupervisorJob, so a failing child does not
 * cancel its siblings. Both launch helpers override the scope's default Main.immediate dispatcher
 * with Dispatchers.IO. Calling cancel stops every child, and any later launch starts already
 * cancelled.
 */
package de.bravirel.sdk.android

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class AgmaScope : CoroutineScope {

    private val job = SupervisorJob()

    fun cancel() = job.cancel()

    /**
     * Passing Dispatchers.IO selects the library's CoroutineScope.launch extension rather than
     * this one-argument member.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        launch(Dispatchers.IO) {
            block()
        }

    // Like launch, but exceptions from the block, other than cancellation, are logged instead of
    // propagated
    fun launchLogged(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO) {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrowing lets the coroutine end as cancelled instead of logging normal
            // cancellation as an error.
            throw e
        } catch (e: Exception) {
            Log.e("agma-sdk", "Unhandled agma Exception", e)
        }
    }

    /**
     * Only code that launches on this scope without the helpers gets the Main.immediate
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main.immediate

}
