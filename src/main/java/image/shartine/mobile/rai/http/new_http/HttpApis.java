/*
 * Declares the backend endpoints as a Retrofit interface whose methods return RxJava Observables
 * of the parsed reply. Each method's annotations choose the verb, path, query parameters, headers
 * and body: the two config calls are GETs with query strings, while the user, VIP and order calls
 * are POSTs that send a @Body object, a "token" header, or both. Every POST also carries the fixed
 * header Domain-Name:coolqiman, which the GETs lack. Paths starting with "/" resolve from the host
 * root and the others relative to the base URL's path, which only matters when that base URL has a
 * path.
 */
package image.shartine.mobile.rai.http.new_http;

import image.shartine.mobile.rai.core.bean.AdConfigInfo;
import image.shartine.mobile.rai.core.bean.AppConfigDto;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.bean.LoginBean;
import image.shartine.mobile.rai.http.vo.LoginRequest;
import image.shartine.mobile.rai.http.vo.OrderRequest;
import image.shartine.mobile.rai.http.vo.QueryOrderRequest;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.http.vo.StrategyRequest;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 所有http请求api 在这里创建
 *
 */
public interface HttpApis {

    /**
     * As an interface field this is implicitly public static final, a compile-time constant
     * reachable as HttpApis.coolqiman. Its name is the same text as the Domain-Name header value
     * on every POST below. Retrofit builds requests only from the interface methods, so this
     * constant takes no part in request building by itself, and no method here reads it.
     */
    String coolqiman = "https://www.sample-api.example/";

    /**
     * 应用配置
     *
     * @param app_type    app type
     * @param app_version app version
     * @param app_name    app name
     * @return AppConfigDto
     */
    @GET("/api/app_configuration_rongxiaoxue")
    Observable<BaseResponse<AppConfigDto>> getConfigurationParam(@Query("app_type") String app_type, @Query("app_version") String app_version, @Query("app_name") String app_name);


    /**
     * 广告SDK配置
     *
     * @param app_type    app type
     * @param app_version app version
     * @return AdConfigInfo
     */
    @GET("/api/adConfig_chat")
    Observable<BaseResponse<AdConfigInfo>> loadAdConfig(@Query("app_type") String app_type, @Query("app_version") String app_version);

    /**
     * 登录
     * @param loginRequest
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/user/login")
    Observable<BaseResponse<LoginBean>>login(@Body LoginRequest loginRequest);

    /**
     * 用户注销
     * @param token
     *            token
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/user/delete")
    Observable<BaseResponse>userDelete(@Header("token") String token);

    /**
     * 退出登录
     * @param token
     *            token
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/user/logout")
    Observable<BaseResponse>logout(@Header("token") String token);
    /**
     * 第三方登录
     * @param thirdLoginRequestVo
     *            ThirdLoginRequestVo
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/user/third/login")
    Observable<BaseResponse<LoginBean>>thirdLogin(@Body ThirdLoginRequestVo thirdLoginRequestVo);
    /**
     * 用户信息获取
     * @param token
     *            token
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/user/user/info")
    Observable<BaseResponse<UserVipInfoResponseVo>>userInfo(@Header("token") String token);

    /**
     * VIP会员套餐列表
     * @param strategyRequest
     *            StrategyRequest
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "api/vip/strategy/list")
    Observable<StrategyListBaseResponse<ComboItemBean>>strategyList(@Body StrategyRequest strategyRequest);

    /**
     * 保存订单
     * @param token
     *            token
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "/api/order/save")
    Observable<BaseResponse<SaveOrderResponse>>saveOrder(@Header("token") String token, @Body OrderRequest orderRequest);
    /**
     * 查询订单结果
     * @param token
     *            token
     */
    @Headers({"Domain-Name:coolqiman"})
    @POST(value = "/api/order/pay/query")
    Observable<BaseResponse<String>>queryOrder(@Header("token") String token, @Body QueryOrderRequest queryOrderRequest);

}
