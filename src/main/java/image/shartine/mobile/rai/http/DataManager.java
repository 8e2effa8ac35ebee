/*
 * Implements HttpCallback by handing back the Observable of the matching Apis call; nothing here
 * subscribes or chooses threads. Request bodies are built here: a multipart form for the upload, a
 * fixed package and channel for the plans, and for the task calls a Gson JSON body whose md5 goes
 * beside it. The token call stores the access token as a side effect when its answer arrives. Each
 * image call reads that field when it is called, so until a good token answer has come in, image
 * calls go out with null.
 */
package image.shartine.mobile.rai.http;

import com.google.gson.Gson;

import image.shartine.mobile.rai.core.bean.AdConfigInfo;
import image.shartine.mobile.rai.core.bean.AppConfigDto;
import image.shartine.mobile.rai.core.bean.BaiDuPicBean;
import image.shartine.mobile.rai.core.bean.BaiduBaseResponse;
import image.shartine.mobile.rai.core.bean.BaiduOCRTokenBean;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo;
import image.shartine.mobile.rai.core.bean.LoginBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.DeleteTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.DeleteTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.TaskListRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.TaskListResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.UserInfoRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.UserInfoResponseVo;
import image.shartine.mobile.rai.http.api.Apis;
import image.shartine.mobile.rai.http.new_http.HttpService;
import image.shartine.mobile.rai.http.vo.LoginRequest;
import image.shartine.mobile.rai.http.vo.OrderRequest;
import image.shartine.mobile.rai.http.vo.QueryOrderRequest;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.http.vo.StrategyRequest;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.utils.MD5Util;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The data manager: every HttpCallback call goes to the matching Apis method on HttpService's
 * Retrofit. It keeps the image-process access token from the last token answer and sends it with
 * the image calls; the task calls carry the task account's token and the md5 of their JSON body.
 */
public class DataManager implements HttpCallback {

    /**
     * Sent as the token of each of the five task calls.
     */
    private static final String NWDN_TOKEN = "YOUR_NWDN_TOKEN";
    /**
     * The app name sent with the configuration call.
     */
    private static final String APP_NAME = "照片恢复大师";
    /**
     * Content type of the task bodies; each body is made from the same JSON string that is hashed.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DataManager instance;

    private final Apis apis;
    private final Gson gson = new Gson();
    /**
     * Null until a token answer with status 0 and data arrives. A later good answer replaces it; a
     * failed one leaves the old value. volatile so a token stored on the network thread is seen by
     * image calls made from other threads.
     */
    private volatile String baiduAccessToken;

    private DataManager() {
        // Needs HttpService; the Apis proxy is created once here and reused for every call.
        apis = HttpService.getInstance().getRetrofit().create(Apis.class);
    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<BaseResponse<AppConfigDto>> getConfigurationParam(String actype, String version) {
        return apis.getConfigurationParam(actype, version, APP_NAME);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRTokenBean(String client_id, String client_secret) {
        // The grant type is fixed to client credentials; only the id and secret vary.
        return apis.getBaiduOCRToken("client_credentials", client_id, client_secret)
                .doOnNext(response -> {
                    // doOnNext runs only when the Observable is subscribed and answers, so calling
                    // this method alone stores nothing.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        baiduAccessToken = response.getData().getAccess_token();
                    }
                });
    }

    @Override
    public Observable<BaseResponse<LeiPhotoInfo>> uploadPicture(File file) {
        // One form part named file, carrying the file's name and an image type. OkHttp reads the
        // file when the request is written, not here.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return apis.applyPhotoToServer(body);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> login(String username, String password) {
        return apis.login(new LoginRequest(username, password));
    }

    @Override
    public Observable<BaseResponse<LoginBean>> thirdLogin(ThirdLoginRequestVo requestVo) {
        return apis.thirdLogin(requestVo);
    }

    @Override
    public Observable<BaseResponse<UserVipInfoResponseVo>> userInfo(String token) {
        return apis.userInfo(token);
    }

    /**
     * The plans call takes no token: it sends the app's package and channel, as the presenters do.
     */
    @Override
    public Observable<StrategyListBaseResponse<ComboItemBean>> strategyList(String token) {
        return apis.strategyList(new StrategyRequest("image.shartine.mobile", "oppo"));
    }

    @Override
    public Observable<BaseResponse<SaveOrderResponse>> saveOrder(String token, OrderRequest orderRequest) {
        return apis.saveOrder(token, orderRequest);
    }

    @Override
    public Observable<BaseResponse<String>> queryOrder(String token, QueryOrderRequest request) {
        return apis.queryOrder(token, request);
    }

    @Override
    public Observable<BaseResponse> userDelete(String token) {
        return apis.userDelete(token);
    }

    @Override
    public Observable<BaseResponse> logout(String token) {
        return apis.logout(token);
    }

    @Override
    public Observable<BaseResponse<AdConfigInfo>> loadAdConfig(String ver, String platform) {
        // The argument order differs from Apis: platform goes first, then version, plus the fixed
        // ad name.
        return apis.loadAdConfig(platform, ver, Apis.adName);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(String url) {
        // Sends whatever token is stored at call time, or null before any good token answer.
        return apis.picScan(baiduAccessToken, url);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(String url) {
        return apis.contrast_enhance(baiduAccessToken, url);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(String url) {
        return apis.picAddColor(baiduAccessToken, url);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String url) {
        return apis.dehaze(baiduAccessToken, url);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> stretch_restore(String url) {
        return apis.stretch_restore(baiduAccessToken, url);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> image_quality_enhance(String url) {
        return apis.image_quality_enhance(baiduAccessToken, url);
    }

    @Override
    public Observable<CreateTaskResponseVo> createTask(CreateTaskRequestVo createTaskRequestVo) {
        // The body is serialized once, and that same string is both hashed and sent, so the md5
        // matches the body's text. For example, a TaskListRequestVo with timeStamp "123" becomes
        // {"timeStamp":"123"}, and the md5 of exactly that text is sent.
        String json = gson.toJson(createTaskRequestVo);
        return apis.createTask(NWDN_TOKEN, MD5Util.MD5Encrypt(json), RequestBody.create(JSON, json));
    }

    @Override
    public Observable<UserInfoResponseVo> userInfo(UserInfoRequestVo userInfoRequestVo) {
        String json = gson.toJson(userInfoRequestVo);
        // Same md5-and-body scheme as createTask. This is the task account's user info, unlike
        // userInfo(String), which asks the app server with the login token.
        return apis.userInfo(NWDN_TOKEN, MD5Util.MD5Encrypt(json), RequestBody.create(JSON, json));
    }

    @Override
    public Observable<InquireTaskResponseVo> getTask(InquireTaskRequestVo inquireTaskRequestVo) {
        String json = gson.toJson(inquireTaskRequestVo);
        return apis.getTask(NWDN_TOKEN, MD5Util.MD5Encrypt(json), RequestBody.create(JSON, json));
    }

    @Override
    public Observable<TaskListResponseVo> taskList(TaskListRequestVo taskListRequestVo) {
        String json = gson.toJson(taskListRequestVo);
        return apis.taskList(NWDN_TOKEN, MD5Util.MD5Encrypt(json), RequestBody.create(JSON, json));
    }

    @Override
    public Observable<DeleteTaskResponseVo> deleteTask(DeleteTaskRequestVo deleteTaskRequestVo) {
        String json = gson.toJson(deleteTaskRequestVo);
        return apis.deleteTask(NWDN_TOKEN, MD5Util.MD5Encrypt(json), RequestBody.create(JSON, json));
    }
}
