/*
 * Turns actions on the crop screen into RxJava pipelines and hands each result back through an
 * LzlCropView callback. Rotating re-saves the source image on disk and returns a rotated bitmap
 * with moved crop points. Confirming writes the crop to a new JPEG and wraps it in a PicBean. Six
 * remote enhancement calls share one pattern: send the working file, decode the returned base64
 * image into a fresh JPEG, delete the old working file and pass on a new PicBean. Remote tasks are
 * created and polled through createTask, getTask and delayGetTask, results are fetched with
 * FileDownloader, and each Rx subscription is handed to setDisposable from BasePresenter.
 */
package image.shartine.mobile.rai.presenter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.LzlCropContract;
import image.shartine.mobile.rai.core.bean.BaiDuPicBean;
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo;
import image.shartine.mobile.rai.core.bean.PicBean;
import image.shartine.mobile.rai.core.bean.RotateBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo;
import image.shartine.mobile.rai.core.event.FinishActivityEvent;
import image.shartine.mobile.rai.utils.BitmapUtils;
import image.shartine.mobile.rai.utils.ExternalFilesUtils;
import image.shartine.mobile.rai.utils.PointUtils;
import image.shartine.mobile.rai.utils.RxUtils;
import image.shartine.mobile.rai.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.pqpo.smartcropperlib.view.CropImageView;

