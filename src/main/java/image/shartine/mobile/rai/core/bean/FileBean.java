/*
 * Describes one scanned page record. It holds its source and processed image paths, the crop
 * corner points as JSON, the applied filter, OCR text and its translation, scan and OCR status
 * codes, and the folder it sits in by documentId. Identifiers and timestamps are boxed Long and
 * can be null until assigned. filter, picType and the status codes are primitive ints that default
 * to 0.
 */
package image.shartine.mobile.rai.core.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields stops older serialized copies from being read.
 */
public class FileBean implements Serializable {

    /**
     * 扫描得到的文字
     */
    public String content;
    /**
     * 翻译文字
     */
    public String contentTranslation;
    /**
     * 文件创建时间
     */
    public Long createTime;
    /**
     * 创建者id
     */
    public String creatorUid;
    /**
     * 四个点json
     */
    public String crop4PointsJson;
    /**
     * 文件夹id
     */
    public Long documentId;
    /**
     * 主键id
     */
    public Long fileId;
    /**
     * 文件title
     */
    public String fileTitle;

    /**
     * 滤镜效果
     */
    public int filter;


    /**
     * 文件最后修改时间
     */
    public Long modifiedTime;
    /**
     * 是否ocr扫描完成
     */
    public int ocrStatus;
    /**
     * 处理后的图片路径
     */
    public String opImgPath;
    /**
     * 原来是什么图片
     */
    public int picType;
    /**
     * 扫描状态
     */
    public int scanStatus;
    /**
     * 扫描的源图片
     */
    public String srcImgPath;

    public String getContent() {
        return content;
    }

    public String getContentTranslation() {
        return contentTranslation;
    }

    /**
     * May return null, since createTime is a boxed Long.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public String getCrop4PointsJson() {
        return crop4PointsJson;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public Long getFileId() {
        return fileId;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public int getFilter() {
        return filter;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public int getOcrStatus() {
        return ocrStatus;
    }

    public String getOpImgPath() {
        return opImgPath;
    }

    public int getPicType() {
        return picType;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public String getSrcImgPath() {
        return srcImgPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTranslation(String contentTranslation) {
        this.contentTranslation = contentTranslation;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setCrop4PointsJson(String crop4PointsJson) {
        this.crop4PointsJson = crop4PointsJson;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOcrStatus(int ocrStatus) {
        this.ocrStatus = ocrStatus;
    }

    public void setOpImgPath(String opImgPath) {
        this.opImgPath = opImgPath;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    public void setSrcImgPath(String srcImgPath) {
        this.srcImgPath = srcImgPath;
    }

    @Override
    public String toString() {
        // Includes content and contentTranslation in full, so logging a record prints all of its
        // text.
        return "FileBean{" +
                "content='" + content + '\'' +
                ", contentTranslation='" + contentTranslation + '\'' +
                ", createTime=" + createTime +
                ", creatorUid='" + creatorUid + '\'' +
                ", crop4PointsJson='" + crop4PointsJson + '\'' +
                ", documentId=" + documentId +
                ", fileId=" + fileId +
                ", fileTitle='" + fileTitle + '\'' +
                ", filter=" + filter +
                ", modifiedTime=" + modifiedTime +
                ", ocrStatus=" + ocrStatus +
                ", opImgPath='" + opImgPath + '\'' +
                ", picType=" + picType +
                ", scanStatus=" + scanStatus +
                ", srcImgPath='" + srcImgPath + '\'' +
                '}';
    }
}
