/*
 * Static helpers for attachment files and download URLs. The file helpers copy, move, create and
 * delete local files, and they return sentinel values instead of throwing. copyFile and
 * copyUriToFile create their target through createFile and then stream 4 KB chunks through NIO
 * channels. toCdnUrl rewrites a download URL from the SDK's NosConfig and ServerAddresses: it
 * tries a CDN domain first, then a configured access host or template (through replaceHost), then
 * the server-supplied URL format. Thumbnail URLs come from buildThumbnailParam plus appendQuery,
 * and several methods read global state from SdkContext, which must be set up before they run.
 */
package com.qiyukf.nimlib.attachment.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.log.desensitize.LogDesensitizer;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.sdk.misc.model.NosConfig;
import com.qiyukf.nimlib.server.ServerConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;

/**
 * 底层附件工具类
 */
public class AttachmentUtils {

    /**
     * 拷贝文件。
     */
    public static long copyFile(String sourceFilePathName, String targetFilePathName, long timeout) {
        // Returns -1 for empty paths, a missing source or any exception. Returns the source length
        // on success or when both paths are the same string. Returns -100 when copying runs past
        // timeout milliseconds; a timeout of zero or less disables the check.
        if (TextUtils.isEmpty(sourceFilePathName) || TextUtils.isEmpty(targetFilePathName)) {
            return -1;
        }
        File oldFile = new File(sourceFilePathName);
        if (!oldFile.exists()) return -1;

        // Only an identical path string counts as the same file, and its length is returned
        // without copying.
        if (sourceFilePathName.equals(targetFilePathName)) {
            return oldFile.length();
        }
        long bTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        FileInputStream fis = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        int bufferSize = 1024 * 4;
        try {
            fis = new FileInputStream(oldFile);
            inputChannel = fis.getChannel();
            // createFile makes missing parent directories and the target file. If it returns null,
            // the FileOutputStream constructor throws and the catch below returns -1.
            fos = new FileOutputStream(AttachmentUtils.createFile(targetFilePathName));
            outputChannel = fos.getChannel();

            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            // read returns -1 at end of stream. flip exposes the bytes just read for writing and
            // clear resets the buffer, so each pass moves at most 4096 bytes.
            while (inputChannel.read(buffer) != -1) {
                buffer.flip();
                outputChannel.write(buffer);
                buffer.clear();
                // Elapsed time is checked after each chunk, so with a timeout of 500 a copy still
                // running at 501 ms stops, leaving a partial target on disk.
                if (timeout > 0) {
                    long duration = System.currentTimeMillis() - bTime;
                    if (duration > timeout) {
                        LogFacade.error("AttachmentStore", String.format("copy timeout %s duration %s", timeout, duration));
                        try {
                            fis.close();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return -100;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.error("AttachmentStore", "copy Exception:" + e, e);
            return -1;
        } finally {
            try {
                if (inputChannel != null) fis.close();
                if (outputChannel != null) outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The reported size is the source file's length, not a count of bytes written.
        return oldFile.length();
    }

    /**
     * 转移文件
     */
    public static boolean moveFile(String oldFilePathName, String newFilePathName) {
        // Rejects empty paths, a missing or non-regular source and a target with no parent.
        // Otherwise it creates the parent directories and returns File.renameTo's result, which
        // can be false, for example across file systems.
        if (TextUtils.isEmpty(oldFilePathName) || TextUtils.isEmpty(newFilePathName)) return false;
        File oldFile = new File(oldFilePathName);
        if (!oldFile.exists() || !oldFile.isFile()) return false;
        File newFile = new File(newFilePathName);
        if (newFile.getParentFile() == null) {
            return false;
        }
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * 构建CDN下载地址
     * <p>
     * 优先使用配置的CDN域名替换；否则按配置的下载域名或下载地址模板替换；都不满足时返回原地址
     *
     * @return 替换后的地址
     */
    public static String toCdnUrl(String url, String shortUrl) {
        // A null url becomes empty so the later contains and equals calls cannot throw.
        url = url == null ? "" : url;
        NosConfig nos = SdkContext.getNosConfig();
        // && binds tighter than ||, so rewriting goes ahead when a valid NosConfig exists with no
        // short URL, or when server addresses are missing, or when they carry a nosAccess value.
        boolean needReplace = nos != null && nos.isValid() && TextUtils.isEmpty(shortUrl)
                || SdkContext.getServerAddresses() == null || SdkContext.getServerAddresses().nosAccess != null;
        if (!needReplace) {
            return url;
        }

        LogDesensitizationConfig logDesensitizationConfig = SdkContext.getOptions().logDesensitizationConfig;
        LogFacade.info("", String.format("to replace url, origin url is %s short url is %s",
                LogDesensitizer.hideDownloadUrl(url, logDesensitizationConfig),
                LogDesensitizer.hideDownloadUrl(shortUrl, logDesensitizationConfig)));
        ServerAddresses addr = SdkContext.getServerAddresses();
        // 短地址为空，并且开启了cdn才使用cdn处理
        boolean buildCdn = (addr == null || addr.nosCdnEnable) && TextUtils.isEmpty(shortUrl);
        if (buildCdn) {
            // The Boolean marks whether a CDN URL was built; it stays false on every failure path
            // so the fallbacks below run.
            Pair<String, Boolean> builtArray = new Pair<>(url, false);

            nos = SdkContext.getNosConfig();
            if (nos != null && nos.isValid()) {
                String accessDomain = nos.getCdnDomain();
                try {
                    URL uri = new URL(url);
                    String objectNamePrefix = nos.getObjectNamePrefix();
                    Boolean pathReady = null;
                    String path = URLDecoder.decode(uri.getPath());
                    String host = URLDecoder.decode(uri.getAuthority());
                    // pathReady is true when the decoded path starts with the object name prefix,
                    // with or without a leading slash. It is false when the prefix appears further
                    // in, after a bucket segment. It stays null when the prefix is absent or
                    // either string is empty, which abandons the CDN rewrite.
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(objectNamePrefix)) {
                        int index = path.indexOf(objectNamePrefix);
                        if (index == 0 || (index == 1 && path.charAt(0) == '/')) {
                            pathReady = true;
                        } else if (index > 1) {
                            pathReady = false;
                        }
                    }
                    if (pathReady == null) {
                        LogFacade.info("", "failed to replace by cdn, can not tell the place of bucket");
                    } else {
                        String protocol = URLDecoder.decode(uri.getProtocol());
                        StringBuilder sb = new StringBuilder();
                        // The rebuilt URL keeps the original protocol but uses the CDN domain as
                        // host.
                        sb.append(protocol).append("://").append(accessDomain);
                        String file = uri.getFile();
                        boolean hit = false;
                        // The leading bucket segment is dropped: for file "/bucket/obj/a.jpg" the
                        // scan from index 1 stops at the slash at 7 and appends "/obj/a.jpg".
                        // getFile includes any query, so the query is carried over.
                        if (Boolean.FALSE.equals(pathReady)) {
                            int len = file.length();
                            for (int j = 1; j < len; j++) {
                                if (file.charAt(j) == '/') {
                                    sb.append(file.substring(j));
                                    hit = true;
                                    break;
                                }
                            }
                        } else {
                            // With the prefix at the start, the whole path and query follow the
                            // CDN domain unchanged.
                            hit = true;
                            sb.append(file);
                        }
                        if (hit) {
                            builtArray = new Pair<>(sb.toString(), true);
                        } else {
                            LogFacade.info("", "failed to replace by cdn, can not separate bucket and object from the file: " + file);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogFacade.error("", "replace by cdn error", e);
                }
            } else {
                LogFacade.info("", "cancel replacing by cdn, download config is not valid");
            }

            if (Boolean.TRUE.equals(builtArray.second)) {
                LogFacade.info("", String.format("replace by cdn, replaced url is %s", LogDesensitizer.hideDownloadUrl(builtArray.first, logDesensitizationConfig)));
                return builtArray.first;
            }
        }

        // Fallback: find a known download host inside the url and swap it for the configured
        // nosAccess.
        String nosDownNew = url;
        addr = SdkContext.getServerAddresses();
        if (addr != null) {
            // Hosts come from nosDownloadSet and nosDownload. HashSet iteration order is
            // unspecified, so when several hosts occur in the url, which one matches first is not
            // fixed.
            HashSet<String> nosDownUrls = new HashSet<>();
            if (!CommonUtils.isEmptyCollection(addr.nosDownloadSet)) {
                nosDownUrls.addAll(addr.nosDownloadSet);
            }
            if (!TextUtils.isEmpty(addr.nosDownload)) {
                nosDownUrls.add(addr.nosDownload);
            }
            nosDownUrls.add("");
            nosDownUrls.add("");
            nosDownUrls.add("");

            String nosDown = "";
            for (String openNosHost : nosDownUrls) {
                if (!TextUtils.isEmpty(openNosHost)) {
                    if (url.contains(openNosHost)) {
                        nosDown = openNosHost;
                        break;
                    }
                }
            }
            // 仅针对匹配到下载域名的地址做转换
            if (!TextUtils.isEmpty(nosDown)) {
                int flag = ServerConfig.DEFAULT_FLAG;
                // 使用配置的 nosAccess 替换域名
                String nosHost = null;
                if (SdkContext.getServerAddresses() != null) {
                    if (!TextUtils.isEmpty(SdkContext.getServerAddresses().nosAccess)) {
                        nosHost = SdkContext.getServerAddresses().nosAccess;
                    }
                }
                if (!TextUtils.isEmpty(nosHost)) {
                    // A nosAccess holding both placeholders is a template and is filled in by
                    // replaceHost.
                    if (nosHost.contains("{bucket}") && nosHost.contains("{object}")) {
                        nosDownNew = replaceHost(url, nosDown, nosHost);
                    } else {
                        // nosAccess 不是模板时，直接替换 host
                        try {
                            // hostOld is the text between "://" and the next "/". If no slash
                            // follows, substring throws and the error is only logged, leaving the
                            // url unchanged.
                            int start = url.indexOf("://") + 3;
                            int end = url.indexOf("/", start);
                            String hostOld = url.substring(start, end);
                            // Rewrites only when the old host ends with the matched download host.
                            // String.replace swaps every occurrence of hostOld anywhere in the
                            // url.
                            if (hostOld.endsWith(nosDown)) {
                                nosDownNew = url.replace(hostOld, nosHost);
                            }
                        } catch (Exception e) {
                            LogFacade.error("", "replace host error, url=" + LogDesensitizer.hideDownloadUrl(url, SdkContext.getOptions().logDesensitizationConfig) + ", host=" + nosHost);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A url changed by the nosAccess step is kept. Only when that step had no effect is the
        // server's nosDownloadUrlFormat tried, and only if hasBucketObjectTemplate accepts it.
        if (!url.equals(nosDownNew)) {
            url = nosDownNew;
        } else {
            // 使用服务器下发的下载地址格式
            int flag = ServerConfig.DEFAULT_FLAG;
            String formatTemp = null;
            if (SdkContext.getServerAddresses() != null) {
                formatTemp = SdkContext.getServerAddresses().nosDownloadUrlFormat;
            }
            if (TextUtils.isEmpty(formatTemp)) {
                formatTemp = "";
            }
            if (url.contains("") && hasBucketObjectTemplate(formatTemp)) {
                url = replaceHost(url, "", formatTemp);
            }
        }

        return url;
    }


    /**
     * 判断文件是否存在
     *
     * @param path 文件的全名 需要添加/
     * @return 是否存在
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 根据文件全名创建文件
     *
     * @param path 文件的全名
     * @return 文件
     */
    public static File createFile(String path) {
        // Returns null for an empty path or when createNewFile throws. An existing file is
        // returned untouched, because createNewFile just returns false for it. The path must
        // include a parent directory.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            // Removes whatever was left behind after a failed create.
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
        return file;
    }

    /**
     * 判断下载地址模板是否包含 bucket 和 object 占位
     *
     * @param cdn 模板
     * @return 是否包含模板参数
     */
    public static boolean hasBucketObjectTemplate(String cdn) {
        // Null or empty templates give false; both literal placeholders must appear.
        return !TextUtils.isEmpty(cdn) && cdn.contains("{bucket}")
                && cdn.contains("{object}");
    }


    /**
     * 构建资源的缩略图URL
     *
     * @param sourceUrl 原生的网络URL
     * @param w 原图宽，用于计算长宽比
     * @param h 原图高，用于计算长宽比
     */
    public static String buildThumbnailUrl(String sourceUrl, int w, int h) {
        ThumbnailType type = ThumbnailType.Internal;
        if (h > 0 && w > 0) {
            // Integer division: 1000x200 gives 5, above 4, so External is used, while 800x200
            // gives 4 and stays Internal. Non-positive dimensions skip this check.
            int widthHeightRatio = w > h ? (w / h) : (h / w);
            // 若超过了4倍，使用外部裁剪缩小
            if (widthHeightRatio > 4) type = ThumbnailType.External;
        }
        // w and h are reused for the thumbnail size, so the source dimensions only pick the type.
        int thumSize = SdkContext.getOptions().thumbnailSize;
        // 未配置thumbnailSize时，取屏幕短边的一半
        if (thumSize <= 0) {
            // Needs the SdkContext context; a 1080x2340 screen gives 540 for both sides.
            DisplayMetrics dm = SdkContext.getContext().getApplicationContext().getResources().getDisplayMetrics();
            int min = Math.min(dm.widthPixels, dm.heightPixels);
            w = min / 2;
            h = min / 2;
        } else {
            w = thumSize;
            h = thumSize;
        }
        String param = buildThumbnailParam(type, w, h);
        return appendQuery(sourceUrl, param);
    }

    /**
     * 从Uri中拷贝到文件
     */
    public static boolean copyUriToFile(Context context, Uri sourceUri, String targetFilePathName) {
        // Streams the ContentResolver descriptor in 4 KB chunks like copyFile, but with no
        // timeout. Returns false on null input, a null descriptor or any exception, and a partial
        // target may remain.
        if (sourceUri == null || TextUtils.isEmpty(targetFilePathName)) {
            return false;
        }
        FileOutputStream fos;
        FileInputStream fis;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(sourceUri, "");
            if (parcelFileDescriptor == null) return false;
            fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            inputChannel = fis.getChannel();
            fos = new FileOutputStream(AttachmentUtils.createFile(targetFilePathName));
            outputChannel = fos.getChannel();

            ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 4);
            while (inputChannel.read(buffer) != -1) {
                buffer.flip();
                outputChannel.write(buffer);
                buffer.clear();
            }
        } catch (Exception e) {
            LogFacade.error("AttachmentStore", "copy is error", e);
            return false;
        } finally {
            try {
                // Errors on close are only logged; the method still returns true if the copy
                // itself succeeded.
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
                if (parcelFileDescriptor != null) parcelFileDescriptor.close();
            } catch (IOException e) {
                LogFacade.error("AttachmentStore", "copy close is error", e);
            }
        }

        return true;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String pathName) {
        // Renames to "<parent>/<millis>_tmp" before deleting, which frees the original name at
        // once. If the rename fails, the file is deleted under its own name. A missing file gives
        // false.
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        File file = new File(pathName);
        if (file.exists()) {
            String newPath = file.getParent() + "/" + System.currentTimeMillis() + "_tmp";
            File newFile = new File(newPath);
            file = file.renameTo(newFile) ? newFile : file;
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 图片缩略图，适用多媒体和文件转发
     */
    public static String appendThumbnailParams(String url, ThumbnailType type, int width, int height) {
        // Throws IllegalArgumentException when the size does not suit the type, and returns null
        // for a null url.
        String param = buildThumbnailParam(type, width, height);
        return appendQuery(url, param);
    }

    /**
     * 负责在包含query的url地址上拼接query
     *
     * @param url   包含query的url地址
     * @param query 要拼接的query
     * @return 拼接后的url，url 为 null 时返回 null
     */
    public static String appendQuery(String url, String query) {
        // "a?x=1" with "y=2" gives "a?x=1&y=2", while "a" gives "a?y=2". The query is not encoded.
        if (url == null) return null;
        final String andOrQuestion = url.contains("?") ? "&" : "?";
        return url + andOrQuestion + query;
    }

    /**
     * Crop and External need both sides positive; Internal needs at least one. Any negative side
     * fails, so Internal 200x0 passes and External 200x0 throws. The result has the form
     * "thumbnail=" + width + separator + height + "&imageView".
     */
    private static String buildThumbnailParam(ThumbnailType type, int width, int height) {
        boolean success = false;
        if (width >= 0 && height >= 0) {
            switch (type) {
                case Crop:
                    // Crop 与 External 需要宽高都有数值
                case External:
                    success = (width > 0 && height > 0);
                    break;
                default:
                    // Internal 只需宽或高有数值
                    success = (width > 0 || height > 0);
                    break;
            }
        }
        if (!success) {
            throw new IllegalArgumentException("width=" + width + ", height=" + height);
        }

        // 图片的缩略图使用thumbnail参数，规则：thumbnail={w}{s}{h}
        StringBuilder sb = new StringBuilder();
        sb.append("thumbnail=").append(width);
        String s = "";
        switch (type) {
            case Crop:
                s = "";
                break;
            case External:
                s = "";
                break;
            case Internal:
                s = "";
                break;
            default:
                throw new IllegalArgumentException("thumb: " + type);
        }
        sb.append(s).append(height);
        sb.append("&imageView");

        String animatedParam = SdkContext.getOptions().animatedImageThumbnailEnabled ? "" : null;
        if (!TextUtils.isEmpty(animatedParam)) {
            sb.append(animatedParam);
        }
        String param = sb.toString();
        return param;
    }


    /**
     * 使用模板替换当前附件地址中的domain
     *
     * @param srcUrl   当前请求的地址
     * @param oldHost  待替换的host
     * @param template 模板格式
     * @return 经过替换后的结果
     */
    private static String replaceHost(String srcUrl, String oldHost, String template) {
        // Splits srcUrl into protocol, bucket and object, fills the template and re-adds the
        // query. Any parse error or empty part returns srcUrl unchanged.
        String[] split = null;
        try {
            URL url = new URL(srcUrl);
            String protocol = URLDecoder.decode(url.getProtocol());
            String host = URLDecoder.decode(url.getAuthority());
            // Host and path are URL-decoded, so the rebuilt URL carries decoded text.
            String path = URLDecoder.decode(url.getPath());
            String bucket;
            String object;
            // When the host begins with oldHost, the first path segment is the bucket:
            // "/bkt/dir/a.png" gives bucket "bkt" and object "dir/a.png". A path with no second
            // slash throws and is caught below.
            if (host.startsWith(oldHost)) {
                int bucketStart = 1;
                int indexAfterBucket = path.indexOf("/", bucketStart);
                bucket = path.substring(bucketStart, indexAfterBucket);
                object = path.substring(indexAfterBucket + 1);
            } else {
                // Otherwise the bucket is the host's leading run of ASCII letters, so host "bkt.h"
                // gives "bkt". An all-letter host leaves the index at -1, and the empty bucket is
                // rejected below. The object is the path without its leading slash.
                int firstNoneEnglishLocation = -1;
                for (int i = 0; i < host.length(); i++) {
                    char c = host.charAt(i);
                    // A-Z, a-z的编码区间
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                        firstNoneEnglishLocation = i;
                        break;
                    }
                }
                // host 开头的字母部分作为 bucket
                bucket = firstNoneEnglishLocation < 0 ? "" : host.substring(0, firstNoneEnglishLocation);
                object = path.substring(1);
            }
            split = new String[3];
            split[0] = protocol;
            split[1] = bucket;
            split[2] = object;
        } catch (Throwable e) {
            NimLog.write("extract protocol bucket object error, e=" + e.getMessage());
            e.printStackTrace();
        }

        if (split == null || split.length != 3) {
            // 无替换
            return srcUrl;
        }

        String protocol = split[0];
        String bucket = split[1];
        String object = split[2];
        if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(bucket) || TextUtils.isEmpty(object)) {
            // 无替换
            return srcUrl;
        }

        // Template "{bucket}/{object}" with bucket "bkt" and object "a.png" yields protocol +
        // "://bkt/a.png".
        String dstUrl = protocol + "://" + template.replace("{bucket}", bucket).replace("{object}", object);
        String params = "";
        // 处理query
        if (srcUrl.contains("?")) {
            // The query is kept only when the url splits into exactly two parts on "?"; a second
            // "?" drops it.
            String[] srcSplit = srcUrl.split("\\?");
            if (srcSplit.length == 2) {
                params = srcSplit[1];
            }
        }
        if (!TextUtils.isEmpty(params)) {
            dstUrl = dstUrl + "?" + params;
        }
        LogDesensitizationConfig logDesensitizationConfig = SdkContext.getOptions().logDesensitizationConfig;
        NimLog.write("replace host for cdn, src url =" + LogDesensitizer.hideDownloadUrl(srcUrl, logDesensitizationConfig));
        NimLog.write("replace host for cdn, dest url =" + LogDesensitizer.hideDownloadUrl(dstUrl, logDesensitizationConfig));
        return dstUrl;
    }

    /**
     * 图片保存本地
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean autoRelease) {
        // Writes JPEG at quality 80, overwriting any file at path; the parent directory must
        // already exist. Returns true whenever no exception is thrown.
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // ignore exception
            }
            // The bitmap is recycled even after a failed write, so callers must not use it
            // afterwards when autoRelease is set.
            if (autoRelease)
                bitmap.recycle();
        }
        return true;
    }
}
