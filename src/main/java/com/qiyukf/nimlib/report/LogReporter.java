/*
 * Records a fixed set of error codes into a JSON array file in the SDK log directory and uploads
 * that list together with a packed log archive. recordError rewrites the whole file on each call,
 * merging entries that share errorCode, accid, module and file by summing their counts.
 * onStatusChanged drives reporting through registerState. It moves from 0 to 1 while the
 * device-info post is pending, to 2 on HTTP 200, and back to 0 on any other code. Uploads run in
 * state 2, or right after a successful registration. The uploadLock semaphore keeps one upload in
 * flight, and a successful upload deletes the files in the log directory.
 */
package com.qiyukf.nimlib.report;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.log.LogArchiver;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.http.HttpManager2;
import com.qiyukf.nimlib.http.HttpManager2.ResponseCallback;
import com.qiyukf.nimlib.util.storage.StorageManager;
import com.qiyukf.nimlib.util.storage.StorageType;

/**
 * 错误日志的记录与上报
 */
public class LogReporter {

    /**
     * Holds one permit, taken with tryAcquire in uploadLogs and released only in onUploadFinished,
     * so an upload requested while another is pending returns at once instead of queuing.
     */
    private final Semaphore uploadLock = new Semaphore(1);

    //错误日志文件夹，落地文件
    private static final String logDir = StorageManager.getInstance().getDirectoryPath(StorageType.TYPE_LOG);
    /**
     * Read once at class load and sent as device_id in the "common" block of both the registration
     * body and the upload body.
     */
    private static final String deviceId = CommonUtils.getDeviceId();

    //0:初始化；1:开始初始化；2:初始化成功
    private static volatile int registerState = 0;

    /**
     * One aggregated error entry. Null strings are stored as "" so that the key and the JSON of a
     * record stay the same whether it came from the file or from a new call.
     */
    private static class ErrorRecord {

        private final short errorCode;

        private final String accid;

        private final long timestamp;

        private final String module;

        private final String file;

        /**
         * The only mutable field; recordError raises it when a new record is merged with an
         * existing one.
         */
        private int count;

        ErrorRecord(short errorCode, String accid, long timestamp, String module, String file, int count) {
            this.errorCode = errorCode;
            this.accid = accid != null ? accid : "";
            this.timestamp = timestamp;
            this.module = module != null ? module : "";
            this.file = file != null ? file : "";
            this.count = count;
        }

        int getCount() {
            return this.count;
        }

