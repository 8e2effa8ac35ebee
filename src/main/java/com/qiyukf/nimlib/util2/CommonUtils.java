/*
 * Static helpers collected in one class with no instances. They cover lenient JSON lookups that
 * return a default instead of throwing, and SQLCipher database calls retried up to three times
 * while the error message mentions a lock. They also cover fixed-width arithmetic on eight-limb
 * unsigned integers held in int arrays, plus file, stream and HTTP connection helpers. The rest
 * read device fields allowed by the capture config or update friend records and post change
 * notifications. The only shared state is the cached `localeHelper`. HTTP callers are expected to
 * go `openConnection`, then `configureConnection` and `addHeaders`, then `writeRequestBody`,
 * because the body writer depends on the method and headers already set.
 */
package com.qiyukf.nimlib.util2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import app.media.model.MediaItem;
import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.message.summary.MessageSummaryProvider;
import com.qiyukf.nimlib.message.summary.impl.EnglishFallbackSummary;
import com.qiyukf.nimlib.message.summary.impl.EnglishSummary;
import com.qiyukf.nimlib.message.summary.impl.SimplifiedChineseSummary;
import com.qiyukf.nimlib.message.summary.impl.TraditionalChineseSummary;
import com.qiyukf.nimlib.util.ByteUtils;
import com.qiyukf.nimlib.util.Converter;
import com.qiyukf.nimlib.job.JobManager;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.database.cursor.CursorUtil;
import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.friend.FriendCache;
import com.qiyukf.nimlib.friend.FriendInfo;
import com.qiyukf.nimlib.dispatch.Dispatcher;
import com.qiyukf.nimlib.dispatch.sync.error.RequestTimeoutException;
import com.qiyukf.nimlib.dispatch.sync.result.ResultBuilder;
import com.qiyukf.nimlib.dispatch.sync.result.ResultCallback;
import com.qiyukf.nimlib.dispatch.sync.waiter.SyncWaiter;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.friend.model.FriendChangedNotify;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.qiyukf.nimlib.sdk.util.api.RequestResult;
import com.qiyukf.nimlib.service.NimReceiver;
import com.qiyukf.nimlib.service.NimService;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.protocol.state.AppState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the array routines treat index 0 as the least significant 32-bit
 * limb, read as unsigned through `& 0xffffffffL`.
 */
public class CommonUtils {

    /**
     * Cache filled lazily by `getLocaleHelper`. Once it is non-null, later locale changes are not
     * picked up unless something resets this public field.
     */
    public static MessageSummaryProvider localeHelper;

    /**
     * Reads four bytes starting at offset, most significant first, so `offset + 3` must be inside
     * the array. Example: 0x12 0x34 0x56 0x78 gives 0x12345678.
     */
    public static int readBigEndianInt(byte[] input, int offset) {
        // The first byte needs no mask, because shifting by 24 pushes its sign-extension bits past
        // bit 31. For example, 0x80 becomes 0x80000000.
        int value = input[offset] << 24;
        value |= (input[++offset] & 0xff) << 16;
        value |= (input[++offset] & 0xff) << 8;
        return input[++offset] & 0xff | value;
    }

