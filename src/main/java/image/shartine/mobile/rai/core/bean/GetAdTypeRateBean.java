/*
 * Groups three rate fields for each of three placements: insert, splash and video. Each nested
 * class holds the same three int fields with its own defaults, which hold until a value is
 * overwritten. Insert starts at 50/0/50, video at 70/0/30, and splash at 0 for all three.
 */
package image.shartine.mobile.rai.core.bean;

public class GetAdTypeRateBean {

    /**
     * The nested objects are null until set; only their fields carry defaults.
     */
    public InsertBean insert;
    public SplashBean splash;
    public VideoBean video;

    public InsertBean getInsert() {
        return insert;
    }

    public SplashBean getSplash() {
        return splash;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setInsert(InsertBean insert) {
        this.insert = insert;
    }

    public void setSplash(SplashBean splash) {
        this.splash = splash;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public static class InsertBean {

        /**
         * These defaults add up to 100 (50 + 0 + 50), but nothing in the class requires a set of
         * values to add up to 100.
         */
        public int chuanshanjia_rate = 50;
        public int tuia_rate = 0;
        public int youlianghui_rate = 50;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }

    public static class SplashBean {

        /**
         * All zero by default, so unless values are set, no rate here carries any weight.
         */
        public int chuanshanjia_rate = 0;
        public int tuia_rate = 0;
        public int youlianghui_rate = 0;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }

    public static class VideoBean {

        /**
         * 70 + 0 + 30 = 100, the same total as the insert defaults.
         */
        public int chuanshanjia_rate = 70;
        public int tuia_rate = 0;
        public int youlianghui_rate = 30;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }
}
