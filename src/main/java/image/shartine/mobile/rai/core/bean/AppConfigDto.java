/*
 * Holds remote app configuration: whether service is blocked, whether a new version exists,
 * whether the update is mandatory, the download address, and whether interfaces are replaced
 * globally. Every flag is a String rather than a boolean, so callers compare text values instead
 * of testing a truth value.
 */
package image.shartine.mobile.rai.core.bean;

public class AppConfigDto {

    /**
     * 服务端是否封停
     */
    private String isBlockRetrieval;
    /**
     * 是否新版本
     */
    private String isUpdate;
    /**
     * 是否强制更新
     */
    private String isMandatoryUpdate;
    /**
     * app下载地址
     */
    private String appDownloadUrl;
    /**
     * 全局接口替换
     */
    private String isInterfaceReplace;

    public String getIsBlockRetrieval() {
        return isBlockRetrieval;
    }

    public void setIsBlockRetrieval(String isBlockRetrieval) {
        this.isBlockRetrieval = isBlockRetrieval;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getIsMandatoryUpdate() {
        return isMandatoryUpdate;
    }

    public void setIsMandatoryUpdate(String isMandatoryUpdate) {
        this.isMandatoryUpdate = isMandatoryUpdate;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getIsInterfaceReplace() {
        return isInterfaceReplace;
    }

    public void setIsInterfaceReplace(String isInterfaceReplace) {
        this.isInterfaceReplace = isInterfaceReplace;
    }

    @Override
    public String toString() {
        // Prints every field, with isBlockRetrieval placed last instead of in declaration order.
        return "AppConfigDto{" +
                "isUpdate='" + isUpdate + '\'' +
                ", isMandatoryUpdate='" + isMandatoryUpdate + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                ", isInterfaceReplace='" + isInterfaceReplace + '\'' +
                ", isBlockRetrieval='" + isBlockRetrieval + '\'' +
                '}';
    }
}
