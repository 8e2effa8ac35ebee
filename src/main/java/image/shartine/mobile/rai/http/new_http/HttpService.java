package image.shartine.mobile.rai.http.new_http;

import image.shartine.mobile.rai.http.api.Apis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the app's own server (Apis.pictext); a method
 * tagged with a "Domain-Name" header (baidu, niwodangnian, coolqiman) is sent to that host
 * instead, by the interceptor below.
 * <p>
 * Setting: the system property "rai.host." + domain name ("rai.host.baidu",
 * "rai.host.niwodangnian", "rai.host.coolqiman", and "rai.host.pictext" for the methods without
 * the header), when set, replaces that host's base URL, e.g. "http://127.0.0.1:8123/" for a
 * server on this machine. It is read on every request.
 */
public class HttpService {

    private static final String DOMAIN_NAME = "Domain-Name";
    private static final String DEFAULT_DOMAIN = "pictext";
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> BASE_URLS = new HashMap<>();

    static {
        BASE_URLS.put("baidu", Apis.baidubce);
        BASE_URLS.put("niwodangnian", Apis.niwodangnian);
        BASE_URLS.put("coolqiman", HttpApis.coolqiman);
        BASE_URLS.put(DEFAULT_DOMAIN, Apis.pictext);
    }

    private static volatile HttpService instance;

    private final Retrofit retrofit;
    private final HttpApis httpApis;

    private HttpService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(route(chain.request())))
                .build();
        // Responses go through the app's own converter; request bodies (@Body beans) through Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(Apis.pictext)
                .client(client)
                .addConverterFactory(HttpJsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        httpApis = retrofit.create(HttpApis.class);
    }

    public static HttpService getInstance() {
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) {
                    // The second check inside the lock stops two threads from each building a
                    // client.
                    instance = new HttpService();
                }
            }
        }
        return instance;
    }

    public HttpApis API() {
        return httpApis;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Moves the request to the host its Domain-Name header names (the default host without one)
     * and drops the header. All base URLs end at the root, so the path stays as it is.
     */
    private static Request route(Request request) {
        String domain = request.header(DOMAIN_NAME);
        // An unknown name also falls back to the default host.
        if (domain == null || !BASE_URLS.containsKey(domain)) {
            domain = DEFAULT_DOMAIN;
        }
        // HttpUrl.get throws on a malformed property value, so that host's requests then fail.
        HttpUrl base = HttpUrl.get(System.getProperty("rai.host." + domain, BASE_URLS.get(domain)));
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        // Removed so the header never reaches the server.
        return request.newBuilder().removeHeader(DOMAIN_NAME).url(url).build();
    }
}
