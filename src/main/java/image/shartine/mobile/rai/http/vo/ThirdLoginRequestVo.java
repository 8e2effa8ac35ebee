/*
 * Carries a third-party login request: app channel, name and package, the user's avatar, display
 * name and third-party id, a new-user flag, and a login source code. The constructor fills all of
 * these except source, which must be set through setSource.
 */
package image.shartine.mobile.rai.http.vo;

/**
 * 第三方登录
 */
public class ThirdLoginRequestVo {
    private String appChannel;//应用渠道
    private String appName;//应用名称
    private String appPackage;//包名
    private String avatar;//头像链接
    private boolean isNewLogin;//是否是新用户
    private String name;//用户名称
    /**
     * Being static, these two codes belong to no instance and never show up in toString.
     */
    private static final short wechat = 2;
    private static final short QQ = 1;
    private Short source;//登录来源  1 QQ  2 微信
    private String thirdLoginId;

    public ThirdLoginRequestVo(String appChannel, String appName, String appPackage, String avatar, boolean isNewLogin, String name, String thirdLoginId) {
        this.appChannel = appChannel;
        this.appName = appName;
        this.appPackage = appPackage;
        this.avatar = avatar;
        this.isNewLogin = isNewLogin;
        this.name = name;
        this.thirdLoginId = thirdLoginId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the primitive flag, which is false unless true was passed to the constructor or
     * setter.
     */
    public boolean getIsNewLogin() {
        return isNewLogin;
    }

    public void setIsNewLogin(boolean newLogin) {
        isNewLogin = newLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unboxes source, so calling this before setSource throws NullPointerException.
     */
    public short getSource() {
        return source;
    }

    /**
     * The short is autoboxed into the Short field, so after this call getSource no longer meets a
     * null.
     */
    public void setSource(short source) {
        this.source = source;
    }

    public String getThirdLoginId() {
        return thirdLoginId;
    }

    public void setThirdLoginId(String thirdLoginId) {
        this.thirdLoginId = thirdLoginId;
    }

    /**
     * Every value, the boolean and the short included, is wrapped in single quotes, and unset
     * fields print as null; for example, source='null' appears right after construction.
     */
    @Override
    public String toString() {
        return "ThirdLoginRequestVo{" +
                "appChannel='" + appChannel + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isNewLogin='" + isNewLogin + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", thirdLoginId='" + thirdLoginId + '\'' +
                '}';
    }
}
