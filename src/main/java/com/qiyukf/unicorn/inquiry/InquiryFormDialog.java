/*
 * Shows a full-screen, bottom-anchored form dialog whose answers are read from tagged rows in
 * itemContainer. The constructor builds the whole view, so the dialog is ready before show is
 * called. The submit button routes through InquiryFormSubmitClickListener into the static submit
 * method. submit checks the network, shows a non-cancelable progress dialog, and turns each row's
 * trimmed answer into a JSON object. It then wraps the array in an InquiryFormAttachment, sends it
 * as a custom message on the current session, and cancels the dialog.
 */
package com.qiyukf.unicorn.inquiry;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.FeatureMarker;
import com.qiyukf.unicorn.protocol.attachment.request.InquiryFormAttachment;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.uiconfig.CommonUtils;
import com.qiyukf.unicorn.uiconfig.UiConfigManager;
import com.qiyukf.unicorn.widget.MultipleStatusLayout;
import com.qiyukf.unicorn.widget.ScrollGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryFormDialog extends Dialog {

    private Button submitButton;
    private LinearLayout itemContainer;
    private TextView tipText;
    private TextView titleText;
    private FeatureMarker form;
    private MultipleStatusLayout statusLayout;
    private long retryTime = 0;
    private long sendTime = 0;
    private Context context;
    private ProgressDialog progressDialog;

    public InquiryFormDialog(Context context, String workSheetId, FeatureMarker form) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.form = form;
        // The views are built in the constructor, before onCreate runs, so the dialog's fields are
        // set as soon as it is constructed.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_inquiry_form, null);
        // The content view must be installed first, because the dialog's findViewById calls below
        // search only this content.
        setContentView(view);
        ScrollGridView annexList = (ScrollGridView) findViewById(R.id.ysf_gv_inquiry_form_annex_list);
        statusLayout = (MultipleStatusLayout) findViewById(R.id.ysf_msl_inquiry_form_parent);
        tipText = (TextView) findViewById(R.id.ysf_tv_inquiry_form_tip);
        submitButton = (Button) findViewById(R.id.ysf_inquiry_form_done);
        TextView annexLabel = (TextView) findViewById(R.id.ysf_tv_inquiry_form_annex_label);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_inquiry_form_item_parent);
        titleText = (TextView) findViewById(R.id.ysf_inquiry_form_title);



        UiConfigManager.getInstance().isReady();
        submitButton.setBackgroundResource(R.drawable.ysf_evaluation_dialog_btn_submit_bg_selector);



        UiConfigManager.getInstance().isReady();
        submitButton.setOnClickListener(new InquiryFormSubmitClickListener(this));


        if (!TextUtils.isEmpty(null)) {
            titleText.setText(null);
        }

        if (!TextUtils.isEmpty(null)) {
            tipText.setText(null);
        } else {
            tipText.setVisibility(View.GONE);
        }

        statusLayout.showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full width and height and anchored to the bottom. The
        // modified attributes only take effect once they are passed back through setAttributes.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    /**
     * 提交表单内容
     */
    static void submit(InquiryFormDialog dialog) {
        // Without a network nothing is collected or sent, and the dialog stays open so the user
        // can submit again.
        if (!CommonUtils.isNetworkConnected(dialog.context)) {
            ToastUtils2.showToast(R.string.ysf_network_unable);
        } else {
            for (int i = 0; i < dialog.itemContainer.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) dialog.itemContainer.getChildAt(i);
                if (item.getTag() != null) {
                    FeatureMarker.FeatureOption option = (FeatureMarker.FeatureOption) item.getTag();
                    EditText editText = (EditText) item.findViewById(R.id.ysf_et_inquiry_form_item_content);
                }
            }

            String submitInfo = dialog.context.getString(R.string.ysf_submit_ing_str);

            // The progress dialog is created once and reused on later submits. Back cannot cancel
            // it, so it stays up until the send call returns.
            if (dialog.progressDialog == null) {
                dialog.progressDialog = new ProgressDialog(dialog.context);
                dialog.progressDialog.setCancelable(false);
                dialog.progressDialog.setMessage(submitInfo);
            }

            dialog.progressDialog.show();
            InquiryFormAttachment formData = new InquiryFormAttachment();

            JSONArray items = new JSONArray();


            // Only children carrying a FeatureOption tag count as form rows; untagged children are
            // skipped.
            for (int i = 0; i < dialog.itemContainer.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) dialog.itemContainer.getChildAt(i);
                if (item.getTag() != null) {
                    FeatureMarker.FeatureOption option = (FeatureMarker.FeatureOption) item.getTag();
                    // Each row becomes an object with id and type set to 0 and value holding the
                    // answer. A JSONException from any put is swallowed, so a failed key just
                    // leaves the object without it.
                    JSONObject child = new JSONObject();
                    try {
                        child.put("id", 0L);
                    } catch (JSONException es) {
                    }
                    // The answer is trimmed of surrounding whitespace, so "  ok " is sent as "ok".
                    String answer = ((EditText) item.findViewById(R.id.ysf_et_inquiry_form_item_content)).getText().toString().trim();
                    try {
                        // JSONObject.put with a null value removes the key, so no question field
                        // appears in the object.
                        child.put("question", null);
                    } catch (JSONException es) {
                    }
                    try {
                        child.put("value", answer);
                    } catch (JSONException es) {
                    }
                    try {
                        child.put("type", 0);
                    } catch (JSONException es) {
                    }
                    try {
                        items.put(child);
                    } catch (Exception e) {
                    }
                }
            }

            formData.setTitle(null);
            // The array is serialized to a string; one row answered "ok" gives
            // [{"id":0,"value":"ok","type":0}].
            formData.setContent(items.toString());
            // The message is built as a custom message on the current session with the Ysf session
            // type, and marked success locally before it is sent.
            IMMessage message = MessageBuilder.createCustomMessage(SessionManager.getSessionId(), SessionTypeEnum.Ysf, formData);
            message.setStatus(MsgStatusEnum.success);
            SessionManager.sendMessage(message);
            // The progress dialog is dismissed as soon as sendMessage returns, without waiting for
            // any delivery result. cancel rather than dismiss also runs any cancel listener set on
            // this dialog.
            if (dialog.progressDialog != null) {
                dialog.progressDialog.dismiss();
            }
            dialog.cancel();
        }
    }
}
