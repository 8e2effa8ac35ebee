/*
 * Serializable settings for a file picker: suffixes, start path, size limit, multi-select,
 * selectability, hidden files, title and sort mode. selectable starts true; the other flags start
 * false, maxSize and sortMode 0, and the strings and array null. No method here assigns a non-null
 * value to suffixes or title, so getSuffixes and getTitle return null unless a deserialized
 * instance restored one.
 */
package com.qiyukf.unicorn.file.config;

import java.io.Serializable;

public class FileSelectOptions implements Serializable {
    /**
     * 文件后缀
     */
    private String[] suffixes;

    /**
     * 起始路径
     */
    private String startPath;

    /**
     * 文件大小上限
     */
    private long maxSize;

    /**
     * 是否支持多选
     */
    private boolean multiple;

    /**
     * 是否可选
     */
    private boolean selectable = true;

    /**
     * 隐藏文件是否可见
     */
    private boolean showHidden;

    /**
     * 标题
     */
    private String title;

    /**
     * 排序方式
     */
    private int sortMode;

    /**
     * 清空文件后缀，传入的参数不会被使用
     *
     * @param suffixes 未使用
     */
    public void clearSuffixes(String[] suffixes) {
        this.suffixes = null;
    }

    /**
     * 设置起始路径
     *
     * @param startPath 起始路径
     */
    public void setStartPath(String startPath) {
        this.startPath = startPath;
    }

    /**
     * 设置是否多选，默认false
     *
     * @param multiple true表示可选中多个文件， false反之
     */
    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 获取起始路径
     */
    public String getStartPath() {
        return this.startPath;
    }

    /**
     * 是否可选
     */
    public boolean isSelectable() {
        return this.selectable;
    }

    /**
     * 隐藏文件可见
     */
    public boolean isShowHidden() {
        return this.showHidden;
    }

    /**
     * 是否可多选
     */
    public boolean isMultiple() {
        return this.multiple;
    }

    /**
     * 排序方式
     *
     * @param sortMode
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Returns the field itself, not a copy, so changing the returned array would change these
     * options.
     */
    public String[] getSuffixes() {
        return suffixes;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Defaults to true when never set.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    /**
     * 清空标题，传入的参数不会被使用
     *
     * @param title 未使用
     */
    public void clearTitle(String title) {
        this.title = null;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * No range check is made; zero and negative values are stored as given.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
