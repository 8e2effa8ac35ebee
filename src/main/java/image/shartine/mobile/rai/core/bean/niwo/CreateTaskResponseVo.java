package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Response to the create-task call; code -1 marks a failed creation, data carries the new taskid.
 */
public class CreateTaskResponseVo {
    private int code;
    private String message;
    /**
     * Shares the task-inquiry DataInfo shape; read it only when code is not -1.
     */
    private InquireTaskResponseVo.DataInfo data;

    public int getCode() {
        return code;
    }

    public InquireTaskResponseVo.DataInfo getData() {
        return data;
    }

    @Override
    public String toString() {
        // message is visible only here, as it has no getter.
        return "CreateTaskResponseVo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
