/*
 * Feeds JSON answers, parsed by Gson into BaseResponse<String>, to RxUtils.getBaseObservable and
 * reads back either the emitted value or the first error.
 */
package image.shartine.mobile.rai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.http.exception.OtherException;
import image.shartine.mobile.rai.http.exception.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The success and error rules of RxUtils.getBaseObservable for the app servers' two answer forms.
 */
@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    @Test
    public void successTakesDataOrResultAndErrorsCarryTheServerCode() {
        // With code 0 and errorCode "0", data is emitted when present ("d"), even when result is
        // also set; without data, result ("r") is emitted.
        assertEquals("d", emit("{\"code\":0,\"data\":\"d\",\"errorCode\":\"0\",\"result\":\"r\"}"));
        assertEquals("r", emit("{\"code\":0,\"errorCode\":\"0\",\"result\":\"r\"}"));

        // A code other than 0 gives a ServerException that carries that code and takes msg as its
        // message.
        ServerException byCode = (ServerException) error("{\"code\":5,\"msg\":\"m\",\"errorCode\":\"0\"}");
        assertEquals(5, byCode.code);
        assertEquals("m", byCode.getMessage());
        // Code 0 with errorCode "7" still fails, and the errorCode string is kept on the
        // exception.
        assertEquals("7", ((ServerException) error("{\"code\":0,\"msg\":\"m\",\"errorCode\":\"7\"}")).errorCode);
        // Code 0 and errorCode "0" with neither data nor result gives an OtherException.
        assertTrue(error("{\"code\":0,\"errorCode\":\"0\"}") instanceof OtherException);
    }

    private static BaseResponse<String> response(String json) {
        // The anonymous TypeToken subclass keeps the generic type BaseResponse<String> for Gson.
        return new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {
        }.getType());
    }

    private static String emit(String json) {
        return RxUtils.getBaseObservable(response(json)).blockingFirst();
    }

    private static Throwable error(String json) {
        // test() subscribes a TestObserver; errors().get(0) is the first error that it received.
        return RxUtils.getBaseObservable(response(json)).test().errors().get(0);
    }
}
