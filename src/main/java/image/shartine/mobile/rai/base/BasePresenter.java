/*
 * Base presenter that keeps the bound view and collects each subscription passed to setDisposable
 * or attachDisposable in one CompositeDisposable. onDestroy disposes them all. Because clear
 * leaves the container usable, subscriptions added later are still collected.
 */
package image.shartine.mobile.rai.base;

import image.shartine.mobile.rai.http.DataManager;
import image.shartine.mobile.rai.http.HttpCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the presenter's view and the disposables it must release in onDestroy.
 */
public class BasePresenter<V extends AbstractView> implements AbstractPresenter<V> {
    protected String TAG = getClass().getSimpleName();
    protected V mView;
    protected HttpCallback dataManager = DataManager.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void setView(V view) {
        this.mView = view;
    }

    public void setDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void attachDisposable(Disposable disposable) {
        setDisposable(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }
}
