/*
 * ListView adapter that shows files and folders with a check state for each row. getView fills a
 * recycled row through its ViewHolder: a file row shows its name, type icon and readable size, and
 * a folder row shows how many entries match the filter, recursion flag and size limit. Check
 * states live in the checked array by position and are reset to false whenever the list is
 * replaced. The three listener classes write back to that array and pass clicks on to the
 * callback.
 */
package com.qiyukf.unicorn.file.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.uiconfig.FileListUtils;
import com.qiyukf.unicorn.utils.file.FileIconResolver;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;

    private List<File> files;

    private boolean showCheckBox;

    private FileFilter fileFilter;

    private boolean recursive;

    private long maxSize;

    /**
     * 用来保存每一项的选中状态
     */
    boolean[] checked;

    /**
     * item点击的回调
     */
    OnItemClickCallback itemClickCallback;

    public interface OnItemClickCallback {
        void click(int position);
    }

    public FileListAdapter(List<File> files, Context context, FileFilter fileFilter, boolean showCheckBox, boolean recursive, long maxSize) {
        this.files = files;
        this.context = context;
        this.fileFilter = fileFilter;
        this.showCheckBox = showCheckBox;
        this.recursive = recursive;
        this.maxSize = maxSize;
        // files must not be null; the array matches its size and starts all false.
        checked = new boolean[files.size()];
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ysf_file_list_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        File file = files.get(position);
        if (file.isFile()) {
            holder.name.setText(file.getName());
            int id = FileIconResolver.getIconResId(file.getName(), false);
            holder.icon.setImageResource(id);
            long length = file.length();
            String fileSize;
            // A zero length, which File.length() also returns for a missing file, shows "0" with
            // no unit.
            if (length <= 0L) {
                fileSize = "0";
            } else {
                // 按1024进位换算成可读的大小
                String[] units = {"B", "KB", "MB", "GB", "TB"};
                // unitIndex is the whole part of the size's base-1024 log; for 3000 bytes it is 1,
                // and 3000 / 1024 = 2.93 is rounded by the "#" pattern to "3 KB".
                int unitIndex = (int) (Math.log10(length) / Math.log10(1024.0));
                fileSize = new DecimalFormat("#").format(length / Math.pow(1024.0, unitIndex)) + " " + units[unitIndex];
            }
            holder.detail.setText(context.getString(R.string.ysf_file_FileSize, fileSize));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageResource(R.drawable.ysf_file_folder_style_new);
            holder.name.setText(file.getName());
            // The folder is listed again on every getView call for this row, so large or recursive
            // folders cost time each time the row is drawn.
            List<File> files = FileListUtils.listFilesFiltered(file.getAbsolutePath(), fileFilter, recursive, maxSize);
            holder.detail.setText(context.getString(R.string.ysf_file_LItem, String.valueOf(files.size())));
            holder.checkBox.setVisibility(View.GONE);
        }

        // With showCheckBox false every row hides its checkbox, whatever the branch above set.
        if (!showCheckBox) {
            holder.checkBox.setVisibility(View.GONE);
        }
        /*
            整个区域的点击事件(文件点击时切换选中)
         */
        holder.root.setOnClickListener(new FileItemClickListener(this, file, holder, position));
        /*
            checkBox的点击
         */
        holder.checkBox.setOnClickListener(new ItemPositionClickListener(this, position));
        /*
            先移除旧的状态监听，再设置选中状态
         */
        holder.checkBox.setOnCheckedChangeListener(null);
        /*
            设置是否被选中
         */
        holder.checkBox.setChecked(checked[position]);
        /*
            checkBox的状态监听
         */
        holder.checkBox.setOnCheckedChangeListener(new CheckChangedListener(this, position));
        return convertView;
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Clears every selection along with the list; it does not call notifyDataSetChanged, so the
     * caller must do so to redraw.
     */
    public void setFiles(List<File> newFiles) {
        this.files = newFiles;
        checked = new boolean[files.size()];
    }

    /**
     * Kept as the row view's tag so recycled rows skip findViewById; checkBox is package-visible
     * because FileItemClickListener toggles it.
     */
    protected class ViewHolder {
        private RelativeLayout root;
        private ImageView icon;
        private TextView name;
        private TextView detail;
        CheckBox checkBox;

        public ViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.ysf_iv_type);
            root = convertView.findViewById(R.id.ysf_layout_item_root);
            checkBox = convertView.findViewById(R.id.ysf_cb_choose);
            name = convertView.findViewById(R.id.ysf_tv_name);
            detail = convertView.findViewById(R.id.ysf_tv_detail);
        }
    }

    /**
     * Sets every flag and then redraws, so visible rows pick up the new state in getView.
     */
    public void setAllChecked(boolean flag) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = flag;
        }
        notifyDataSetChanged();
    }
}
