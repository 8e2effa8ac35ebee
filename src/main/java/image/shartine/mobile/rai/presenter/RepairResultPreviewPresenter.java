/*
 * Drives the repair-result preview screen. Attaching a view subscribes it to finish-activity
 * events. saveAlbum copies a local file into the photo album and returns its absolute path to the
 * view, and urlToBitmap loads an image at full size with Glide and delivers the Bitmap. Both jobs
 * are wrapped in Observable.create, passed through the shared transformer and registered with
 * setDisposable.
 */
package image.shartine.mobile.rai.presenter;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.RepairResultPreviewContract;
import image.shartine.mobile.rai.core.event.FinishActivityEvent;
import image.shartine.mobile.rai.utils.FileUtils;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class RepairResultPreviewPresenter extends BasePresenter<RepairResultPreviewContract.RepairResultPreviewView> implements RepairResultPreviewContract.RepairResultPreviewPresenter {

    /**
     * Stores the view before initData subscribes, since the lambda reads mView; each call adds one
     * more subscription.
     */
    @Override
    public void setView(RepairResultPreviewContract.RepairResultPreviewView view) {
        super.setView(view);
        initData();
    }

    private void initData() {
        setDisposable(RxBus.getInstance()
                .toFlowable(FinishActivityEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        finishActivityEvent -> mView.setPicResultPreviewView1(
                                finishActivityEvent.getActyStr())
                )
        );
    }

    /**
     * The File is built on the calling thread but saved inside the create body, and an exception
     * thrown by savePhotoAlbum is routed by Observable.create to onError, so no path is emitted.
     */
    public void saveAlbum(String path, String title) {
        File file = new File(path);
        setDisposable(Observable.<String>create(e -> {
                    FileUtils.savePhotoAlbum(BaseApp.instance, file);
                    // Emits the absolute path of the input file given to saveAlbum.
                    e.onNext(file.getAbsolutePath());
                })
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<String>(null) {
                            @Override
                            public void onNext(String path) {
                                mView.setPicResultPreviewView2(path);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    @Override
    public void urlToBitmap(String path) {
        setDisposable(Observable.<Bitmap>create(e -> {
                    Bitmap bitmap;
                    try {
                        // into(SIZE_ORIGINAL, SIZE_ORIGINAL) asks Glide for the image at its own
                        // dimensions, and get() blocks this emitter until the load finishes or
                        // throws.
                        bitmap = Glide.with(BaseApp.instance)
                                .asBitmap()
                                .load(path)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();
                        // A non-null bitmap is emitted, and then the stream completes.
                        if (bitmap != null) {
                            e.onNext(bitmap);
                            e.onComplete();
                        }
                    } catch (Exception e1) {
                        // Load failures, including an interrupted get(), go to onError, which
                        // shows a short toast after BaseObserver's handling.
                        e.onError(e1);
                    }
                })
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<Bitmap>(mView) {
                            @Override
                            public void onNext(Bitmap bitmap) {
                                mView.urlToBitmapView(bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Toast.makeText(BaseApp.instance , "转换出错，请重试" , Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    public void getAddUserAppNum1Bean(int deviceNo, int status) {

    }

}
