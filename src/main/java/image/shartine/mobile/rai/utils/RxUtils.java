/*
 * Prepares RxJava streams in two ways. Scheduler transformers move subscription work onto a new
 * thread, and two of them also deliver results on the Android main thread. Response transformers
 * flatMap each wrapped server response into either its payload or an error. The three
 * get*Observable methods judge success from a status or code field and emit a payload through
 * objToObservable, which sends one item and completes. Failures reach subscribers through onError.
 */
package image.shartine.mobile.rai.utils;

import com.blankj.utilcode.util.LogUtils;

import image.shartine.mobile.rai.core.bean.BaiduBaseResponse;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.bean.IdPhotoBaseResponse;
import image.shartine.mobile.rai.http.exception.BaiduServerException;
import image.shartine.mobile.rai.http.exception.OtherException;
import image.shartine.mobile.rai.http.exception.ServerException;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static <T> FlowableTransformer<T, T> getTtFlowableTransformer(){
        return upstream -> upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> getTtObservableTransformer(){
        // Each subscription starts its own new thread for upstream work; emissions then hop to the
        // main thread, so subscribers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> getNewThreadTransformer() {
        // No observeOn here, so items arrive on the new thread rather than the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.newThread());
    }

    public static <T> ObservableTransformer<BaiduBaseResponse<T>, T> getBaiduBaseResponseTObservableTransformer() {
        return upstream -> upstream.flatMap(RxUtils::getBaiduObservable);
    }
    public static <T> ObservableTransformer<IdPhotoBaseResponse<T>, T> getIdPhotoBaseResponseTObservableTransformer() {
        return upstream -> upstream.flatMap(RxUtils::getIdPhotoObservable);
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> getBaseResponseTObservableTransformer(){
        return upstream -> upstream.flatMap(RxUtils::getBaseObservable);
    }

    public static <T> Observable<T> getBaseObservable(BaseResponse<T> baseResponse){
        // Two success shapes are tried in order: code 0 with data, then errorCode "0" with result;
        // so code 3 with errorCode "0" and a non-null result still emits the result.
        if (baseResponse.getCode() == 0 && baseResponse.getData() != null) {
            return objToObservable(baseResponse.getData());
        }else if(baseResponse.getErrorCode().equals("0") && baseResponse.getResult() != null){
            LogUtils.w("RxUtils","baseResponse123 = "+ baseResponse.getResult());
            return objToObservable(baseResponse.getResult());
        }else {
            // The numeric code takes priority when building the error; code 0 with errorCode "0"
            // but neither data nor result ends in OtherException.
            if (baseResponse.getCode() != 0) {
                return Observable.error(new ServerException(baseResponse.getMsg(),baseResponse.getCode()));
            }else if (!baseResponse.getErrorCode().equals("0")) {
                return Observable.error(new ServerException(baseResponse.getMsg(),baseResponse.getErrorCode()));
            }
            return Observable.error(new OtherException());
        }

    }
    public static <T> Observable<T> getBaiduObservable(BaiduBaseResponse<T> baiduBaseResponse){
        if (baiduBaseResponse.getStatus() == 0 && baiduBaseResponse.getData() != null) {
            return objToObservable(baiduBaseResponse.getData());
        }else {
            // Status 0 with null data becomes OtherException; any other status is turned into a
            // message by erroCode2Message.
            if (baiduBaseResponse.getStatus() != 0) {
                return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(baiduBaseResponse.getStatus())));
            }
            return Observable.error(new OtherException());
        }

    }
    public static <T> Observable<T> getIdPhotoObservable(IdPhotoBaseResponse<T> idPhotoBaseResponse){
        if (idPhotoBaseResponse.getStatus() == 0 && idPhotoBaseResponse.getData() != null) {
            return objToObservable(idPhotoBaseResponse.getData());
        }else {
            // The status value is not carried into the exception, so every failure looks the same
            // to subscribers.
            return Observable.error(new OtherException());
        }

    }

    public static  <T> Observable<T> objToObservable(T obj) {
        return Observable.create(emitter -> setObservableEmitter(obj, emitter));
    }

    public static <T> void setObservableEmitter(T obj, ObservableEmitter<T> emitter) {
        // An exception thrown while delivering the item or completing is routed to onError instead
        // of escaping the create callback.
        try {
            emitter.onNext(obj);
            emitter.onComplete();
        } catch (Exception e){
            emitter.onError(e);
        }
    }
}
