package image.shartine.mobile.rai.base;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of the app's requests: a failure is handed to the view's error, when there is a view.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private final AbstractView view;

    public BaseObserver(AbstractView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            // Some throwables carry no message; toString then gives at least the class name.
            view.error(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /**
     * Completion needs no handling here; subclasses may override it.
     */
    @Override
    public void onComplete() {
    }
}
