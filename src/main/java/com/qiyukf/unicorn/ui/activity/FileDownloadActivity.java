/*
 * Takes a file message from the intent, shows its attachment's display name, and downloads the
 * attachment's URL to the attachment's local path with the FileDownloader library. The status line
 * reads downloading until the listener's completed or error callback replaces it with done or
 * failed.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

/**
 * Shows a file message's name and downloads the file from its URL to its path, then says whether
 * that worked.
 */
public class FileDownloadActivity extends AppCompatActivity {

    private static final String EXTRA_MESSAGE = "message";

    /**
     * The whole message travels as an extra and onCreate reads it back with getSerializableExtra.
     * A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_file_download);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // The message must carry a FileAttachment, or this cast throws ClassCastException.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        ((TextView) findViewById(R.id.ysf_file_download_name)).setText(attachment.getDisplayName());
        TextView statusView = (TextView) findViewById(R.id.ysf_file_download_status);
        statusView.setText(R.string.ysf_file_downloading);
        // The download is created and started on every onCreate, so a recreated screen, for
        // example after rotation, starts it again.
        FileDownloader.getImpl().create(attachment.getUrl()).setPath(attachment.getPath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        statusView.setText(R.string.ysf_file_download_done);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        statusView.setText(R.string.ysf_file_download_failed);
                    }
                })
                .start();
    }
}
