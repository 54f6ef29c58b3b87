/*
 * Subclasses add their Rx subscriptions to disposables; onCleared disposes all of them, and
 * anything added afterwards is disposed at once.
 */
package base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A view model whose subscriptions end when it is cleared.
 */
abstract class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }
}
