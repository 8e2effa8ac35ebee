/*
 * Shows a list of DocFileInfo entries as RecyclerView rows with name, size, date and a type icon,
 * and tracks which entries are selected. Data comes in through the constructor or updateList,
 * which also sets the scan-completed flag, and binding reads allItem by position. Selection lives
 * on each item's isSelect flag. The checkbox listener and setAllImagesSelectedState write it, and
 * selectedItem and getUnSelectedItem read it. Until updateList passes true, checkbox taps are
 * undone and a toast asks the user to wait, while taps and checks are reported through the
 * optional callback.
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
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.component.DocAdapterCallback
import image.shartine.mobile.rai.core.bean.DocFileInfo
import image.shartine.mobile.rai.widget.Utils

import java.io.File
import java.text.DateFormat

public class DocRecoverAdapter(
    public var context: Context,
    mList: ArrayList<DocFileInfo>
) : RecyclerView.Adapter<DocRecoverAdapter.MyViewHolder> () {

    /**
     * Optional receiver for row events, set through setAdapterDelegate; while it is null, clicks
     * and checks reach no one outside the adapter.
     */
    private var videoAdapterCallback: DocAdapterCallback? = null
    /**
     * Holds the same list reference the caller passed in, so selection changes land on the
     * caller's DocFileInfo objects too.
     */
    public var allItem: ArrayList<DocFileInfo>
    /**
     * Starts false, so a newly built adapter rejects every checkbox change until updateList is
     * called with true.
     */
    private var isScanCompleted = false

    init {
        this.allItem = mList
    }

    public fun setAdapterDelegate(videoAdapterCallback: DocAdapterCallback?) {
        this.videoAdapterCallback = videoAdapterCallback
    }

    /**
     * Swaps in the whole list and redraws every row, with no diffing against the old list.
     */
    public fun updateList(photoModelList: ArrayList<DocFileInfo>, isScanCompleted: Boolean) {
        this.allItem = photoModelList
        this.isScanCompleted = isScanCompleted
        notifyDataSetChanged()
    }

    public class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        public var tvFileName: TextView = view.findViewById(R.id.tv_file_name)
        public var tvSize: TextView = view.findViewById(R.id.tv_file_size)
        public var tvFileTime: TextView = view.findViewById(R.id.tv_file_time)
        public var ivFileIcon: ImageView = view.findViewById(R.id.iv_fileIcon)
        /**
         * This ID comes from the image.shartine.mobile R class, not from the rai R class used by
         * the other views.
         */
        public var ivChecked: CheckBox = view.findViewById(image.shartine.mobile.R.id.iv_select)
        public var flPic: RelativeLayout = view.findViewById(R.id.fl_pic)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.doc_item, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Passing payloads to the default implementation ends in the full two-argument bind below, so
     * partial updates redraw the whole row.
     */
    public override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    public override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imageInfo = allItem[position]
        var createTime = imageInfo.getCreateTime()
        // A 10-digit timestamp is in seconds; turn it into milliseconds
        if(createTime.toString().length == 10){
            // Appending three zeros multiplies by 1000, so 1600000000 becomes 1600000000000;
            // 13-digit values are left unchanged.
            createTime = (createTime.toString() + "000").toLong()
        }
        // DateFormat formats a Number as epoch milliseconds in the default locale, showing only
        // the date part.
        holder.tvFileTime.text = DateFormat.getDateInstance().format(createTime)
        holder.tvSize.text = Utils.formatSize(imageInfo.imgSize)
        var name: String
        // For URI entries the icon is chosen from the URI path while the shown text is the stored
        // name; for file entries both come from the path's last segment.
        if(imageInfo.isUri) {
            // The !! throws if the URI has no path.
            name= imageInfo.imgUri.path!!
            holder.tvFileName.text = imageInfo.name
        } else {
            name = File(imageInfo.imgPath).name
            holder.tvFileName.text = name
        }
        // Checks are case-sensitive except for CSV, and the first matching suffix wins; when
        // nothing matches, no branch touches the icon.
        if (name.endsWith(".txt")) {
            holder.ivFileIcon.setImageResource(R.mipmap.txt_icon)
        } else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".odt")) {
            holder.ivFileIcon.setImageResource(R.mipmap.word_icon)
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".ods") || name.endsWith(".CSV") || name.endsWith(".csv")) {
            holder.ivFileIcon.setImageResource(R.mipmap.excel_icon)
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            holder.ivFileIcon.setImageResource(R.mipmap.ppt_icon);
        } else if (name.endsWith(".pdf")) {
            holder.ivFileIcon.setImageResource(R.mipmap.pdf_icon);
        } else if (name.endsWith(".ofd")) {
            holder.ivFileIcon.setImageResource(R.mipmap.ofd);
        } else if (name.endsWith(".zip") || name.endsWith(".zipx") || name.endsWith(".rar") || name.endsWith(".tar")
                || name.endsWith(".7z") || name.endsWith(".wim") || name.endsWith(".swm") || name.endsWith(".xpi") || name.endsWith(".jar")) {
            holder.ivFileIcon.setImageResource(R.mipmap.zip_icon);
        } else if (name.endsWith(".apk") || name.endsWith(".apk.1")) {
            // APK rows show the stored name and the entry's own drawable instead of a bundled
            // mipmap.
            holder.tvFileName.text = imageInfo.name
            holder.ivFileIcon.setImageDrawable(imageInfo.icon);
        } else if (name.endsWith(".epub") || name.endsWith(".mobi") || name.endsWith(".azw3") || name.endsWith(".apk")) {
            holder.ivFileIcon.setImageResource(R.mipmap.other_icon);
        } else if (name.endsWith(".dwg")) {
            holder.ivFileIcon.setImageResource(R.mipmap.cad_logo);
        } else if (name.endsWith(".xmind")) {
            holder.ivFileIcon.setImageResource(R.mipmap.xmind_logo);
        }
        // Clears the old listener first, so setting isChecked on a reused holder does not fire the
        // previous row's handler.
        holder.ivChecked.setOnCheckedChangeListener(null)
        holder.ivChecked.isChecked = imageInfo.isSelect
        holder.ivChecked.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isScanCompleted) {
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                OnCheckedChange(imageInfo, position, isChecked)
            } else {
                // Undoes the tap so the box stays unchecked and isSelect is not changed while a
                // scan runs.
                holder.ivChecked.isChecked = false
                Toast.makeText(context, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
            }
        })
        // Runs alongside the check-change listener and only adds the waiting toast; it does not
        // change the selection.
        holder.ivChecked.setOnClickListener(View.OnClickListener {
            if (!isScanCompleted) {
                Toast.makeText(context, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
            }
            return@OnClickListener
        })
        holder.flPic.setOnLongClickListener(View.OnLongClickListener {
            if (videoAdapterCallback != null) videoAdapterCallback!!.OnMyLongClick(
                imageInfo,
                position
            )
            // Returning false leaves the long press unconsumed, so the view's click handling may
            // also run on release.
            false
        })
        // A plain tap reports through the same OnMyLongClick callback as a long press.
        holder.flPic.setOnClickListener(View.OnClickListener { videoAdapterCallback?.OnMyLongClick(imageInfo,position) })
    }

    public override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position
    }

    public override fun getItemCount(): Int {
        return allItem.size
    }

    /**
     * Builds a new list on each read, in allItem order; it is empty when nothing is selected.
     */
    public val selectedItem: List<DocFileInfo> get() {
        val currentDateList: MutableList<DocFileInfo> = ArrayList()
        for (pictureInfo in allItem) {
            if(pictureInfo.isSelect){
                currentDateList.add(pictureInfo)
            }
        }
        return currentDateList
    }

    /**
     * Returns the complement of selectedItem, as a new list.
     */
    public fun getUnSelectedItem(): ArrayList<DocFileInfo> {
        val currentDateList = ArrayList<DocFileInfo>()
        for (pictureInfo  in allItem) {
            if(!pictureInfo.isSelect){
                currentDateList.add(pictureInfo)
            }
        }
        return currentDateList
    }

    public fun setAllImagesSelectedState(checkState: Boolean) {
        // On an empty list the range 0..-1 is empty and nothing runs.
        for (i in 0..allItem.size - 1) {
            allItem.get(i).setSelect(checkState)
        }
        notifyDataSetChanged()
    }

    private fun OnCheckedChange(pictureInfo: DocFileInfo, i: Int, isChecked: Boolean) {
        // Updates the item first, then reports the bind-time index to the callback if one is set.
        pictureInfo.setSelect(isChecked)
        if (videoAdapterCallback != null) videoAdapterCallback!!.OnChecked(pictureInfo, i)
    }
}
