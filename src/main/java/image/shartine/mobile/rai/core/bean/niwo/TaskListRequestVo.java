package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Request body for the task-list call; timeStamp is passed as a string as given.
 */
public class TaskListRequestVo {
    /**
     * DataManager computes its md5 header over this object's JSON.
     */
    private String timeStamp;

    public TaskListRequestVo(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
