/*
 * Binds product cards and choice messages to the rows the chat list makes for them, then taps into
 * those rows. show builds an incoming message with a given time, lets MsgViewHolderFactory pick
 * the holder class from its attachment, and binds it with a fresh MessageAdapter. A fake
 * YsfService records every message saved locally, which is how a chosen item shows up as an echoed
 * outgoing message. Shared SDK options switch the choice to dialog style and catch opened links,
 * and are reset after each test.
 */
package com.qiyukf.unicorn.ui.msg.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.attachment.ChoiceAttachment;
import com.qiyukf.unicorn.task.ToastUtils2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.session.ui.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductChoiceViewHolderTest {

    /**
     * Two items whose shown text is taken from their url field; the second also has mediaType 2.
     */
    private static final String CHOICE = "{\"items\":[{\"url\":\"Orders\"},{\"url\":\"Refunds\",\"mediaType\":2}]}";

    /**
     * Messages passed to saveMessageToLocal, in order.
     */
    private final List<IMMessage> saved = new ArrayList<>();
    private Context context;
    private MsgViewHolderBase holder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkContext.init(context);
        ToastUtils2.init(context);
        NIMClient.registerService(YsfService.class, new YsfService() {
            @Override
            public void updateIMMessageStatus(IMMessage message, boolean needUpdate) {
            }

            @Override
            public void updateMessage(IMMessage message, boolean immediately) {
            }

            @Override
            public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needUpdate) {
                saved.add(message);
                return null;
            }
        });
    }

    @After
    public void resetOptions() {
        SdkContext.getOptions().categoryDialogStyle = 0;
        SdkContext.getOptions().onMessageItemClickListener = null;
    }

    /**
     * The row the chat list makes for the message, bound to it.
     */
    private View show(MsgAttachment attachment, long time) throws Exception {
        SessionMessage message = new SessionMessage();
        message.setDirect(MsgDirectionEnum.In);
        message.setSessionId("s1");
        // The time decides whether a choice can still be answered; see the expired test.
        message.setTime(time);
        message.setAttachment(attachment);
        // The factory returns a holder class for the attachment type, and a new instance is made
        // for each row.
        holder = MsgViewHolderFactory.getViewHolderByType(message).newInstance();
        holder.setAdapter(new MessageAdapter(context, new ArrayList<>(), null));
        View view = holder.inflate(context, new FrameLayout(context));
        holder.bind(message);
        return view;
    }

    private static ChoiceAttachment choice() throws Exception {
        ChoiceAttachment attachment = new ChoiceAttachment();
        attachment.fromJson(new JSONObject(CHOICE));
        return attachment;
    }

    @Test
    public void productCardOpensItsLinksCopiesAndAsksForAnotherProduct() throws Exception {
        List<String> opened = new ArrayList<>();
        // Every link the card opens goes to this listener, so the test can list them.
        SdkContext.getOptions().onMessageItemClickListener = (c, url) -> opened.add(url);
        ProductAttachment attachment = new ProductAttachment();
        attachment.fromJson(new JSONObject("{\"title\":\"Blue kettle\",\"url\":\"https://shop.test/kettle\","
                + "\"activityHref\":\"https://shop.test/sale\",\"handlerTag\":\"card-7\"}"));
        List<String> reselected = new ArrayList<>();
        // The reselect button calls this with the card's handlerTag.
        attachment.setProductReslectOnclickListener((c, tag) -> reselected.add(tag));
        View view = show(attachment, System.currentTimeMillis());

        TextView title = view.findViewById(R.id.ysf_tv_product_title);
        assertEquals("Blue kettle", title.getText().toString());
        // Tapping the title opens the card's url and tapping the activity line opens activityHref,
        // in that order.
        title.performClick();
        view.findViewById(R.id.ysf_tv_product_activity).performClick();
        assertEquals(Arrays.asList("https://shop.test/kettle", "https://shop.test/sale"), opened);

        view.findViewById(R.id.ysf_btn_product_reselect).performClick();
        assertEquals(Arrays.asList("card-7"), reselected);

        view.findViewById(R.id.ysf_btn_product_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the card's url, not its title, on the clipboard.
        assertEquals("https://shop.test/kettle", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void choosingAnItemEchoesItInTheChat() throws Exception {
        View view = show(choice(), System.currentTimeMillis());
        ViewGroup items = view.findViewById(R.id.ysf_ll_template_item_container);
        assertEquals(2, items.getChildCount());
        assertEquals("Refunds", ((TextView) items.getChildAt(1)).getText().toString());

        // Tapping the second item saves one message with the item's text as content, outgoing and
        // already marked success.
        items.getChildAt(1).performClick();
        assertEquals(1, saved.size());
        assertEquals("Refunds", saved.get(0).getContent());
        assertEquals(MsgDirectionEnum.Out, saved.get(0).getDirect());
        assertEquals(MsgStatusEnum.success, saved.get(0).getStatus());
    }

    /**
     * With a dialog style the choice opens once; the pick answers it, and the row then offers
     * nothing more.
     */
    @Test
    public void dialogStyleOffersTheItemsOnceInADialog() throws Exception {
        // Dialog style 1 makes binding open the choice in a dialog straight away.
        SdkContext.getOptions().categoryDialogStyle = 1;
        View view = show(choice(), System.currentTimeMillis());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Picking the first row closes the dialog and saves "Orders" as the echoed message.
        shadowOf(list).performItemClick(0);
        assertFalse(dialog.isShowing());
        assertEquals("Orders", saved.get(0).getContent());

        holder.refreshCurrentItem();
        // Refreshing the row does not open a second dialog, and the inline container stays empty.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.ysf_ll_template_item_container)).getChildCount());
    }

    @Test
    public void anExpiredChoiceSendsNothing() throws Exception {
        // One second older than the session manager's request timeout, so the choice counts as
        // expired.
        long expired = System.currentTimeMillis() - SdkContext.getSessionManager().getRequestTimeout() - 1000;
        View view = show(choice(), expired);
        View item = ((ViewGroup) view.findViewById(R.id.ysf_ll_template_item_container)).getChildAt(0);
        // The row still shows its items but disables them.
        assertFalse(item.isEnabled());

        // performClick runs the click listener even on a disabled view, so this checks that the
        // listener itself refuses and shows a toast.
        item.performClick();
        // Idle the main looper so any posted toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.isEmpty());
        assertEquals(context.getString(R.string.ysf_message_expired_and_input_message_use_service),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
