package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Response to the task-list call, with the code and message every task response carries.
 */
public class TaskListResponseVo {
    /**
     * Gson drops any other keys of the answer; only these two are kept.
     */
    private int code;
    private String message;
}
