/*
 * Accepts every directory. A file is accepted when no suffixes are given, or when its name ends
 * with one of them written all lowercase or all uppercase.
 */
package com.qiyukf.unicorn.file.filter;

import java.io.File;
import java.io.FileFilter;

public class SuffixFileFilter implements FileFilter {

    private String[] suffixes;

    public SuffixFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        } else {
            if (suffixes != null && suffixes.length > 0) {
                boolean accepted = false;
                for (int i = 0; i < suffixes.length; i++) {
                    // "photo.JPG" matches ".jpg" through the uppercase form, but "photo.Jpg"
                    // matches neither form and is rejected.
                    if (f.getName().endsWith(suffixes[i].toLowerCase()) || f.getName().endsWith(suffixes[i].toUpperCase())) {
                        accepted = true;
                        break;
                    }
                }
                return accepted;
            } else {
                return true;
            }
        }
    }

}
