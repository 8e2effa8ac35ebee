/*
 * A popup that lists five sort options, each a row with a label and a check icon. initAttributes
 * sets the popup layout and size, and initViews binds the rows, wires their clicks and highlights
 * the option matching the type given to create. Clicking a row dismisses the popup and then passes
 * that row's code to the callback. The callback is invoked directly, so setComplexPopupCallback
 * must run before the user can tap a row.
 */
package image.shartine.mobile.rai.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.zyyoona7.popup.BasePopup;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.utils.AppUtil;

/**
 * <pre>
 * 排序筛选
 * </pre>
 */
public class ComplexSortPopup extends BasePopup<ComplexSortPopup> {


    private ImageView iv_default;
    private ImageView iv_new_to_old;
    private ImageView iv_old_to_new;
    private ImageView iv_da_to_xiao;
    private ImageView iv_xiao_to_da;
    private LinearLayout ll_default;
    private LinearLayout ll_new_to_old;
    private LinearLayout ll_old_to_new;
    private LinearLayout ll_da_to_xiao;
    private LinearLayout ll_xiao_to_da;
    /**
     * Receives the chosen code; must be set before any row is clicked.
     */
    private ComplexPopupSortCallback chatComplexPopupCallback;

    /**
     * Supplies the context given to the popup and resolves the highlight colours in initViews.
     */
    private AppCompatActivity activity;
    /**
     * Chooses the row highlighted when the views are built; a value outside 0 to 4 highlights
     * none.
     */
    private int type;   //0，默认；1，按时间从新到久；2.按时间从久到新；3，由大到小；4，由小到大

    public static ComplexSortPopup create(AppCompatActivity activity, int type) {
        return new ComplexSortPopup(activity, type);
    }


    /**
     * The protected constructor leaves create as the entry point; the activity is passed on as the
     * popup's context.
     */
    protected ComplexSortPopup(AppCompatActivity activity, int type) {
        super();
        this.activity = activity;
        this.type = type;
        setContext(activity);
    }

    public void setComplexPopupCallback(ComplexPopupSortCallback chatComplexPopupCallback) {
        this.chatComplexPopupCallback = chatComplexPopupCallback;
    }

    @Override
    protected void initViews(View view, ComplexSortPopup popup) {

        ll_default = view.findViewById(R.id.ll_default);
        iv_default = view.findViewById(R.id.iv_default);

        ll_new_to_old = view.findViewById(R.id.ll_new_to_old);
        iv_new_to_old = view.findViewById(R.id.iv_new_to_old);

        ll_old_to_new = view.findViewById(R.id.ll_old_to_new);
        iv_old_to_new = view.findViewById(R.id.iv_old_to_new);

        ll_da_to_xiao = view.findViewById(R.id.ll_da_to_xiao);
        iv_da_to_xiao = view.findViewById(R.id.iv_da_to_xiao);

        ll_xiao_to_da = view.findViewById(R.id.ll_xiao_to_da);
        iv_xiao_to_da = view.findViewById(R.id.iv_xiao_to_da);

        // The row codes are ll_xiao_to_da 4, ll_da_to_xiao 3, ll_old_to_new 2, ll_new_to_old 1 and
        // ll_default 0; each handler dismisses the popup before reporting its code.
        ll_xiao_to_da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chatComplexPopupCallback.onChecked(4);
            }
        });


        ll_da_to_xiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chatComplexPopupCallback.onChecked(3);
            }
        });

        ll_old_to_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chatComplexPopupCallback.onChecked(2);
            }
        });

        ll_new_to_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chatComplexPopupCallback.onChecked(1);
            }
        });

        ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chatComplexPopupCallback.onChecked(0);
            }
        });


        // The labels are looked up only to colour the selected option.
        TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
        TextView tv_new_to_old = (TextView) view.findViewById(R.id.tv_new_to_old);
        TextView tv_da_to_xiao = (TextView) view.findViewById(R.id.tv_da_to_xiao);
        TextView tv_xiao_to_da = (TextView) view.findViewById(R.id.tv_xiao_to_da);
        TextView tv_old_to_new = (TextView) view.findViewById(R.id.tv_old_to_new);
        // Only the matching row's icon is made visible and its label coloured buleButton; for
        // types 1 to 4 the default label is also set to black, while other labels keep their
        // layout colour. Example: type 3 shows iv_da_to_xiao and colours tv_da_to_xiao.
        if (type == 0) {
            iv_default.setVisibility(View.VISIBLE);
            tv_default.setTextColor(activity.getResources().getColor(R.color.buleButton));
        } else if (type == 1) {
            iv_new_to_old.setVisibility(View.VISIBLE);
            tv_default.setTextColor(activity.getResources().getColor(R.color.black));
            tv_new_to_old.setTextColor(activity.getResources().getColor(R.color.buleButton));

        } else if (type == 2) {
            iv_old_to_new.setVisibility(View.VISIBLE);
            tv_default.setTextColor(activity.getResources().getColor(R.color.black));
            tv_old_to_new.setTextColor(activity.getResources().getColor(R.color.buleButton));
        } else if (type == 3) {
            iv_da_to_xiao.setVisibility(View.VISIBLE);
            tv_default.setTextColor(activity.getResources().getColor(R.color.black));
            tv_da_to_xiao.setTextColor(activity.getResources().getColor(R.color.buleButton));
        } else if (type == 4) {
            iv_xiao_to_da.setVisibility(View.VISIBLE);
            tv_default.setTextColor(activity.getResources().getColor(R.color.black));
            tv_xiao_to_da.setTextColor(activity.getResources().getColor(R.color.buleButton));
        }
    }

    @Override
    protected void initAttributes() {
        // Popup height is 200 dp converted to pixels through the application instance; the width
        // wraps its content.
        int height = (int) AppUtil.INSTANCE.dip2px(BaseApp.instance, 200.0f);


        LogUtils.w("initAttributes =1", "height = " + height);
        setContentView(R.layout.popup_sort_layout, ViewGroup.LayoutParams.WRAP_CONTENT, height)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setDimValue(0.5f);

    }


}
