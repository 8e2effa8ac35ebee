/*
 * Shows restored files in a RecyclerView, one row per file with its date, size, name and a type
 * icon. Taps, long presses, option clicks and checkbox changes go to an optional callback. The row
 * count lives in an AtomicInteger that only updateList changes, so getItemCount stays at zero
 * until updateList is first called, even when the constructor got a full list. showSelectIcon and
 * allCheckedFile share the isChecked flag on each RestoreBean: the first sets it on every item,
 * checkbox changes set it per row, and the second reads it back.
 */
package image.shartine.mobile.rai.constants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.utils.AppUtil
import image.shartine.mobile.rai.widget.Utils
import java.io.File
import java.text.DateFormat
import java.util.concurrent.atomic.AtomicInteger

class DocRestoredAdapter(var context: Context, var allFile: List<RestoreBean>) : RecyclerView.Adapter<DocRestoredAdapter.MyViewHolder>() {
    /**
     * When null, row taps, option clicks and checkbox changes reach nothing outside the adapter,
     * though a checkbox change still writes isChecked on its bean.
     */
    private var audioAdapterCallback: AudioAdapterCallback? = null
    /**
     * Count returned by getItemCount; updateList sets it just before each notify call, so it can
     * differ from allFile.size until updateList runs.
     */
    var atomicInteger = AtomicInteger(0)
    /**
     * Whether row checkboxes are visible; read only at bind time, so a change needs a rebind,
     * which showSelectIcon triggers.
     */
    private var isShowIcon = false

    fun setAdapterDelegate(audioAdapterCallback: AudioAdapterCallback?) {
        this.audioAdapterCallback = audioAdapterCallback
    }

