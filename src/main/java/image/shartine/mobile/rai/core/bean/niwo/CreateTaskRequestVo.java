package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Request body for the create-task call: url is the uploaded photo the task works on, and
 * timeStamp is passed as a string as given, like the other task requests.
 */
public class CreateTaskRequestVo {
    /**
     * Field names are the JSON keys; renaming one changes the body and its md5.
     */
    private String url;
    private String timeStamp;

    public CreateTaskRequestVo(String url, String timeStamp) {
        this.url = url;
        this.timeStamp = timeStamp;
    }
}
