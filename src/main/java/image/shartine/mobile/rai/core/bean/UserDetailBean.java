/*
 * Holds one user-detail record as public fields, each with a getter and setter that read or write
 * it with no checks or conversion. Text values are strings, counts and flags are int, and time and
 * size values are long. Because the fields are public, code may also read or write them directly,
 * and both routes reach the same value.
 */
package image.shartine.mobile.rai.core.bean;

public class UserDetailBean {

    /**
     * id is held as text, whereas up_id is a plain int.
     */
    public String id;
    public int up_id;
    public String nickname;
    public String avatar;
    /**
     * public_json is kept as raw text; nothing in this class parses it.
     */
    public String public_json;
    public String mobile;
    public String sex;
    public String area;
    public String last_ip;
    /**
     * These times are long, so values beyond 2147483647 fit without overflow.
     */
    public long create_time;
    public long update_time;
    public long last_time;
    public String equipment_id;
    public String channel;
    public String package_name;
    public String version;
    public String platform;
    public String registration_id;
    /**
     * is_lock is an int rather than a boolean, so any integer passes through the accessors
     * unchanged; nothing here limits it to 0 or 1.
     */
    public int is_lock;
    public long up_create_time;
    /**
     * The three count fields start at 0 and have no upper bound or non-negative check in this
     * class.
     */
    public int export_count;
    public int share_count;
    public int cloud_count;
    /**
     * Both size fields are long; nothing here checks that cloud_size_use stays at or below
     * cloud_size_count.
     */
    public long cloud_size_count;
    public long cloud_size_use;
    /**
     * Like is_lock, is_close_ad is an int flag with no range check.
     */
    public int is_close_ad;
    /**
     * vip_end_time is long like the other times; the class makes no comparison against the current
     * time.
     */
    public long vip_end_time;
    /**
     * Both voicetext values are int counters; the class keeps no rule linking them, such as use
     * not exceeding count.
     */
    public int voicetext_time_count;
    public int voicetext_time_use;

    /**
     * Each getter simply returns its field; the avatar pair sits among the setters but behaves
     * like the rest.
     */
    public String getArea() {
        return area;
    }

    public String getChannel() {
        return channel;
    }

    public int getCloud_count() {
        return cloud_count;
    }

    public long getCloud_size_count() {
        return cloud_size_count;
    }

    public long getCloud_size_use() {
        return cloud_size_use;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public int getExport_count() {
        return export_count;
    }

    public String getId() {
        return id;
    }

    public int getIs_close_ad() {
        return is_close_ad;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPublic_json() {
        return public_json;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public String getSex() {
        return sex;
    }

    public int getShare_count() {
        return share_count;
    }

    public long getUp_create_time() {
        return up_create_time;
    }

    public int getUp_id() {
        return up_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getVersion() {
        return version;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public int getVoicetext_time_count() {
        return voicetext_time_count;
    }

    public int getVoicetext_time_use() {
        return voicetext_time_use;
    }

    /**
     * Each setter overwrites its field with the argument as given, including null for the String
     * fields.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCloud_count(int cloud_count) {
        this.cloud_count = cloud_count;
    }

    public void setCloud_size_count(long cloud_size_count) {
        this.cloud_size_count = cloud_size_count;
    }

    public void setCloud_size_use(long cloud_size_use) {
        this.cloud_size_use = cloud_size_use;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public void setExport_count(int export_count) {
        this.export_count = export_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_close_ad(int is_close_ad) {
        this.is_close_ad = is_close_ad;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPublic_json(String public_json) {
        this.public_json = public_json;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setUp_create_time(long up_create_time) {
        this.up_create_time = up_create_time;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public void setVoicetext_time_count(int voicetext_time_count) {
        this.voicetext_time_count = voicetext_time_count;
    }

    public void setVoicetext_time_use(int voicetext_time_use) {
        this.voicetext_time_use = voicetext_time_use;
    }
}
