/*
 * Scans device storage for document files and hands each match to registered listeners. Each start
 * method clears the stop flag, sets the scan type, and submits runnables to a fixed pool of at
 * most three threads. DocStorageScanThread walks java.io.File trees from enum-listed paths, while
 * the Doc*ScanThread runnables walk DocumentFile trees resolved through LiveDataTools. Both
 * walkers keep only paths that pass the constraint and document checks, read app name and icon for
 * apk files, and report through callback. stopThread sets a shared flag that the walkers check
 * before descending or reporting, and each runnable that finishes unstopped posts ScanDocOverEvent
 * on EventBus.
 */
package image.shartine.mobile.rai.livedata.doc

import android.text.TextUtils
import android.util.Log

import androidx.documentfile.provider.DocumentFile

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.bean.DocFileInfo
import image.shartine.mobile.rai.core.event.ScanDocOverEvent
import image.shartine.mobile.rai.livedata.LiveDataTools
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.AllDoc11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.AllDocAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.AllDocEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.QQDoc11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.QQDocAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.QQDocEnum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.WechatDoc11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.WechatDocAndroidData11Enum
import image.shartine.mobile.rai.livedata.aa_enum_scan.doc.WechatDocEnum
import image.shartine.mobile.rai.livedata.executeScan
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.utils.ImageLeiUtil
import image.shartine.mobile.rai.utils.PathUtils
import image.shartine.mobile.rai.widget.DataTools
import image.shartine.mobile.rai.widget.Utils

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus

class DocInfoManager {
	/**
	 * Set by each start method (0 all, 1 wechat, 2 qq, per the branch comments) and read by the
	 * runnables only when they run, so a later start call changes the type that a still-running
	 * scan reads.
	 */
	private var fileType: Int = 0
	/**
	 * Checked before every recursion and every report, so stopping takes effect at the next entry;
	 * it also suppresses ScanDocOverEvent. Every start method clears it again.
	 */
	private var isStop = false
	private val listeners: MutableList<OnDocDataChangeListener> = ArrayList()
	/**
	 * Turns an enum path string into a DocumentFile directory; a null result makes the runnables
	 * skip that entry.
	 */
	private var dataTools: LiveDataTools = LiveDataTools(app = BaseApp.instance)

	/**
	 * If the init block throws, the property stays unset and any start call fails with
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var executorService: ExecutorService

	init {
		try {
			// Pool size is min(cores, 3): 8 cores give 3 threads, 2 cores give 2.
			var num = Runtime.getRuntime().availableProcessors() //获取可用的核心数
			if (num > 3) { //超过3个最多只创建3个
				num = 3
			}
			executorService = Executors.newFixedThreadPool(num)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Running tasks are not interrupted; they only see the flag at their next check.
	 */
	fun stopThread() {
		Log.w("GlobalDocLivedata", "stopThread()")
		isStop = true
	}

	/**
	 * On the SDK check path, wechat and QQ DocumentFile scans are added, so one call can lead to
	 * several ScanDocOverEvent posts.
	 */
	fun startAllScan() {
		isStop = false
		fileType = 0
		executorService.executeScan(DocStorageScanThread(0), DocAllScanThread())
		if (AppUtil.isOverAndroidSdk29()) { //Android 11 以上需要利用DocumentFile的权限来读取文件
			executorService.execute(DocWechatScanThread())
			executorService.execute(DocQQScanThread())
		}
	}

	fun startWechatScan() {
		isStop = false
		fileType = 1
		executorService.executeScan(DocStorageScanThread(1), DocWechatScanThread())
	}

	fun startQQScan() {
		isStop = false
		fileType = 2
		executorService.executeScan(DocStorageScanThread(2), DocQQScanThread())
	}

	/**
	 * 回传数据
	 */
	private fun callback(msg: DocFileInfo) {
		// Runs on whichever pool thread found the file, in registration order, so changeDoc is
		// never called on the main thread from here.
		for (listener in listeners) {
			listener.changeDoc(msg)
		}
	}

