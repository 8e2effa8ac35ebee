/*
 * Drives the title bar menu inside a Robolectric activity. TitleBarMenu adds its bar as the first
 * child of the container it is given, setItems lays the items out, and taps reach the listener
 * passed to setItemClickListener. With more than two items the first stays in the bar, a more
 * button takes the second slot, and the rest fold into a popup that dims the window while it
 * shows.
 */
package com.qiyukf.unicorn.titlebarmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarMenuTest {

    @Test
    public void actionsPastTwoFoldIntoAPopupWhoseItemRunsAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.init(activity);
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        TitleBarMenu menu = new TitleBarMenu(container);
        List<ActionItem> clicked = new ArrayList<>();
        menu.setItemClickListener(clicked::add);
        // The bar the menu added to the container; its child count shows what setItems put in it.
        ViewGroup bar = (ViewGroup) container.getChildAt(0);

        ActionItem human = new ActionItem(ActionItem.ActionType.SWITCH_HUMAN, null, true, null, "Human");
        ActionItem close = new ActionItem(ActionItem.ActionType.CLOSE, null, true, null, "Close");
        menu.setItems(Arrays.asList(human, close));
        // Two items fit in the bar, so nothing folds and the second slot is the close item itself.
        assertEquals(2, bar.getChildCount());
        bar.getChildAt(1).performClick();
        assertEquals(close, clicked.get(0));

        ActionItem evaluate = new ActionItem(ActionItem.ActionType.EVALUATE, null, true, null, "Evaluate");
        menu.setItems(Arrays.asList(human, close, evaluate));
        // the first item and the more button stay in the bar
        assertEquals(2, bar.getChildCount());
        // The second slot is now the more button; its tap is itself reported to the listener and
        // opens the popup.
        bar.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Window alpha 0.5 is the dimming while the popup is up.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        ViewGroup folded = (ViewGroup) popup.getContentView();
        // close, divider, evaluate
        assertEquals(3, folded.getChildCount());
        assertEquals("Evaluate", ((TextView) folded.getChildAt(2).findViewById(R.id.ysf_action_menu_title)).getText().toString());

        // The first folded row is close; one tap dismisses the popup and puts the alpha back to 1.
        folded.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        // Listener order: index 1 is the more button's tap, reported as a DROP_DOWN item, and
        // index 2 is the close row.
        assertEquals(ActionItem.ActionType.DROP_DOWN, clicked.get(1).getOwner());
        assertEquals(close, clicked.get(2));

        menu.setItems(new ArrayList<>());
        // An empty list hides the whole container rather than leaving an empty bar.
        assertEquals(android.view.View.GONE, container.getVisibility());
    }
}
