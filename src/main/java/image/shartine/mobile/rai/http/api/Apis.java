/*
 * Declares Retrofit endpoints, each returning an RxJava Observable that sends its request when
 * subscribed to. The methods fall into four groups. Form-encoded image-processing posts need an
 * access_token, which getBaiduOCRToken must supply first. Account and order calls send JSON bodies
 * and a token header. Task calls send token and md5 headers with a raw RequestBody and get
 * unwrapped response objects. Two GET calls fetch configuration. Most methods name their host
 * through a Domain-Name header whose value is a key such as baidu, coolqiman or niwodangnian.
 * applyPhotoToServer, getConfigurationParam and loadAdConfig carry no such header and go to
 * whatever base URL the Retrofit instance was built with.
 */
package image.shartine.mobile.rai.http.api;

import image.shartine.mobile.rai.core.bean.AdConfigInfo;
import image.shartine.mobile.rai.core.bean.AppConfigDto;
import image.shartine.mobile.rai.core.bean.BaiDuPicBean;
import image.shartine.mobile.rai.core.bean.BaiduBaseResponse;
import image.shartine.mobile.rai.core.bean.BaiduOCRTokenBean;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo;
import image.shartine.mobile.rai.core.bean.LoginBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.DeleteTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.TaskListResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.UserInfoResponseVo;
import image.shartine.mobile.rai.http.vo.LoginRequest;
import image.shartine.mobile.rai.http.vo.OrderRequest;
import image.shartine.mobile.rai.http.vo.QueryOrderRequest;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.http.vo.StrategyRequest;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit can only build these Observable-returning methods when an RxJava 2 call adapter factory
 * is registered. The two userInfo overloads differ only in parameters and reach different hosts
 * with different response types. A path with a leading slash, as in saveOrder, queryOrder and the
 * two GET calls, resolves from the host root and drops any path in the base URL, while the other
 * paths append to it. With the root-only base URLs below, both forms give the same address.
 */
public interface Apis {
    /**
     * Host for the image-processing and token calls. The trailing slash is needed because Retrofit
     * rejects a base URL whose path does not end in one. Those methods send Domain-Name baidu, not
     * this constant's name.
     */
    String baidubce = "https://aip.baidubce.com/";  //图片处理
    /**
     * Host for the task calls and the three-argument userInfo. These send Domain-Name niwodangnian
     * and take their paths from ApiConstant rather than from literals.
     */
    String niwodangnian = "https://nwdn.bigwinepot.com/";

    /**
     * Host for strategy, login, user and order calls, tagged Domain-Name coolqiman. login,
     * thirdLogin and strategyList send only a JSON body. The other calls on this host pass the
     * session token as a header.
     */
    String coolqiman = "https://www.api-server.example/";

    /**
     * Plain-HTTP server on port 8080 for the app's own endpoints. No method here names it through
     * a Domain-Name header.
     */
    String pictext = "http://www.pic-server.example:8080/";  //自己的服务器 ip端口号
    /**
     * Ad configuration file name. loadAdConfig takes such a name as its adConfig_name query
     * parameter.
     */
    String adName = "adConfig_image.json";  //广告配置文件名

    //上传图片上传至自己打服务器
    @POST(ApiConstant.imageUpLoad)
    Observable<BaseResponse<LeiPhotoInfo>> applyPhotoToServer(@Body RequestBody file);

    //图片对比度增强
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(@Field("access_token") String token, @Field("url") String picPath);

    //图片去雾
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(@Field("access_token") String token, @Field("url") String picPath);

    //图片增强
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/image_definition_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(@Field("access_token") String token, @Field("url") String picPath);

    //修复拉伸图像
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/stretch_restore")
    Observable<BaiduBaseResponse<BaiDuPicBean>> stretch_restore(@Field("access_token") String token, @Field("url") String picPath);

    //图像质量增强接口
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/image_quality_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> image_quality_enhance(@Field("access_token") String token, @Field("url") String picPath);

    //黑白照片上色
    @Headers({"Domain-Name:baidu"})
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(@Field("access_token") String token, @Field("url") String picPath);

