/*
 * Holds account allowances: a cloud item count, cloud storage total and used, a VIP end time,
 * export and share counts, and a voice-to-text time total and used. The storage sizes and the end
 * time are long, while the counts and voice-to-text times are int.
 */
package image.shartine.mobile.rai.core.bean;

public class AddUserAppNumBean {

    public int cloud_count;
    /**
     * Kept as long because an int tops out at 2,147,483,647 and storage totals can exceed that.
     */
    public long cloud_size_count;
    public long cloud_size_use;
    /**
     * Stored as a long, like the storage sizes; this class does not fix its unit.
     */
    public long vip_end_time;

    public int export_count;
    /**
     * Unlike the storage pair, the voice-to-text total and use are int, so their values must stay
     * within int range.
     */
    public int voicetext_time_count;
    public int voicetext_time_use;
    public int share_count;

    public int getCloud_count() {
        return cloud_count;
    }

    public long getCloud_size_count() {
        return cloud_size_count;
    }

    public long getCloud_size_use() {
        return cloud_size_use;
    }

    public int getExport_count() {
        return export_count;
    }

    public int getShare_count() {
        return share_count;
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

    public void setCloud_count(int cloud_count) {
        this.cloud_count = cloud_count;
    }

    public void setCloud_size_count(long cloud_size_count) {
        this.cloud_size_count = cloud_size_count;
    }

    public void setCloud_size_use(long cloud_size_use) {
        this.cloud_size_use = cloud_size_use;
    }

    public void setExport_count(int export_count) {
        this.export_count = export_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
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
