/*
 * Body of the account login; Gson sends the two fields as username and password.
 */
package image.shartine.mobile.rai.http.vo;

/**
 * 账号密码登录请求
 */
public class LoginRequest {
    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