    /**
     * True only when the device runs Android O or later and the app's targetSdkVersion is also at
     * least O. A new device running an app with a lower target returns false.
     */
    public static boolean isTargetingAndroidO(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    /**
     * Null and empty both return an empty string, never null, so the result can be put straight
     * into a quoted SQL literal.
     */
    public static String escapeSqlQuotes(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        // Each single quote is doubled, so O'Brien becomes O''Brien and stays inside the
        // surrounding quotes of a SQL string literal.
        return value.replace("'", "''");
    }

    /**
     * Returns the cached provider if one exists; otherwise it picks one from the SDK context's
     * configured locale and normally stores it in `localeHelper` for later calls.
     */
    public static MessageSummaryProvider getLocaleHelper() {
        if (localeHelper != null) {
            return localeHelper;
        }
        if (SdkContext.getContext() != null) {
            Locale locale = SdkContext.getContext().getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // A locale with no language code falls back to the English provider.
            if (TextUtils.isEmpty(language)) {
                localeHelper = new EnglishSummary();
            } else {
                if (language.endsWith("")) {
                    if ("".equals(country)) {
                        localeHelper = new SimplifiedChineseSummary();
                    } else {
                        localeHelper = new TraditionalChineseSummary();
                    }
                } else if (!language.endsWith("")) {
                    localeHelper = new EnglishSummary();
                } else {
                    return new EnglishFallbackSummary();
                }
            }
        } else {
            // Without an SDK context there is no locale to read, so the English provider is
            // cached.
            localeHelper = new EnglishSummary();
        }
        return localeHelper;
    }

    /**
     * A null capture config means no restriction, so the real manufacturer is returned; only an
     * explicit denial yields an empty string, and that denial is logged.
     */
    public static String getManufacturer() {
        CaptureDeviceInfoConfig config = SdkContext.getOptions().captureDeviceInfoConfig;
        if (config != null && !config.isCaptureManufacturer()) {
            LogFacade.info("Device", "cancel getting manufacturer, denied by config");
            return "";
        } else {
            return Build.MANUFACTURER;
        }
    }

    /**
     * Returns the `File` for path once the file exists, creating its parent directory and the
     * empty file if needed. It returns null when the path has no parent, when creation fails, or
     * on any throwable.
     */
    public static File ensureFile(String path) {
        try {
            File destFile = new File(path);

            File destFileDir = destFile.getParentFile();
            // A bare name such as "a.txt" has no parent component, so it is rejected here rather
            // than created relative to the working directory.
            if (destFileDir == null) {
                Log.e("FileUtils", "file's parent dir is null, path=" + destFile.getCanonicalPath());
                return null;
            }
            if (!destFileDir.exists()) {
                // Create a single level when the grandparent exists, otherwise the whole chain
                if (destFileDir.getParentFile().exists()) {
                    // The mkdir and mkdirs results are not checked; if the directory is still
                    // missing, `createNewFile` throws an IOException that the catch turns into a
                    // null result.
                    destFileDir.mkdir();
                } else {
                    destFileDir.mkdirs();
                }
            }
            // A file that already exists is returned as it is, without truncation.
            if (!destFile.exists()) {
                if (!destFile.createNewFile()) {
                    Log.e("FileUtils", "can not create dest file, path=" + path);
                    return null;
                }
            }

            return destFile;
        } catch (Throwable e) {
            Log.e("FileUtils", "create dest file error, path=" + path, e);
            return null;
        }
    }

    public static String buildAppInfoString() {
        return String.format("", SdkContext.getPreferencePrefix(), SdkContext.getPreferenceSuffix());
    }

    /**
     * Digests the string's bytes in the platform default charset, unlike `digestUtf8`, and returns
     * lowercase hex with two characters per byte.
     */
    public static String digestHex(String source) {
        try {
            byte[] src = MessageDigest.getInstance("").digest(source.getBytes());
            StringBuilder hexCode = new StringBuilder();
            for (byte b : src) {
                String part = Integer.toHexString(0xFF & b);
                // `toHexString` drops leading zeros, so a byte of 0x0A yields "a", and this
                // padding turns it into "0a" to keep every byte exactly two characters.
                if (part.length() == 1) {
                    hexCode.append(0);
                }
                hexCode.append(part);
            }
            return hexCode.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAndroidOOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns null for null or whitespace-only input. Unlike `digestHex`, failures are rethrown as
     * unchecked exceptions rather than turned into null.
     */
    public static String digestUtf8(String str) {
        if (str == null || str.trim().length() < 1) {
            return null;
        }
        try {
            byte[] key = str.getBytes("UTF-8");
            try {
                return ByteUtils.toHex(MessageDigest.getInstance("").digest(key));
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reads only the first two bytes of the file and reports whether they form an ADTS audio frame
     * sync header. An empty path, missing file or read error gives false.
     */
    public static boolean isAdtsFile(String path) {
        boolean isAdts = false;
        if (!TextUtils.isEmpty(path)) {
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
                byte[] data = new byte[2];
                // If the file is shorter than two bytes, the untouched buffer stays zero and the
                // sync check below fails, so short files return false.
                bufferedInputStream.read(data, 0, 2);
                // The first byte must be 0xFF. The second must have its top four bits set and the
                // two layer bits zero. The 0xF6 mask ignores the version bit and the protection
                // bit, so 0xF1 and 0xF9 both pass.
                if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xF6) == 0xF0) {
                    isAdts = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isAdts;
    }

    /**
     * Returns the text after the last '/', or the whole path when there is none. "/a/b.jpg" gives
     * "b.jpg", and a trailing slash gives an empty string; a null path throws.
     */
    public static String getFileName(String path) {
        int i = path.lastIndexOf('/');
        return (i != -1) ? path.substring(i + 1, path.length()) : path;
    }

    /**
     * Get JSONObject， if {content} is empty, return null
     */
    public static final JSONObject toJsonObject(final String content) {
        // Malformed text returns null just as empty text does, so callers cannot tell the two
        // apart from the result.
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Get JSONArray， if {content} is empty, return null
     */
    public static final JSONArray toJsonArray(final String content) {
        // As with `toJsonObject`, any parse error collapses to null.
        try {
            return new JSONArray(content);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Resolves a host to its textual addresses in resolver order. It returns null for a blank
     * host, a failed lookup or an empty answer, never an empty list.
     */
    public static List<String> resolveHostAddresses(String host) {
        if ((host == null) || TextUtils.isEmpty(host.trim())) {
            return null;
        }

        InetAddress[] addresses = null;
        try {
            // This is a blocking name lookup, so it should not be called on a thread that must
            // stay responsive; it may return several addresses, including both IPv4 and IPv6.
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A failed lookup leaves addresses null, so failure and an empty answer are handled the
        // same way here.
        if ((addresses == null) || (addresses.length == 0)) {
            return null;
        }

        List<String> hosts = new ArrayList<String>(addresses.length);

        for (InetAddress address : addresses) {
            hosts.add(address.getHostAddress());
        }

        return hosts;
    }

    /**
     * Builds a quoted SQL LIKE pattern that matches keyword anywhere in the column, with backslash
     * declared as the escape character. Empty input returns an empty string, which callers must
     * handle before putting it into a query.
     */
    public static String buildLikeClause(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }

        // Escape single quotes by repeating it
        // Escape back slash with another back slash
        // Escape percent with back slash
        // Escape underline with back slash
        final String escaped =
                escapeSqlQuotes(keyword)
                        .replace("\\", "\\\\")
                        .replace("%", "\\%")
                        .replace("_", "\\_");

        // The backslash doubling has to run before the % and _ escapes, or their new backslashes
        // would be doubled into literal ones. Example: 50%_o'k becomes 50%_o''k, then 50\%\_o''k,
        // and finally '%50\%\_o''k%' ESCAPE '\'.
        return "'%" + escaped + "%' ESCAPE '\\'";
    }

    /**
     * Checks whether the app's own package holds the permission. A null context, empty permission
     * or any exception from the package manager counts as not granted.
     */
    public static boolean hasPermission(Context context, final String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            // The check is made by package name through the PackageManager rather than by calling
            // process, so it reflects what the app was granted.
            int result = packageManager.checkPermission(permission, context.getApplicationInfo().packageName);

            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.error("PermissionUtil", String.format("checkPermission %s Exception", permission), e);
        }

        return false;
    }

    /**
     * Shuts down the SDK's job manager, service, receiver and app state, then ends the process.
     */
    public static void killApp(Context context) {
        JobManager.getInstance().stop(context.getApplicationContext());
        NimService.stop();
        NimReceiver.unregister(context);
        AppState.clear();
        // All cleanup has to come before this call, because killing the current process ends
        // execution here.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean isEmptyText(final CharSequence text) {
	    return text == null || text.length() <= 0;
    }

    /**
     * Hashes the file in 4 KiB chunks and returns the digest as hex. It returns null if the file
     * cannot be opened or read, or if the digest cannot be created.
     */
    public static String digestOfFile(final String path) {
        byte[] buffer = new byte[4 * 1024];
        String digestHex = null;
        BufferedInputStream inputStream = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("");

            int len;
            inputStream = new BufferedInputStream(new FileInputStream(path));
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            // Closing on the success path and then clearing the reference keeps the finally block
            // from closing the stream a second time.
            inputStream.close();
            inputStream = null;
            digestHex = ByteUtils.toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return digestHex;
    }

    /**
     * A null argument is ignored and an IOException is only printed; unchecked exceptions from
     * close still propagate.
     */
    public static void closeSilently(final Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last dot only if it is made entirely of ASCII letters and digits.
     * "archive.tar.gz" gives "gz", while "a.b/c" and "name." give an empty string.
     */
    public static String getFileExtension(final String path) {
        int typeIndex = path.lastIndexOf('.');
        if (typeIndex != -1) {
            for (int i = typeIndex + 1; i < path.length(); i++) {
                char c = path.charAt(i);
                // Any other character, such as a slash, a space or a query mark, means the dot was
                // not a real extension separator, so no extension is reported.
                if (!((c >= 'a' && c <= 'z')
                        || (c >= 'A' && c <= 'Z')
                        || (c >= '0' && c <= '9'))) {
                    return "";
                }
            }
            return path.substring(typeIndex + 1, path.length());
        }
        return "";
    }

    /**
     * A missing or non-numeric value gives 0, which callers cannot tell apart from a stored 0.
     */
    public static final int optInt(final JSONObject json, final String name) {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            // ignore
        }
        return 0;
    }

    /**
     * Same gate as `getManufacturer`: a null config allows the brand, and an explicit denial
     * returns an empty string.
     */
    public static String getBrand() {
        CaptureDeviceInfoConfig config = SdkContext.getOptions().captureDeviceInfoConfig;
        if (config != null && !config.isCaptureBrand()) {
            LogFacade.info("Device", "cancel getting brand, denied by config");
            return "";
        } else {
            return Build.BRAND;
        }
    }

    public static boolean isNotEmptyText(final CharSequence text) {
        return text != null && text.length() > 0;
    }

    /**
     * Fills in the message's session fields, wraps it in a one-element list, and hands the packed
     * result to the dispatcher.
     */
    public static void sendSession(final SessionMessage message) {
        SessionUtil.fill(message);
        ArrayList<SessionMessage> msgList = new ArrayList<SessionMessage>();
        msgList.add(message);
        Dispatcher.send(SessionUtil.pack(msgList, "", true));
    }

    /**
     * Runs a raw query up to three times, retrying with no delay only while the SQLite error
     * message contains "lock". Any other failure ends the loop at once, and the cursor, which may
     * be null, is passed to `CursorUtil.wrap`.
     */
    public static final Cursor rawQueryWithRetry(final SQLiteDatabase database, final String sql) {
        Cursor cursor = null;
        boolean isLockedError = false;
        for (int i = 0; i < 3; i++) {
            try {
                cursor = database.rawQuery(sql, null);
                isLockedError = false;
            } catch (SQLiteException e) {
                e.printStackTrace();
                LogFacade.info("", "exec sql exception: " + e);
                // Only a SQLiteException can trigger a retry; the next catch sets the lock flag to
                // false so any other exception stops the loop.
                isLockedError = isCipherLockedError(e);
            } catch (Exception e) {
                isLockedError = false;
                e.printStackTrace();
            }
            if (isLockedError) {
                LogFacade.warn("", "locked");
            }
            // The loop stops on the first cursor or on an error that is not a lock error; after
            // three locked attempts, cursor is still null.
            if (cursor != null || !isLockedError) {
                break;
            }
        }
        return CursorUtil.wrap(cursor);
    }

    public static final JSONObject optJSONObject(final JSONObject json, final String name) {
        try {
            return json.getJSONObject(name);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Reads a string preference through the app's own content provider and returns defaultValue on
     * any miss or failure. Outside the main process the provider is not queried at all.
     */
    public static String queryPreferenceString(String key, String defaultValue) {
        // In a secondary process the lookup is skipped, only logged, and the default is returned.
        if (!SdkContext.isMainProcess()) {
            try {
                LogFacade.info("SyncCPDBHelper", "failed to queryStringValue");
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i("SyncCPDBHelper", "failed to queryStringValue");
            }
            return defaultValue;
        }

        String value = defaultValue;
        try {
            String authority = SdkContext.getContext().getPackageName() + ".qiyukf.ipc.provider.preference";
            String name = buildAppInfoString();
            Uri uri = Uri.parse(String.format("content://%s/string/%s/%s", authority, name, key));

            android.database.Cursor cursor = SdkContext.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                LogFacade.info("SyncCPDBHelper", String.format("queryStringValue when cursor == null"));
            }

            // The value is taken from the first column of the first row; a null cursor or an empty
            // result leaves the default in place.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                LogFacade.info("SyncCPDBHelper", String.format("queryStringValue name:%s key:%s value:%s", name, key, "empty"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.error("SyncCPDBHelper", String.format("queryStringValue key %s", key), e);
        }

        return value;
    }

    /**
     * Builds a UUID string from device build properties, so repeated calls on the same device and
     * config give the same value.
     */
    public static String getDeviceId() {
        String serial = "";

        // Each field adds one digit, its length modulo 10, giving a 13-digit string. For example,
        // an 11-character board name adds '1', and a device field denied by the capture config
        // adds '0'.
        String devicePath = "" + Build.BOARD.length() % 10 +
                getBrand().length() % 10 + Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 + Build.ID.length() % 10 +
                getManufacturer().length() % 10 + getModel().length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 + Build.USER.length() % 10;

        try {
            // SERIAL is read by reflection, so a missing or inaccessible field falls into the
            // catch instead of failing the call.
            serial = Build.class.getField("SERIAL").get(null).toString();

            // Both halves are int hash codes widened to long, so the upper 32 bits of each half
            // are either all zeros or all ones.
            return new UUID(devicePath.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // With no serial, a fixed seed string stands in for it, so the result depends only on
            // the build-field digits.
            serial = "serial"; // Need some bytes as a seed
        }

        return new UUID(devicePath.hashCode(), serial.hashCode()).toString();
    }

    public static <T> int sizeOf(final Collection<T> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Serializes the list to files/qiyu/picker_photos, replacing any earlier contents, for
     * `loadPickerPhotos` to read back. Every error is swallowed, so a failed save is silent.
     */
    public static void savePickerPhotos(Context context, ArrayList<MediaItem> items) {
        try {
            File file = new File(context.getFilesDir().getPath().concat("/qiyu/picker_photos"));
            // The parent directory is created first because the output stream cannot create
            // missing directories.
            file.getParentFile().mkdirs();
            ObjectOutputStream objectOut = new ObjectOutputStream(new FileOutputStream(file));
            objectOut.writeObject(items);
            objectOut.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when the index is out of range or the value cannot be read.
     */
    public static final String optStringAt(final JSONArray json, final int index) {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Opens but does not connect, so headers and timeouts can still be set; a URL whose connection
     * is not HTTP fails the cast, and an unknown method throws a ProtocolException.
     */
    public static HttpURLConnection openConnection(final String url, final String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    /**
     * Same gate as `getManufacturer`: a null config allows the model, and an explicit denial
     * returns an empty string.
     */
    public static String getModel() {
        CaptureDeviceInfoConfig config = SdkContext.getOptions().captureDeviceInfoConfig;
        if (config != null && !config.isCaptureModel()) {
            LogFacade.info("Device", "cancel getting model, denied by config");
            return "";
        } else {
            return Build.MODEL;
        }
    }

    /**
     * A null stream is ignored and an IOException from close is only printed.
     */
    public static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the alias on the cached friend record, or on a new one when none is cached, then saves
     * it and posts a change notification.
     */
    public static void updateFriend(String account, String alias) {
        FriendInfo info = FriendCache.get(account);
        if (info == null) {
            info = FriendInfo.create(account);
        } else {
            // Only records already in the cache get flag and type set to 1; a newly created record
            // keeps whatever defaults `FriendInfo.create` gives it.
            info.setFlag(1);
            info.setType(1);
        }
        info.setAlias(alias);
        ArrayList<FriendInfo> infos = new ArrayList<FriendInfo>(1);
        infos.add(info);
        FriendCache.save(infos);

        // The notification carries the updated record and a null account, unlike
        // `updateFriendFlags`, which posts only the account.
        Dispatcher.post(new FriendChangedNotify(info, null));
    }

    /**
     * Returns the sample rate given by an ADTS header, or -1 for non-ADTS files, unknown indexes
     * and read errors. The file is opened twice, once by `isAdtsFile` and once here.
     */
    public static int getAudioSampleRate(String path) {
        if (CommonUtils.isAdtsFile(path)) {
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
                byte[] data = new byte[3];
                bufferedInputStream.read(data, 0, 3);
                // Bits 5 to 2 of the third header byte hold the sampling frequency index. For
                // example, a byte of 0x50 shifted right by two is 0x14, masked to 4, which returns
                // 44100.
                switch ((data[2] >> 2) & 0x0F) {
                    case 0:
                        return 96000;
                    case 1:
                        return 88200;
                    case 2:
                        return 64000;
                    case 3:
                        return 48000;
                    case 4:
                        return 44100;
                    case 5:
                        return 32000;
                    case 6:
                        return 24000;
                    case 7:
                        return 22050;
                    case 8:
                        return 16000;
                    case 9:
                        return 12000;
                    case 10:
                        return 11025;
                    case 11:
                        return 8000;
                    case 12:
                        return 7350;
                    case 13:
                        // Indexes 13, 14 and 15 have no rate in this table and give -1.
                        return -1;
                    case 14:
                        return -1;
                    default:
                        return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns a new list holding the elements for which predicate returns TRUE, in iteration
     * order. A null or empty input, or a null predicate, gives an empty list.
     */
    public static <T> List<T> filterList(Collection<T> list, Converter<T, Boolean> predicate) {
        if (isEmptyCollection(list) || predicate == null) {
            return new ArrayList<T>(0);
        }

        ArrayList<T> filteredList = new ArrayList<T>();

        for (T data : list) {
            Boolean isMatched = predicate.apply(data);
            // Comparing against `Boolean.TRUE` treats a null predicate result as no match instead
            // of throwing on unboxing.
            if (Boolean.TRUE.equals(isMatched)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }

    /**
     * Reads a long from an actual Long, from any other Number by truncation (3.9 gives 3), or from
     * a decimal string. Anything else, a missing key or a parse failure gives 0.
     */
    public static final long optLong(final JSONObject json, final String name) {
        try {
            Object val = json.get(name);
            if (val instanceof Long) {
                return ((Long) val).longValue();
            } else if (val instanceof Number) {
                return ((Number) val).longValue();
            } else if (val instanceof String) {
                // A string such as "12.5" or "abc" throws NumberFormatException, which the
                // Throwable catch turns into 0.
                return Long.parseLong((String)val);
            }
        } catch (Throwable e) {
            // ignore
        }
        return 0;
    }

    /**
     * Squares an eight-limb unsigned number x into the sixteen-limb product array. The limb
     * squares are first stored halved, the cross products are added in once per column, and each
     * column is then doubled by a one-bit left shift.
     */
    public static void squareInto(int[] x, int[] product) {
        long x0 = x[0] & 0xffffffffL;

        // Halved squares of limbs 7..1, written from the top of the product down
        int pos = 16;
        int index = 7;
        int carry = 0;
        do {
            long xi = x[index--] & 0xffffffffL;
            long square = xi * xi;
            // The low bit of the previous, higher limb square is moved to the top of this word, so
            // the squares of limbs 7 to 1 form one contiguous value shifted right by one bit. Limb
            // 0 is handled separately after the loop.
            product[--pos] = carry << 31 | (int) (square >>> 33);
            product[--pos] = (int) (square >>> 1);
            carry = (int) square;
        } while (index > 0);

        // Cross products added column by column; each word is shifted left by one bit on output.
        // Accumulator names: one letter per row of x, the digit is the product column.
        long sq0 = x0 * x0;
        product[0] = (int) sq0;
        long x1 = x[1] & 0xffffffffL;
        long zz2 = product[2] & 0xffffffffL;
        // This column starts from the halved high part of x0 squared plus bit 0 of x1 squared,
        // which sits at bit 31; x1·x0 is then added only once, because the final left shift
        // doubles it.
        long s1 = (carry << 31 & 0xffffffffL | sq0 >>> 33) + x1 * x0;
        int w1 = (int) s1;
        // Doubling this column would leave its lowest bit empty, so bit 32 of x0 squared, dropped
        // by the halving, is put back there.
        product[1] = w1 << 1 | (int) (sq0 >>> 32) & 1;

        long x2 = x[2] & 0xffffffffL;
        int zz3 = product[3];
        int zz4 = product[4];
        long s2 = zz2 + (s1 >>> 32) + x2 * x0;
        int w2 = (int) s2;
        product[2] = w2 << 1 | w1 >>> 31;
        long s3 = (zz3 & 0xffffffffL) + ((s2 >>> 32) + x2 * x1);
        long s4 = (zz4 & 0xffffffffL) + (s3 >>> 32);

        long x3 = x[3] & 0xffffffffL;
        long s5 = (product[5] & 0xffffffffL) + (s4 >>> 32);
        int zz6 = product[6];
        long t3 = (s3 & 0xffffffffL) + x3 * x0;
        int w3 = (int) t3;
        product[3] = w3 << 1 | w2 >>> 31;
        long t4 = (s4 & 0xffffffffL) + ((t3 >>> 32) + x3 * x1);
        long t5 = (s5 & 0xffffffffL) + ((t4 >>> 32) + x3 * x2);
        long t6 = (zz6 & 0xffffffffL) + (s5 >>> 32) + (t5 >>> 32);

        long x4 = x[4] & 0xffffffffL;
        long t7 = (product[7] & 0xffffffffL) + (t6 >>> 32);
        int zz8 = product[8];
        long u4 = (t4 & 0xffffffffL) + x4 * x0;
        int w4 = (int) u4;
        product[4] = w4 << 1 | w3 >>> 31;
        long u5 = (t5 & 0xffffffffL) + ((u4 >>> 32) + x4 * x1);
        long u6 = (t6 & 0xffffffffL) + ((u5 >>> 32) + x4 * x2);
        long u7 = (t7 & 0xffffffffL) + ((u6 >>> 32) + x4 * x3);
        long u8 = (zz8 & 0xffffffffL) + (t7 >>> 32) + (u7 >>> 32);

        long x5 = x[5] & 0xffffffffL;
        long u9 = (product[9] & 0xffffffffL) + (u8 >>> 32);
        int zz10 = product[10];
        long v5 = (u5 & 0xffffffffL) + x5 * x0;
        int w5 = (int) v5;
        product[5] = w5 << 1 | w4 >>> 31;
        long v6 = (u6 & 0xffffffffL) + ((v5 >>> 32) + x5 * x1);
        long v7 = (u7 & 0xffffffffL) + ((v6 >>> 32) + x5 * x2);
        long v8 = (u8 & 0xffffffffL) + ((v7 >>> 32) + x5 * x3);
        long v9 = (u9 & 0xffffffffL) + ((v8 >>> 32) + x5 * x4);
        long v10 = (zz10 & 0xffffffffL) + (u9 >>> 32) + (v9 >>> 32);

        long x6 = x[6] & 0xffffffffL;
        long v11 = (product[11] & 0xffffffffL) + (v10 >>> 32);
        long v12 = (product[12] & 0xffffffffL) + (v11 >>> 32);
        long y6 = (v6 & 0xffffffffL) + x6 * x0;
        int w6 = (int) y6;
        product[6] = w6 << 1 | w5 >>> 31;
        long y7 = (v7 & 0xffffffffL) + ((y6 >>> 32) + x6 * x1);
        long y8 = (v8 & 0xffffffffL) + ((y7 >>> 32) + x6 * x2);
        long y9 = (v9 & 0xffffffffL) + ((y8 >>> 32) + x6 * x3);
        long y10 = (v10 & 0xffffffffL) + ((y9 >>> 32) + x6 * x4);
        long y11 = (v11 & 0xffffffffL) + ((y10 >>> 32) + x6 * x5);
        long y12 = v12 + (y11 >>> 32);

        long x7 = x[7] & 0xffffffffL;
        long y13 = (product[13] & 0xffffffffL) + (y12 >>> 32);
        int zz14 = product[14];
        long z7 = (y7 & 0xffffffffL) + x0 * x7;
        int w7 = (int) z7;
        product[7] = w6 >>> 31 | w7 << 1;
        long z8 = (y8 & 0xffffffffL) + ((z7 >>> 32) + x7 * x1);
        long z9 = (y9 & 0xffffffffL) + ((z8 >>> 32) + x7 * x2);
        long z10 = (y10 & 0xffffffffL) + ((z9 >>> 32) + x7 * x3);
        long z11 = (y11 & 0xffffffffL) + ((z10 >>> 32) + x7 * x4);
        long z12 = (y12 & 0xffffffffL) + ((z11 >>> 32) + x7 * x5);
        long z13 = (0xffffffffL & y13) + ((z12 >>> 32) + x7 * x6);
        long z14 = (zz14 & 0xffffffffL) + (y13 >>> 32) + (z13 >>> 32);

        int w8 = (int) z8;
        product[8] = w7 >>> 31 | w8 << 1;
        int w9 = (int) z9;
        product[9] = w8 >>> 31 | w9 << 1;
        int w10 = (int) z10;
        product[10] = w9 >>> 31 | w10 << 1;
        int w11 = (int) z11;
        product[11] = w10 >>> 31 | w11 << 1;
        int w12 = (int) z12;
        product[12] = w11 >>> 31 | w12 << 1;
        int w13 = (int) z13;
        product[13] = w12 >>> 31 | w13 << 1;
        int w14 = (int) z14;
        product[14] = w13 >>> 31 | w14 << 1;
        // The last column's overflow above 32 bits is added into product[15] before the shift; any
        // bit pushed past the 512th is discarded.
        product[15] = w14 >>> 31 | product[15] + (int) (z14 >>> 32) << 1;
    }

    /**
     * Returns null when the key is missing, so a null here does not mean the stored value was
     * null.
     */
    public static final String optString(final JSONObject json, final String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Blocks the calling thread until the future's callback fills the result, the timeout expires
     * or an error occurs, and returns the collected result.
     */
    public static <T> RequestResult<T> awaitSyncRequest(InvocationFuture<T> result, long timeoutMillis) {

        // Negative or oversized waits are clamped: -5 and 45000 both become 30000, while 5000 is
        // kept.
        if (timeoutMillis < 0 || timeoutMillis > 30000L) {
            timeoutMillis = 30000L;
        }

        ResultBuilder<T> resultBuilder = new ResultBuilder<T>();
        // a sync request must not block a looper thread
        if (Looper.myLooper() != null) {
            NimLog.error("api sync request should not run on looper thread");
            // Any thread with a Looper is refused, not only the main thread, and the result
            // carries code 1003 without waiting.
            resultBuilder.setCode(1003);
            return resultBuilder.build();
        }

        // The callback is attached before waiting so that the shared builder receives the response
        // that the waiter watches for.
        result.setCallback(
                new ResultCallback<T>(resultBuilder)
        );

        SyncWaiter waiter = new SyncWaiter(resultBuilder);
        long beginTimestamp = System.currentTimeMillis();
        try {
            NimLog.error("api sync request on thread=" + Thread.currentThread().getId() + ", max wait time=" + timeoutMillis);
            // The two log calls around the wait use error level even on success, and the second
            // one builds an interim result only to read its code.
            waiter.await(timeoutMillis);
            NimLog.error("api sync request done on thread=" + Thread.currentThread().getId() + ", response code=" + resultBuilder.build().code + ", cost time=" + (System.currentTimeMillis() - beginTimestamp));
        } catch (RequestTimeoutException timeout) {
            // wait timed out
            resultBuilder.setCode(1002);
            NimLog.error("api sync request timeout! cost time=" + (System.currentTimeMillis() - beginTimestamp));
        } catch (Throwable throwable) {
            resultBuilder.setCode(1004);
            NimLog.error("api sync request error, e=" + throwable.getMessage());
        }

        return resultBuilder.build();
    }

    public static <T> boolean isNotEmptyCollection(final Collection<T> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Appends line to the end of file exactly as given, with no newline added, so callers must
     * include their own line terminator. Empty text, an empty path or an IO error returns false.
     */
    public static boolean appendLineToFile(String line, String file) {
        boolean isSuccess = false;

        if (TextUtils.isEmpty(line)) {
            return false;
        }

        if (TextUtils.isEmpty(file)) {
            return false;
        }

        try {
            // FileWriter uses the platform default charset, and append mode keeps existing
            // contents.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(line);
            writer.flush();
            writer.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * A random UUID with its hyphens removed, leaving 32 lowercase hex characters.
     */
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid;
    }

    /**
     * A missing or non-numeric value gives 0, which cannot be told apart from a stored 0.
     */
    public static final double optDouble(final JSONObject json, final String name) {
        try {
            return json.getDouble(name);
        } catch (JSONException e) {
            // ignore
        }
        return 0;
    }

    /**
     * Reads only the image header to get its dimensions without allocating pixel memory. The
     * stream is consumed but neither closed nor reset, so callers must reopen it to decode the
     * pixels.
     */
    public static int[] decodeImageSize(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        // Returns the width and then the height; if the stream is not a decodable image, the
        // options report -1 for both.
        return new int[] {options.outWidth, options.outHeight};
    }

    /**
     * On API 9 and later the edit is written asynchronously with `apply`; older releases fall back
     * to the blocking `commit`, and both ignore the outcome.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Returns 0 when the index is out of range or the value is not numeric.
     */
    public static final long optLongAt(final JSONArray json, final int index) {
        try {
            return json.getLong(index);
        } catch (JSONException e) {
            // ignore
        }
        return 0;
    }

    /**
     * Runs an insert-or-replace up to three times, retrying only on lock errors, and returns the
     * row id, or -1 if every attempt failed.
     */
    public static long replaceRow(final SQLiteDatabase database, final String tableName, final String nullColumnHack, final ContentValues values) {
        long result = -1;
        boolean isLockedError = false;
        boolean isSuccess = false;
        for (int i = 0; i < 3; i++) {
            try {
                result =
                        database.replace(tableName, nullColumnHack, values);

                isSuccess = true;
                isLockedError = false;
            } catch (SQLiteException e) {
                e.printStackTrace();
                LogFacade.info("", "exec sql exception: " + e);
                isLockedError = isCipherLockedError(e);
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                isLockedError = false;
                isSuccess = false;
            }

            if (isLockedError) {
                LogFacade.warn("", "locked");
            }

            // A success, or a failure that is not a lock error, ends the loop; only repeated lock
            // errors use all three attempts.
            if (isSuccess || !isLockedError) {
                break;
            }
        }

        return result;
    }

    public static <T> boolean isEmptyCollection(final Collection<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Reads back the list saved by `savePickerPhotos` and deletes the file, so the handoff can be
     * read only once. A missing file or any read error gives an empty list, never null.
     */
    public static ArrayList<MediaItem> loadPickerPhotos(Context context) {
        ArrayList<MediaItem> myItems = null;
        try {
            String filePath = context.getFilesDir().getPath().concat("/qiyu/picker_photos");
            File file = new File(filePath);
            if (!file.exists()) {
                return new ArrayList<MediaItem>();
            }
            ObjectInputStream objectIn = new ObjectInputStream(new FileInputStream(file));
            // Unchecked cast: the file is trusted to hold the ArrayList of `MediaItem` written by
            // `savePickerPhotos`.
            myItems = (ArrayList<MediaItem>) objectIn.readObject();
            try {
                objectIn.close();
                // The file is deleted only after a successful read and close, so the next call
                // returns an empty list.
                file.delete();
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        if (myItems == null) {
            return new ArrayList<MediaItem>();
        }

        return myItems;
    }

    /**
     * Mirror of `readBigEndianInt`: 0x12345678 is written as 0x12, 0x34, 0x56, 0x78 starting at
     * offset, which needs four free slots.
     */
    public static void writeBigEndianInt(int number, byte[] output, int offset) {
        output[offset] = (byte) (number >>> 24);
        output[++offset] = (byte) (number >>> 16);
        output[++offset] = (byte) (number >>> 8);
        output[++offset] = (byte) (number);
    }

    /**
     * Executes a statement up to three times, retrying only on lock errors. Failures are logged
     * and swallowed, so the caller cannot learn whether it ran.
     */
    public static void execSqlWithRetry(final SQLiteDatabase database, final String sql) {
        boolean isLockedError = false;
        boolean isSuccess = false;
        for (int i = 0; i < 3; i++) {
            try {
                database.execSQL(sql);
                isLockedError = false;
                isSuccess = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                LogFacade.info("", "exec sql exception: " + e);
                isLockedError = isCipherLockedError(e);
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                isLockedError = false;
                isSuccess = false;
            }

            if (isLockedError) {
                LogFacade.warn("", "locked");
            }

            if (isSuccess || !isLockedError) {
                break;
            }
        }
    }

    /**
     * Returns null when the key is missing or its value is not an array.
     */
    public static final JSONArray optJSONArray(final JSONObject json, final String name) {
        try {
            return json.getJSONArray(name);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Makes sure destDir exists and returns the joined path; the file itself is not created, and
     * the mkdir results are not checked.
     */
    public static String buildFilePath(String destDir, String destFileName) {
        File destFileDir = new File(destDir);
        if (!destFileDir.exists()) {
            // Create a single level when the parent exists, otherwise the whole chain
            if (destFileDir.getParentFile().exists()) {
                destFileDir.mkdir();
            } else {
                destFileDir.mkdirs();
            }
        }

        // The separator is always inserted, so a destDir ending in a separator gives a doubled
        // one.
        return destDir + File.separator + destFileName;
    }

    /**
     * Keeps null results from converter; use `mapListSkippingNull` with true to drop them.
     */
    public static <T, S> ArrayList<S> mapList(Collection<T> list, Converter<T, S> converter) {
        return mapListSkippingNull(list, false, converter);
    }

    /**
     * Maps each element in iteration order. A null or empty input, or a null converter, gives an
     * empty list, and filterNull drops null results.
     */
    public static <T, S> ArrayList<S> mapListSkippingNull(Collection<T> list, boolean filterNull, Converter<T, S> converter) {
        if (isEmptyCollection(list) || converter == null) {
            return new ArrayList<S>(0);
        }

        // The capacity is the input size, which is exact when nothing is filtered.
        ArrayList<S> mapedList = new ArrayList<S>(list.size());
        for (T data : list) {
            S element = converter.apply(data);
            if (filterNull && element == null) {
                continue;
            }
            mapedList.add(element);
        }

        return mapedList;
    }

    /**
     * True when modulus is greater than or equal to candidate as eight-limb unsigned numbers,
     * comparing from the most significant limb down.
     */
    public static boolean isGreaterOrEqual(int[] modulus, int[] candidate) {
        for (int i = 7; i >= 0; --i) {
            // Flipping the sign bit maps unsigned order onto signed order: 0xFFFFFFFF becomes
            // 0x7FFFFFFF, the largest int, and 0 becomes `Integer.MIN_VALUE`, the smallest.
            int x = modulus[i] ^ Integer.MIN_VALUE;
            int y = candidate[i] ^ Integer.MIN_VALUE;
            if (x < y) {
                return false;
            }
            if (x > y) {
                return true;
            }
        }
        // All limbs equal counts as greater or equal.
        return true;
    }

    /**
     * Checks exactly limbs 0 to 7, so the array needs at least eight entries.
     */
    public static boolean isZero(int[] z) {
        for (int i = 0; i < 8; ++i) {
            if (z[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Schoolbook multiplication of two eight-limb unsigned numbers into sixteen limbs of product.
     * y is loaded into locals before any write, but x is read row by row, so product must be a
     * separate array from x.
     */
    public static void multiplyInts(int[] x, int[] y, int[] product) {
        long y_0 = y[0] & 0xffffffffL;
        long y_1 = y[1] & 0xffffffffL;
        long y_2 = y[2] & 0xffffffffL;
        long y_3 = y[3] & 0xffffffffL;
        long y_4 = y[4] & 0xffffffffL;
        long y_5 = y[5] & 0xffffffffL;
        long y_6 = y[6] & 0xffffffffL;
        long y_7 = y[7] & 0xffffffffL;

        // The first row assigns product[0] to product[8] directly, so product does not have to be
        // cleared beforehand.
        long xVal = x[0] & 0xffffffffL;
        long c = 0L;
        c += xVal * y_0;
        product[0] = (int) c;
        c >>>= 32;
        c += xVal * y_1;
        product[1] = (int) c;
        c >>>= 32;
        c += xVal * y_2;
        product[2] = (int) c;
        c >>>= 32;
        c += xVal * y_3;
        product[3] = (int) c;
        c >>>= 32;
        c += xVal * y_4;
        product[4] = (int) c;
        c >>>= 32;
        c += xVal * y_5;
        product[5] = (int) c;
        c >>>= 32;
        c += xVal * y_6;
        product[6] = (int) c;
        c >>>= 32;
        c += xVal * y_7;
        product[7] = (int) c;
        c >>>= 32;

        product[8] = (int) (c);

        // Each later row adds x[i]·y into product[i] to product[i+7] and stores its final carry in
        // product[i+8], filling one new word per row.
        for (int i = 1; i < 8; i++) {
            xVal = x[i] & 0xffffffffL;
            c = 0L;

            // The worst case here is (2^32-1)^2 plus two 32-bit values, exactly 2^64-1, which fits
            // when read as unsigned; this is why only the unsigned shift >>> is used on c.
            c += xVal * y_0 + (product[0 + i] & 0xffffffffL);
            product[0 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_1 + (product[1 + i] & 0xffffffffL);
            product[1 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_2 + (product[2 + i] & 0xffffffffL);
            product[2 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_3 + (product[3 + i] & 0xffffffffL);
            product[3 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_4 + (product[4 + i] & 0xffffffffL);
            product[4 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_5 + (product[5 + i] & 0xffffffffL);
            product[5 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_6 + (product[6 + i] & 0xffffffffL);
            product[6 + i] = (int) c;
            c >>>= 32;

            c += xVal * y_7 + (product[7 + i] & 0xffffffffL);
            product[7 + i] = (int) c;
            c >>>= 32;

            product[8 + i] = (int) (c);
        }
    }

    /**
     * Returns false when the key is missing or its value is not a boolean.
     */
    public static final boolean optBoolean(final JSONObject json, final String name) {
        try {
            return json.getBoolean(name);
        } catch (JSONException e) {
            // ignore
        }
        return false;
    }

    /**
     * Puts a backslash before each of the listed regex metacharacters so the text matches
     * literally. Null and empty input are returned unchanged.
     */
    public static String escapeRegex(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The backslash comes first so that backslashes added for later symbols are not
            // escaped again; "a.b" becomes "a\.b", and "1+1" becomes "1\+1".
            String[] metaSymbols = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for(String symbol: metaSymbols){
                if(str.contains(symbol)){
                    str = str.replace(symbol, "\\" + symbol);
                }
            }
        }
        return str;
    }

    /**
     * Hashes the content behind a content URI in 4 KiB chunks and returns hex. If the resolver
     * gives no descriptor it returns an empty string, and on any exception it returns null.
     */
    public static String digestOfUri(Context context, Uri uri) {
        String result = null;
        ParcelFileDescriptor descriptor = null;
        FileInputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] buf = new byte[4 * 1024];
            int len;
            descriptor = context.getContentResolver().openFileDescriptor(uri, "");
            if (descriptor == null) {
                // This empty-string return differs from the null returned on exceptions, so
                // callers have two failure values to check.
                return "";
            }
            is = new FileInputStream(descriptor.getFileDescriptor());
            while ((len = is.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            result = ByteUtils.toHex(digest.digest());
        } catch (Exception e) {
            LogFacade.error("", "getStreamMD5 is error", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Combines the bytes from last to first, multiplying by 257 and XOR-ing each byte. Null gives
     * 0 and an empty array gives 1; for {1}, 2·257 = 514, then 514 ^ 1 = 515.
     */
    public static int hashBytes(byte[] bytes) {
        if (null == bytes) {
            return 0;
        }
        int len = bytes.length;
        int ret = len + 1;
        while (--len >= 0) {
            ret *= 257;
            // The byte is sign-extended, so a negative byte such as -1 flips all 32 bits; int
            // overflow in the multiplication simply wraps.
            ret ^= (int) bytes[len];
        }

        return ret;
    }

    /**
     * Subtracts modulus from minuend in place over the first count limbs and returns the final
     * borrow, 0 or -1.
     */
    public static int subtractInPlace(int count, int[] modulus, int[] minuend) {
        long borrow = 0;
        for (int i = 0; i < count; ++i) {
            borrow += ((minuend[i] & 0xffffffffL) - (modulus[i] & 0xffffffffL));
            minuend[i] = (int) (borrow);
            // An arithmetic shift keeps a borrow as -1, which the next limb's sum then absorbs.
            borrow = borrow >> 32;
        }
        return (int) (borrow);
    }

    /**
     * A new array with the same bytes, or null for null input.
     */
    public static byte[] copyOfBytes(byte[] src) {
        if (null == src) {
            return null;
        }
        byte[] output = new byte[src.length];
        System.arraycopy(src, 0, output, 0, src.length);
        return output;
    }

    /**
     * Joins the three arrays in argument order; none may be null.
     */
    public static byte[] concatBytes(byte[] ask, byte[] askId, byte[] bobBlob) {
        byte[] rst = new byte[ask.length + askId.length + bobBlob.length];
        System.arraycopy(ask, 0, rst, 0, ask.length);
        System.arraycopy(askId, 0, rst, ask.length, askId.length);
        System.arraycopy(bobBlob, 0, rst, ask.length + askId.length, bobBlob.length);
        return rst;
    }

    /**
     * Adds x, y and the current contents of z, writing the sum into z. The returned carry can be
     * 0, 1 or 2, since three full limbs plus a carry can overflow by 2.
     */
    public static int addInts(int[] x, int[] y, int[] z) {
        long c = 0L;

        c += (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL);
        z[0] = (int) c;
        c >>>= 32;

        c += (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL);
        z[1] = (int) c;
        c >>>= 32;

        c += (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL);
        z[2] = (int) c;
        c >>>= 32;

        c += (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL);
        z[3] = (int) c;
        c >>>= 32;

        c += (x[4] & 0xffffffffL) + (y[4] & 0xffffffffL) + (z[4] & 0xffffffffL);
        z[4] = (int) c;
        c >>>= 32;

        c += (x[5] & 0xffffffffL) + (y[5] & 0xffffffffL) + (z[5] & 0xffffffffL);
        z[5] = (int) c;
        c >>>= 32;

        c += (x[6] & 0xffffffffL) + (y[6] & 0xffffffffL) + (z[6] & 0xffffffffL);
        z[6] = (int) c;
        c >>>= 32;

        c += (x[7] & 0xffffffffL) + (y[7] & 0xffffffffL) + (z[7] & 0xffffffffL);
        z[7] = (int) c;
        c >>>= 32;

        return (int) (c);
    }

    /**
     * Writes x minus y into z and returns 0, or -1 when y was larger, using arithmetic shifts to
     * carry the borrow.
     */
    public static int subtractInts(int[] x, int[] y, int[] z) {
        long c = 0L;

        c += (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL);
        z[0] = (int) c;
        c >>= 32;

        c += (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL);
        z[1] = (int) c;
        c >>= 32;

        c += (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL);
        z[2] = (int) c;
        c >>= 32;

        c += (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL);
        z[3] = (int) c;
        c >>= 32;

        c += (x[4] & 0xffffffffL) - (y[4] & 0xffffffffL);
        z[4] = (int) c;
        c >>= 32;

        c += (x[5] & 0xffffffffL) - (y[5] & 0xffffffffL);
        z[5] = (int) c;
        c >>= 32;

        c += (x[6] & 0xffffffffL) - (y[6] & 0xffffffffL);
        z[6] = (int) c;
        c >>= 32;

        c += (x[7] & 0xffffffffL) - (y[7] & 0xffffffffL);
        z[7] = (int) c;
        c >>= 32;

        return (int) (c);
    }

    /**
     * Appends the bytes to the end of file, creating it if needed. An empty array, an empty path
     * or an IO error returns false.
     */
    public static boolean appendBytesToFile(byte[] bytes, String file) {
        boolean isSuccess = false;

        if (bytes.length <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(file)) {
            return false;
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(bytes);
            outputStream.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Deletes the matching rows without bound arguments and returns the count, or 0 if every
     * attempt failed; it retries up to three times only on lock errors.
     */
    public static int deleteRows(final SQLiteDatabase database, final String tableName, final String where) {
        int result = 0;
        boolean isLockedError = false;
        for (int i = 0; i < 3; i++) {
            try {
                result = database.delete(tableName, where, null);
                isLockedError = false;
                // Success leaves the loop at once, so only lock errors reach a second attempt.
                break;
            } catch (SQLiteException e) {
                e.printStackTrace();
                LogFacade.info("", "exec delete exception: " + e);
                isLockedError = isCipherLockedError(e);
                if (isLockedError) {
                    LogFacade.warn("", "locked");
                } else {
                    break;
                }
            } catch (Throwable e) {
                isLockedError = false;
                e.printStackTrace();
                LogFacade.info("", "exec delete exception: " + e);
                break;
            }
        }

        return result;
    }

    /**
     * Copies each field present in paramSet onto the cached friend record, then saves it and posts
     * a change notification. Nothing happens if the set is empty or the friend is not cached.
     */
    public static void applyFriendUpdate(ParamSet paramSet) {
        if (paramSet == null || paramSet.strings.size() == 0) {
            return;
        }
        // Tag 4 is used both to find the cached record and, in the switch, as a field to
        // overwrite.
        String account = paramSet.getString(4);
        FriendInfo info = FriendCache.get(account);
        if (info == null) {
            return;
        }
        // Only tags present in strings are visited, and tags outside 4 to 13 are skipped, so
        // absent fields keep their cached values.
        for (int i = 0; i < paramSet.strings.size(); i++) {
            int key = paramSet.strings.keyAt(i);
            switch (key) {
                case 4:
                    info.setAccount(paramSet.getString(key));
                    break;
                case 5:
                    info.setFlag(paramSet.getInt(key));
                    break;
                case 6:
                    info.setType(paramSet.getInt(key));
                    break;
                case 7:
                    info.setBeflag((byte) paramSet.getInt(key));
                    break;
                case 8:
                    info.setNick(paramSet.getString(key));
                    break;
                case 9:
                    info.setCreateTime(paramSet.getLong(key));
                    break;
                case 10:
                    info.setAvatar(paramSet.getString(key));
                    break;
                case 11:
                    info.setUpdateTime(paramSet.getLong(key));
                    break;
                case 12:
                    info.setBirthday(paramSet.getLong(key));
                    break;
                case 13:
                    info.setAlias(paramSet.getString(key));
                    break;
            }
        }

        ArrayList<FriendInfo> infos = new ArrayList<FriendInfo>(1);
        infos.add(info);
        // The cached instance was changed in place, and it is then saved as a one-element list
        // before listeners are notified.
        FriendCache.save(infos);
        Dispatcher.post(new FriendChangedNotify(info, null));
    }

    /**
     * Same reference, including both null, counts as equal; otherwise lengths and then bytes are
     * compared, stopping at the first difference.
     */
    public static boolean bytesEqual(byte[] first, byte[] second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i != first.length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs an insert up to three times, retrying only on lock errors, and returns the new row id,
     * or -1 if every attempt failed.
     */
    public static long insertRow(final SQLiteDatabase database, final String table, final String nullColumnHack, final ContentValues values) {
        boolean isLockedError = false;
        boolean isSuccess = false;
        long result = -1;
        for (int i = 0; i < 3; i++) {
            try {
                result = database.insert(table, nullColumnHack, values);
                isLockedError = false;
                isSuccess = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                LogFacade.info("", "exec sql exception: " + e);
                isLockedError = isCipherLockedError(e);
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                isLockedError = false;
                isSuccess = false;
            }

            if (isLockedError) {
                LogFacade.warn("", "locked");
            }

            if (isSuccess || !isLockedError) {
                break;
            }
        }
        return result;
    }

    /**
     * Resets flag and beflag to '0' for the account in the friend table, also clears the alias
     * when flag is true, and posts a notification carrying only the account.
     */
    public static void updateFriendFlags(String account, boolean flag) {
        String sql;
        if (flag) {
            // The account is put into the SQL text with its quotes doubled by `escapeSqlQuotes`,
            // so an apostrophe in it cannot end the literal.
            sql = String.format("UPDATE %s SET flag='0',beflag='0',alias='' where account='%s'", "friend", escapeSqlQuotes(account));
        } else {
            sql = String.format("UPDATE %s SET flag='0',beflag='0' where account='%s'", "friend", escapeSqlQuotes(account));
        }
        // The statement runs once, directly, without the lock-retry loop of `execSqlWithRetry`.
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        Dispatcher.post(new FriendChangedNotify(null, account));
    }

    /**
     * Joins elements using `String.valueOf`, so null elements appear as the text "null".
     */
    public static <T> String joinToString(Collection<T> list, String separator) {
        return joinMapped(list, separator, new Converter<T, String>() {

            @Override
            public String apply(T data) {
                return String.valueOf(data);
            }

        });
    }

    public static final JSONObject optJSONObjectAt(final JSONArray json, final int index) {
        try {
            return json.getJSONObject(index);
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * Same as `joinWith` with an empty prefix and postfix.
     */
    public static <T> String joinMapped(Collection<T> list, String separator, Converter<T, String> converter) {
        return joinWith(list, separator, "", "", converter);
    }

    /**
     * Joins converted elements with separator between them and wraps the result in prefix and
     * postfix. A null or empty list gives just prefix plus postfix; separator and converter must
     * be non-null for a non-empty list.
     */
    public static <T> String joinWith(Collection<T> list, String separator, String prefix, String postfix, Converter<T, String> converter) {
        StringBuilder sb = new StringBuilder();
        if (isEmptyCollection(list)) {
            return prefix + postfix;
        }

        for (T data : list) {
            sb.append(separator);
            sb.append(converter.apply(data));
        }

        // A separator is added before every element and the first one is cut off. With [a, b],
        // separator "," and brackets, the builder holds ",a,b", and the result is "[a,b]".
        return prefix + sb.substring(separator.length()) + postfix;
    }

    /**
     * Sets the user agent, an optional Host override, the timeouts and disabled caching; it must
     * run after the method is set and before the connection is made.
     */
    public static void configureConnection(
                                           HttpURLConnection conn,
                                           final String userAgent,
                                           final int connTimeoutInMills,
                                           final int readTimeoutInMills,
                                           final String host) {
        conn.setRequestProperty("User-Agent", userAgent);

        // An empty host leaves the Host header to the connection, so it follows the URL.
        if (!TextUtils.isEmpty(host)) {
            conn.setRequestProperty("Host", host);
        }

        conn.setReadTimeout(readTimeoutInMills);
        conn.setConnectTimeout(connTimeoutInMills);
        conn.setUseCaches(false);

        // Only POST enables the output stream, which `writeRequestBody` needs. Other methods with
        // a body have to enable it themselves.
        if ("POST".equals(conn.getRequestMethod())) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
    }

    /**
     * Skips the header when the name or value is empty; `addRequestProperty` adds another value
     * instead of replacing an existing one.
     */
    public static void addHeader(HttpURLConnection conn, final String name, final String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            conn.addRequestProperty(name, value);
        }
    }

    /**
     * Treats any message containing "lock", such as "database is locked", as a lock error for the
     * platform SQLite exception type.
     */
    public static final boolean isLockedError(android.database.sqlite.SQLiteException exception) {
        String msg = exception.getMessage();
        return !TextUtils.isEmpty(msg) && msg.contains("lock");
    }

    /**
     * Each entry goes through `addHeader`, so entries with an empty key or value are dropped.
     */
    public static void addHeaders(HttpURLConnection conn, final Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (String key : headers.keySet()) {
            addHeader(conn, key, headers.get(key));
        }
    }

    /**
     * Writes the whole body and closes the output. The data is gzip-compressed only when the
     * request's Content-Encoding is exactly "gzip", so that header must be set before this call.
     */
    public static void writeRequestBody(final HttpURLConnection conn, final byte[] data) throws IOException {
        OutputStream os = conn.getOutputStream();
        OutputStream output;
        // The comparison is exact, so "GZIP" or "gzip, br" sends the data uncompressed.
        if ("gzip".equals(conn.getRequestProperty("Content-Encoding"))) {
            output = new GZIPOutputStream(new BufferedOutputStream(os));
        } else {
            output = new DataOutputStream(os);
        }

        try {
            output.write(data);
            output.flush();
        } finally {
            // Closing the gzip wrapper also writes the compression trailer and closes the
            // connection's output stream.
            closeOutputStream(output);
        }

    }

    /**
     * Same "lock" substring test as `isLockedError`, but for the SQLCipher exception type that the
     * retry loops catch.
     */
    public static final boolean isCipherLockedError(SQLiteException exception) {
        String msg = exception.getMessage();
        return !TextUtils.isEmpty(msg) && msg.contains("lock");
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8. The input is closed on both success and
     * failure, and a null stream returns null.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            for (int n = 0; (n = inputStream.read(buffer)) != -1;) {
                output.write(buffer, 0, n);
            }
            // The bytes are decoded only after everything has been read, so a multi-byte character
            // split between reads is not broken.
            return new String(output.toByteArray(), "UTF-8");
        } finally {
            closeInputStream(inputStream);
            closeOutputStream(output);
        }
    }

    /**
     * The stream must be non-null; only an IOException from close is caught.
     */
    public static void closeOutputStream(OutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies exactly eight ints; each offset needs eight available slots in its array.
     */
    public static void copyEightInts(int[] a, int aOffset, int[] b, int bOffset) {
        b[bOffset + 0] = a[aOffset + 0];
        b[bOffset + 1] = a[aOffset + 1];
        b[bOffset + 2] = a[aOffset + 2];
        b[bOffset + 3] = a[aOffset + 3];
        b[bOffset + 4] = a[aOffset + 4];
        b[bOffset + 5] = a[aOffset + 5];
        b[bOffset + 6] = a[aOffset + 6];
        b[bOffset + 7] = a[aOffset + 7];
    }

    /**
     * Compares exactly eight limbs from the most significant down and stops at the first
     * difference.
     */
    public static boolean isEqualInts(int[] a, int[] b) {
        for (int i = 7; i >= 0; --i) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same unsigned comparison as `isGreaterOrEqual`, but over only the first count limbs; count 0
     * returns true.
     */
    public static boolean isGreaterOrEqualPrefix(int count, int[] modulus, int[] candidate) {
        for (int i = count - 1; i >= 0; --i) {
            int x = modulus[i] ^ Integer.MIN_VALUE;
            int y = candidate[i] ^ Integer.MIN_VALUE;
            if (x < y) {
                return false;
            }
            if (x > y) {
                return true;
            }
        }
        return true;
    }

    /**
     * Stops at the first element for which predicate returns TRUE. A null or empty collection, or
     * a null predicate, gives false.
     */
    public static <T> boolean anyMatch(Collection<T> collection, Converter<T, Boolean> predicate) {
        if (isEmptyCollection(collection) || predicate == null) {
            return false;
        }

        T matched = null;
        for (T t : collection) {
            Boolean result = predicate.apply(t);
            if (Boolean.TRUE.equals(result)) {
                matched = t;
                break;
            }
        }

        return matched != null;
    }

    /**
     * True only for the value 1: limb 0 equals 1 and limbs 1 to 7 are zero.
     */
    public static boolean isOne(int[] z) {
        if (z[0] != 1) {
            return false;
        }
        for (int i = 1; i < 8; ++i) {
            if (z[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like `isOne`, but checks count limbs; limb 0 is always checked, so count must be at least 1.
     */
    public static boolean isOnePrefix(int count, int[] z) {
        if (z[0] != 1) {
            return false;
        }
        for (int i = 1; i < count; ++i) {
            if (z[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups elements into lists by the key the converter returns, keeping iteration order within
     * each group. A null or empty input, or a null converter, gives an empty map.
     */
    public static <T, S> HashMap<S, ArrayList<T>> groupBy(Collection<T> list, boolean filterNull, Converter<T, S> converter) {
        if (isEmptyCollection(list) || converter == null) {
            return new HashMap<S, ArrayList<T>>(0);
        }

        HashMap<S, ArrayList<T>> groupedData = new HashMap<S, ArrayList<T>>();

        for (T data : list) {
            S classKey = converter.apply(data);
            // Without filterNull, elements with a null key form a group under the null key, which
            // HashMap allows.
            if (filterNull && classKey == null) {
                continue;
            }

            ArrayList<T> classedData = groupedData.get(classKey);
            if (classedData == null) {
                classedData = new ArrayList<T>();
                groupedData.put(classKey, classedData);
            }
            classedData.add(data);
        }

        return groupedData;
    }

    /**
     * A zero-filled eight-limb value, the width the fixed-size arithmetic routines expect.
     */
    public static int[] createIntArray8() {
        return new int[8];
    }
}
