/*
 * Lists RestoreBean audio files in a RecyclerView, one row per bean with its date, size, name and
 * an icon chosen from the path. The row count lives in atomicInteger: updateList sets it and
 * getItemCount reads it. Each bean's isChecked flag is shared. showSelectIcon sets it on every
 * bean, a row's checkbox sets it on one bean, and getAllCheckedFile reads it back. Taps, long
 * presses, option clicks and check changes go to the callback from setAdapterDelegate, if one is
 * set.
 */
package image.shartine.mobile.rai.constants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.core.RestoreBean
import image.shartine.mobile.rai.widget.Utils
import java.io.File
import java.text.DateFormat
import java.util.concurrent.atomic.AtomicInteger

class AudioRestoredAdapter(var context: Context, var allFile: ArrayList<RestoreBean>) :
    RecyclerView.Adapter<AudioRestoredAdapter.MyViewHolder>() {
    /**
     * When false, checkboxes are hidden and their checked state is left untouched during bind.
     */
    private var isShowIcon = false
    /**
     * Stays null until setAdapterDelegate runs, and every listener checks for null before calling
     * it.
     */
    private var audioAdapterCallback: AudioAdapterCallback? = null

    fun setAdapterDelegate(audioAdapterCallback: AudioAdapterCallback?) {
        this.audioAdapterCallback = audioAdapterCallback
    }

    /**
     * Example: old count 10, new 15, updateAll false: positions 10–14 are notified as inserted.
     * With equal counts and updateAll false, no notification is sent.
     */
    fun updateList(photoModelList: ArrayList<RestoreBean>, updateAll: Boolean) {
        allFile = photoModelList
        // oldCount is the count last reported to RecyclerView, not the size of the list replaced
        // above.
        val oldCount = atomicInteger.get()
        val newCount = allFile.size
        if (updateAll) {
            atomicInteger.set(newCount)
            notifyDataSetChanged()
        } else if (oldCount == 0) {
            atomicInteger.set(newCount)
            notifyDataSetChanged()
        } else if (oldCount < newCount) {
            atomicInteger.set(newCount)
            notifyItemRangeInserted(oldCount, newCount - oldCount)
        } else if (oldCount > newCount) {
            atomicInteger.set(newCount)
            notifyDataSetChanged()
        }
    }

    /**
     * Each row picks up the new isChecked on the full rebind, and OnChecked does not fire because
     * the listener is detached while binding.
     */
    fun showSelectIcon(isShowIcon: Boolean, isChecked: Boolean) {
        this.isShowIcon = isShowIcon
        for (restoreBean in allFile) {
            restoreBean.isChecked = isChecked
        }
        notifyDataSetChanged()
    }

    /**
     * getItemCount reports this value, which can differ from allFile.size until updateList runs.
     */
    var atomicInteger = AtomicInteger(0)
    /**
     * Returns a new list in allFile order, which is empty when nothing is checked.
     */
    fun getAllCheckedFile(): List<RestoreBean> {
        return allFile.filter { item: RestoreBean -> item.isChecked }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.audio_restore_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val singleBean = allFile[position]

        holder.tv_file_time.setText(
            DateFormat.getDateInstance().format(singleBean.file.lastModified()).toString() + ""
        )
        holder.tvSize.setText(
            Utils.formatSize(singleBean.file.length())
        )
        val file = File(singleBean.file.path)
        holder.tv_file_name.setText(
            file.name + ""
        )
        // contains matches anywhere in the path, so a/x.slk/b.mp3 gets the first icon.
        if (singleBean.file.path.contains(".slk")) {
            holder.iv_fileIcon.setImageResource(R.mipmap.qq_audio_logo)
        } else if (singleBean.file.path.contains(".amr")) {
            holder.iv_fileIcon.setImageResource(R.mipmap.wechat_audio_logo)
        } else {
            holder.iv_fileIcon.setImageResource(R.mipmap.all_audio_logo)
        }

        holder.fl_pic.setOnLongClickListener {
                if (audioAdapterCallback != null) {
                    audioAdapterCallback!!.OnMyLongClick(singleBean, position)
                }
                true
            }

        // A plain tap makes the same OnMyLongClick call as a long press.
        holder.fl_pic.setOnClickListener {
            if (audioAdapterCallback != null) {
                audioAdapterCallback!!.OnMyLongClick(singleBean, position)
            }
        }

        holder.imgOptionFile.setOnClickListener {
            if (audioAdapterCallback != null) {
                audioAdapterCallback!!.clickOptionFile(holder.imgOptionFile, position)
            }
        }

        // the last binding's listener must not hear the checked state set below
        holder.iv_select.setOnCheckedChangeListener(null)
        //if show select icon,else hide
        if (isShowIcon) {
            holder.iv_select.visibility = View.VISIBLE
            holder.iv_select.isChecked = singleBean.isChecked
        } else {
            // INVISIBLE keeps the checkbox's space, so rows do not shift when selection mode is
            // toggled.
            holder.iv_select.visibility = View.INVISIBLE
        }

        // keep the bean's checked state in sync with the checkbox and report it
        holder.iv_select.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            singleBean.isChecked = isChecked
            if (audioAdapterCallback != null) {
                // position is the value captured during this bind, not read from the holder when
                // the box changes.
                audioAdapterCallback!!.OnChecked(singleBean, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return atomicInteger.get()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_file_name: TextView
        var tvSize: TextView
        var tv_file_time: TextView
        var iv_fileIcon: ImageView
        var imgOptionFile: ImageView
        var fl_pic: RelativeLayout
        var iv_select: CheckBox

        init {
            tv_file_name = itemView.findViewById<TextView>(R.id.tv_file_name)
            tvSize = itemView.findViewById<TextView>(R.id.tv_file_size)
            tv_file_time = itemView.findViewById<TextView>(R.id.tv_file_time)
            iv_fileIcon = itemView.findViewById<ImageView>(R.id.iv_fileIcon)
            imgOptionFile = itemView.findViewById<ImageView>(R.id.img_option_file)
            fl_pic = itemView.findViewById<RelativeLayout>(R.id.fl_pic)
            // This id comes from the image.shartine.mobile R class, not the rai R class used for
            // the other views.
            iv_select = itemView.findViewById<CheckBox>(image.shartine.mobile.R.id.iv_select)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
