/*
 * Shows audio ImageInfo entries as rows with date, size, name, an icon chosen from the path text,
 * and a selection checkbox. Selection lives in each item's isSelect flag. The delegate set through
 * setAdapterDelegate hears of checks, taps and long presses. Until updateList passes
 * isScanCompleted as true, checkbox changes are undone and a toast is shown. selectedItem and
 * unSelectedItem read the flags back, and setAllImagesSelectedState writes them all and redraws.
 */
package image.shartine.mobile.rai.constants

import android.annotation.SuppressLint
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
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.widget.Utils
import java.io.File
import java.text.DateFormat

class AudioRecoverAdapter(
    var context: Context,
    var allItem: ArrayList<ImageInfo>
) : RecyclerView.Adapter<AudioRecoverAdapter.MyViewHolder>() {
    /**
     * Optional; every callback is skipped while it is null.
     */
    private var videoAdapterCallback: AdapterDelegate? = null
    /**
     * Starts false, so checking stays blocked until updateList reports a finished scan.
     */
    private var isScanCompleted = false
    fun setAdapterDelegate(videoAdapterCallback: AdapterDelegate?) {
        this.videoAdapterCallback = videoAdapterCallback
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row so the rebound listeners see
     * the new scan flag.
     */
    fun updateList(photoModelList: ArrayList<ImageInfo>, isScanCompleted: Boolean) {
        allItem = photoModelList
        this.isScanCompleted = isScanCompleted
        notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_file_name: TextView = view.findViewById(R.id.tv_file_name)
        var tvSize: TextView = view.findViewById(R.id.tv_file_size)
        var tv_file_time: TextView = view.findViewById(R.id.tv_file_time)
        var iv_fileIcon: ImageView = view.findViewById(R.id.iv_fileIcon)
        /**
         * This id comes from a different R class than the other views in the holder.
         */
        var ivChecked: CheckBox = view.findViewById(image.shartine.mobile.R.id.iv_select)
        var fl_pic: RelativeLayout = view.findViewById(R.id.fl_pic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.audio_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The base class ignores the payloads here and falls through to the full bind below.
     */
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imageInfo = allItem[position]
        val createTime = imageInfo.createTime
        // 10-digit timestamps are in seconds; convert to milliseconds
        val created =
            if (createTime.toString().length == 10) (createTime.toString() + "000").toLong() else createTime
        holder.tv_file_time.text = DateFormat.getDateInstance().format(created)
        holder.tvSize.text = Utils.formatSize(imageInfo.imgSize)
        // Uri items show their stored name; path items show the last segment of the file path.
        if (imageInfo.isUri) {
            holder.tv_file_name.text = imageInfo.name
        } else {
            val file = File(imageInfo.imgPath!!)
            holder.tv_file_name.text = file.name
        }
        // Matching is by substring, not suffix, and .slk is tested before .amr, so a path
        // containing both gets the first icon.
        if (imageInfo.isUri) {
            if (imageInfo.imgUri!!.path!!.contains(".slk")) {
                holder.iv_fileIcon.setImageResource(R.mipmap.qq_audio_logo)
            } else if (imageInfo.imgUri!!.path!!.contains(".amr")) {
                holder.iv_fileIcon.setImageResource(R.mipmap.wechat_audio_logo)
            } else {
                holder.iv_fileIcon.setImageResource(R.mipmap.all_audio_logo)

            }
        } else {
            if (imageInfo.imgPath!!.contains(".slk")) {
                holder.iv_fileIcon.setImageResource(R.mipmap.qq_audio_logo)
            } else if (imageInfo.imgPath!!.contains(".amr")) {
                holder.iv_fileIcon.setImageResource(R.mipmap.wechat_audio_logo)
            } else {
                holder.iv_fileIcon.setImageResource(R.mipmap.all_audio_logo)

            }
        }
        // The old listener is cleared first, so setting isChecked for this row's new item can't
        // fire the lambda bound to the item the row showed before.
        holder.ivChecked.setOnCheckedChangeListener(null)
        holder.ivChecked.isChecked = imageInfo.isSelect
        // Before the scan finishes, the box is forced back to unchecked and isSelect is left
        // unchanged.
        holder.ivChecked.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isScanCompleted) {
                OnCheckedChange(imageInfo, position, isChecked)
            } else {
                holder.ivChecked.isChecked = false
                Toast.makeText(context, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
            }
        }
        // Only shows the toast; the checked-change listener above does the actual blocking.
        holder.ivChecked.setOnClickListener {
            if (!isScanCompleted) {
                Toast.makeText(context, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
            }
        }
        // Returning true consumes the long press, so no click follows it.
        holder.fl_pic.setOnLongClickListener {
            videoAdapterCallback?.OnMyLongClick(imageInfo, position)
            true
        }
        // A plain tap reports through the same OnMyLongClick callback as a long press.
        holder.fl_pic.setOnClickListener { videoAdapterCallback?.OnMyLongClick(imageInfo, position) }
    }

    override fun getItemCount(): Int {
        return allItem.size
    }

    /**
     * Built fresh on each read by scanning allItem for set flags, in list order.
     */
    val selectedItem: List<ImageInfo>
        get() {
            val imageInfoList: MutableList<ImageInfo> =
                ArrayList()
            for (imageInfo in allItem) {
                if (imageInfo.isSelect)
                    imageInfoList.add(imageInfo)
            }
            return imageInfoList
        }
    /**
     * The complement of selectedItem, built the same way.
     */
    val unSelectedItem: ArrayList<ImageInfo>
        get() {
            val imageInfoList: ArrayList<ImageInfo> =
                ArrayList()
            for (imageInfo in allItem) {
                if (!imageInfo.isSelect)
                    imageInfoList.add(imageInfo)
            }
            return imageInfoList
        }

    /**
     * Each position is its own view type, so a row is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Sets every flag without calling OnChecked for each item, then redraws all rows.
     */
    fun setAllImagesSelectedState(checkState: Boolean) {
        for (i in allItem.indices) {
            val imageInfo: ImageInfo = allItem[i]
            imageInfo.isSelect = checkState
        }
        notifyDataSetChanged()
    }

    /**
     * Writes the flag to the model before notifying, so the delegate sees the new state.
     */
    private fun OnCheckedChange(imageInfo: ImageInfo, position: Int, isChecked: Boolean) {
        imageInfo.isSelect = isChecked
        videoAdapterCallback?.OnChecked(imageInfo, position)
    }
}
