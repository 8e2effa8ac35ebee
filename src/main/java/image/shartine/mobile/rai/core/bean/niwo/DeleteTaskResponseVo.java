package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Response to the delete-task call, with the code and message every task response carries.
 */
public class DeleteTaskResponseVo {
    /**
     * There are no getters: only Gson writes these, and nothing here reads them.
     */
    private int code;
    private String message;
}
