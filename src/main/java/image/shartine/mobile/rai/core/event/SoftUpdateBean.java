/*
 * Holds four strings: a download URL, package name, platform and remark. The fields are public, so
 * they can be read or written directly as well as through the getters and setters, which add no
 * checks.
 */
package image.shartine.mobile.rai.core.event;

public class SoftUpdateBean {

    public String download_url;
    public String package_name;
    public String platform;
    public String remark;

    public String getDownload_url() {
        return download_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRemark() {
        return remark;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