        /**
         * The merge key leaves out timestamp and count, so the same code from the same account,
         * module and file maps to one entry whenever it happened. It returns null if building the
         * JSON throws.
         */
        String toKey() {
            JSONObject json = new JSONObject();
            try {
                json.put("errorCode", errorCode);
                json.put("accid", accid);
                json.put("module", module);
                json.put("file", file);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Full form written to disk. If a put throws, the fields added before the failure are
         * still returned.
         */
        String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("errorCode", errorCode);
                json.put("accid", accid);
                json.put("timestamp", timestamp);
                json.put("module", module);
                json.put("file", file);
                json.put("count", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile LogReporter instance = null;

    /**
     * Removes the older JsonBody.log and creates IMLogMsg.log if it is missing. An IOException
     * here is only printed, and the file is created again on first use by getLogFile.
     */
    private LogReporter() {
        deleteLegacyJsonBody();
        try {
            getLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton: the inner check under the class lock stops two threads from both
     * constructing an instance; the inner and outer returns give the same object.
     */
    public static LogReporter getInstance() {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 上传SDK接入信息
     */
    public void registerDevice(final ResponseCallback callback) {
        // Only state 0 sends. State 1 means a post is pending and state 2 means registration
        // already succeeded.
        if (registerState != 0) {
            return;
        }

        // Set before the request goes out, so onStatusChanged calls made while the post is pending
        // fall into the waiting case.
        registerState = 1;

        JSONObject body = new JSONObject();
        try {
            body.put("common", new JSONObject()
                    .put("sdk_type", "IM")
                    .put("device_id", deviceId))
                    .put("event", new JSONObject()
                            .put("deviceinfo", new JSONObject()
                                    .put("app_key", SdkContext.getAppKey())
                                    .put("sdk_ver", "8.9.107")
                                    .put("platform", "Android")
                                    .put("compat_id", buildCompatId())
                                    .put("os_ver", Build.VERSION.RELEASE)
                                    .put("manufacturer", CommonUtils.getBrand())
                                    .put("model", CommonUtils.getModel())
                                    .put("pkgName", SdkContext.getPackageName())
                                    .put("appName", SdkContext.getAppName())));
        } catch (JSONException e) {
            // The exception is only printed, and whatever part of the body was built is still
            // posted.
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // init is called before every post; uploadLogs does the same.
        HttpManager2.getInstance().init(SdkContext.getContext());
        // The lambda routes the result through onRegisterCallback, which updates registerState
        // before the caller's callback runs.
        HttpManager2.getInstance().post(reportUrl(), headers, body.toString(),
                (result, code, e) -> LogReporter.onRegisterCallback(body, callback, result, code, e));
    }

    /**
     * 构建兼容设备识别码
     */
    private static String buildCompatId() {
        // Base form is brand#board#model. A video device adds a fourth part of decimal IDs, so
        // vendor 1133 and product 2085 give brand#board#model#1133:2085.
        String compatId = CommonUtils.getBrand() + "#" +
                Build.BOARD + "#" +
                CommonUtils.getModel();

        // 取带有视频类接口的USB设备（枚举中最后一个）的VID:PID，拼接到compatId
        String vidPid = "";
        Context context = SdkContext.getContext();
        if (context != null) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                HashMap<String, UsbDevice> deviceList = null;
                try {
                    // A failure here is logged and leaves the list null, so compatId simply gets
                    // no USB suffix.
                    deviceList = usbManager.getDeviceList();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogFacade.error("IMLogManager", "getDeviceList Exception, " + e);
                }
                if (deviceList != null && deviceList.size() != 0) {
                    UsbDevice targetDevice = null;
                    // The break only leaves the interface loop. The outer loop keeps going, so a
                    // later matching device overwrites an earlier one.
                    for (final UsbDevice device : deviceList.values()) {
                        int deviceClass = device.getDeviceClass();
                        // A device qualifies only if its own class is miscellaneous or video and
                        // at least one of its interfaces has the video class.
                        if (deviceClass == UsbConstants.USB_CLASS_MISC || deviceClass == UsbConstants.USB_CLASS_VIDEO) {
                            int interfaceCount = device.getInterfaceCount();
                            for (int i = 0; i < interfaceCount; i++) {
                                UsbInterface usbInterface = device.getInterface(i);
                                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                                    targetDevice = device;
                                    break;
                                }
                            }
                        }
                    }
                    if (targetDevice != null) {
                        vidPid = targetDevice.getVendorId() + ":" + targetDevice.getProductId();
                    }
                }
            }
        }
        // vidPid stays empty when no device matched, so no trailing "#" is added.
        if (vidPid != null && !vidPid.isEmpty()) {
            compatId += "#" + vidPid;
        }
        return compatId;
    }

    /**
     * On 200, registration counts as done; on any other code, state returns to 0 so that the next
     * status-200 event registers again. The caller's callback is forwarded in both cases.
     */
    private static void onRegisterCallback(JSONObject body, ResponseCallback callback, String result, int code, Throwable e) {
        if (code == 200) {
            registerState = 2;
            LogFacade.info("IMLogManager", "register device info succeed, " + body);
        } else {
            registerState = 0;
        }
        if (callback != null) {
            callback.onResult(result, code, e);
        }
    }

    /**
     * Order of steps: skip if no errors are recorded, take the lock, and build a two-part
     * multipart body. The "reporterHeader" part holds the JSON with the archive digest and the
     * error list, and the "logReport" part holds the zip bytes. The archive is then deleted and
     * the bytes are posted.
     */
    private void uploadLogs() {
        // Checked before taking the lock, so nothing is uploaded and the permit stays free when no
        // error has been recorded.
        final boolean logIsEmpty = readErrorList().length() == 0;
        if (logIsEmpty) {
            return;
        }

        if (!uploadLock.tryAcquire()) {
            return;
        }

        HttpManager2.getInstance().init(SdkContext.getContext());

        final HttpManager2 httpClient = HttpManager2.getInstance();

        final Map<String, String> header = new HashMap<>();

        // Each delimiter in the body is "--" plus this boundary, so the body lines carry two more
        // leading dashes than the header value, and the final delimiter also ends in "--", as
        // multipart/form-data requires.
        header.put("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryyEePCbPKpBvrs9OE");

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        StringBuilder formDivider = new StringBuilder();

        formDivider.append("------WebKitFormBoundaryyEePCbPKpBvrs9OE").append("\r\n");

        formDivider.append("Content-Disposition: form-data; ");

        formDivider.append("name=").append("\"").append("reporterHeader").append("\"").append("\r\n");

        // The empty line ends the part headers; the JSON content follows.
        formDivider.append("\r\n");

        String logFilePath = LogArchiver.pack(true);

        File logFile = new File(logFilePath);

        JSONObject body = new JSONObject();

        try {
            JSONObject common = new JSONObject();
            common.put("sdk_type", "IM").put("device_id", deviceId);

            JSONObject logReportEvent = new JSONObject();
            JSONObject logReport = new JSONObject();
            // The digest is taken from the archive file that is streamed into the second part
            // below, so the server can check the uploaded bytes against it.
            logReport.put("fileMD5", CommonUtils.digestOfFile(logFilePath));
            logReport.put("errorList", readErrorList());
            logReportEvent.put("logReport", logReport);
            body.put("common", common).put("event", logReportEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Appended in finally, so the header part still gets whatever JSON was built, even
            // after a JSONException.
            formDivider.append(body.toString()).append("\r\n");
        }

        formDivider.append("------WebKitFormBoundaryyEePCbPKpBvrs9OE").append("\r\n");
        formDivider.append("Content-Disposition: form-data; ");
        formDivider.append("name=").append("\"").append("logReport").append("\"")
                .append("; ").append("filename=").append("\"").append("logs_" + new SimpleDateFormat("yyyyMMddhhmm", Locale.CHINA).format(new Date()) + ".zip").append("\"").append("\r\n");
        formDivider.append("Content-Type: application/octet-stream").append("\r\n").append("\r\n");

        byte[] resultBytes = null;
        try {
            // getBytes uses the platform default charset for the header text.
            bos.write(formDivider.toString().getBytes());
            FileInputStream in = new FileInputStream(logFile);
            // The archive is copied in 4 KB chunks until read returns -1.
            byte buf[] = new byte[1024 * 4];
            int next = in.read(buf);
            while (next != -1) {
                bos.write(buf, 0, next);
                next = in.read(buf);
            }
            bos.write("\r\n------WebKitFormBoundaryyEePCbPKpBvrs9OE--".getBytes());
            // The bytes are taken before close, which has no effect on a ByteArrayOutputStream.
            resultBytes = bos.toByteArray();
            bos.flush();
            bos.close();
            in.close();
        } catch (IOException e) {
            // On an IOException resultBytes stays null; it becomes an empty array below and is
            // still posted.
            e.printStackTrace();
        }
        // The archive is deleted whether or not it was read completely.
        logFile.delete();

        if (resultBytes == null) {
            resultBytes = new byte[0];
        }

        httpClient.postBytes(reportUrl(), header, resultBytes, LogReporter.this::onUploadFinished);
    }

    /**
     * On 200 every file in the log directory is deleted, including IMLogMsg.log, so the error list
     * starts empty and getLogFile recreates the file later. The permit is released on every code,
     * so the next status change can try again.
     */
    private void onUploadFinished(String result, int code, Throwable e) {
        if (code == 200) {
            File mLogDir = new File(StorageManager.getInstance().getDirectoryPath(StorageType.TYPE_LOG));
            File[] logFiles = mLogDir.listFiles();
            for (File file : logFiles) {
                file.delete();
            }
        }
        uploadLock.release();
    }

    /**
     * 注册设备信息的结果回调，成功后上传日志
     */
    private void onRegisterResponse(String result, int code, Throwable e) {
        Log.i("IMLogManager", "on register device result: " + code + "resp=" + (result != null ? result : ""));
        if (code == 200) {
            uploadLogs();
        }
    }

    /**
     * 记录错误日志。
     * 当开启 reportImLog 且错误码为 408、415 或 500 时记录。
     * <p>
     * 记录内容：
     * {
     * "errorList": [{
     * "errorCode": "错误码",
     * "accid": "用户账号",
     * "timestamp": "时间戳",
     * "module": "模块号",
     * "file": "文件号",
     * "count": 需要记录该错误一共出现了几次
     * }, ...]
     * }
     *
     * @param firstEvent  错误码
     * @param module      错误源头所在的模块
     * @param file        错误源头所在的文件号
     */
    public void recordError(short firstEvent, byte module, byte file) {
        JSONArray errorListJson;
        Map<String, ErrorRecord> errorList;
        // Nothing is recorded unless reportImLog is on and the code is 408, 415 or 500.
        if (!SdkContext.getOptions().reportImLog || (firstEvent != 408
                && firstEvent != 415
                && firstEvent != 500)) {
            return;
        }

        // 读出已记录的错误集合
        errorListJson = readErrorList();
        // 转为Map格式，后续会对相同的错误记录累加count
        errorList = new ConcurrentHashMap<>();
        // Non-object items are skipped. Items with equal keys collapse into the last one, because
        // put overwrites.
        for (int i = 0; i < errorListJson.length(); i++) {
            Object obj = errorListJson.opt(i);
            if (!(obj instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) obj;
            // Missing fields read back as 0 or "". module and file were written as strings, so
            // their keys match the ones built from the bytes below.
            ErrorRecord record = new ErrorRecord(
                    (short) item.optInt("errorCode"),
                    item.optString("accid"),
                    item.optLong("timestamp"),
                    item.optString("module"),
                    item.optString("file"),
                    item.optInt("count")
            );
            errorList.put(record.toKey(), record);
        }

        // 创建新的错误记录
        ErrorRecord newRecord = new ErrorRecord(
                firstEvent,
                SdkContext.getAccount(),
                System.currentTimeMillis(),
                module + "",
                file + "",
                1);

        if (errorList.get(newRecord.toKey()) == null) {
            // 如果不存在相同的错误记录则直接加入Map
            errorList.put(newRecord.toKey(), newRecord);
        } else {
            // 逻辑合并重复的错误记录
            ErrorRecord oldRecord = errorList.get(newRecord.toKey());
            newRecord.setCount(newRecord.getCount() + oldRecord.getCount());
            errorList.replace(newRecord.toKey(), newRecord);
        }

        try {
            // 保存错误记录到本地
            File logFile = getLogFile();
            JSONArray array = new JSONArray();
            for (String key : errorList.keySet()) {
                ErrorRecord report = errorList.get(key);
                if (report == null) {
                    continue;
                }
                JSONObject item = new JSONObject(report.toJson());
                array.put(item);
            }

            logFile.setWritable(true);
            // FileOutputStream without append truncates the file, so it holds only the new array.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile));
            writer.write(array.toString());
            writer.flush();
            writer.close();

        } catch (IOException e) {
            // Failures are only printed, and the new record is not saved.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all lines without separators and parses them as one JSON array. An empty file gives an
     * empty array, and a missing file, a read error or malformed JSON also give an empty array
     * after logging.
     */
    private JSONArray readErrorList() {
        try (BufferedReader reader = new BufferedReader(new FileReader(getLogFile()))) {
            String line = reader.readLine();
            StringBuilder jsonString = new StringBuilder();
            while (line != null) {
                jsonString.append(line);
                line = reader.readLine();
            }
            String jsonStr = jsonString.toString();
            return jsonStr.isEmpty() ? new JSONArray() : new JSONArray(jsonStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("@CJL/文件不存在", e.getMessage());
            return new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("@CJL/读写异常", e.getMessage());
            return new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@CJL/字符串转JSONArray异常", e.getMessage());
            return new JSONArray();
        }
    }

    /**
     * Builds the directory path through CommonUtils.buildFilePath before creating the file when it
     * is missing. An existing file is returned as is, and an IOException from createNewFile goes
     * to the caller.
     */
    private File getLogFile() throws IOException {
        File logFile = new File(logDir, "IMLogMsg.log");
        if (!logFile.exists()) {
            CommonUtils.buildFilePath(logDir, "IMLogMsg.log");
            logFile.createNewFile();
            logFile.setReadable(true);
            logFile.setWritable(true);
        }
        return logFile;
    }

    /**
     * Called only from the constructor, so the older JsonBody.log is removed once per process.
     */
    private void deleteLegacyJsonBody() {
        File file = new File(logDir, "JsonBody.log");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 状态码为200时，尝试上传本地日志到服务器
     */
    public void onStatusChanged(final short bindStatus) {
        // Reacts only to status 200, and only when reportImLog is on.
        if (bindStatus != 200 || !SdkContext.getOptions().reportImLog) {
            return;
        }

        // Values other than 0, 1 and 2 fall through with no action.
        switch (registerState) {
            case 0:
                registerDevice((result, code, e) -> onRegisterResponse(result, code, e));
                break;

            case 1:
                // do nothing, wait
                break;

            case 2:
                uploadLogs();
                break;
        }
    }

    /**
     * The address set in ServerAddresses, else the built-in one.
     */
    private static String reportUrl() {
        ServerAddresses addresses = SdkContext.getServerAddresses();
        // A null ServerAddresses and an empty reportUrl both count as unset.
        if (addresses != null && !TextUtils.isEmpty(addresses.reportUrl)) {
            return addresses.reportUrl;
        }
        return "https://statistic.report.example/statics/report/common/form";
    }
}
