/*
 * Splits login into a presenter that signs in either with a user name and password or through a
 * third-party request object, and a view that is told only whether sign-in succeeded or failed.
 */
package image.shartine.mobile.rai.contract;

import image.shartine.mobile.rai.base.AbstractPresenter;
import image.shartine.mobile.rai.base.AbstractView;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;

public interface LoginContract {
    interface LoginPresenter extends AbstractPresenter<LoginView> {
        //登录
        void login(String userName, String password);

        //第三方登录
        void thirdLogin(ThirdLoginRequestVo vo);
    }

    interface LoginView extends AbstractView {
        //登录成功
        void loginSuccess();

        //登录失败
        void loginFailed();
    }
}
