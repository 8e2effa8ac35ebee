/*
 * Builds three clickable spans: a list item chosen by position, a plain string, and text with a
 * URL. It checks that each one calls its own listener method with what it was built from. A click
 * before any listener is set records nothing, and a null view is accepted as the click argument.
 */
package com.qiyukf.unicorn.span;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qiyukf.unicorn.util.richtext.SpanClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkSpanTest {

    @Test
    public void eachSpanHandsWhatItLinksToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> clicks = new ArrayList<>();
        // Each callback records a prefixed string, so one list shows which method ran and with
        // what.
        SpanClickListener listener = new SpanClickListener() {
            @Override
            public void onItemClick(Context c, List<String> items, int position) {
                clicks.add("item " + items.get(position));
            }

            @Override
            public void onTextClick(Context c, String text) {
                clicks.add("text " + text);
            }

            @Override
            public void onLinkClick(Context c, String text, String url) {
                clicks.add("link " + text + " " + url);
            }
        };

        // Position 1 selects invoice, the second item.
        ListLinkSpan item = new ListLinkSpan(context, Arrays.asList("refund", "invoice"), 1);
        StringLinkSpan text = new StringLinkSpan(context, "human agent");
        TextLinkSpan link = new TextLinkSpan(context, "help", "https://help.example/faq");
        // without a listener a click does nothing
        item.onClick(null);
        item.setListener(listener);
        text.setListener(listener);
        link.setListener(listener);
        item.onClick(null);
        text.onClick(null);
        link.onClick(null);

        // The list order follows the order of the three clicks.
        assertEquals(Arrays.asList("item invoice", "text human agent", "link help https://help.example/faq"), clicks);
    }
}