    //获取百度 access_token
    @Headers({"Domain-Name:baidu"})
    @POST("oauth/2.0/token")
    @FormUrlEncoded
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(@Field("grant_type") String grant_type,
                                                                      @Field("client_id") String client_id,
                                                                      @Field("client_secret") String client_secret);


    //获取服务器策略列表列表
    @Headers("Domain-Name:coolqiman")
    @POST("api/vip/strategy/list")
    Observable<StrategyListBaseResponse<ComboItemBean>> strategyList(@Body StrategyRequest request);

    //获取用户信息
    @Headers("Domain-Name:coolqiman")
    @POST("api/user/user/info")
    Observable<BaseResponse<UserVipInfoResponseVo>> userInfo(@Header("token") String token);


    //登录
    @Headers("Domain-Name:coolqiman")
    @POST("api/user/login")
    Observable<BaseResponse<LoginBean>> login(@Body LoginRequest request);

    //保存订单
    @Headers("Domain-Name:coolqiman")
    @POST("/api/order/save")
    Observable<BaseResponse<SaveOrderResponse>> saveOrder(@Header("token") String token, @Body OrderRequest request);

    //查询订单
    @Headers("Domain-Name:coolqiman")
    @POST("/api/order/pay/query")
    Observable<BaseResponse<String>> queryOrder(@Header("token") String token, @Body QueryOrderRequest request);

    //登出 api/user/logout
    @Headers("Domain-Name:coolqiman")
    @POST("api/user/logout")
    Observable<BaseResponse> logout(@Header("token") String token);

    //注销 api/user/delete
    @Headers("Domain-Name:coolqiman")
    @POST("api/user/delete")
    Observable<BaseResponse> userDelete(@Header("token") String token);

    //第三方授权 /api/user/third/login
    @Headers("Domain-Name:coolqiman")
    @POST("api/user/third/login")
    Observable<BaseResponse<LoginBean>> thirdLogin(@Body ThirdLoginRequestVo request);


    //获取用户相关信息
    @Headers({"Domain-Name:niwodangnian"})
    @POST(ApiConstant.USERINFO)
    Observable<UserInfoResponseVo> userInfo(@Header("token") String token,
                                            @Header("md5") String md5,
                                            @Body RequestBody jsonStr);


    //获取任务列表
    @Headers({"Domain-Name:niwodangnian"})
    @POST(ApiConstant.TASK_LIST)
    Observable<TaskListResponseVo> taskList(@Header("token") String token,
                                            @Header("md5") String md5,
                                            @Body RequestBody jsonStr);

    //创建任务
    @Headers({"Domain-Name:niwodangnian"})
    @POST(ApiConstant.CREATE_TASK)
    Observable<CreateTaskResponseVo> createTask(@Header("token") String token,
                                                @Header("md5") String md5,
                                                @Body RequestBody jsonStr);

    //删除任务
    @Headers({"Domain-Name:niwodangnian"})
    @POST(ApiConstant.DELETE_TASK)
    Observable<DeleteTaskResponseVo> deleteTask(@Header("token") String token,
                                                @Header("md5") String md5,
                                                @Body RequestBody jsonStr);

    //查询任务
    @Headers({"Domain-Name:niwodangnian"})
    @POST(ApiConstant.GET_TASK)
    Observable<InquireTaskResponseVo> getTask(@Header("token") String token,
                                              @Header("md5") String md5,
                                              @Body RequestBody jsonStr);


    //远程配置 应用配置
    @GET("/api/app_configuration_rongxiaoxue")
    Observable<BaseResponse<AppConfigDto>> getConfigurationParam(@Query("app_type") String appType,
                                                                 @Query("app_version") String appVersion,
                                                                 @Query("app_name") String appName);

    //广告配置
    @GET("/api/adConfig_all")
    Observable<BaseResponse<AdConfigInfo>> loadAdConfig(@Query("app_type") String appType,
                                                        @Query("app_version") String appVersion,
                                                        @Query("adConfig_name") String adName);
}
