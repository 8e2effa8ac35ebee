/*
 * Renders bot and agent template messages through the chat list's view holder factory and checks
 * what each row shows and how it reacts to clicks. Messages are built by parsing template JSON
 * through the TemplateRegistry into a session message attachment. row() inflates and binds the
 * holder, then tags the view with it so a test can rebind the same row. Messages built here belong
 * to a session the tests never open, so their clicks only raise the expired-message toast. The
 * last test starts a local service stub, opens a real session and lets the agent push templates,
 * where the same clicks take effect.
 */
package com.qiyukf.unicorn.t.e.holder;

import static com.qiyukf.unicorn.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.model.message.template.element.ProductElement;
import com.qiyukf.unicorn.notify.NotifyJson;
import com.qiyukf.unicorn.notify.template.TemplateRegistry;
import com.qiyukf.unicorn.notify.template.element.HorizontalSlidingListElement;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BotTemplateHolderTest {

    /**
     * A submitted bot form with three answers: a text value, an image answer carrying a name, a
     * size in bytes and a URL, and an empty text value.
     */
    private static final String FORM = "{\"id\":\"qiyu_template_botForm\",\"forms\":["
            + "{\"value\":\"Alice\"},"
            + "{\"type\":\"image\",\"value\":{\"name\":\"receipt.png\",\"size\":1536,\"url\":\"http://localhost/r.png\"}},"
            + "{\"value\":\"\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so the SDK context and the toast helper have the application before
     * any holder is built.
     */
    @Before
    public void startSdkContext() {
        SdkContext.init(app);
        ToastUtils2.init(app);
    }

    /**
     * The session id set here is one no test opens, which puts the message outside the open
     * session.
     */
    private static SessionMessage templateMessage(String json) throws Exception {
        SessionMessage message = new SessionMessage();
        message.setSessionId("closed-session");
        message.setAttachment(TemplateRegistry.getInstance().parseJson(new NotifyJson(new JSONObject(json))));
        return message;
    }

    /**
     * The row the chat list makes for the message: the factory's holder, inflated, then bound.
     */
    private View row(IMMessage message) throws Exception {
        MsgViewHolderBase holder = MsgViewHolderFactory.getViewHolderByType(message).newInstance();
        View view = holder.inflate(app, new FrameLayout(app));
        // The holder is stored on the view so a test can fetch it back with getTag and rebind the
        // row, as happens when the list reuses one.
        view.setTag(holder);
        holder.bind(message);
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedFormShowsEachAnswerWithDividersBetween() throws Exception {
        View row = row(templateMessage(FORM));
        LinearLayout container = row.findViewById(R.id.ysf_message_form_request_container);
        // three answers, two dividers
        assertEquals(5, container.getChildCount());
        // Answers sit at even positions with dividers between them. Position 0 is the text answer,
        // 2 is the image, and 4 is the empty answer, whose value view is hidden.
        assertEquals("Alice", text(container.getChildAt(0), R.id.ysf_message_form_item_text_value));
        assertEquals("receipt.png", text(container.getChildAt(2), R.id.ysf_message_form_item_image_name));
        // 1536 bytes divided by 1024 gives 1.5, shown with two decimals as 1.50 KB.
        assertEquals("1.50 KB", text(container.getChildAt(2), R.id.ysf_message_form_item_image_size));
        assertEquals(View.GONE, container.getChildAt(4).findViewById(R.id.ysf_message_form_item_text_value).getVisibility());

        // an image answer without image info hides its preview; a reused row drops the old answers
        ((MsgViewHolderBase) row.getTag()).bind(templateMessage(
                "{\"id\":\"qiyu_template_botForm\",\"forms\":[{\"type\":\"image\",\"value\":\"receipt.png\"}]}"));
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).findViewById(R.id.ysf_message_form_item_image_layout).getVisibility());
    }

    @Test
    public void orderRowsShowTheirCards() throws Exception {
        // Each order template here carries only its id, so the rows are bound with no order data.
        // The detail row hides its order container, the logistics row keeps its more button
        // visible, and the activity page hides its image.
        View detail = row(templateMessage("{\"id\":\"order_detail\"}"));
        assertEquals(View.GONE, detail.findViewById(R.id.ysf_ll_order_detail_order_container).getVisibility());

        View logistic = row(templateMessage("{\"id\":\"order_logistic\"}"));
        assertEquals(View.VISIBLE, logistic.findViewById(R.id.ysf_logistic_more_layout).getVisibility());

        View activity = row(templateMessage("{\"id\":\"active_page\"}"));
        assertEquals(View.GONE, activity.findViewById(R.id.ysf_iv_activity_img).getVisibility());

        // A product element with no fields set. The card hides its divider line and its reselect
        // button, whose text colour is the opaque ARGB value 0xFF337EFF.
        SessionMessage goods = new SessionMessage();
        goods.setAttachment(new ProductElement());
        View card = row(goods);
        assertEquals(View.GONE, card.findViewById(R.id.ysf_holder_product_list_line).getVisibility());
        TextView reselect = card.findViewById(R.id.tv_ysf_item_message_goods_reselect);
        assertEquals(View.GONE, reselect.getVisibility());
        assertEquals(0xFF337EFF, reselect.getCurrentTextColor());
    }

    @Test
    public void recommendedProductsScrollBackToTheStartWhenFirstShown() throws Exception {
        SessionMessage message = templateMessage("{\"id\":\"horizontal_sliding_list\"}");
        HorizontalSlidingListElement list = (HorizontalSlidingListElement) message.getAttachment();
        View row = row(message);
        // With no items in the template the recommendation strip gets no children, and binding
        // marks the element's scroll as reset.
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ysf_ll_recommend_parent)).getChildCount());
        assertTrue(list.isScrollReset());
    }

    @Test
    public void outsideTheOpenSessionClicksOnlySayTheMessageExpired() throws Exception {
        View logistic = row(templateMessage("{\"id\":\"order_logistic\"}"));
        // The main looper is idled before the toast is read. The more button stays visible because
        // nothing was expanded.
        logistic.findViewById(R.id.ysf_logistic_more_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.ysf_robot_msg_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, logistic.findViewById(R.id.ysf_logistic_more_layout).getVisibility());

        View form = row(templateMessage(FORM));
        LinearLayout container = form.findViewById(R.id.ysf_message_form_request_container);
        container.getChildAt(2).findViewById(R.id.ysf_message_form_item_image_layout).performClick();
        // Clicking the image answer outside the open session starts no preview activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inTheOpenSessionTheAgentsRowsActOnClicks() throws Exception {
        ServiceServerStub server = new ServiceServerStub();
        // Points the service server and the HTTP DNS settings at the local stub; both are set
        // before initSdk runs.
        System.setProperty("unicorn.service.server", server.start());
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
        try {
            Unicorn.initSdk();
            SessionHelper session = SessionHelper.open(new ConsultSource("sample_source", "visitor", null));
            // Opening the session is asynchronous. await polls until the session has an id, and
            // later until both pushed templates have arrived as messages.
            await(() -> session.getSessionId() != null);
            server.agentTemplate(session.getSessionId(), new JSONObject("{\"id\":\"order_logistic\"}"));
            server.agentTemplate(session.getSessionId(), new JSONObject(FORM));
            await(() -> session.getMessages().size() == 2);

            View logistic = row(session.getMessages().get(0));
            logistic.findViewById(R.id.ysf_logistic_more_layout).performClick();
            // Inside the open session the click expands the logistics row and hides its more
            // button.
            assertEquals(View.GONE, logistic.findViewById(R.id.ysf_logistic_more_layout).getVisibility());
            // the row reused for another logistics message can be expanded again
            ((MsgViewHolderBase) logistic.getTag()).bind(templateMessage("{\"id\":\"order_logistic\"}"));
            assertEquals(View.VISIBLE, logistic.findViewById(R.id.ysf_logistic_more_layout).getVisibility());

            LinearLayout container = row(session.getMessages().get(1)).findViewById(R.id.ysf_message_form_request_container);
            container.getChildAt(2).findViewById(R.id.ysf_message_form_item_image_layout).performClick();
            // The image answer's click opens the URL preview activity with the answer's image URL
            // as the only entry in its list.
            Intent preview = shadowOf(app).getNextStartedActivity();
            assertEquals(UrlImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(Arrays.asList("http://localhost/r.png"), preview.getStringArrayListExtra("urls"));
            session.close();
        } finally {
            // The stub is stopped in finally so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
