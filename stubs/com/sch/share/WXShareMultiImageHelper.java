package com.sch.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the WeChat multi-image share helper (not served by Maven): writes the images to the
 * cache folder and hands them to WeChat's share screen with the text.
 */
public class WXShareMultiImageHelper {

    public static void shareToSession(Activity activity, Bitmap[] bitmaps, String text) {
        File dir = new File(activity.getCacheDir(), "wx_share");
        dir.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < bitmaps.length; i++) {
            File file = new File(dir, "share_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmaps[i].compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                continue;
            }
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra("Kdescription", text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
