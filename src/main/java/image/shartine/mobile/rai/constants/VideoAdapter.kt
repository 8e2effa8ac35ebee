/*
 * Shows a grid of ImageInfo thumbnails, loaded through Glide from either a URI or a file path,
 * each with a checkbox that toggles the item's isSelect flag. The list comes in at construction
 * and is replaced through updateList, which also says whether scanning has finished. Until it has,
 * checkbox taps are undone and a toast is shown. Selection is stored on the ImageInfo objects
 * themselves, so selectedItem, getUnSelectedItem and setAllImagesSelectedState all read or write
 * that shared flag. A delegate set through setAdapterDelegate is told about check changes and card
 * clicks.
 */
package image.shartine.mobile.rai.constants

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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

class VideoAdapter(context: Context, appCompatActivity: AppCompatActivity, mList: ArrayList<ImageInfo>) : RecyclerView.Adapter<VideoAdapter.MyViewHolder>() {
    var context: Context
    var allItem: ArrayList<ImageInfo>
    /**
     * Side length in pixels given to every thumbnail in onCreateViewHolder; on a 1080-pixel-wide
     * screen it is 270.
     */
    private val widthPixels: Int
    private var videoAdapterCallback: AdapterDelegate? = null
    /**
     * Gates checkbox changes; it stays false until updateList passes true, so a freshly built
     * adapter rejects every selection.
     */
    private var isScanCompleted: Boolean = false

    init {
        this.context = context
        val displayMetrics = appCompatActivity.resources.displayMetrics
        // Each thumbnail takes a quarter of the screen width
        widthPixels = displayMetrics.widthPixels / 4
        this.allItem = mList
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvType: TextView
        var ivPhoto: ImageView
        var ivChecked: CheckBox
        var album_card: RelativeLayout

        init {
            this.tvType = view.findViewById(R.id.tvType)
            this.ivPhoto = view.findViewById<SquareImageView>(R.id.iv_image)
            this.ivChecked = view.findViewById(R.id.isChecked)
            this.album_card = view.findViewById(R.id.album_card)
        }
    }

    fun setAdapterDelegate(videoAdapterCallback: AdapterDelegate?) {
        this.videoAdapterCallback = videoAdapterCallback
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(photoModelList: ArrayList<ImageInfo>, isScanCompleted: Boolean) {
        this.allItem = photoModelList
        this.isScanCompleted = isScanCompleted
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val myViewHolder = MyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.card_photo, viewGroup, false))
        myViewHolder.ivPhoto.layoutParams = RelativeLayout.LayoutParams(widthPixels, widthPixels)
        return myViewHolder
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, i: Int) {
        // This local shadows the allItem field and holds only the ImageInfo at position i.
        val allItem = this.allItem[i]
        if (allItem.isUri) {
            try {
                Glide.with(context).load(allItem.imgUri).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(myViewHolder.ivPhoto)
            } catch (e: Exception) {
                LogUtils.w("Exception: ${e.message}")
            }
        } else {
            try {
                Glide.with(context).load(allItem.imgPath).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(myViewHolder.ivPhoto)
            } catch (e: Exception) {
                // Reached only when building the Glide request throws; the file is then decoded
                // directly with a screen-based sample size.
                val bitmap: Bitmap = imagePathToBitmap(allItem.imgPath)
                myViewHolder.ivPhoto.setImageBitmap(bitmap)
                LogUtils.w("Exception: ${e.message}")
            }
        }
        // The old listener is cleared first because a recycled holder still carries the previous
        // item's listener, and restoring isChecked would otherwise fire it and change that other
        // item's selection.
        myViewHolder.ivChecked.setOnCheckedChangeListener(null)
        myViewHolder.ivChecked.isChecked = allItem.isSelect
        myViewHolder.ivChecked.setOnCheckedChangeListener { _, isChecked ->
            if(isScanCompleted) {
                OnCheckedChange(allItem, i, isChecked)
            }else{
                // Undoes the tap so the box does not stay checked while scanning; the item's
                // isSelect is left unchanged.
                myViewHolder.ivChecked.isChecked = false
                Toast.makeText(context,"正在扫描中，请稍后...",Toast.LENGTH_SHORT).show()
            }
        }
        myViewHolder.ivChecked.setOnClickListener {
            if(!isScanCompleted) {
                Toast.makeText(context, "正在扫描中，请稍后...", Toast.LENGTH_SHORT).show()
            }
        }
        // Returning true consumes the long press so it is not also delivered as a normal click.
        myViewHolder.album_card.setOnLongClickListener {
            videoAdapterCallback?.OnMyLongClick(allItem, i)
            true
        }
        myViewHolder.album_card.setOnClickListener { videoAdapterCallback?.OnMyLongClick(allItem, i) }
    }

    /**
     * Reads only the bounds first, then takes an integer sample size from the longer side against
     * the matching screen dimension. For example, a 4000x3000 image on a 1080-wide screen gives
     * 4000 / 1080 = 3. Square images go to the height branch, and images within the screen keep a
     * size of 1.
     */
    private fun imagePathToBitmap(path: String): Bitmap {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val originalWidth = options.outWidth
        val originalHeight = options.outHeight
        val displayMetrics = BaseApp.getInstance().resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        options.inSampleSize = 1
        if (originalWidth > originalHeight) {
            if (originalWidth > screenWidth) {
                options.inSampleSize = originalWidth / screenWidth
            }
        } else if (originalHeight > screenHeight) {
            options.inSampleSize = originalHeight / screenHeight
        }
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    override fun getItemCount(): Int {
        return allItem.size
    }

    /**
     * Builds a new list on every read, in list order, holding the items whose isSelect is true; it
     * is empty when none are selected.
     */
    val selectedItem: List<ImageInfo> get() {
        val arrayList = ArrayList<ImageInfo>()
        for (next in allItem) {
            if (next.isSelect) {
                arrayList.add(next)
            }
        }
        return arrayList
    }

    /**
     * The complement of selectedItem, also a fresh list on each call.
     */
    fun getUnSelectedItem(): ArrayList<ImageInfo> {
        val arrayList = ArrayList<ImageInfo>()
        for (next in allItem) {
            if (!next.isSelect) {
                arrayList.add(next)
            }
        }
        return arrayList
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAllImagesSelectedState(checkState: Boolean) {
        var i = 0
        val size: Int = allItem.size
        while (i < size) {
            allItem[i].isSelect = checkState
            i++
        }
        notifyDataSetChanged()
    }

    /**
     * Stores the new state on the item before notifying the delegate, so the delegate sees the
     * updated flag.
     */
    private fun OnCheckedChange(imageInfo: ImageInfo, i: Int, z: Boolean) {
        imageInfo.isSelect = z
        videoAdapterCallback!!.OnChecked(imageInfo, i)
    }
}
