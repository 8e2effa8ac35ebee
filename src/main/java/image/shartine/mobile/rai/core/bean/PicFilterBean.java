/*
 * Describes one filter choice by name, picture path and integer type, with a selection flag; with
 * no constructor, a new instance starts with null strings, type 0 and isSelec false.
 */
package image.shartine.mobile.rai.core.bean;

public class PicFilterBean
{
    public String name;
    public String picPath;
    public int type;
    public boolean isSelec = false;

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getType() {
        return type;
    }

    public boolean isSelec() {
        return isSelec;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSelec(boolean selec) {
        isSelec = selec;
    }

    public void setType(int type) {
        this.type = type;
    }
}
