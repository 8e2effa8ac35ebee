/*
 * Holds one listed or picked file entry, identified either by a filesystem path or by a content
 * Uri, together with its size, creation time, selection state, type code and system flag. The
 * constructors fall into two families: the Uri ones set imgUri and isUri, and the path ones set
 * imgPath. Instances travel as Parcelables. Two entries count as equal by their Uri paths only
 * when both are Uri entries; otherwise the imgPath strings decide.
 */
package image.shartine.mobile.rai.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ImageInfo implements Parcelable {

    public long createTime;
    /**
     * Uri constructors leave this field at its empty default.
     */
    public String imgPath = "";
    public Uri imgUri;
    /**
     * 是否是uri
     */
    public boolean isUri = false;
    public String name;
    public long imgSize;
    public boolean select;
    /**
     * 图片类型
     */
    public int type = 0;
    /**
     * 是不是系统独有
     */
    public boolean isSystem = false;

    /**
     * isUri comes from the caller and is not forced to true, so a Uri entry built with isUri false
     * is compared by imgPath.
     */
    public ImageInfo(long createTime, Uri imgUri, long imgSize, boolean select, boolean isUri) {
        this.createTime = createTime;
        this.imgUri = imgUri;
        this.imgSize = imgSize;
        this.select = select;
        this.isUri = isUri;
    }

    public ImageInfo(long createTime, Uri imgUri, long imgSize, boolean select, boolean isUri, int type) {
        this.createTime = createTime;
        this.imgUri = imgUri;
        this.imgSize = imgSize;
        this.select = select;
        this.isUri = isUri;
        this.type = type;
    }

    /**
     * Path constructors leave imgUri null and isUri false.
     */
    public ImageInfo(long createTime, String imgPath, long imgSize, boolean select) {
        this.createTime = createTime;
        this.imgPath = imgPath;
        this.imgSize = imgSize;
        this.select = select;
    }

    public ImageInfo(long createTime, String imgPath, long imgSize, boolean select, int type) {
        this.createTime = createTime;
        this.imgPath = imgPath;
        this.imgSize = imgSize;
        this.select = select;
        this.type = type;
    }

    public ImageInfo(long createTime, String imgPath, long imgSize, boolean select, int type, boolean isSystem) {
        this.createTime = createTime;
        this.imgPath = imgPath;
        this.imgSize = imgSize;
        this.select = select;
        this.type = type;
        this.isSystem = isSystem;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every field after it.
     */
    protected ImageInfo(Parcel in) {
        createTime = in.readLong();
        imgPath = in.readString();
        imgUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false.
        isUri = in.readByte() != 0;
        name = in.readString();
        imgSize = in.readLong();
        select = in.readByte() != 0;
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeString(imgPath);
        dest.writeParcelable(imgUri, flags);
        dest.writeByte((byte) (isUri ? 1 : 0));
        dest.writeString(name);
        dest.writeLong(imgSize);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(type);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getImgSize() {
        return imgSize;
    }

    public String getName() {
        return name;
    }

    public boolean isUri() {
        return isUri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes only the flag; imgUri itself is left as it is.
     */
    public void setUri(boolean uri) {
        isUri = uri;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {

        // Hashes imgPath alone, so Uri entries that keep the default path all share one hash and
        // are told apart only by equals.
        return Objects.hash(imgPath);
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an ImageInfo, including null, gives false.
        if (!(obj instanceof ImageInfo)) {
            return false;
        }
        ImageInfo info = (ImageInfo) obj;
        // Example: two Uri entries whose imgUri paths are both /a/b are equal even when their
        // imgPath values differ. If either side is a path entry, the imgPath strings decide.
        if (info.isUri && this.isUri) {
            return info.imgUri.getPath().equals(this.imgUri.getPath());
        } else {
            return this.imgPath.equals(info.imgPath);
        }

    }

    @Override
    public String toString() {
        // Lists every field except isSystem.
        return "ImageInfo{" +
                "createTime=" + createTime +
                ", imgPath='" + imgPath + '\'' +
                ", imgUri=" + imgUri +
                ", isUri=" + isUri +
                ", name='" + name + '\'' +
                ", imgSize=" + imgSize +
                ", select=" + select +
                ", type=" + type +
                '}';
    }
}
