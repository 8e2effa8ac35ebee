/*
 * Clickable span that opens FileDownloadActivity for a file given by path, name and session id.
 */
package com.qiyukf.unicorn.span;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util.storage.CachePathUtil;
import com.qiyukf.unicorn.ui.activity.FileDownloadActivity;

/**
 * 跳转到文件下载Activity
 */
public class FileDownloadSpan extends ClickableSpan {

    private String filePath, fileName, sessionId;
    private Context context;

    public FileDownloadSpan(Context context, String filePath, String fileName, String sessionId) {
        this.context = context;
        this.filePath = filePath;
        this.fileName = fileName;
        this.sessionId = sessionId;
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The save location is keyed by a UTF-8 digest of filePath, and the file digest is taken
        // from whatever is already stored there. The message carries a size of 0, and an empty
        // filePath makes the click do nothing.
        String savePath = CachePathUtil.getPath(CommonUtils.digestUtf8(filePath), StorageType.TYPE_FILE);
        final String fileMd5 = CommonUtils.digestOfFile(savePath);
        final IMMessage message = MessageBuilder.createFileMessage(sessionId, fileName, fileMd5, filePath, savePath, 0L);
        FileDownloadActivity.start(context, message);
    }
}
