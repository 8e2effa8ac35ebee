/*
 * Shows four restore entries, for photos, videos, audio and files, and opens the matching restore
 * activity once storage access is confirmed. A click must first pass the click interval check.
 * XXPermissions then checks both read and write external storage. If both are granted,
 * setStoragePermission routes on the clicked view id. Otherwise the cached isRequestOne flag
 * chooses between a dialog that points to system settings and an explanation dialog. That dialog's
 * confirm button asks TestPresenter to request the permission, passing the same view id that
 * setStoragePermission switches on.
 */
package image.shartine.mobile.rai.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.app.MMKVCache
import image.shartine.mobile.rai.base.BaseFragment
import image.shartine.mobile.rai.contract.TestContract
import image.shartine.mobile.rai.dialog.RecoverDialog
import image.shartine.mobile.rai.dialog.ResultDialog
import image.shartine.mobile.rai.presenter.TestPresenter
import image.shartine.mobile.rai.ui.activity.restore.AudioRestoreActivity
import image.shartine.mobile.rai.ui.activity.restore.FileDocRestoreActivity
import image.shartine.mobile.rai.ui.activity.restore.PhotoRestoreActivity
import image.shartine.mobile.rai.ui.activity.restore.VideoRestoreActivity

/**
 * A simple [Fragment] subclass.
 * Use the [RestoreFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RestoreFragment : BaseFragment<TestPresenter>(), TestContract.SelectPhotoView,
    View.OnClickListener {

    override fun getViewId(): Int {
        return R.layout.fragment_restore
    }

    override fun initPresenter() {
        if (presenter == null) {
            presenter = TestPresenter()
        }
    }

    override fun init() {
    }

    override fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Inflates getViewId() directly with attachToRoot false, as the fragment manager adds the view
     * itself. Click listeners are attached before the view is returned.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        val inflate = layoutInflater.inflate(getViewId(), viewGroup, false)
        initView(inflate)
        return inflate
    }

    private fun initView(inflate: View) {
        inflate.findViewById<View>(R.id.rl_photo_saved).setOnClickListener(this)
        inflate.findViewById<View>(R.id.rl_video_saved).setOnClickListener(this)
        inflate.findViewById<View>(R.id.rl_audio_saved).setOnClickListener(this)
        inflate.findViewById<View>(R.id.rl_file_saved).setOnClickListener(this)
    }

    /**
     * The statue argument is ignored: routing depends only on type. An id outside the four rows
     * opens nothing, and every activity receives an empty Bundle.
     */
    override fun setStoragePermission(statue: Boolean, type: Int) {
        val bundle = Bundle()
        when (type) {
            R.id.rl_audio_saved -> startActivity(AudioRestoreActivity::class.java, bundle)
            R.id.rl_file_saved -> startActivity(FileDocRestoreActivity::class.java, bundle)
            R.id.rl_photo_saved -> startActivity(PhotoRestoreActivity::class.java, bundle)
            R.id.rl_video_saved -> startActivity(VideoRestoreActivity::class.java, bundle)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // All four rows share one path, so the clicked id is carried through to either
            // setStoragePermission or the permission request.
            R.id.rl_photo_saved, R.id.rl_video_saved, R.id.rl_audio_saved, R.id.rl_file_saved -> {
                if (overtakeClickInterval()) {
                    // Both permissions must be granted. If either one is missing, the click goes
                    // to the dialog branch.
                    if ((XXPermissions.isGranted(
                            requireContext(), Permission.READ_EXTERNAL_STORAGE
                        ) && XXPermissions.isGranted(
                            requireContext(), Permission.WRITE_EXTERNAL_STORAGE
                        ))
                    ) {
                        setStoragePermission(true, view.id)
                    } else {
                        // When MMKVCache.isRequestOne is true, no new prompt is shown, only the
                        // dialog pointing to system settings.
                        if (MMKVCache.isRequestOne) {
                            showResultDialog()
                            return
                        } else {
                            // The view id is passed along so the confirm button can request
                            // permission for this specific row.
                            showPermissionDialog(view.id)
                        }
                    }
                }
            }
        }
    }

    private fun showResultDialog() {
        // Any exception while building or showing the dialog is caught and only printed. This
        // includes requireContext throwing when the fragment is detached.
        try {
            val dialog_result = ResultDialog(
                requireContext(),
                "您没有同意获取该功能所必须得存储权限，导致该功能无法正常使用。请前往手机设置开启本应用所需的存储权限吧！"
            )
            // Outside taps cannot close it; the confirm button only dismisses it.
            dialog_result.setCanceledOnTouchOutside(false)
            dialog_result.setOnDialogClickListener(object : ResultDialog.OnClickListener {
                override fun determine() {
                    dialog_result.dismiss()
                }
            })
            dialog_result.showView()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showPermissionDialog(id: Int) {
        val dialog = RecoverDialog(
            requireContext(),
            "您当前使用的功能需要存储权限主要用于呈现出您已经恢复的内容，若拒绝该权限将无法正常使用哦",
            "取消",
            "好的"
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(object : RecoverDialog.OnClickListener {
            override fun determine() {
                dialog.dismiss()
                // The dialog is dismissed before the request is made. The non-null assertion
                // relies on initPresenter having run before any click.
                presenter!!.requestStoragePermission(id, requireActivity())
            }

            override fun cancel() {
                // Only closes the dialog. The next click with storage still denied goes through
                // the same check again.
                dialog.dismiss()
            }
        })
        dialog.showView()
    }

    override fun error(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle, so arguments is never null for instances made here.
         */
        fun newInstance(): RestoreFragment {
            val fragment = RestoreFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
