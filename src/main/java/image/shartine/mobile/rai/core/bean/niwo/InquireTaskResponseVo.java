/*
 * Models the reply to HttpCallback.getTask: a top-level code and message, two face counts, and a
 * nested DataInfo describing the task. DataInfo in turn holds an array of DiffUrl entries, each
 * pairing an integer coordinate array with a URL. All three classes only store values through
 * plain getters and setters. Their toString methods chain from the outer object down into DataInfo
 * and each DiffUrl, so one call formats the whole reply.
 */
package image.shartine.mobile.rai.core.bean.niwo;

import java.util.Arrays;

public class InquireTaskResponseVo {

    /**
     * Primitive int fields default to 0 when never set, so a missing code or face count reads as
     * 0, the same as a real zero.
     */
    private int code;
    private String message;
    /**
     * Null when never set, and toString then prints data=null through string concatenation.
     */
    private DataInfo data;
    private int max_face_num;
    private int all_face_num;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public int getMax_face_num() {
        return max_face_num;
    }

    public void setMax_face_num(int max_face_num) {
        this.max_face_num = max_face_num;
    }

    public int getAll_face_num() {
        return all_face_num;
    }

    public void setAll_face_num(int all_face_num) {
        this.all_face_num = all_face_num;
    }

    @Override
    public String toString() {
        return "InquireTaskResponseVo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", max_face_num=" + max_face_num +
                ", all_face_num=" + all_face_num +
                '}';
    }

    /**
     * Public and static, so callers in other packages can name it as
     * InquireTaskResponseVo.DataInfo and create it without an outer instance.
     */
    public static class DataInfo{

        private String taskid;
        private int phase;
        private String input_url;
        private int sequence;
        private int q3_wait_num;
        private String author_id;
        private String output_url;
        /**
         * The getter and setter hand over the same array reference, so changes made to the array
         * through one holder are seen by the other.
         */
        private DiffUrl[] diffUrls;

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public int getPhase() {
            return phase;
        }

        public void setPhase(int phase) {
            this.phase = phase;
        }

        public String getInput_url() {
            return input_url;
        }

        public void setInput_url(String input_url) {
            this.input_url = input_url;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getQ3_wait_num() {
            return q3_wait_num;
        }

        public void setQ3_wait_num(int q3_wait_num) {
            this.q3_wait_num = q3_wait_num;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getOutput_url() {
            return output_url;
        }

        public void setOutput_url(String output_url) {
            this.output_url = output_url;
        }

        public DiffUrl[] getDiffUrls() {
            return diffUrls;
        }

        public void setDiffUrls(DiffUrl[] diffUrls) {
            this.diffUrls = diffUrls;
        }

        @Override
        public String toString() {
            // Arrays.toString yields null for a null diffUrls and otherwise lists each element's
            // toString, so a task with two regions prints both entries inside brackets.
            return "DataInfo{" +
                    "taskid='" + taskid + '\'' +
                    ", phase=" + phase +
                    ", input_url='" + input_url + '\'' +
                    ", sequence=" + sequence +
                    ", q3_wait_num=" + q3_wait_num +
                    ", author_id='" + author_id + '\'' +
                    ", output_url='" + output_url + '\'' +
                    ", diffUrls=" + Arrays.toString(diffUrls) +
                    '}';
        }
    }

    /**
     * Package-private, unlike DataInfo, so code outside this package can receive the array from
     * getDiffUrls but cannot refer to DiffUrl by name.
     */
    static class DiffUrl{

        /**
         * No length is enforced on the coordinate array here, and toString prints it in the form
         * [1, 2, 3, 4].
         */
        private int[] coords;
        private String url;

        public int[] getCoords() {
            return coords;
        }

        public void setCoords(int[] coords) {
            this.coords = coords;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "DiffUrl{" +
                    "coords=" + Arrays.toString(coords) +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
