/*
 * Runs the chat screen for whichever SessionHelper is current when the view is created. It feeds
 * that session's message list into a MessageListPanel, registers itself as the session's observer,
 * and sends the typed text through the session. As the panel's SessionActionListener, it also
 * receives the sends, resends and local saves that start from the list. Each incoming batch is
 * added to the panel and re-checks whether the session can be evaluated, which drives both the
 * title bar's evaluate item and the floating evaluate button. When the hosting activity finishes,
 * the view's teardown closes the session.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.titlebarmenu.ActionItem;
import com.qiyukf.unicorn.titlebarmenu.TitleBarMenu;
import com.qiyukf.unicorn.ui.evaluate.star.EvaluateStarHelper;
import com.qiyukf.unicorn.ui.robot.evaluate.EvaluateDragController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.chat.session.SessionActionListener;
import app.chat.session.SessionConfig;
import app.chat.session.ui.MessageListPanel;

/**
 * The current session's messages and the visitor's text input: blank text is not sent. The title
 * bar's actions and the floating button evaluate the session or close the screen.
 */
public class ServiceMessageFragment extends Fragment implements SessionActionListener, SessionHelper.Observer {

    private SessionHelper session;
    private MessageListPanel panel;
    private EditText input;
    private EvaluateStarHelper evaluateStarHelper;
    private EvaluateDragController evaluateDragController;
    private TitleBarMenu titleBarMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ysf_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The session is captured once. isAllowSendMessage later compares it with the session that
        // is current then, so this screen stops sending once another session takes over.
        session = SessionHelper.getCurrent();
        // The panel gets the session's own list, and saveMessageToLocal appends to the same list.
        panel = new MessageListPanel(new SessionConfig(this, null, SessionTypeEnum.Ysf, this), view, session.getMessages());
        // The observer callbacks use panel, so the panel is created first.
        session.setObserver(this);
        input = view.findViewById(R.id.ysf_message_input);
        view.findViewById(R.id.ysf_message_send).setOnClickListener(v -> onSendClicked());
        evaluateStarHelper = new EvaluateStarHelper(this, session.getSessionId());
        evaluateDragController = new EvaluateDragController(view, evaluateStarHelper);
        titleBarMenu = new TitleBarMenu(view.findViewById(R.id.ysf_title_bar_actions));
        titleBarMenu.setEvaluateCallback(evaluateStarHelper);
        // CLOSE finishes the activity, and onDestroyView then treats that as leaving and closes
        // the session. Item types other than EVALUATE and CLOSE do nothing.
        titleBarMenu.setItemClickListener(item -> {
            if (item.getOwner() == ActionItem.ActionType.EVALUATE) {
                evaluateStarHelper.openEvaluate();
            } else if (item.getOwner() == ActionItem.ActionType.CLOSE) {
                requireActivity().finish();
            }
        });
        refreshEvaluation();
    }

    /**
     * The evaluate button and the floating one follow the session's evaluation state, which
     * changes once the service opened the session and an agent answered.
     */
    private void refreshEvaluation() {
        evaluateStarHelper.setSessionId(session.getSessionId());
        evaluateStarHelper.setEnabled(true);
        // Only an evaluate state of exactly 1 counts as evaluable. That flag goes to the evaluate
        // item, the close item always gets true, and the floating button is GONE whenever the flag
        // is false.
        boolean canEvaluate = SessionHelper.getEvaluateState(session.getSessionId()) == 1;
        titleBarMenu.setItems(Arrays.asList(new ActionItem(ActionItem.ActionType.EVALUATE, null, canEvaluate, null),
                new ActionItem(ActionItem.ActionType.CLOSE, null, true, null)));
        evaluateDragController.setDragVisibility(canEvaluate ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaving the chat screen ends its session; a screen that is only recreated keeps it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is cleared first so session callbacks no longer reach a panel whose views are gone.
        session.setObserver(null);
        // isFinishing is false during a configuration change, so rotation keeps the session open.
        if (requireActivity().isFinishing()) {
            session.close();
        }
    }

    private void onSendClicked() {
        String text = input.getText().toString();
        // Text that is only whitespace is dropped, but text that passes is sent untrimmed, so "
        // hi " goes out with its spaces.
        if (TextUtils.isEmpty(text.trim()) || !isAllowSendMessage(false)) {
            return;
        }
        // sendMessage here always returns true, so the input is cleared after every send that gets
        // this far.
        if (sendMessage(session.createTextMessage(text), false)) {
            input.setText(null);
        }
    }

    @Override
    public void shouldCollapseInputPanel() {
        com.qiyukf.unicorn.v.SystemUiUtils.hideKeyboard(this);
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public boolean sendMessage(IMMessage message, boolean resend) {
        // On a resend the message is already listed, so only a first send adds a row to the panel.
        session.sendMessage(message, resend);
        if (!resend) {
            panel.onMessagesAdded(Collections.singletonList(message));
        }
        return true;
    }

    /**
     * Only while this screen's session is the open one.
     */
    @Override
    public boolean isAllowSendMessage(boolean resend) {
        // This is a reference comparison, true only while SessionHelper still returns the object
        // captured in onViewCreated.
        return session == SessionHelper.getCurrent();
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify, boolean pushHistory) {
        // The message always goes into the session's list, but the panel is told only when notify
        // is set.
        session.getMessages().add(message);
        if (notify) {
            panel.onMessagesAdded(Collections.singletonList(message));
        }
    }

    @Override
    public void onIncomingMessages(List<IMMessage> messages) {
        panel.onMessagesAdded(messages);
        // Each batch may change the evaluation state, so the title bar and floating button are
        // rebuilt.
        refreshEvaluation();
    }

    @Override
    public void onMessageStatusChanged(IMMessage message) {
        panel.onMessageStatusChanged(message);
    }
}
