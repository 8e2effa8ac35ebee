/*
 * RecyclerView adapter that shows recovered images as Glide-loaded thumbnails taken from each
 * RestoreBean's file path, with an optional checkbox per row. Selection lives on the beans
 * themselves through isChecked, so showSelectIcon, the checkbox listeners and getAllCheckedFile
 * all read and write the same objects. Clicks and checks reach the screen only through
 * ClickItemFileSavedCallBack. When no callback is set, a bind leaves the checkbox hidden and
 * unchecked and attaches no listeners.
 */
package image.shartine.mobile.rai.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.core.RestoreBean

class AdapterImageRecovered(arrayList: ArrayList<RestoreBean>,
                            private val context: Context,
                            type: Int) : RecyclerView.Adapter<AdapterImageRecovered.ViewHolder>() {
    private val inflater: LayoutInflater =
        LayoutInflater.from(context)
    /**
     * updateDate swaps in the caller's list by reference, so later changes to that list show up
     * here once the adapter is notified.
     */
    var allFile: ArrayList<RestoreBean> = arrayList

    private var callBack: ClickItemFileSavedCallBack? = null

    /**
     * This flag is read only during bind, so a change needs a notifyDataSetChanged to take effect.
     */
    private var isShowIcon = false // 显示多选的icon

    fun setCallBack(callBack: ClickItemFileSavedCallBack?) {
        this.callBack = callBack
    }

    /**
     * 更新数据
     */
    fun updateDate(arrayList: ArrayList<RestoreBean>) {
        this.allFile = arrayList
        notifyDataSetChanged()
    }

    //用于显示或者隐藏图标
    fun showSelectIcon(show: Boolean, select: Boolean) {
        // This overwrites every bean's checked state with select; for example,
        // showSelectIcon(true, false) enters selection mode with nothing ticked. It then rebinds
        // all rows.
        isShowIcon = show
        for (fileInfo in allFile) {
            fileInfo.isChecked = select
        }
        notifyDataSetChanged()
    }

    /**
     * 获取选中的文件
     */
    fun getAllCheckedFile(): List<RestoreBean> {
        // Walks allFile in order and returns a new list of the beans whose isChecked is true, or
        // an empty list if none are.
        val files: MutableList<RestoreBean> = java.util.ArrayList()
        for (i in allFile.indices) {
            if (allFile[i].isChecked) {
                files.add(allFile[i])
            }
        }
        return files
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = inflater.inflate(R.layout.item_image_saved, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val restoreBean = allFile[position]
        holder.binData(restoreBean)
        // The previous listener is detached first, so the resets below cannot write into the bean
        // this recycled holder showed before.
        holder.iv_select.setOnCheckedChangeListener(null)
        holder.iv_select.isChecked = false
        holder.iv_select.visibility =View.INVISIBLE
        if (callBack != null) {
            holder.itemView.setOnClickListener {
                // restoreBean is captured at each bind, so a tap opens the image of the row
                // currently shown.
                callBack!!.clickViewFile(restoreBean.file.path) // 查看恢复的图片
            }

            if(isShowIcon){ // 显示选择
                holder.iv_select.visibility =View.VISIBLE
            }else{
                holder.iv_select.visibility =View.INVISIBLE
            }
            // Set before the listener is attached; the old listener of a recycled holder was
            // cleared above.
            holder.iv_select.isChecked = restoreBean.isChecked
            // The position captured at bind time is passed to OnChecked unchanged, after the
            // bean's isChecked has been updated.
            holder.iv_select.setOnCheckedChangeListener { buttonView, isChecked ->
                restoreBean.isChecked = isChecked // 通知被选择了
                if(callBack!=null){
                    callBack!!.OnChecked(restoreBean,position)
                }
            }
        }
    }


    /**
     * The holder looks up its two views once in init. binData only loads the thumbnail;
     * onBindViewHolder sets up the checkbox.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatarFile: ImageView
        val iv_select: CheckBox
        fun binData(restoreBean: RestoreBean) {
            Glide.with(context).load(restoreBean.file.path
            ).into(imgAvatarFile)
        }

        init {
            imgAvatarFile = itemView.findViewById(R.id.img_avatar_file)
            iv_select = itemView.findViewById(R.id.iv_select)
        }
    }

    override fun getItemCount(): Int {
        return allFile.size
    }


    /**
     * Implemented by the screen: clickViewFile receives the path of a tapped image, and OnChecked
     * receives the toggled bean and its position.
     */
    interface ClickItemFileSavedCallBack {
        fun clickViewFile(path: String)
        fun OnChecked(imageInfo: RestoreBean,pos:Int)
    }
}
