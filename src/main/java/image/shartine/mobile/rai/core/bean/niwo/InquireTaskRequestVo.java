/*
 * Holds the task identifier and timestamp string that HttpCallback.getTask takes to look up one
 * task, with values stored exactly as given.
 */
package image.shartine.mobile.rai.core.bean.niwo;

public class InquireTaskRequestVo {
    private String taskid;
    private String timeStamp;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public InquireTaskRequestVo() {
    }

    public InquireTaskRequestVo(String taskid, String timeStamp) {
        this.taskid = taskid;
        this.timeStamp = timeStamp;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "InquireTaskRequestVo{" +
                "taskid='" + taskid + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
