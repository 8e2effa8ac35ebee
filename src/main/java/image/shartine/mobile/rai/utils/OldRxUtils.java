/*
 * Supplies RxJava 2 transformers for thread scheduling and for unwrapping status-coded server
 * responses into their data. All three scheduling transformers subscribe on a new thread, and two
 * of them also deliver results on the Android main thread. Each unwrapping transformer passes
 * every response through a check. Status 0 with non-null data becomes a one-item Observable from
 * objToObservable, and anything else becomes an error Observable with an exception chosen from the
 * status.
 */
package image.shartine.mobile.rai.utils;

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

public class OldRxUtils {

    public static <T> FlowableTransformer<T, T> getTtFlowableTransformer(){
        // Each subscription starts upstream work on a fresh thread, and emissions are handed to
        // the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T ,T> getTtObservableTransformer(){
        return upstream -> upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T ,T> getNewThreadTransformer(){
        // With no observeOn, downstream callbacks stay on the new thread.
        return upstream -> upstream.subscribeOn(Schedulers.newThread());
    }

    /**
     *
     * <p>RxJava2线程调度和错误统一处理
     *
     */

    public static <T> ObservableTransformer<BaiduBaseResponse<T>,T> getBaiduBaseResponseTObservableTransformer(){
        // flatMap lets an error response end the stream with its exception, while a successful one
        // emits its data once.
        return listObservable -> listObservable.flatMap(OldRxUtils::getBaiduObservable);
    }

    public static <T> ObservableTransformer<IdPhotoBaseResponse<T>,T> getIdPhotoBaseResponseTObservableTransformer(){
        return listObservable -> listObservable.flatMap(OldRxUtils::getIdPhotoObservable);
    }

    public static <T> ObservableTransformer<BaseResponse<T>,T> getBaseResponseTObservableTransformer(){
        return listObservable -> listObservable.flatMap(OldRxUtils::getBaseObservable);
    }


    /**
     * <p>构建BaiduBaseResponse发射源的Observable数据，
     * 检查是否是发生错误的数据，如果发生错误则在Observable发送消息之前就截取到异常
     *
     */

    public static <T> Observable<T> getBaiduObservable(BaiduBaseResponse<T> baiduBaseResponse ){
        // Status 0 with data emits the data; status 0 with null data falls through to
        // OtherException, and a non-zero status maps its code to a message for the server
        // exception.
        if (baiduBaseResponse.getStatus()==0){
            if (baiduBaseResponse.getData() != null ){
                return objToObservable(baiduBaseResponse.getData());
            }
        }
        //如果返回码不等0，标识发生错误
        if (baiduBaseResponse.getStatus()!=0){
            return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(baiduBaseResponse.getStatus())));
        }else {
            return Observable.error(new OtherException());
        }
    }

    /**
     * <p>构建IdPhotoBaseResponse发射源的Observable数据，
     * 检查是否是发生错误的数据，如果发生错误则在Observable发送消息之前就截取到异常
     *
     */

    public static <T> Observable<T> getIdPhotoObservable(IdPhotoBaseResponse<T> baiduBaseResponse ){
        // A non-zero status and missing data both give the same OtherException, so the status code
        // is not passed on.
        if (baiduBaseResponse.getStatus()==0){
            if (baiduBaseResponse.getData() != null ){
                return objToObservable(baiduBaseResponse.getData());
            }
        }
        return Observable.error(new OtherException());
    }

    /**
     * <p>构建BaseResponse发射源的Observable数据，
     * 检查是否是发生错误的数据，如果发生错误则在Observable发送消息之前就截取到异常
     *
     */
    public static <T> Observable<T> getBaseObservable(BaseResponse<T> newsBeanBaseResponse){
        // Status is compared as the string "0"; a null status throws inside flatMap, and RxJava
        // turns that into an error for the subscriber.
        if (newsBeanBaseResponse.getStatus().equals("0")){
            if (newsBeanBaseResponse.getData() != null ){
                return objToObservable(newsBeanBaseResponse.getData());
            }
        }
        if (!newsBeanBaseResponse.getStatus().equals("0")){
            // Keeps the server's message and status so subscribers can read both from the error.
            return Observable.error(new ServerException(newsBeanBaseResponse.getMsg(),newsBeanBaseResponse.getStatus()));
        }else {
            return Observable.error(new OtherException());
        }
    }

    public static <T> Observable<T> objToObservable(T data){
        // Emission waits until subscription, and each subscriber receives the same data object.
        return Observable.create(e -> setObservableEmitter(data,e));
    }

    public static <T> void setObservableEmitter(T data, ObservableEmitter<T> observableEmitter){
        try {
            // onNext followed by onComplete gives exactly one item; an exception thrown from a
            // downstream onNext is sent to onError.
            observableEmitter.onNext(data);
            observableEmitter.onComplete();
        }catch (Exception e){
            observableEmitter.onError(e);
        }

    }

}
