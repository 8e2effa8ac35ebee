/*
 * Turns one HTTP response body into a T in four steps: read the whole body as a string, parse it
 * as a Gson JsonObject, write that object back to compact JSON when it has a top-level "Result"
 * key, then pass the text to the TypeAdapter it was built with. The body must therefore be a JSON
 * object at its top level, not an array or a bare value.
 */
package image.shartine.mobile.rai.http.new_http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class HttpJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> tTypeAdapter;


    public HttpJsonResponseBodyConverter(Gson gson, TypeAdapter<T> tTypeAdapter) {
        this.gson = gson;
        this.tTypeAdapter = tTypeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        //首先获取请求返回的 json字符串
        String response = value.string();
        //含有 Result 时用解析后的 map 重新生成 json，否则直接解析原始 json
        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
        // The key check is case-sensitive, so "result" or "RESULT" leaves the original text in
        // place.
        if (jsonObject.has("Result")) {
            // Re-serialising through a JsonObject keeps numbers as they were written, so 5 stays 5.
            response = gson.toJson(jsonObject);
        }
        //根据上面获取的json 交给 tTypeAdapter 解析成对应的bean
        StringReader reader = new StringReader(response);
        // newJsonReader applies this Gson's settings, such as leniency, to the adapter's read.
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return tTypeAdapter.read(jsonReader);
        } finally {
            // Both readers sit on an in-memory string; value.string() above has already read the
            // whole body.
            reader.close();
            jsonReader.close();
        }
    }
}
