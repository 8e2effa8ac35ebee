/*
 * Binds a list of ImageInfo entries to a RecyclerView grid of square thumbnails, each with a
 * checkbox. Thumbnails load through Glide from either a URI or a file path; if the file-path
 * request throws, the file is decoded directly with BitmapFactory at a reduced sample size.
 * Selection lives in each ImageInfo's isSelect field, which the checkbox,
 * setAllImagesSelectedState and the two selection queries all read or write, and checkbox changes
 * are reported to the optional AdapterDelegate. Until updateList delivers isScanCompleted as true,
 * checking is refused with a toast.
 */
package image.shartine.mobile.rai.constants

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.widget.SquareImageView

class PhotoAdapter(
    private var context: Context,
    appCompatActivity: AppCompatActivity,
    mList: ArrayList<ImageInfo>
) :
    RecyclerView.Adapter<PhotoAdapter.MyViewHolder>() {

    /**
     * Holds the caller's list reference rather than a copy, so isSelect changes made here are
     * visible to anyone holding the same ImageInfo objects.
     */
    var allItem: ArrayList<ImageInfo> = mList
    /**
     * Optional listener; while it is null, checks still update isSelect but no one is notified.
     */
    var adapterDelegate: AdapterDelegate? = null
    private var isScanCompleted = false
    private val widthPixels: Int


    init {
        val dm: DisplayMetrics = appCompatActivity.resources.displayMetrics
        // Each cell is a quarter of the screen width; for example, a 1080 px wide screen gives 270
        // px cells.
        widthPixels = dm.widthPixels / 4

    }

    /**
     * Replaces the list reference and the scan flag together, then rebinds every row; it must run
     * on the main thread like any RecyclerView notify call.
     */
    fun updateList(photoModelList: ArrayList<ImageInfo>, isScanCompleted: Boolean) {
        allItem = photoModelList
        this.isScanCompleted = isScanCompleted
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.card_photo, parent, false)
        val myViewHolder = MyViewHolder(itemView)
        // Using the same value for width and height makes every thumbnail square.
        myViewHolder.ivPhoto.layoutParams = RelativeLayout.LayoutParams(widthPixels, widthPixels)
        return myViewHolder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imageInfo = allItem[position]

        // URI entries load with normal priority, while path entries cache everything to disk and
        // load at high priority.
        if (imageInfo.isUri) {
            try{
                LogUtils.w("devlogss:123 ")
                Glide.with(context).load(imageInfo.imgUri).priority(Priority.NORMAL).into(holder.ivPhoto)
            }catch (e:Exception){
                LogUtils.w("devlogss Exception: "+e.message)
            }

        }else{
            try{
                Glide.with(context).load(imageInfo.imgPath).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(holder.ivPhoto)
            }catch (e:Exception){
                // Fallback used only when building the Glide request throws; it decodes the file
                // synchronously on the binding thread.
                val imgPath = imageInfo.imgPath
                val bitmap = imagePathToBitmap(imgPath)
                holder.ivPhoto.setImageBitmap(bitmap)
                LogUtils.w("Exception: "+e.message)
            }

        }


        // Detaches the previous listener first, because setting isChecked on a recycled holder
        // would otherwise fire the listener for whichever item it was last bound to.
        holder.ivChecked.setOnCheckedChangeListener(null)
        holder.ivChecked.isChecked = imageInfo.isSelect

        // Before scanning finishes, the box is immediately unchecked again, so isSelect stays
        // unchanged and only a toast appears.
        holder.ivChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isScanCompleted) {
                OnCheckedChange(imageInfo, position, isChecked)
            } else {
                holder.ivChecked.isChecked = false
                Toast.makeText(
                    context,
                    "正在扫描中，请稍后...",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Runs alongside the change listener on a tap; once scanning is done it does nothing, so
        // all selection handling stays in the change listener.
        holder.ivChecked.setOnClickListener {
            if (!isScanCompleted) {
                Toast.makeText(
                    context,
                    "正在扫描中，请稍后...",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Returning true consumes the long press, so no plain click follows it.
        holder.album_card.setOnLongClickListener(View.OnLongClickListener {
            adapterDelegate?.OnMyLongClick(imageInfo, position)
            true
        })



        // A plain tap reports through the same OnMyLongClick callback as a long press.
        holder.album_card.setOnClickListener {
            adapterDelegate?.OnMyLongClick(imageInfo, position)
        }


    }

    /**
     * 读取图片大小压缩防止OOM
     * @param imgPath
     * @return Bitmap
     */
    private fun imagePathToBitmap(imgPath: String): Bitmap {
        val options = BitmapFactory.Options()
        // This first pass reads only the image dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, options)
        val width = options.outWidth
        val height = options.outHeight
        val dm: DisplayMetrics = BaseApp.instance.resources.displayMetrics
        val reqWidth = dm.widthPixels;
        val reqHeight = dm.heightPixels;
        options.inSampleSize = 1
        // Only the longer side is compared with the screen; for example, a 4000x3000 image on a
        // 1080 px wide screen gives 4000/1080 = 3, which BitmapFactory rounds down to the power of
        // two 2. A square image takes the height branch.
        if (width > height) {
            if (width > reqWidth) {
                options.inSampleSize = width / reqWidth
            }
        } else {
            if (height > reqHeight) {
                options.inSampleSize = height / reqHeight
            }
        }
        options.inJustDecodeBounds = false
        val bitmap: Bitmap = BitmapFactory.decodeFile(imgPath, options)
        return bitmap
    }


    override fun getItemCount(): Int {
        return allItem.size
    }

    /**
     * Returns a new list holding the same ImageInfo objects in list order; it is empty when
     * nothing is selected.
     */
    fun getSelectedItem(): ArrayList<ImageInfo> {
        val imageInfoArrayList = ArrayList<ImageInfo>()
        allItem.forEach { item ->
            if (item.isSelect) {
                imageInfoArrayList.add(item)
            }
        }
        return imageInfoArrayList
    }

    /**
     * The complement of getSelectedItem, built the same way from the current allItem.
     */
    fun getUnSelectedItem(): ArrayList<ImageInfo> {
        val imageInfoArrayList = ArrayList<ImageInfo>()
        allItem.forEach { item ->
            if (!item.isSelect) {
                imageInfoArrayList.add(item)
            }
        }
        return imageInfoArrayList
    }

    /**
     * 全选设置
     * @param checkState Boolean
     */
    fun setAllImagesSelectedState(checkState: Boolean) {
        // Sets every item regardless of isScanCompleted, then rebinds so the checkboxes reflect
        // the new state.
        for (index in allItem.indices) {
            allItem[index].isSelect = checkState
        }
        notifyDataSetChanged()
    }

    /**
    check事件
     */
    private fun OnCheckedChange(imageInfo: ImageInfo, position: Int, isSelected: Boolean) {
        // The model is updated before the delegate is called, so the delegate already sees the new
        // isSelect value.
        imageInfo.isSelect = isSelected
        adapterDelegate?.OnChecked(imageInfo, position)
    }


    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tvType: TextView
        var ivPhoto: ImageView
        var ivChecked: CheckBox
        var album_card: RelativeLayout

        /**
         * Looks up the child views once per inflated row, so binding does no further findViewById
         * calls; the image view is looked up as a SquareImageView.
         */
        init {
            tvType = view.findViewById(R.id.tvType)
            ivPhoto = view.findViewById<SquareImageView>(R.id.iv_image)
            ivChecked = view.findViewById(R.id.isChecked)
            album_card = view.findViewById(R.id.album_card)
        }
    }

}
