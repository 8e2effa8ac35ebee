package image.shartine.mobile.rai.core;

import java.io.File;

/**
 * One file of the restore folder as the restore screens list it, with its checked state.
 */
public class RestoreBean {

    private File file;
    private boolean isChecked;

    public RestoreBean(File file, boolean isChecked) {
        this.file = file;
        this.isChecked = isChecked;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // Changes only this bean's mark; the file on disk is untouched.
        isChecked = checked;
    }
}
