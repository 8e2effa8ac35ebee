/*
 * Presenter contract that binds a view of type V, collects Rx disposables and has a destroy step.
 */
package image.shartine.mobile.rai.base

import io.reactivex.disposables.Disposable

interface AbstractPresenter<V : AbstractView> {
    fun setView(view: V)

    fun attachDisposable(disposable: Disposable)

    fun onDestroy()
}
