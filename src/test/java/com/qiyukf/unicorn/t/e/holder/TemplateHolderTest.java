/*
 * Binds MixReplyViewHolder rows to messages whose attachments the template registry parses from
 * mixReply JSON. One inflated row is bound twice. This checks that the label follows each bound
 * message and that binding removes any views already in the question container.
 */
package com.qiyukf.unicorn.t.e.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.NotifyJson;
import com.qiyukf.unicorn.notify.template.TemplateRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateHolderTest {

    /**
     * Gives the holder a bare SessionMessage whose attachment is the registry's parse of the text.
     */
    private static SessionMessage templateMessage(String json) throws Exception {
        SessionMessage message = new SessionMessage();
        message.setAttachment(TemplateRegistry.getInstance().parseJson(new NotifyJson(new JSONObject(json))));
        return message;
    }

    @Test
    public void mixReplyRowShowsTheLabelOfEachMessageItIsBoundTo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MixReplyViewHolder holder = new MixReplyViewHolder();
        View row = holder.inflate(context, new FrameLayout(context));
        LinearLayout questions = row.findViewById(R.id.ysf_ll_mix_reply_question_container);
        // An extra child placed before bind, which the bind must clear.
        questions.addView(new TextView(context));

        holder.bind(templateMessage("{\"id\":\"qiyu_template_mixReply\",\"label\":\"Which order?\"}"));
        assertEquals("Which order?", ((TextView) row.findViewById(R.id.ysf_tv_mix_reply_label)).getText().toString());
        // a reused row drops the questions of the message shown before
        assertEquals(0, questions.getChildCount());

        // The same holder and row are bound again, the way a list reuses rows.
        holder.bind(templateMessage("{\"id\":\"qiyu_template_mixReply\",\"label\":\"Anything else?\"}"));
        assertEquals("Anything else?", ((TextView) row.findViewById(R.id.ysf_tv_mix_reply_label)).getText().toString());
    }
}
