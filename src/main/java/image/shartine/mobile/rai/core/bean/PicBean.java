/*
 * Carries one picture's state: a source path, an output path, two strings holding point data, an
 * integer filter and a flag. The constructor sets four of these; the rest start at their defaults
 * and change only through setters or direct field writes.
 */
package image.shartine.mobile.rai.core.bean;

import java.io.Serializable;

public class PicBean implements Serializable
{
    public String srcPicPath;
    public String opPicPath;
    public String cropPic4PonitJson;
    public int filter;
    public String allSelec4PonitJson;
    /**
     * Starts false on every new instance and changes only through setRecod or a direct field
     * write.
     */
    public boolean isRecod = false;

    /**
     * Leaves allSelec4PonitJson null until setAllSelec4PonitJson runs.
     */
    public PicBean( String srcPicPath, String opPicPath, String cropPic4PonitJson, int filter) {
        this.srcPicPath = srcPicPath;
        this.opPicPath = opPicPath;
        this.cropPic4PonitJson = cropPic4PonitJson;
        this.filter = filter;
    }

    public String getAllSelec4PonitJson() {
        return allSelec4PonitJson;
    }

    public String getCropPic4PonitJson() {
        return cropPic4PonitJson;
    }

    public int getFilter() {
        return filter;
    }

    public String getOpPicPath() {
        return opPicPath;
    }


    public String getSrcPicPath() {
        return srcPicPath;
    }

    public boolean isRecod() {
        return isRecod;
    }

    public void setAllSelec4PonitJson(String allSelec4PonitJson) {
        this.allSelec4PonitJson = allSelec4PonitJson;
    }

    public void setCropPic4PonitJson(String cropPic4PonitJson) {
        this.cropPic4PonitJson = cropPic4PonitJson;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setOpPicPath(String opPicPath) {
        this.opPicPath = opPicPath;
    }

    public void setRecod(boolean recod) {
        isRecod = recod;
    }

    public void setSrcPicPath(String srcPicPath) {
        this.srcPicPath = srcPicPath;
    }

    /**
     * Lists only four of the six fields, leaving out allSelec4PonitJson and isRecod, so two beans
     * that print the same text can still differ.
     */
    @Override
    public String toString() {
        return "PicBean{" +
                "srcPicPath='" + srcPicPath + '\'' +
                ", opPicPath='" + opPicPath + '\'' +
                ", cropPic4PonitJson='" + cropPic4PonitJson + '\'' +
                ", filter=" + filter +
                '}';
    }
}
