/*
 * Shows a mask screen that closes when constraintLayout is tapped, and shows a blue toast asking
 * the user to tap the bottom button to grant authorization.
 */
package image.shartine.mobile.rai.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import image.shartine.mobile.rai.R
import image.shartine.mobile.rai.utils.ToastUtil

class MaskActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mask)
        findViewById<View>(R.id.constraintLayout).setOnClickListener {
            finish()
        }
        ToastUtil.showToastBlue("请直接点击底部按钮进行授权", 4000)
    }
}
