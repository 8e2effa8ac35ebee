/*
 * Process-wide registry of live activities, reached through get(), which creates one shared
 * instance under a class lock. Activities join through add and leave through remove, as
 * AbstractActivity does in onCreate and onDestroy. exit finishes each registered activity and then
 * kills the process. A separate set is filled by addLoginAndCombo and read by getLoginAndCombo,
 * and neither remove nor exit touches it.
 */
package image.shartine.mobile.rai.component

import android.app.Activity
import android.os.Process
import java.util.Collections
import java.util.HashSet
import kotlin.system.exitProcess

/**
 * 收集所有的activity
 */
class ActivityCollector {

    /**
     * Both sets are null until their first add, so getLoginAndCombo can return null.
     */
    var mActivities: MutableSet<Activity>? = null
    var loginAndComboList: MutableSet<Activity>? = null


    fun add(activity: Activity) {
        if (null == mActivities) {
            mActivities = HashSet()
        }
        mActivities!!.add(activity)
    }

    fun addLoginAndCombo(activity: Activity) {
        if (null == loginAndComboList) {
            loginAndComboList = HashSet()
        }
        loginAndComboList?.add(activity)
    }

    fun getLoginAndCombo(): MutableSet<Activity>? {
        return loginAndComboList
    }


    /**
     * 退出
     */
    fun exit() {
        if (null != mActivities) {
            val unmodifiableSet = Collections.unmodifiableSet(mActivities)
            synchronized(unmodifiableSet) {
                for (activity in mActivities!!) {
                    activity.finish()
                }
            }
        }

        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    fun remove(activity: Activity) {
        if (null != mActivities) {
            mActivities!!.remove(activity)
        }
    }

    companion object {

        var mActivityCollector: ActivityCollector? = null

        @JvmStatic
        val instance: ActivityCollector?
            get() {
                synchronized(ActivityCollector::class.java) {
                    if (null == mActivityCollector) {
                        mActivityCollector = ActivityCollector()
                    }
                    return mActivityCollector
                }
            }

        @Synchronized
        fun get(): ActivityCollector {
            // The result is never null, because instance creates the object before returning it.
            return instance!!
        }
    }
}
