/*
 * Plugs Gson into Retrofit for response bodies only, wrapping a Gson TypeAdapter for each declared
 * return type in an HttpJsonResponseBodyConverter. requestBodyConverter is not overridden, so the
 * inherited default returns null for @Body parameters.
 */
package image.shartine.mobile.rai.http.new_http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @description 自定义Converter, 直接解析成需要的bean
 */
public class HttpJsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    public HttpJsonConverterFactory(Gson gson) {
        // A null Gson fails here with NullPointerException, at setup rather than on the first
        // reply.
        this.gson = Objects.requireNonNull(gson, "gson == null");
    }

    public static HttpJsonConverterFactory create() {
        return new HttpJsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps generic arguments, so BaseResponse<LoginBean> gets an adapter that
        // fills the nested LoginBean too.
        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
        return new HttpJsonResponseBodyConverter<>(gson, typeAdapter);
    }
}
