package com.yanzhenjie.album;

/**
 * Stand-in (album picker): one picked file; the app reads its path.
 */
public class AlbumFile {
    private final String mPath;

    public AlbumFile(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
