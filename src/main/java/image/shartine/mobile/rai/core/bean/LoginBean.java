package image.shartine.mobile.rai.core.bean;

/**
 * Answer of login and third login: the token the account calls send back in their "token" header.
 */
public class LoginBean {
    /**
     * LoginPresenter stores this as is and sends it to the user-info call.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
