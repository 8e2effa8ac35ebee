/*
 * Supplies rows for a work-sheet list from a list of WorksheetItem entries, recycling each row
 * through a WorkSheetViewHolder kept in its tag. Each row gets the same fixed values: an empty
 * title, creator text "0", the done status in dark grey, and a time formatted from 0. The urge
 * icon gets a locale-dependent image and is then hidden.
 */
package com.qiyukf.unicorn.annex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.attachment.WorksheetAttachment;
import com.qiyukf.unicorn.uiconfig.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkSheetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor argument, which is stored as given;
     * getCount and getItem read it directly.
     */
    private List<WorksheetAttachment.WorksheetItem> items = new ArrayList<>();

    public WorkSheetAdapter(Context context, List<WorksheetAttachment.WorksheetItem> items) {
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ysf_item_user_work_sheet, null);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(new WorkSheetViewHolder(convertView));
        }

        WorksheetAttachment.WorksheetItem item = items.get(position);

        WorkSheetViewHolder holder = (WorkSheetViewHolder) convertView.getTag();

        // Every text is set on each bind because rows are recycled; otherwise a reused view would
        // keep values from an earlier row.
        holder.titleText.setText(null);
        holder.creatorText.setText(String.valueOf(0L));
        // The literal "done" is used when the SDK's global context is not set, while the colour
        // below always comes from the adapter's own context.
        holder.stateText.setText(SdkContext.getContext() != null ? SdkContext.getContext().getString(R.string.ysf_work_sheet_status_done) : "done");
        holder.stateText.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
        holder.timeText.setText(CommonUtils.formatTime(context, 0L, false));


        // English locales get a separately drawn urge badge, and any other language gets the
        // default one. If the icon is made visible later, it already shows the matching badge.
        if ("en".equals(CommonUtils.getCurrentLocale(context).getLanguage())) {
            holder.urgeIcon.setImageResource(R.drawable.ysf_ic_urge_back_en);
        } else {
            holder.urgeIcon.setImageResource(R.drawable.ysf_ic_urge_back);
        }

        holder.urgeIcon.setVisibility(View.GONE);
        return convertView;
    }

    protected static class WorkSheetViewHolder {

        private TextView stateText;
        private TextView timeText;
        private TextView titleText;
        private TextView creatorText;
        private ImageView urgeIcon;

        public WorkSheetViewHolder(View view) {
            stateText = (TextView) view.findViewById(R.id.ysf_tv_work_sheet_state);
            timeText = (TextView) view.findViewById(R.id.ysf_tv_work_sheet_time);
            titleText = (TextView) view.findViewById(R.id.ysf_tv_work_sheet_title);
            creatorText = (TextView) view.findViewById(R.id.ysf_tv_work_sheet_creator);
            urgeIcon = (ImageView) view.findViewById(R.id.ysf_iv_item_work_sheet_list_urge);
        }
    }
}