	/**
	 * The list is an ArrayList, so adding the same listener twice delivers each file twice, and
	 * removeListener drops only the first occurrence.
	 */
	fun setListener(listener: OnDocDataChangeListener) {
		listeners.add(listener)
	}

	fun removeListener(listener: OnDocDataChangeListener) {
		listeners.remove(listener)
	}

	// 外部存储空间不需要利用DocumentFile读取文件
	inner class DocStorageScanThread(private val type: Int) : Runnable {

		/**
		 * Chooses an enum set by the SDK check and type; each entry has its own try so one
		 * unreadable directory does not end the walk of the rest.
		 */
		override fun run() {
			try {
				LogUtils.w("GlobalDocLivedata", "-------------外部存储空间文档文件遍历")
				if (AppUtil.isOverAndroidSdk29()) { // 11以上扫描的数据就比较少了
					if (type == 0) { // all
						for (enums in AllDoc11Enum.values()) {
							try {
								if (File(enums.path).exists()) {
									// A null path throws here and is logged by the per-entry
									// catch.
									val files = Utils.getFileList(enums.path!!)
									// Results are tagged with this runnable's own type, so a scan
									// started later does not relabel them.
									checkFileOfDirectoryImage(files, enums.constraint, type)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "AllDoc11Enum unused1 =$e")
							}
						}

					} else if (type == 1) { // wechat
						// In the SDK branch no completion event is posted here; the DocumentFile
						// runnables submitted alongside post theirs.
						for (enums in WechatDoc11Enum.values()) {
							try {
								if (File(enums.path).exists()) {
									val files = Utils.getFileList(enums.path!!)
									checkFileOfDirectoryImage(files, enums.constraint, fileType)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "WechatDoc11Enum unused1 =$e")
							}
						}

					} else if (type == 2) { // qq
						for (enums in QQDoc11Enum.values()) {
							try {
								if (File(enums.path).exists()) {
									val files = Utils.getFileList(enums.path!!)
									checkFileOfDirectoryImage(files, enums.constraint, fileType)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "QQDoc11Enum unused1 =$e")
							}
						}

					}
				} else {
					if (type == 0) { // all
						for (enums in AllDocEnum.values()) {
							try {
								if (File(enums.path).exists()) {
									val files = Utils.getFileList(enums.path!!)
									checkFileOfDirectoryImage(files, enums.constraint, fileType)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "AllDocEnum unused1 =$e")
							}
						}
						// Posted once after all entries, and only if the scan was not stopped.
						if (!isStop) {
							EventBus.getDefault().post(ScanDocOverEvent(fileType))
						}
					} else if (type == 1) { // wechat
						for (enums in WechatDocEnum.values()) {
							try {
								if (File(enums.path).exists()) {
									val files = Utils.getFileList(enums.path!!)
									checkFileOfDirectoryImage(files, enums.constraint, fileType)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "WechatDocEnum unused1 =$e")
							}
						}
						if (!isStop) {
							EventBus.getDefault().post(ScanDocOverEvent(fileType))
						}
					} else if (type == 2) { // qq
						for (enums in QQDocEnum.values()) {
							try {
								if (File(enums.path).exists()) {
									val files = Utils.getFileList(enums.path!!)
									checkFileOfDirectoryImage(files, enums.constraint, fileType)
								}
							} catch (e: Exception) {
								Log.w("GlobalDocLivedata", "QQDocEnum unused1 =$e")
							}
						}
						if (!isStop) {
							EventBus.getDefault().post(ScanDocOverEvent(fileType))
						}
					}
				}
			} catch (e: Exception) {
				// Catches anything thrown outside the per-entry blocks, such as from the SDK
				// check.
				Log.w("GlobalDocLivedata", "DocStorageScanThread unused1 =$e")
			}
		}
	}

