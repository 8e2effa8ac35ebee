package image.shartine.mobile.rai.app;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;

/**
 * The Application. Kotlin and Java callers reach it both as the field {@code BaseApp.instance} and
 * through {@code BaseApp.getInstance()}.
 */
public class BaseApp extends Application {
    public static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything started below can already reach the application through
        // instance.
        instance = this;
        // MMKVCache reads and writes through MMKV, so it must be ready before any screen starts.
        MMKV.initialize(this);
        // FileDownloader needs this setup before any download is started.
        FileDownloader.setup(this);
    }
}
