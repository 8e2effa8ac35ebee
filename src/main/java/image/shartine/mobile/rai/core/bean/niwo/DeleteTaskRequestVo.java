/*
 * Carries a task identifier and a timestamp string for the delete-task call, and is the argument
 * type of HttpCallback.deleteTask. The constructor and setters store both strings as given, so
 * null or empty values pass through unchanged.
 */
package image.shartine.mobile.rai.core.bean.niwo;

public class DeleteTaskRequestVo {
    private String taskid;
    private String timeStamp;

    public DeleteTaskRequestVo(String taskid, String timeStamp) {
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
        return "DeleteTaskRequestVo{" +
                "taskid='" + taskid + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