	/**
	 * Android/data内容的遍历
	 */
	inner class DocAllScanThread : Runnable {
		/**
		 * 开始遍历
		 */
		override fun run() {
			LogUtils.w("GlobalDocLivedata", "-------------开始 data目前文档文件遍历操作-----------")
			// Each entry is resolved and walked independently; an exception is logged and the loop
			// moves on to the next entry.
			for (enums in AllDocAndroidData11Enum.values()) {
				try {
					val directory = dataTools.getCommonDirectory(uri = enums.path!!) ?: continue
					// The type passed is fileType as read at this moment, not the value it had
					// when the scan was submitted.
					traverseCommonDirectory(documentFile = directory, enums.constraint, fileType)
				} catch (e: Exception) {
					Log.w("GlobalDocLivedata", "DocAllScanThread unused2 =$e")
				}
			}

			// The event carries fileType as read after the walk ends.
			if (!isStop) {
				EventBus.getDefault().post(ScanDocOverEvent(fileType))
			}
		}
	}

	/**
	 *Wechat的Android/data内容的遍历
	 */
	inner class DocWechatScanThread : Runnable {
		override fun run() {
			LogUtils.w("GlobalDocLivedata", "-------------开始Wechat data目前文档文件遍历操作-----------")
			for (enums in WechatDocAndroidData11Enum.values()) {
				try {
					val directory = dataTools.getCommonDirectory(uri = enums.path!!) ?: continue
					traverseCommonDirectory(documentFile = directory, enums.constraint, fileType)
				} catch (e: Exception) {
					Log.w("GlobalDocLivedata", "DocWechatScanThread unused2 =$e")
				}
			}

			if (!isStop) {
				EventBus.getDefault().post(ScanDocOverEvent(fileType))
			}
		}
	}

	/**
	 *QQ的Android/data内容的遍历
	 */
	inner class DocQQScanThread : Runnable {
		override fun run() {
			LogUtils.w("GlobalDocLivedata", "-------------开始QQ data目前文档文件遍历操作-----------")
			for (enums in QQDocAndroidData11Enum.values()) {
				try {
					val directory = dataTools.getCommonDirectory(uri = enums.path!!) ?: continue
					traverseCommonDirectory(documentFile = directory, enums.constraint, fileType)
				} catch (e: Exception) {
					Log.w("GlobalDocLivedata", "DocQQScanThread unused2 =$e")
				}
			}

			if (!isStop) {
				EventBus.getDefault().post(ScanDocOverEvent(fileType))
			}
		}
	}

	/**
	 * Android/data内容的遍历的核心代码 11
	 */
	private fun traverseCommonDirectory(documentFile: DocumentFile, constraint: Array<String>, type: Int) {
		// Depth-first walk: subdirectories are entered only while not stopped, and files are
		// filtered by the path of their content uri.
		val documents = documentFile.listFiles()
		for (childDocument in documents) {
			if (childDocument.isDirectory) {
				if (!isStop) {
					traverseCommonDirectory(childDocument, constraint, type)
				}
			} else {
				LogUtils.w("GlobalDocLivedata", "文档 ----- traverseCommonDirectory ChildFile path =" + childDocument.uri.path)
				try {
					if (!isStop) {
						val path: String = childDocument.uri.path!!
						// The continue skips files that fail the constraint or document check,
						// without leaving the loop.
						if (!ImageLeiUtil.isAccordConstraint(path, constraint)
								|| !ImageLeiUtil.isDocFile(path)) continue
						// 安装包单独处理
						if (path.contains(".apk")) {
							try {
								val filtered = AppUtil.filterPath(childDocument.name)

								DataTools.copyToSdcard(BaseApp.instance,
										childDocument.uri,
										"${PathUtils.getAndroid11FileTempDir(BaseApp.instance)}/$filtered")

								val apkFile = File("${PathUtils.getAndroid11FileTempDir(BaseApp.instance)}/$filtered")
								val apkFilePath = apkFile.absolutePath

								val info = AppUtil.getApkInfo(apkFilePath, BaseApp.instance)
								// Apks with no name, no icon or an empty name are dropped; any
								// failure in copy or parse is swallowed silently.
								if (info.appName != null && info.icon != null && info.appName!!.isNotEmpty()) {
									val message = DocFileInfo(
											apkFile.lastModified(),
											apkFile.absolutePath,
											apkFile.length(),
											false, type, info.icon)
									message.name = info.appName
									callback(message)
								}
							} catch (e: Exception) {

							}
						} else {
							// Non-apk documents are reported by content uri, with size and time
							// taken from the DocumentFile and the name set from it.
							val message = DocFileInfo(
									childDocument.lastModified(),
									childDocument.uri,
									childDocument.length(),
									false, true, type)
							message.name = childDocument.name
							callback(message)
						}
					}
				} catch (e: Exception) {
					LogUtils.w("GlobalDocLivedata", "Exception =$e")
				}
			}
		}
	}

