/*
 * Prepares a photo and drives the remote processing steps for one screen, reporting each result or
 * failure back to the attached view. compressorImage shrinks a local image and saves a JPEG copy.
 * uploadImageFile sends a file to the server. The enhancement calls all funnel through enhance,
 * which saves the returned image and hands the view a new PicBean. createTask starts a server
 * task, getTask and delayGetTask poll it, and startSingle downloads the finished file. Each Rx
 * chain is passed to setDisposable, and every callback reaches the screen through mView.
 */
package image.shartine.mobile.rai.presenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.RevealContract;
import image.shartine.mobile.rai.core.bean.BaiDuPicBean;
import image.shartine.mobile.rai.core.bean.BaiduBaseResponse;
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo;
import image.shartine.mobile.rai.core.bean.PicBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo;
import image.shartine.mobile.rai.utils.BitmapUtils;
import image.shartine.mobile.rai.utils.ExternalFilesUtils;
import image.shartine.mobile.rai.utils.RxUtils;
import image.shartine.mobile.rai.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the confirm screen: the same upload, enhancement and task flow as LzlCropPresenter,
 * with image compression in place of rotation and cropping.
 */
public class RevealPresenter extends BasePresenter<RevealContract.RevealView>
        implements RevealContract.RevealPresenter {

    /**
     * The compressed copy fits in MAX_WIDTH x MAX_HEIGHT (smaller images keep their size) and is
     * saved as a JPEG at COMPRESS_QUALITY.
     */
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int COMPRESS_QUALITY = 80;

    @Override
    public void compressorImage(String imageUrl) {
        // The decode, scale and save run inside Observable.create, so an exception thrown anywhere
        // in the block reaches the observer's onError rather than the caller; a successful run
        // emits exactly one File and then completes.
        setDisposable(Observable.<File>create(e -> {
                    Bitmap bitmap = BitmapUtils.decodeFileStrToBitmap(imageUrl);
                    // The scale is the tighter of the two bounds, capped at 1 so images are never
                    // enlarged. A 1224x1632 image gives min(0.5, 0.5) = 0.5, which yields 612x816.
                    // A 300x400 image gives min(2.04, 2.04), capped to 1, so it keeps its size.
                    float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
                    // The max(1, ...) keeps each side at least one pixel, which createScaledBitmap
                    // needs. A 10000x1 image scales by 0.0612, and its height would otherwise
                    // round to 0.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    String path = BitmapUtils.getFilePath(scaled, ExternalFilesUtils.getImage2TextCameraPathImgJPGName(), COMPRESS_QUALITY);
                    // createScaledBitmap can return the source bitmap itself when the size does
                    // not change, so the copy is recycled only when it is a distinct object;
                    // otherwise the same bitmap would be recycled twice.
                    if (scaled != bitmap) {
                        BitmapUtils.recycle(scaled);
                    }
                    BitmapUtils.recycle(bitmap);
                    // The emitted File wraps whatever path getFilePath returned for the saved
                    // JPEG, and that is what compressorImageResult receives.
                    e.onNext(new File(path));
                    e.onComplete();
                })
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<File>(mView) {
                            @Override
                            public void onNext(@NonNull File file) {
                                mView.compressorImageResult(file);
                            }
                        })
        );
    }

    @Override
    public void uploadImageFile(File file) {
        // The response passes through both project transformers before onNext, so the view
        // receives the unwrapped LeiPhotoInfo rather than the raw response.
        setDisposable(
                dataManager.uploadPicture(file)
                        .compose(RxUtils.getTtObservableTransformer())
                        .compose(RxUtils.getBaseResponseTObservableTransformer())
                        .subscribeWith(new BaseObserver<LeiPhotoInfo>(mView) {
                            @Override
                            public void onNext(@NonNull LeiPhotoInfo responseValue) {
                                mView.uploadImageCallback(responseValue);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // On failure the blocking tip dialog is dismissed, the message is
                                // logged and a toast is shown; uploadImageCallback is not called.
                                mView.dismissNotCancelQMUITipDialog();
                                LogUtils.w(TAG, "图片上传本服务器失败，失败信息为 = " + e.getMessage());
                                Toast.makeText(BaseApp.instance, "图片上传本服务器失败", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    @Override
    public void dehaze(PicBean picBean) {
        // Each enhancement sends only the PicBean's op path to its own data-manager endpoint,
        // together with the toast text shown if that step fails.
        enhance(dataManager.dehaze(picBean.getOpPicPath()), picBean, "照片去雾处理失败，请重试");
    }

    @Override
    public void contrast_enhance(PicBean picBean) {
        enhance(dataManager.contrast_enhance(picBean.getOpPicPath()), picBean, "过曝修复处理失败，请重试");
    }

    @Override
    public void stretch_restore(PicBean picBean) {
        enhance(dataManager.stretch_restore(picBean.getOpPicPath()), picBean, "拉伸恢复处理失败，请重试");
    }

    @Override
    public void picScan(PicBean picBean) {
        enhance(dataManager.picScan(picBean.getOpPicPath()), picBean, "照片清晰度恢复处理失败，请重试");
    }

    @Override
    public void picAddColor(PicBean picBean) {
        enhance(dataManager.picAddColor(picBean.getOpPicPath()), picBean, "照片上色处理失败，请重试");
    }

    @Override
    public void image_quality_enhance(PicBean picBean) {
        enhance(dataManager.image_quality_enhance(picBean.getOpPicPath()), picBean, "无损放大处理失败，请重试");
    }

    /**
     * The enhancement calls share LzlCropPresenter's flow: decode the base64 result, save it under a
     * new name and hand baidueView a PicBean that keeps the original src path with index 0.
     */
    private void enhance(Observable<BaiduBaseResponse<BaiDuPicBean>> call, PicBean picBean, String failure) {
        // Unlike uploadImageFile, this chain runs the result through the Baidu response
        // transformer, so onNext receives the BaiDuPicBean payload.
        setDisposable(call
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        // The payload's image field is base64 text, so it is decoded into a Bitmap
                        // before it is written to disk.
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        // The result is saved at quality 100 under a newly generated name, so
                        // earlier outputs are not overwritten.
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        // The new PicBean keeps the original src path and points its second path
                        // at the file just written, so a following enhancement works on this
                        // output.
                        mView.baidueView(new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, failure, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void createTask(CreateTaskRequestVo createTaskRequestVo) {
        // Only onNext and onError are overridden; the response is logged and then passed to the
        // view unchanged.
        setDisposable(
                dataManager.createTask(createTaskRequestVo)
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<CreateTaskResponseVo>(null) {
                            @Override
                            public void onNext(@NonNull CreateTaskResponseVo createTaskResponseVo) {
                                Log.w(TAG, "CreateTaskResponseVo = " + createTaskResponseVo);
                                mView.nwdnCreateTaskView(createTaskResponseVo);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                mView.dismissNotCancelQMUITipDialog();
                                Toast.makeText(BaseApp.instance, "创建任务处理失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    @Override
    public void getTask(InquireTaskRequestVo inquireTaskRequestVo) {
        // Each call makes one status query; repeating it is up to the caller, for example through
        // delayGetTask.
        setDisposable(
                dataManager.getTask(inquireTaskRequestVo)
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<InquireTaskResponseVo>(null) {
                            @Override
                            public void onNext(@NonNull InquireTaskResponseVo inquireTaskResponseVo) {
                                Log.w(TAG, "InquireTaskResponseVo = " + inquireTaskResponseVo);
                                // The original request is passed back with the response, so the
                                // view can poll again with the same request when the task has not
                                // finished.
                                mView.nwdngetTaskView(inquireTaskResponseVo, inquireTaskRequestVo);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                mView.dismissNotCancelQMUITipDialog();
                                Toast.makeText(BaseApp.instance, "获取任务状态处理失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    /**
     * Waits one second, then polls the task again on the main thread.
     */
    public void delayGetTask(InquireTaskRequestVo inquireTaskRequestVo) {
        // The timer runs on the computation scheduler and the result is switched to the main
        // thread before getTask is called. Each poll therefore registers two disposables, one for
        // the timer and one for the query.
        setDisposable(Observable.timer(1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> getTask(inquireTaskRequestVo))
        );
    }

    /**
     * Downloads the task's result into its own folder under the downloader's root; the view gets
     * the downloaded file.
     */
    @Override
    public void startSingle(String url) {
        // The target is the downloader's default root plus "imagetool", followed by the name
        // StringUtils derives from the URL.
        String name = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "imagetool" + File.separator + StringUtils.getUrlName(url);
        // Progress callbacks are set to 300 and the speed sampling interval to 400 ms. The
        // listener overrides only blockComplete and error, so progress events have no effect here.
        FileDownloader.getImpl().create(url).setPath(name, true).setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        // The view receives the file path that the download task reports for its
                        // target, not the path built above.
                        mView.startSingleResult(task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "下载处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }
}
