/*
 * Forwards two RxBus events to the picture-result view on the main thread: a finish-activity event
 * passes its string along, and a user-info update triggers a view callback.
 */
package image.shartine.mobile.rai.presenter;

import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.PicResultContract;
import image.shartine.mobile.rai.core.event.FinishActivityEvent;
import image.shartine.mobile.rai.core.event.UpdateUserInfoEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PicResultPresenter extends BasePresenter<PicResultContract.PicResultView> {

    private void initData() {
        setDisposable(RxBus.getInstance()
                .toFlowable(FinishActivityEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActyEvent)
        );

        setDisposable(RxBus.getInstance()
                .toFlowable(UpdateUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updataUserInfoEvent)
        );
    }

    /**
     * Stands in for setView here: the view is stored before initData subscribes, and each call
     * adds another pair of subscriptions.
     */
    public void setData(PicResultContract.PicResultView picResultView) {
        super.setView(picResultView);
        initData();
    }

    /**
     * Hands over only the event's string and leaves it to the view to act on it.
     */
    public void finishActyEvent(FinishActivityEvent event) throws Exception {
        mView.setPicResultView1(event.getActyStr());
    }

    public void updataUserInfoEvent(UpdateUserInfoEvent event) throws Exception {
        mView.setPicResultView3();
    }
}
