/*
 * Declares the app's network operations as methods that return RxJava Observables, so each call
 * yields a stream the caller subscribes to for the parsed reply. The methods fall into groups: app
 * configuration and ads, login and user accounts, orders, Baidu image processing keyed by an
 * access token, and task calls. Each task call takes a request object and returns the matching
 * response type, for example getTask takes an InquireTaskRequestVo and returns an
 * InquireTaskResponseVo.
 */
package image.shartine.mobile.rai.http;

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
import image.shartine.mobile.rai.http.vo.OrderRequest;
import image.shartine.mobile.rai.http.vo.QueryOrderRequest;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;

import io.reactivex.Observable;

import java.io.File;

public interface HttpCallback {
    // 获取app所有配置
    Observable<BaseResponse<AppConfigDto>> getConfigurationParam(String actype,
                                                                 String version);

    /**
     * Takes a client id and secret, and wraps its result in BaiduBaseResponse rather than
     * BaseResponse, so its envelope differs from the app's own endpoints.
     */
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRTokenBean(String client_id,
                                                                           String client_secret);

    /**
     * Sends a local File and returns the result wrapped in BaseResponse with LeiPhotoInfo as the
     * payload.
     */
    Observable<BaseResponse<LeiPhotoInfo>> uploadPicture(File file);

    Observable<BaseResponse<LoginBean>> login(String username,
                                              String password);

    /**
     * Third-party sign-in takes a single request object but yields the same LoginBean payload as
     * password login.
     */
    Observable<BaseResponse<LoginBean>> thirdLogin(ThirdLoginRequestVo requestVo);

    /**
     * Overloaded with the userInfo method below that takes a UserInfoRequestVo; Java picks the
     * method by argument type, so passing a String selects this token version.
     */
    Observable<BaseResponse<UserVipInfoResponseVo>> userInfo(String token);

    Observable<StrategyListBaseResponse<ComboItemBean>> strategyList(String token);
    //生成订单
    Observable<BaseResponse<SaveOrderResponse>> saveOrder(String token,
                                                          OrderRequest  orderRequest);

    //查询订单
    Observable<BaseResponse<String>> queryOrder(String token,
                                                QueryOrderRequest request);

    /**
     * Raw BaseResponse with no type argument, so the payload type is left unchecked.
     */
    Observable<BaseResponse> userDelete(String token);

    Observable<BaseResponse> logout(String token);

    Observable<BaseResponse<AdConfigInfo>> loadAdConfig(String ver,
                                                        String platform);
    //下面的函数是用来做百度图片相关的处理的.

    /**
     * 校验图片的正确性
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(String access_token);

    /**
     * 图像高亮
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(String access_token);

    /**
     * 图像添加颜色
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(String access_token);

    /**
     * 图像去雾.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String access_token);
    /**
     * 拉抻图像变清晰.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> stretch_restore(String access_token);
    /*
     *图像增强
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> image_quality_enhance(String access_token);


    //接下来的这个接口,是用来做牛窝相关的处理.
    /**
     * 创建任务的接口.
     */
    Observable<CreateTaskResponseVo> createTask(CreateTaskRequestVo createTaskRequestVo);

    /**
     * Unlike the token-based userInfo, this reply is UserInfoResponseVo itself, not wrapped in
     * BaseResponse, and that type carries its own code and message fields.
     */
    Observable<UserInfoResponseVo> userInfo(UserInfoRequestVo userInfoRequestVo);

    /**
     * Each of these three methods takes its own request object and returns a response type with no
     * BaseResponse wrapper.
     */
    Observable<InquireTaskResponseVo>      getTask(InquireTaskRequestVo inquireTaskRequestVo);
    Observable<TaskListResponseVo>         taskList(TaskListRequestVo taskListRequestVo);
    Observable<DeleteTaskResponseVo>       deleteTask(DeleteTaskRequestVo deleteTaskRequestVo);

}