public class LzlCropPresenter extends BasePresenter<LzlCropContract.LzlCropView>
        implements LzlCropContract.LzlCropPresenter {

    /**
     * Starts the FinishActivityEvent subscription each time a view is set, so calling this twice
     * subscribes twice and each event would reach finishActivity twice.
     */
    @Override
    public void setView(LzlCropContract.LzlCropView lzlCropView) {
        super.setView(lzlCropView);
        initData();
    }

    private void initData() {
        // Events posted on RxBus from any thread are moved to the main thread before the view is
        // touched, and the event's getActyStr value is passed through unchanged.
        setDisposable(
                RxBus.getInstance()
                        .toFlowable(FinishActivityEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                v -> {
                                    mView.finishActivity(v.getActyStr());
                                })
        );
    }

    @Override
    public void uploadImageFile(File file) {
        // Upload results go only to uploadImageCallback, on the main thread. On failure the
        // blocking tip dialog is dismissed here, because the view gets no other signal.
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
                                mView.dismissNotCancelQMUITipDialog();
                                // The toast uses the application instance as its context, so it
                                // does not depend on the view still being attached.
                                LogUtils.w(TAG, "图片上传本服务器失败，失败信息为 = " + e.getMessage());
                                Toast.makeText(BaseApp.instance, "图片上传本服务器失败", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    @Override
    public void pinwheel(CropImageView cropImageView, String srcFilePath) {
        // Observable.create runs whirling90 only when the stream is subscribed, so the work
        // happens on whatever scheduler getTtObservableTransformer sets up. Any exception thrown
        // inside, such as from fewer than four crop points, reaches onError instead of escaping to
        // the caller.
        ObservableOnSubscribe<RotateBean> source = new ObservableOnSubscribe<RotateBean>() {
            @Override
            public void subscribe(ObservableEmitter<RotateBean> emitter) {
                whirling90(cropImageView, srcFilePath, emitter);
            }
        };
        setDisposable(
                Observable.create(source)
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<RotateBean>(mView) {
                            @Override
                            public void onNext(@NonNull RotateBean rotateBean) {
                                // The rotated bitmap and the moved crop points arrive together in
                                // one RotateBean.
                                mView.whirling90(rotateBean);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * Rotates the crop view's bitmap and the source file's image by 90 degrees, moves the four
     * crop points to match, and overwrites the source file with the rotated image. It then emits
     * one RotateBean and completes. Preconditions: the view holds a bitmap, srcFilePath decodes to
     * an image, and getCropPoints returns at least four points. It reads no presenter state, which
     * is why it can be static.
     */
    public static void whirling90(CropImageView cropImageView,
                                  String srcFilePath,
                                  ObservableEmitter<RotateBean> emitter) {
        Bitmap cropBitmap = cropImageView.getBitmap();
        cropBitmap = BitmapUtils.setRotate(90, cropBitmap);
        // The source file is rotated too, so the image on disk keeps the same orientation as the
        // bitmap shown for cropping; four successive calls turn both through a full 360 degrees.
        Bitmap srcBitmap = BitmapUtils.decodeFileStrToBitmap(srcFilePath);
        srcBitmap = BitmapUtils.setRotate(90, srcBitmap);

        Point[] srcPoints = cropImageView.getCropPoints();
        // Flattens the points into x,y pairs in point order; crop points
        // (10,20),(90,20),(90,80),(10,80) become {10,20,90,20,90,80,10,80}.
        int[] srcArr = {srcPoints[0].x, srcPoints[0].y, srcPoints[1].x, srcPoints[1].y, srcPoints[2].x, srcPoints[2].y, srcPoints[3].x, srcPoints[3].y};
        // Width and height are read from the view's current bitmap, not from the rotated copy now
        // held in cropBitmap.
        Point[] strs = PointUtils.rotatePoints(90, 1.0F, srcArr, cropImageView.getBitmap().getWidth(), cropImageView.getBitmap().getHeight());
        // The old file is deleted first, so the rotated JPEG takes its place under the same path
        // and srcFilePath stays the path callers keep using.
        FileUtils.delete(srcFilePath);
        ImageUtils.save(srcBitmap, srcFilePath, Bitmap.CompressFormat.JPEG);

        RotateBean rotateBean = new RotateBean();
        rotateBean.setOpBitmap(cropBitmap);
        rotateBean.setCropPoints(strs);
        // Exactly one item and then completion, so the observer's onNext runs once per rotation.
        emitter.onNext(rotateBean);
        emitter.onComplete();
    }

    /**
     * Writes the cropped bitmap to a new JPEG and gives the view a PicBean carrying nextIndex. The
     * write runs inside flatMap, so it happens when the stream emits, and an exception it throws
     * reaches onError rather than the caller.
     */
    public void confirm(int nextIndex, Bitmap cropBitmap, Point[] cropPoints) {

        setDisposable(
                Observable.just(cropBitmap)
                        .flatMap(new Function<Bitmap, ObservableSource<PicBean>>() {
                            @Override
                            public ObservableSource<PicBean> apply(@NonNull Bitmap bitmap) {
                                // Uses the captured cropBitmap, which is the same object the
                                // stream emits as bitmap.
                                return bitmapToPicBean(cropBitmap, cropPoints, nextIndex);
                            }
                        })
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<PicBean>(mView) {
                            @Override
                            public void onNext(@NonNull PicBean picBean) {
                                mView.confirmView(picBean);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                // After the base observer's handling, a toast asks the user to
                                // retry, and no PicBean reaches the view.
                                Toast.makeText(BaseApp.instance, "提交出错，请重试", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    /**
     * Generates a fresh JPEG path, writes the bitmap there at quality 100 and emits a single
     * PicBean. The first constructor argument is the path that BitmapUtils.getFilePath returns,
     * the second is the generated path, and the empty string and nextIndex fill the remaining two
     * slots.
     */
    public ObservableSource<PicBean> bitmapToPicBean(Bitmap cropBitmap, Point[] cropPoints, int nextIndex) {
        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
        String path = BitmapUtils.getFilePath(cropBitmap, cropBitmapPath, 100);
        return Observable.just(new PicBean(path, cropBitmapPath, "", nextIndex));
    }

    /**
     * Sends the current working file (getOpPicPath) for dehazing. On success the returned base64
     * image is decoded and written at quality 100 to a newly generated JPEG. A PicBean is then
     * built with the same source path, the new working path and index 0, the previous working file
     * is deleted, and baidueView gets the new bean. On failure the old working file is left in
     * place, so a retry sends the same input. The tip dialog is dismissed on both paths.
     */
    @Override
    public void dehaze(PicBean picBean) {
        setDisposable(dataManager.dehaze(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        // The old working file is deleted only after the new one has been written,
                        // so each success leaves one working file for this PicBean chain.
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "照片去雾处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void contrast_enhance(PicBean picBean) {
        // Same flow as dehaze, sent through dataManager.contrast_enhance; only the failure toast
        // differs.
        setDisposable(dataManager.contrast_enhance(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "过曝修复处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void stretch_restore(PicBean picBean) {
        // Same flow as dehaze, sent through dataManager.stretch_restore; only the failure toast
        // differs.
        setDisposable(dataManager.stretch_restore(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "拉伸恢复处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void picScan(PicBean picBean) {
        // Same flow as dehaze, sent through dataManager.picScan; only the failure toast differs.
        setDisposable(dataManager.picScan(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "照片清晰度恢复处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void picAddColor(PicBean picBean) {
        // Same flow as dehaze, sent through dataManager.picAddColor; only the failure toast
        // differs.
        setDisposable(dataManager.picAddColor(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "照片上色处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void image_quality_enhance(PicBean picBean) {
        // Same flow as dehaze, sent through dataManager.image_quality_enhance; only the failure
        // toast differs.
        setDisposable(dataManager.image_quality_enhance(picBean.getOpPicPath())
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(@NonNull BaiDuPicBean baiDuPicBean) {
                        mView.dismissNotCancelQMUITipDialog();
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(baiDuPicBean.getImage());
                        String cropBitmapPath = ExternalFilesUtils.getImage2TextCameraPathImgJPGName();
                        BitmapUtils.getFilePath(bitmap, cropBitmapPath, 100);
                        PicBean newPicBean = new PicBean(picBean.getSrcPicPath(), cropBitmapPath, "", 0);
                        FileUtils.delete(new File(picBean.getOpPicPath()));
                        mView.baidueView(newPicBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissNotCancelQMUITipDialog();
                        Toast.makeText(BaseApp.instance, "无损放大处理失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    /**
     * Starts a remote task. Unlike the enhancement calls, there is no
     * getBaiduBaseResponseTObservableTransformer step, so the raw CreateTaskResponseVo goes to
     * nwdnCreateTaskView. The tip dialog is not dismissed here on success, only on error.
     */
    @Override
    public void createTask(CreateTaskRequestVo createTaskRequestVo) {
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

    /**
     * Queries a task's state once. The original request is passed back alongside the response,
     * which lets the view repeat the same query, for example through delayGetTask.
     */
    @Override
    public void getTask(InquireTaskRequestVo inquireTaskRequestVo) {
        setDisposable(
                dataManager.getTask(inquireTaskRequestVo)
                        .compose(RxUtils.getTtObservableTransformer())
                        .subscribeWith(new BaseObserver<InquireTaskResponseVo>(null) {
                            @Override
                            public void onNext(@NonNull InquireTaskResponseVo inquireTaskResponseVo) {

                                Log.w(TAG, "InquireTaskResponseVo = " + inquireTaskResponseVo);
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
     * Schedules a single getTask call one second later. The timer runs on the computation
     * scheduler and getTask is called on the main thread; polling continues only if the caller
     * calls this again.
     */
    public void delayGetTask(InquireTaskRequestVo inquireTaskRequestVo) {
        setDisposable(Observable.timer(1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        v -> {
                            getTask(inquireTaskRequestVo);
                        }
                )
        );
    }

    /**
     * The download runs through FileDownloader rather than RxJava, so it is not registered through
     * setDisposable.
     */
    @Override
    public void startSingle(String url) {
        // Because setPath is given true, name is treated as a directory. The file is stored inside
        // a folder named by StringUtils.getUrlName(url) under imagetool in the downloader's
        // default root, and the downloader chooses the file name.
        String name = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "imagetool" + File.separator + StringUtils.getUrlName(url);
        // setCallbackProgressTimes(300) caps progress callbacks at 300 per download, and
        // setMinIntervalUpdateSpeed(400) sets the minimum interval in milliseconds between speed
        // updates.
        FileDownloader.getImpl().create(url).setPath(name, true).setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        // blockComplete runs on the downloader's worker thread, not the main
                        // thread, before the task is marked completed. getPath is the folder; the
                        // view gets the downloaded file.
                        LogUtils.d(TAG, "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                        mView.startSingleResult(task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Dismisses the tip dialog, logs the message and shows a retry toast, and
                        // startSingleResult is not called.
                        mView.dismissNotCancelQMUITipDialog();
                        LogUtils.w(TAG, "下载失败，失败信息为 = " + e.getMessage());
                        Toast.makeText(BaseApp.instance, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }
}
