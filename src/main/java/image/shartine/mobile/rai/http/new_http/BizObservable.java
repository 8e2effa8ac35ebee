/*
 * Gives callers one static method per backend request, with no instances or shared state. Each
 * method passes its arguments, in order, to the same-named method on
 * HttpService.getInstance().API() and returns that Observable unchanged. No scheduler, retry,
 * error mapping or status check is added, so subscribers receive the raw BaseResponse or
 * StrategyListBaseResponse and must read its status themselves.
 */
package image.shartine.mobile.rai.http.new_http;

import image.shartine.mobile.rai.core.bean.AdConfigInfo;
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

/**
 * @description 所有业务入口
 */
public class BizObservable {

    /**
     * 加载广告配置
     * @param appType
     * @param appVersion
     */
    public static Observable<BaseResponse<AdConfigInfo>> loadAdConfig(String appType, String appVersion) {
        // HttpService.getInstance() is called on every request rather than kept in a field, so
        // each call uses whatever instance it returns at that moment.
        return HttpService.getInstance().API().loadAdConfig(appType, appVersion);
    }


    /**
     * 登录
     * @param loginRequest
     */
    public static Observable<BaseResponse<LoginBean>> login(LoginRequest loginRequest){
        // Yields the same LoginBean payload type as thirdLogin, so both login routes can feed one
        // result handler.
        return HttpService.getInstance().API().login(loginRequest);
    }

    /**
     * 用户注销
     * @param token
     *            token
     */
    public static Observable<BaseResponse> userDelete(String token){
        // The token is the only argument and goes out as the "token" header; this call has no body
        // object.
        return HttpService.getInstance().API().userDelete(token);
    }
    /**
     * 退出登录
     * @param token
     *            token
     */
    public static Observable<BaseResponse> logout(String token){
        // Like userDelete, this returns BaseResponse without a type argument, so no typed payload
        // is read from the reply.
        return HttpService.getInstance().API().logout(token);
    }
    /**
     * 第三方登录
     * @param thirdLoginRequestVo
     *            ThirdLoginRequestVo
     */
    public static Observable<BaseResponse<LoginBean>> thirdLogin(ThirdLoginRequestVo thirdLoginRequestVo){
        return HttpService.getInstance().API().thirdLogin(thirdLoginRequestVo);
    }
    /**
     * 用户信息获取
     * @param token
     *            token
     */
    public static Observable<BaseResponse<UserVipInfoResponseVo>>userInfo(String token){
        // Although it only reads data, this is a POST that carries just the token header, as
        // declared in HttpApis.userInfo.
        return HttpService.getInstance().API().userInfo(token);
    }

    /**
     * VIP会员套餐列表
     * @param strategyRequest
     *            StrategyRequest
     */
    public static Observable<StrategyListBaseResponse<ComboItemBean>>strategyList(StrategyRequest strategyRequest){
        // The only call here whose result is a StrategyListBaseResponse; like login and
        // loadAdConfig, it needs no token.
        return HttpService.getInstance().API().strategyList(strategyRequest);
    }

    /**
     * 保存订单
     * @param token
     *            token
     */
    public static Observable<BaseResponse<SaveOrderResponse>>saveOrder(String token, OrderRequest orderRequest){
        // The token goes into the header and orderRequest into the body of the same request.
        return HttpService.getInstance().API().saveOrder(token, orderRequest);
    }
    /**
     * 查询订单结果
     * @param token
     *            token
     */
    public static Observable<BaseResponse<String>>queryOrder(String token, QueryOrderRequest queryOrderRequest){
        // The payload arrives typed as a plain String, not as a bean.
        return HttpService.getInstance().API().queryOrder(token, queryOrderRequest);
    }
}
