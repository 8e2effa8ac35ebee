/*
 * Holds one feedback entry as public fields with plain accessors: text values such as content and
 * reply as strings, two long times, and int status and read values. Two extra booleans,
 * isExpansionA and isExpansionQ, sit beside the record fields and are the only ones given explicit
 * initial values.
 */
package image.shartine.mobile.rai.core.bean;

public class UserFeedbackListBean {

    public String id;
    public String user_id;
    public String package_name;
    public String content;
    /**
     * Both times are long; the class does not check that update_time is not earlier than
     * create_time.
     */
    public long create_time;
    public long update_time;
    public String reply;
    /**
     * status and user_is_read are ints with no range check, so any value set is returned
     * unchanged.
     */
    public int status;
    public String contact;
    public String platform;
    public String version;
    public String channel;
    public int user_is_read;

    /**
     * These flags start false on every new instance and change only through setExpansionA,
     * setExpansionQ or direct field writes; they are independent of each other.
     */
    public boolean isExpansionA = false;
    public boolean isExpansionQ = false;

    public String getChannel() {
        return channel;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReply() {
        return reply;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_is_read() {
        return user_is_read;
    }

    public String getVersion() {
        return version;
    }

    public boolean isExpansionA() {
        return isExpansionA;
    }

    public boolean isExpansionQ() {
        return isExpansionQ;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * The setter names drop the is prefix, so the boolean properties are expansionA and expansionQ
     * while the fields keep the names isExpansionA and isExpansionQ.
     */
    public void setExpansionA(boolean expansionA) {
        isExpansionA = expansionA;
    }

    public void setExpansionQ(boolean expansionQ) {
        isExpansionQ = expansionQ;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_is_read(int user_is_read) {
        this.user_is_read = user_is_read;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
