/*
 * Shows VIP plans as a RecyclerView row of boxes, drawing each plan selected or not from its
 * follower flag. The constructor and setDatas mark the first plan, and getSelectedData returns the
 * first marked plan. Clicks only go to the OnItemClickListener: the adapter changes no flags on a
 * click. To show a new choice, the listener has to update the flags and notify the adapter.
 */
package image.shartine.mobile.rai.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.core.bean.ComboItemBean;

import java.util.List;

/**
 * Adapter for the row of VIP plans. The selected plan is the one whose isFollower flag is true;
 * the adapter only marks the first item as selected and never clears flags itself.
 */
public class ComboItemAdapter extends RecyclerView.Adapter<ComboItemAdapter.RvHolder> {

    /**
     * Held by reference, not copied, so marking an item here changes the caller's bean too.
     */
    private List<ComboItemBean> homeDtos;

    private OnItemClickListener itemClickListener;

    public ComboItemAdapter(List<ComboItemBean> homeDtos) {
        this.homeDtos = homeDtos;
        // A null or empty list is kept unmarked. Flags already set on other items are left alone,
        // so two plans can end up marked.
        if (homeDtos != null && homeDtos.size() > 0) {
            this.homeDtos.get(0).setFollower(true);
        }
    }

    public List<ComboItemBean> getDatas() {
        return this.homeDtos;
    }

    public void setDatas(List<ComboItemBean> homeDtos) {
        this.homeDtos = homeDtos;
        // Expects a non-null list. Item 0 is marked as in the constructor, then every row is
        // redrawn.
        if (this.homeDtos.size() > 0) {
            this.homeDtos.get(0).setFollower(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的套餐
     */
    public ComboItemBean getSelectedData() {

        // Scans in list order and returns the first marked plan. With none marked it falls back to
        // item 0, which needs a non-empty list.
        for (int i = 0; i < this.homeDtos.size(); i++) {
            if (this.homeDtos.get(i).isFollower()) {
                return this.homeDtos.get(i);
            }
        }

        return this.homeDtos.get(0);
    }

    @NonNull
    @Override
    public RvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab_combo, viewGroup, false);
        return new RvHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RvHolder holder, int position) {
        final ComboItemBean detail = homeDtos.get(position);
        Context context = holder.itemView.getContext();
        LogUtils.w("combo_logger", "ComboItemBean detail = " + detail);
        if(detail.getTitle()!=null){
            holder.tvCombo.setText(detail.getTitle());
        }
        // Both colour and background are set on every bind, since a recycled holder keeps the look
        // of the row it showed before.
        if (detail.isFollower()) {// 选中
            holder.tvCombo.setTextColor(context.getResources().getColor(R.color.white));
            holder.llContainer.setBackgroundResource(R.drawable.btn_radio_selected);
        } else { // 没有选中
            holder.tvCombo.setTextColor(context.getResources().getColor(R.color.btn_ghost_blue_border_disabled));
            holder.llContainer.setBackgroundResource(R.drawable.btn_radio_normal);
        }

        // The listener is read at click time, so one set after binding still gets the click. The
        // position passed is the one from this bind.
        holder.llContainer.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.llContainer, detail, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RvHolder holder, int position, List<Object> payloads) {
        // A bind with payloads leaves the row as it is; only a plain notify redraws it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null by the time the RecyclerView asks for the count.
        return homeDtos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View v, ComboItemBean data, int position);
    }

    /**
     * Looks up the container and label once per inflated view, so later binds reuse them.
     */
    static class RvHolder extends RecyclerView.ViewHolder {

        LinearLayout llContainer;
        TextView tvCombo;

        RvHolder(@NonNull View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.ll_container);
            tvCombo = itemView.findViewById(R.id.tv_combo);
        }
    }
}
