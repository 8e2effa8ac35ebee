/*
 * Keeps a set of star TextViews and a title-bar menu icon in step with a session's evaluation
 * state, and opens evaluation when one is tapped. setEnabled or refreshStars reads the state from
 * SessionHelper, or forces 0 when disabled, and restyles the star views. bindMenuView applies the
 * same state to the menu icon. openEvaluate passes a one-second tap guard and checks the session
 * manager, the state and whether the session can still be evaluated. It then builds either a
 * dialog for the submitted evaluation or a new evaluation dialog.
 */
package com.qiyukf.unicorn.ui.evaluate.star;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.attachment.evaluate.EvaluateAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.task.ScreenUtils2;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.ui.evaluate.EvaluateDialog;
import com.qiyukf.unicorn.ui.evaluate.EvaluateMenuHelper;
import com.qiyukf.unicorn.uiconfig.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStarHelper implements EvaluateMenuHelper {
    private Fragment fragment;
    private String sessionId;

    // 0: 不可评价, 2: 已评价, 其他: 可评价
    private int evaluateState = 0;

    /**
     * False by default, so until setEnabled(true) is called, refreshStars keeps the state at 0 and
     * the stars disabled.
     */
    private boolean enabled;

    /**
     * Created on the first addStarView; while null, refreshStars has nothing to restyle.
     */
    private List<TextView> starViews;

    /**
     * Millis of the last accepted openEvaluate tap; starting at 0 lets the first tap pass.
     */
    private long lastClickTime = 0;

    public EvaluateStarHelper(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Does not reload evaluateState; refreshStars must run before the stars reflect the new
     * session.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void refreshStars() {
        if (enabled) {
            evaluateState = SessionHelper.getEvaluateState(sessionId); // 读取评价状态
        } else {
            evaluateState = 0;
        }

        if (starViews != null) {

            for (TextView view : starViews) {
                CommonUtils.setEnabledRecursive(view, evaluateState != 0);
            }

            for (int i = 0; i < starViews.size(); i++) {
                TextView view = starViews.get(i);
                // Without a fragment no resources can be loaded, so the loop stops and the
                // remaining views keep their old look.
                if (fragment == null) {
                    return;
                }

                Drawable drawable;
                if (evaluateState == 2) {
                    // 已评价
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                    view.setText(R.string.ysf_already_evaluation_str);
                } else if (evaluateState == 0) {
                    // 不可点击的样式
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                    view.setText(R.string.ysf_evaluation);
                } else {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                    // 正常的评价按钮
                    view.setText(R.string.ysf_evaluation);
                }
                // setCompoundDrawables draws with the bounds already set, so they are fixed here
                // to a 20dp square.
                drawable.setBounds(0, 0, ScreenUtils2.dpToPx(20.0F), ScreenUtils2.dpToPx(20.0F)); // 这里设置图片的大小
                view.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Views are only appended; a new view is not styled until the next refreshStars.
     */
    public void addStarView(TextView view) {
        if (starViews == null) {
            starViews = new ArrayList<>();
        }
        starViews.add(view);
    }

    public void openEvaluate() {
        // Taps within 1000 ms of the last accepted one are ignored; for example, taps at 5000 and
        // 5600 ms make the second return here without updating lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (fragment == null) {
            return;
        }

        if (SdkContext.getSessionManager() == null || SdkContext.getSessionManager().getEvaluationManager() == null) {
            ToastUtils2.showLongToast(R.string.ysf_state_cannot_evaluation);
            return;
        }
        SdkContext.getSessionManager().getEvaluationManager().setSessionId(sessionId);

        // State 0 returns here; state 2 goes on to the view-submitted-evaluation branch further
        // down.
        if (evaluateState == 0) {
            ToastUtils2.showLongToast(R.string.ysf_state_cannot_evaluation);
            return;
        }


        // 打开评价
        ScreenUtils2.hideKeyboard(fragment);
        // Status 1 counts as connected; only then are the closed-session checks below skipped.
        boolean isConnectionState = SdkContext.getSessionManager().getSessionState(sessionId) != null
                && SdkContext.getSessionManager().getSessionState(sessionId).status == 1;
        if (!isConnectionState) { // 非连接状态
            SessionInfo info = SdkContext.getSessionManager().getSessionInfo(sessionId);
            // A session that is not connected can still be evaluated when its info allows it, or
            // when a closed record exists that has not been evaluated yet.
            if (!(info != null && info.allowEvaluation)) {
                boolean canEvaluateAgainAfterClosing =
                        SdkContext.getSessionManager().getClosedSession(sessionId) != null
                                && !SdkContext.getSessionManager().isClosedSessionEvaluated(sessionId);
                if (!canEvaluateAgainAfterClosing) {
                    // 无法评价
                    ToastUtils2.showLongToast(R.string.ysf_session_close_cannot_evaluation);
                    return;
                }
            }
        }
        if (evaluateState == 2) {
            // 查看已提交的评价
            IMMessage message = SessionUtil.queryMessageByUuid(SessionHelper.getEvaluateMessageId(sessionId));
            EvaluateAttachment attachment = null;
            if (message != null && message.getAttachment() instanceof EvaluateAttachment) {
                attachment = (EvaluateAttachment) message.getAttachment();
            }
            if (attachment == null) {
                ToastUtils2.showLongToast(R.string.ysf_state_cannot_evaluation);
                return;
            }
            new EvaluateDialog(fragment.getActivity(), attachment);
        } else if (fragment != null) {
            // 提交评论
            new EvaluateDialog(fragment.getContext(), sessionId, 1);
        }
    }

    /**
     * The title bar's evaluate button follows the star views: clickable unless the state is 0, its
     * star filled once evaluated.
     */
    @Override
    public void bindMenuView(View view, String evaluateData) {
        CommonUtils.setEnabledRecursive(view, evaluateState != 0);
        ((ImageView) view.findViewById(R.id.ysf_action_menu_icon)).setImageLevel(evaluateState == 2 ? 1 : 0);
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        refreshStars();
    }
}
