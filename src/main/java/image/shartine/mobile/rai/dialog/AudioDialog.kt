/*
 * Plays one audio file in an AlertDialog. One of the initAudio overloads creates a MediaPlayer and
 * prepares it asynchronously. Once it is prepared, start() sets the seek bar range to the track
 * length and begins playback. While it plays, an RxJava interval copies the player position into
 * the seek bar and the time label, and pausing, completion and closing the dialog all end that
 * interval. The views, the player and the timer handle are shared fields, so initAudio must run
 * before the play button or seek bar is used, and closing the dialog stops and releases the
 * player.
 */
package image.shartine.mobile.rai.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.LogUtils

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.BaseApp
import image.shartine.mobile.rai.core.ImageInfo
import image.shartine.mobile.rai.utils.DateFormatUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class AudioDialog(var context: Context) {
    private lateinit var alertDialog: AlertDialog
    private lateinit var audioName: TextView
    private lateinit var btnPlay: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var tvSchedule: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var mediaPlayer: MediaPlayer
    private var disposable: Disposable? = null
    /**
     * Kept so that showView can apply the outside-touch rule again after show(); it defaults to
     * true, meaning a touch outside the dialog cancels it.
     */
    var flag = true
    /**
     * Building the views in the constructor means alertDialog and every view field are ready for
     * any public method as soon as the object exists.
     */
    init {
        initView()
    }
    private fun initView() {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.audio_dialog_layout, null)
        audioName = view.findViewById(R.id.tv_audio_name)
        btnPlay = view.findViewById(R.id.iv_btn_play)
        seekBar = view.findViewById(R.id.seekbar_schedule)
        tvSchedule = view.findViewById(R.id.tv_schedule)
        tvTotalTime = view.findViewById(R.id.tv_total_time)

        val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
        // The dismiss listener set below also calls stop(), so the player is stopped and released
        // whether the dialog closes through this button or through a cancel.
        ivCancel.setOnClickListener {
            alertDialog.dismiss()
            stop()
        }
        // The branch follows the player's real state. Pausing also ends the timer so the seek bar
        // freezes, and resuming starts a new timer that continues from the current position.
        btnPlay.setOnClickListener {
            if (mediaPlayer.isPlaying){
                btnPlay.setImageResource(R.mipmap.video_pouse)
                mediaPlayer.pause()
                dispose()
            }else{
                btnPlay.setImageResource(R.mipmap.video_play)
                mediaPlayer.start()
                startProgressTimer(mediaPlayer)
            }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
            // The seek happens only when the thumb is released, not at each drag step. Progress
            // values are milliseconds because start() sets max to the duration, so a thumb at
            // 30000 of 180000 seeks to the 30-second mark.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekTo(seekBar.progress,mediaPlayer)
            }
        })
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog.setOnDismissListener {
            stop()
        }
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
    /**
     * This runs from the prepared listener, so the duration is already known. Any earlier timer is
     * ended first so that only one interval writes to the views.
     */
    fun start(player:MediaPlayer) {
        val duration = player.duration
        tvTotalTime.text = DateFormatUtils.formatMillisAuto(duration)
        seekBar.max = duration
        seekBar.progress = 0
        dispose()
        player.start()
        startProgressTimer(player)
    }
    /**
     * If initAudio has never run, this only ends the timer. An IllegalStateException from
     * isPlaying or stop() is logged, and release() runs whether or not the player was playing.
     */
    private fun stop() {
        dispose()
        if (!::mediaPlayer.isInitialized) return
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        } catch (e: IllegalStateException) {
            LogUtils.w("stop =$e")
        }
        mediaPlayer.release()
    }

    fun seekTo(seekTo: Int,player: MediaPlayer?) {
        player?.seekTo(seekTo)
    }
    // Refreshes the position text and seek bar every 500 ms on the main thread
    private fun startProgressTimer(player: MediaPlayer) {
        // The empty error consumer means a failure in setProgress ends the updates quietly instead
        // of crashing.
        disposable =
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { aLong -> setProgress(player, aLong) },
                    Consumer<Throwable> { })
    }
    @SuppressLint("SetTextI18n")
    fun setProgress(player: MediaPlayer?, aLong: Long?) {
        player?:return
        tvSchedule.text = DateFormatUtils.formatMillisAuto(player.currentPosition)
        seekBar.progress = player.currentPosition
    }
    private fun dispose() {
        // The field is not cleared, so later calls see isDisposed and skip the dispose call.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }
    fun setCanceledOnTouchOutside(flag: Boolean) {
        this.flag = flag
        alertDialog.setCanceledOnTouchOutside(this.flag)
    }
    fun setCancelable(flag: Boolean) {
        alertDialog.setCancelable(flag)
    }
    fun dismiss(){
        alertDialog.dismiss()
    }
    /**
     * Window attributes are changed only after show(); the width becomes 90% of the screen, for
     * example 972 px on a 1080 px wide screen.
     */
    fun showView(){
        alertDialog.show()
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val dm = alertDialog.window!!.attributes
        dm.width = (width * 0.9).toInt() //宽度为屏幕的90%
        alertDialog.setCanceledOnTouchOutside(this.flag)
        alertDialog.window?.attributes = dm
    }
    /**
     * A URI source is opened through the context, and any other source is opened as a file path.
     * Either way playback starts on its own once the player is prepared, and an IOException only
     * shows a toast. This overload does not show the dialog; showView does that.
     */
    fun initAudio(imageInfo: ImageInfo){
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setOnCompletionListener {
            backInitial()
        }
        if (imageInfo.isUri()){
            audioName.text = imageInfo.name
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(context,imageInfo.imgUri)
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener {
                    start(mediaPlayer)
                }
            } catch (unused: IOException) {
                Toast.makeText(BaseApp.getInstance(),"播放异常，请重新扫描再恢复导出",Toast.LENGTH_SHORT).show()
            }
        }else {
            val file = File(imageInfo.imgPath)
            audioName.text = file.name
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(file.absolutePath)
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener {
                    start(mediaPlayer)
                }
            } catch (unused: IOException) {
                Toast.makeText(BaseApp.getInstance(),"播放异常，请重新扫描再恢复导出",Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Unlike the ImageInfo overload, this one resets the button, seek bar and time label to their
     * starting state and shows the dialog itself.
     */
    fun initAudio(imageInfo: File){
        val file = File(imageInfo.path)
        audioName.text = file.name
        btnPlay.setImageResource(R.mipmap.dialog_pause)
        seekBar.progress = 0
        tvSchedule.text = ""
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setOnCompletionListener {
            backInitial()
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener {
                start(mediaPlayer)
            }
            alertDialog.show()
        } catch (unused: IOException) {
            LogUtils.w("unused =$unused")
            Toast.makeText(BaseApp.getInstance(),"播放异常，请重新扫描再恢复导出",Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Runs when playback completes. The player is kept, so the next tap on the play button starts
     * it again from the beginning.
     */
    private fun backInitial(){
        btnPlay.setImageResource(R.mipmap.dialog_play)
        seekBar.progress = 0
        tvSchedule.text = "00:00"
        dispose()
    }
}
