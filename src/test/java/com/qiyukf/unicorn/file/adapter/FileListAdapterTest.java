/*
 * Builds a FileListAdapter over one file and one folder, with a .pdf suffix filter and a 4096-byte
 * limit. It then inflates each row and checks the shown text, the checkbox and click handling. A
 * file row shows its size and toggles its checkbox on click. A folder row shows how many of its
 * entries pass both filter and limit, hides the checkbox and only reports the click.
 * setAllChecked(false) then clears the selection array.
 */
package com.qiyukf.unicorn.file.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.file.filter.SuffixFileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileListAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsFilesAndFoldersAndSelectsFilesOnly() throws Exception {
        // 1536 bytes is 1.5 KB, which the expected detail text shows as 2 KB.
        File pdf = folder.newFile("report.pdf");
        Files.write(pdf.toPath(), new byte[1536]);
        File docs = folder.newFolder("docs");
        Files.write(new File(docs, "a.pdf").toPath(), new byte[10]);
        Files.write(new File(docs, "b.txt").toPath(), new byte[10]);
        // 5000 bytes is over the 4096 limit, and b.txt fails the suffix filter, so the count for
        // docs is 1.
        Files.write(new File(docs, "big.pdf").toPath(), new byte[5000]);

        Context context = RuntimeEnvironment.getApplication();
        FileListAdapter adapter = new FileListAdapter(Arrays.asList(pdf, docs), context,
                new SuffixFileFilter(new String[]{".pdf"}), true, false, 4096);
        final List<Integer> clicked = new ArrayList<>();
        // Records the position of every clicked row, folders included.
        adapter.setItemClickCallback(clicked::add);
        FrameLayout parent = new FrameLayout(context);

        View fileRow = adapter.getView(0, null, parent);
        assertEquals("report.pdf", ((TextView) fileRow.findViewById(R.id.ysf_tv_name)).getText().toString());
        assertEquals(context.getString(R.string.ysf_file_FileSize, "2 KB"),
                ((TextView) fileRow.findViewById(R.id.ysf_tv_detail)).getText().toString());
        View folderRow = adapter.getView(1, null, parent);
        // only a.pdf passes the suffix filter and the size limit
        assertEquals(context.getString(R.string.ysf_file_LItem, "1"),
                ((TextView) folderRow.findViewById(R.id.ysf_tv_detail)).getText().toString());
        assertEquals(View.GONE, folderRow.findViewById(R.id.ysf_cb_choose).getVisibility());

        // Clicks go to the row root rather than the checkbox; the file row toggles its checkbox
        // and checked[0], while the folder row only calls back.
        fileRow.findViewById(R.id.ysf_layout_item_root).performClick();
        folderRow.findViewById(R.id.ysf_layout_item_root).performClick();
        assertTrue(((CheckBox) fileRow.findViewById(R.id.ysf_cb_choose)).isChecked());
        // checked is read as a field because the test shares the adapter's package.
        assertTrue(adapter.checked[0]);
        assertFalse(adapter.checked[1]);
        assertEquals(Arrays.asList(0, 1), clicked);

        // Clearing all selections must also reset the entry set by the click above.
        adapter.setAllChecked(false);
        assertFalse(adapter.checked[0]);
    }
}
