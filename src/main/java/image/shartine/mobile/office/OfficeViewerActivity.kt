package image.shartine.mobile.office

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import image.shartine.mobile.R
import java.io.File

/**
 * Shows a document from the "url" extra ("type": 0 from the recover screen, 1 from the restored
 * library). Plain text files show their text; the office formats have no reader here, so only
 * their name is shown.
 */
class OfficeViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_office_viewer)
        // The url extra must be present; without it the screen stops with a NullPointerException.
        val file = File(intent.getStringExtra("url")!!)
        findViewById<TextView>(R.id.tv_office_title).text = file.name
        // The extension match is case-sensitive, so ".TXT" gets the no-preview text; readText
        // loads the whole file as UTF-8.
        findViewById<TextView>(R.id.tv_office_content).text =
            if (file.name.endsWith(".txt") || file.name.endsWith(".csv")) file.readText()
            else getString(R.string.office_no_preview)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
