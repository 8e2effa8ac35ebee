package com.yanzhenjie.album.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in (album picker): the multiple-choice image picker. start() takes the photos named by the
 * setting Album.PICK_SETTING that exist, at most selectCount of them, and hands them to the result
 * callback on the main thread, as the picker screen does when it closes; with none it calls the
 * cancel callback.
 */
public final class ImageMultipleWrapper {
    private final Context mContext;
    private Action<ArrayList<AlbumFile>> mResult;
    private Action<String> mCancel;
    private Widget mWidget;
    private boolean mHasCamera;
    private int mColumnCount = 2;
    private int mLimitCount = Integer.MAX_VALUE;

    public ImageMultipleWrapper(Context context) {
        mContext = context;
    }

    /**
     * Camera, column count and widget are only kept; with no picker screen they change nothing,
     * where the album library shows them.
     */
    public ImageMultipleWrapper camera(boolean hasCamera) {
        mHasCamera = hasCamera;
        return this;
    }

    public ImageMultipleWrapper columnCount(int count) {
        mColumnCount = count;
        return this;
    }

    public ImageMultipleWrapper selectCount(int count) {
        mLimitCount = count;
        return this;
    }

    public ImageMultipleWrapper widget(Widget widget) {
        mWidget = widget;
        return this;
    }

    public ImageMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        mResult = result;
        return this;
    }

    public ImageMultipleWrapper onCancel(Action<String> cancel) {
        mCancel = cancel;
        return this;
    }

    public void start() {
        ArrayList<AlbumFile> picked = new ArrayList<>();
        String setting = System.getProperty(Album.PICK_SETTING, "");
        for (String path : setting.split(File.pathSeparator)) {
            if (picked.size() < mLimitCount && !path.isEmpty() && new File(path).isFile()) {
                picked.add(new AlbumFile(path));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked.isEmpty()) {
                if (mCancel != null) {
                    mCancel.onAction("User canceled.");
                }
            } else if (mResult != null) {
                mResult.onAction(picked);
            }
        });
    }
}
