/*
 * Groups stateless Android helpers: converting dp by display density, reading the device serial
 * and process state, looking up the version name, reading an uninstalled APK's label and icon into
 * an AppInfoBean, and trimming file paths around ".apk" and "data". No state is shared between
 * members. Each call reads only from the Context, Build or BaseApp.instance it is given or
 * reaches, so no call order is needed. The class-level MissingPermission suppression covers the
 * serial read, which checks READ_PHONE_STATE itself first.
 */
package image.shartine.mobile.rai.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.LogUtils
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.bean.AppInfoBean

@SuppressLint("MissingPermission")
object AppUtil {

    /**
     * 从dp单位转化成px单位
     */
    fun dip2px(context: Context, dp: Float): Float {
        // Multiplies by the density factor without rounding, so 2 dp at density 3.0 gives 6 px.
        val scale: Float = context.resources.displayMetrics.density
        return dp * scale
    }

    /**
     * 获取序列号
     *
     * @return 返回序列号
     */
    val serialNumber: String
        get() {
            // From API 26 the serial needs READ_PHONE_STATE and comes from Build.getSerial; older
            // levels read the Build.SERIAL field directly.
            return if (SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(BaseApp.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission a fixed string is returned instead of any device
                    // value.
                    return "hahauser1234567890sample"
                }
                try {
                    Build.getSerial()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If getSerial throws, the older Build.SERIAL field is used instead.
                    Build.SERIAL
                }
            } else {
                Build.SERIAL
            }
        }


    /**
     * 检查进程是否还存活(后台进程是否被杀掉)
     *
     * @return true:还存活，false:被干掉了
     */
    fun isRunning(context: Context): Boolean {
        val currPackageName = context.packageName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The list can be null, which counts as not running.
        val infoList = activityManager.runningAppProcesses
        if (infoList == null) {
            return false
        }
        for (info in infoList) {
            if (info.processName == currPackageName) {
                // A matching process that is only in the background or cached falls through to
                // false; only foreground importance counts as alive.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 获取当前应用的版本名称
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            // A failed lookup of our own package ends in the catch and leaves the result empty.
            versionName = packageInfo.versionName

            if (TextUtils.isEmpty(versionName) || versionName.isEmpty()) {
                return ""
            }
        } catch ( e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    fun isOverAndroidSdk29(): Boolean {
            // True only for API levels 30, 31 and 32; level 29 and levels 33 and up give false.
            return SDK_INT in 30..32
        }

    fun backUserId(userId: Long): String {
        // Offsets the id by 100000, so id 42 becomes "100042".
        return (100000 + userId).toString()
    }

    fun getApkInfo(absPath: String, context: Context): AppInfoBean {
        val pm = context.packageManager
        /*
        PackageInfo,该类是一个描述APK包的检索信息的类.
        getPackageArchiveInfo,获取包参数,相当于在AndroidManifest.xml中写的内容,但是在有些时候获取不到icon和label是为null
        GET_ACTIVITIES,检索与包相关联的活动。返回包含所有找到的活动信息的ActivityInfo对象数组;
         如果没有找到活动，则为空数组。
         */
        val pkgInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES)
        LogUtils.w("sampleuser123", "path =$absPath ， pkgInfo = $pkgInfo")
        // A null result means the file could not be parsed as a package, so an empty name with no
        // icon is returned.
        return if (null != pkgInfo) {

            val appInfo = pkgInfo.applicationInfo
            /*
            这里的appInfo的sourceDir和publicSourceDir同样是空的，LoadIcon和LoadLabel会出现异常，所以要加上下面两句：
            不然在加载icon的时候，按照正常的逻辑，应该到data/data目录下去加载，但是我们的apk还没有安装，所以回抛异常

            这下好了,有了包路径,下面的getApplicationLabel和loadIcon方法就好用了
             */
            appInfo.sourceDir = absPath
            appInfo.publicSourceDir = absPath
            val appName = pm.getApplicationLabel(appInfo).toString()//得到应用名
            val packageName = appInfo.packageName //获取应用的包名
            val versionName = pkgInfo.versionName //获取应用版本名
            val icon = appInfo.loadIcon(pm)
            LogUtils.w(
                "sampleuser123",
                String.format("PkgInfo: %s", String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName, versionName, appName))
            )
            // Only the name and icon reach the caller; the package and version name are just
            // logged.
            AppInfoBean(appName, icon)
        } else {
            AppInfoBean("", null)
        }
    }

    fun filterPath(path: String?): String? {
        var ret = path
        ret?.let {
            // Keeps everything up to the end of the first ".apk", so "/a/b.apk/lib" becomes
            // "/a/b.apk"; null and paths without ".apk" come back unchanged.
            val index =  it.indexOf(".apk")
            if (it.contains(".apk") ) {
                ret = it.substring(0, index)
                ret += ".apk"
            }
        }
        return ret
    }

    fun filterPath2(path: String?): String? {
        var ret = path
        ret?.let {
            if (it.contains(".apk") ) {
                // Cuts at the last slash to give the directory, so "/a/b/c.apk" becomes "/a/b".
                val index =  it.lastIndexOf("/")
                ret = it.substring(0, index)
            }
        }
        return ret
    }

    fun filterPrefix(path: String?): String? {
        var ret = path
        ret?.let {
            if (it.contains("data") ) {
                val index =  it.lastIndexOf("data")
                // Drops everything through the last "data", so "/data/data/com.x" becomes
                // "/com.x"; null and paths without "data" pass through.
                ret = it.substring(index +4)
            }
        }
        return ret
    }

}