	/**
	 * 核心代码
	 */
	private fun checkFileOfDirectoryImage(fileArr: Array<File>, constraint: Array<String>, type: Int) {
		for (childFile in fileArr) {
			if (childFile.isDirectory) {
				if (!isStop) {
					// A subdirectory that lists as null or empty is skipped without recursion.
					val files: Array<File>? = Utils.getFileList(childFile.absolutePath)
					if (files != null && files.isNotEmpty()) {
						checkFileOfDirectoryImage(files, constraint, type)
					}
				}
			} else {
				if (!isStop) {
					val length = childFile.length()
					val message: String
					val path = childFile.path
					LogUtils.w("GlobalDocLivedata", "外部存储遍历到的文件，path =$path")
					// Only files larger than 1024 bytes pass: a 1024-byte file is dropped, a
					// 1025-byte file is kept.
					if (length > 1024) { // 1024byte 过滤空文件
						if (ImageLeiUtil.isAccordConstraint(path, constraint)
								&& ImageLeiUtil.isDocFile(path)) { // 检查 路径是否包含在约束里
							val string = BaseApp.instance.getString(R.string.restore_folder_path_photo)
							// Paths containing the restore-folder string fall into this empty
							// branch and are not reported.
							if (path.contains(string)) { // 过滤恢复文件夹

							} else if (path.contains(".apk")) { // 姑且使用apk文件直接判断
								try {
									// A path containing ".apk.1" is renamed on disk to its
									// filtered form first, and the apk is parsed and reported
									// under that new path, while lastModified still comes from the
									// original File object.
									message = if (path.contains(".apk.1")) {
										val p = AppUtil.filterPath(path)!!
										// 重命名文件
										renameFile(path, p)
										p
									} else {
										path
									}
									val apkFilePath = File(message).absolutePath
									val info = AppUtil.getApkInfo(apkFilePath, BaseApp.instance)
									if (info.appName != null && info.icon != null && info.appName!!.isNotEmpty()) {
										val docInfo = DocFileInfo(
												childFile.lastModified(),
												message,
												length,
												false, type, info.icon)
										docInfo.name = info.appName
										callback(docInfo)
									}
								} catch (e: Exception) {

								}
							} else {
								// Plain documents get no name set here, unlike the DocumentFile
								// branch.
								val docInfo = DocFileInfo(
										childFile.lastModified(),
										path,
										length,
										false, type)
								callback(docInfo)
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Empty old or new paths make this a no-op; renameTo's boolean result is not checked, and the
	 * caller goes on with the new path either way.
	 */
	private fun renameFile(oldPath: String, newPath: String) {
		if (TextUtils.isEmpty(oldPath)) {
			return
		}
		if (TextUtils.isEmpty(newPath)) {
			return
		}

		val oldFile = File(oldPath)
		val newFile = File(newPath)
		oldFile.renameTo(newFile)
	}

	companion object {
		private val TAG = DocInfoManager::class.java.simpleName
	}


}
