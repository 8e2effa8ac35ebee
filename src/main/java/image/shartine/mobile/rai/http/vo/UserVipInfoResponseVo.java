package image.shartine.mobile.rai.http.vo;

/**
 * 用户信息: VIP flag, VIP end time in milliseconds (null when never VIP), VIP type, user name.
 */
public class UserVipInfoResponseVo {
    /**
     * Boxed, so each is null when its key is missing; LoginPresenter calls byteValue on vipType,
     * so it must be present.
     */
    private Boolean vip;
    private Long vipEndTime;
    private Integer vipType;
    private String name;

    public Boolean getVip() {
        return vip;
    }

    public Long getVipEndTime() {
        return vipEndTime;
    }

    public Integer getVipType() {
        return vipType;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "UserVipInfoResponseVo{" +
                "vip=" + vip +
                ", vipEndTime=" + vipEndTime +
                ", vipType=" + vipType +
                ", name='" + name + '\'' +
                '}';
    }
}