    /**
     * With updateAll false, only growth is announced as a range: going from 10 to 15 items
     * notifies positions 10 to 14 (start 10, count 5) as inserted. A list of the same size
     * notifies nothing, so edits inside it stay unseen.
     */
    fun updateList(photoModelList: List<RestoreBean>, updateAll: Boolean) {
        this.allFile = photoModelList
        val oldunm = atomicInteger.get()
        val newNum = this.allFile.size
        if (updateAll) {
            atomicInteger.set(newNum)
            notifyDataSetChanged()
        } else {
            // An empty previous count gets a full refresh rather than an inserted range.
            if (oldunm == 0) {
                atomicInteger.set(newNum)
                notifyDataSetChanged()
            } else if (oldunm < newNum) {
                atomicInteger.set(newNum)
                notifyItemRangeInserted(oldunm, newNum - oldunm)
            } else if (oldunm > newNum) {
                atomicInteger.set(newNum)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Overwrites isChecked on every item, so entering or leaving selection mode also selects or
     * clears everything, then rebinds all rows.
     */
    fun showSelectIcon(isShowIcon: Boolean, isChecked: Boolean) {
        this.isShowIcon = isShowIcon
        for (model in allFile) {
            model.isChecked = isChecked
        }
        notifyDataSetChanged()
    }

    /**
     * Built fresh on each read from the whole allFile list, in list order; empty when nothing is
     * checked.
     */
    val allCheckedFile: List<RestoreBean>
        get() {
            val filterImage = allFile.filter { it.isChecked }
            return filterImage
        }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvFileName: TextView = view.findViewById(R.id.tv_file_name)
        var tvSize: TextView = view.findViewById(R.id.tv_file_size)
        var tvFileTime: TextView = view.findViewById(R.id.tv_file_time)
        var ivFileIcon: ImageView = view.findViewById(R.id.iv_fileIcon)
        /**
         * The checkbox id comes from the image.shartine.mobile R class, unlike the other views
         * here.
         */
        var ivChecked: CheckBox = view.findViewById(image.shartine.mobile.R.id.iv_select)
        var flPic: RelativeLayout = view.findViewById(R.id.fl_pic)
        var imgOptionFile: ImageView = view.findViewById(R.id.img_option_file)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false so the parent supplies layout params while RecyclerView attaches
        // the view itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.doc_restore_item, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val restoreBean = allFile[position]
        // Default-locale date style, so one timestamp reads differently across device languages;
        // lastModified gives 0 for a missing file, which formats as the epoch date.
        val dateFormat = DateFormat.getDateInstance()
        val date = restoreBean.file.lastModified()
        viewHolder.tvFileTime.text = dateFormat.format(date)
        viewHolder.tvSize.text = Utils.formatSize(restoreBean.file.length())
        val videoBean = File(restoreBean.file.absolutePath)
        viewHolder.tvFileName.text = videoBean.name
        val filename = videoBean.name

        // Suffix tests are case-sensitive and the first match wins: report.pdf gets the PDF icon,
        // while REPORT.PDF matches none and keeps whatever image the view already had.
        if (filename.endsWith(".txt")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.txt_icon)
        } else if (filename.endsWith(".doc")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.word_icon)
        } else if (filename.endsWith(".docx")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.word_icon)
        } else if (filename.endsWith(".odt")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.word_icon)
        } else if (filename.endsWith(".xls")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.excel_icon)
        } else if (filename.endsWith(".xlsx")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.excel_icon)
        } else if (filename.endsWith(".ods")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.excel_icon)
        } else if (filename.endsWith(".csv")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.excel_icon)
        } else if (filename.endsWith(".ppt")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.ppt_icon)
        } else if (filename.endsWith(".pptx")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.ppt_icon)
        } else if (filename.endsWith(".pdf")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.pdf_icon)
        }  else if (filename.endsWith(".ofd")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.ofd) // 新的国产电子文档格式
         // 压缩档案
        } else if (filename.endsWith(".zip") ||
            filename.endsWith(".zipx") ||
            filename.endsWith(".rar") ||
            filename.endsWith(".tar") ||
            filename.endsWith(".7z") ||
            filename.endsWith(".wim") ||
            filename.endsWith(".swm") ||
            filename.endsWith(".xpi") ||  // 火狐Firefox 浏览器扩展
            filename.endsWith(".jar")
        ) {  // Java应用轻便包
            viewHolder.ivFileIcon.setImageResource(R.mipmap.zip_icon)
        } else if (filename.endsWith(".apk") || filename.endsWith(".apk.1")) {
            val videoBeans = videoBean.path
            val appName = BaseApp.instance
            val apkInfo = AppUtil.getApkInfo(videoBeans, appName)
            viewHolder.tvFileName.text = apkInfo.appName
            viewHolder.ivFileIcon.setImageDrawable(apkInfo.icon)
        } else if (filename.endsWith(".epub")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.other_icon)
        } else if (filename.endsWith(".mobi")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.other_icon)
        } else if (filename.endsWith(".azw3")) {  // 亚马逊Kindle 电子书格式
            viewHolder.ivFileIcon.setImageResource(R.mipmap.other_icon)
        } else if (filename.endsWith(".apk")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.other_icon)
        }  else if (filename.endsWith(".dwg")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.cad_logo)
        } else if (filename.endsWith(".xmind")) {
            viewHolder.ivFileIcon.setImageResource(R.mipmap.xmind_logo)
        }
        // Long press returns true, consuming the event, so the plain click listener does not also
        // fire; both gestures report through OnMyLongClick with the bind-time position.
        viewHolder.flPic.setOnLongClickListener { //长按开启选中
            audioAdapterCallback?.OnMyLongClick(restoreBean, position)
            true
        }
        viewHolder.flPic.setOnClickListener {
            audioAdapterCallback?.OnMyLongClick(restoreBean, position)
        }
        // Passes the option view itself and the position captured at bind time.
        viewHolder.imgOptionFile.setOnClickListener {
            audioAdapterCallback?.clickOptionFile(viewHolder.imgOptionFile, position)
        }
        // Detached first so setting isChecked below cannot fire the listener left by an earlier
        // bind, which would write into that earlier row's bean and call OnChecked for it.
        viewHolder.ivChecked.setOnCheckedChangeListener(null)
        if (isShowIcon) {
            viewHolder.ivChecked.visibility = View.VISIBLE
            viewHolder.ivChecked.isChecked = restoreBean.isChecked
        } else {
            // INVISIBLE keeps the checkbox's space in the layout, and its checked state is left as
            // it was.
            viewHolder.ivChecked.visibility = View.INVISIBLE
        }
        viewHolder.ivChecked.setOnCheckedChangeListener { buttonView, isChecked ->
            restoreBean.isChecked = isChecked
            audioAdapterCallback?.OnChecked(restoreBean, position)
        }
    }

    override fun getItemCount(): Int {
        return atomicInteger.get()
    }

    /**
     * Each position is its own view type, so RecyclerView's pool never hands a holder built for
     * one position to another; 100 rows means 100 types.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
