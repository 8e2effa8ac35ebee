package com.qiyukf.unicorn.uiconfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder listing for the file picker.
 */
public class FileListUtils {

    /**
     * The entries of a folder that pass the filter. Files larger than maxSize are left out when
     * maxSize is positive. With recursive set, sub-folders are replaced by the files found in
     * them; otherwise they are listed themselves. A path that is not a readable folder gives an
     * empty list.
     */
    public static List<File> listFilesFiltered(String path, FileFilter filter, boolean recursive, long maxSize) {
        List<File> result = new ArrayList<>();
        // The filter is applied to folders too, so a rejected folder is never searched; listFiles
        // gives null for a missing or unreadable path.
        File[] children = new File(path).listFiles(filter);
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    // filter and maxSize pass down unchanged, so nested files obey the same rules;
                    // folders never count against maxSize.
                    result.addAll(listFilesFiltered(child.getAbsolutePath(), filter, true, maxSize));
                } else {
                    result.add(child);
                }
            } else if (maxSize <= 0 || child.length() <= maxSize) {
                // A zero or negative maxSize means no limit, and a file exactly maxSize long is
                // kept.
                result.add(child);
            }
        }
        return result;
    }
}
