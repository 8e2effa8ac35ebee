package com.qiyukf.unicorn.utils.file;

import com.qiyukf.unicorn.R;

import java.util.Locale;

/**
 * Picks the icon of a file from its extension.
 */
public class FileIconResolver {

    /**
     * @param large true for the big icon of a file message, false for the small one of a list row
     */
    public static int getIconResId(String fileName, boolean large) {
        // Locale.ROOT keeps "JPG" matching "jpg" in every locale; a null name falls through to the
        // default icon.
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        // Only the text after the last dot counts: "a.tar.gz" gives "gz", and "readme" gives "".
        String suffix = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (suffix) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return large ? R.drawable.ysf_file_icon_image_large : R.drawable.ysf_file_icon_image;
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
            // Video extensions share the media icon with audio.
            case "mp4":
            case "3gp":
            case "mov":
                return large ? R.drawable.ysf_file_icon_media_large : R.drawable.ysf_file_icon_media;
            case "txt":
            case "pdf":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
                return large ? R.drawable.ysf_file_icon_document_large : R.drawable.ysf_file_icon_document;
            default:
                return large ? R.drawable.ysf_file_icon_other_large : R.drawable.ysf_file_icon_other;
        }
    }
}
