/*
 * Drives SelectAnnexAdapter inside a Robolectric activity with three items: an image, a video, and
 * a last entry typed EMPTY_TYPE_TAG that the adapter shows as the add tile. Clicking the add tile
 * goes through a permission step. A host event from sdkEvents may intercept it, a system denial
 * shows a toast unless the host takes it, and after a grant either the host listener or the SDK's
 * own picker opens. Clicking a real item opens a preview, and its delete button reports its
 * position. tearDown clears sdkEvents because the options object outlives each test.
 */
package com.qiyukf.unicorn.annex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.SdkEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.task.PermissionRequest;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;
import com.qiyukf.unicorn.ui.worksheet.listener.AnnexActionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectAnnexAdapterTest {

    private Activity activity;
    private ArrayList<Item> items;
    private FrameLayout parent;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.init(app);
        ToastUtils2.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // The last Item has no Uri. The tests treat it as the add tile, and it counts toward the
        // list's size.
        items = new ArrayList<>(Arrays.asList(
                new Item(Uri.parse("file:///sdcard/a.jpg"), "image/jpeg"),
                new Item(Uri.parse("file:///sdcard/b.mp4"), "video/mp4"),
                new Item(null, "EMPTY_TYPE_TAG")));
    }

    @After
    public void tearDown() {
        // sdkEvents lives on the shared options, so a factory set in one test would otherwise
        // still answer in the next.
        SdkContext.getOptions().sdkEvents = null;
    }

    @Test
    public void listsItemsWithTheAddTileLast() {
        SelectAnnexAdapter adapter = new SelectAnnexAdapter(activity, items, position -> { }, null);
        // The count equals the list size with the add tile included.
        assertEquals(3, adapter.getCount());

        View photo = adapter.getView(0, null, parent);
        // The image view's tag carries the item's Uri string, which shows what a recycled row is
        // displaying.
        assertEquals("file:///sdcard/a.jpg", photo.findViewById(R.id.ysf_iv_Photo).getTag());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.ysf_iv_delete).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.ysf_iv_leave_msg_video_tag).getVisibility());

        // the recycled row of the photo now shows the video, then the add tile
        View video = adapter.getView(1, photo, parent);
        assertSame(photo, video);
        assertEquals(View.VISIBLE, video.findViewById(R.id.ysf_iv_leave_msg_video_tag).getVisibility());
        View add = adapter.getView(2, video, parent);
        // The add tile's tag is the empty string, and it hides the delete button.
        assertEquals("", add.findViewById(R.id.ysf_iv_Photo).getTag());
        assertEquals(View.GONE, add.findViewById(R.id.ysf_iv_delete).getVisibility());
    }

    @Test
    public void addTileAsksPermissionThenOpensThePicker() {
        List<Integer> maxCounts = new ArrayList<>();
        AnnexActionListener listener = new AnnexActionListener() {
            @Override
            public void jumpSelectAnnexActivity(int maxCount) {
                maxCounts.add(maxCount);
            }

            @Override
            public void jumpWatchImgActivity(ArrayList<Item> list, int position) {
            }
        };
        // The add tile sits at position 2.
        View add = new SelectAnnexAdapter(activity, items, position -> { }, listener).getView(2, null, parent);
        ShadowActivity shadow = shadowOf(activity);

        // not granted: the system is asked, and a denial shows a toast
        add.findViewById(R.id.ysf_fl_Photo).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested together in one request.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), Arrays.asList(request.requestedPermissions));
        // Feeds a denial to PermissionRequest using the request code the system received. The
        // toast appears only after the main looper is idled.
        PermissionRequest.onRequestPermissionsResult(request.requestCode, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ysf_no_permission_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, maxCounts.size());

        // granted: the host's picker may take up to 6 items in all, 3 are there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        add.findViewById(R.id.ysf_fl_Photo).performClick();
        // The 3 items counted against the limit include the add tile, so the host listener
        // receives 3.
        assertEquals(Arrays.asList(3), maxCounts);

        // without a host listener the SDK's picker opens for result 17
        new SelectAnnexAdapter(activity, items, position -> { }, null).getView(2, null, parent)
                .findViewById(R.id.ysf_fl_Photo).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The SDK picker uses request code 17.
        assertEquals(17, picker.requestCode);
    }

    @Test
    public void hostEventMayInterceptOrTakeTheDenial() {
        List<String> calls = new ArrayList<>();
        // The first call intercepts and any later call declines to process, so two clicks cover
        // both branches. onDenyEvent returns true to take the denial itself.
        UnicornEventBase<RequestPermissionEventEntry> event = new UnicornEventBase<RequestPermissionEventEntry>() {
            @Override
            public void onEvent(RequestPermissionEventEntry entry, Context context, EventCallback callback) {
                calls.add("event");
                if (calls.size() == 1) {
                    callback.onInterceptEvent();
                } else {
                    callback.onNotPorcessEvent();
                }
            }

            @Override
            public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
                calls.add("deny");
                return true;
            }
        };
        SdkContext.getOptions().sdkEvents = new SdkEvents();
        // The factory answers only type 5, and the clicks below show that the permission step asks
        // for that type.
        SdkContext.getOptions().sdkEvents.eventProcessFactory = type -> type == 5 ? event : null;
        View add = new SelectAnnexAdapter(activity, items, position -> { }, null).getView(2, null, parent);
        ShadowActivity shadow = shadowOf(activity);

        // intercepted: a toast, and the system is not asked
        add.findViewById(R.id.ysf_fl_Photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Interception skips the system request entirely, yet the no-permission toast still shows.
        assertNull(shadow.getLastRequestedPermission());
        assertEquals(activity.getString(R.string.ysf_no_permission_photo), ShadowToast.getTextOfLatestToast());

        // not processed: the system is asked, and the host takes the denial, so no toast
        ShadowToast.reset();
        add.findViewById(R.id.ysf_fl_Photo).performClick();
        // The second click reaches the system, and its denial goes to onDenyEvent instead of the
        // toast.
        PermissionRequest.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        // Two clicks produced two event calls, and only the denial after the second click reached
        // onDenyEvent.
        assertEquals(Arrays.asList("event", "event", "deny"), calls);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removesAndPreviewsOnlyRealItems() {
        List<Integer> removed = new ArrayList<>();
        // removed::add records each position that a delete button reports.
        SelectAnnexAdapter adapter = new SelectAnnexAdapter(activity, items, removed::add, null);

        adapter.getView(1, null, parent).findViewById(R.id.ysf_iv_delete).performClick();
        // Deleting row 1 reports position 1 through the callback; the list the test holds is not
        // checked here.
        assertEquals(Arrays.asList(1), removed);

        // the preview gets the picked items without the add tile
        adapter.getView(1, null, parent).findViewById(R.id.ysf_fl_Photo).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WatchPictureActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview opens WatchPictureActivity for request code 18, with the items under "items"
        // and the clicked position under "position".
        assertEquals(18, preview.requestCode);
        ArrayList<Item> shown = preview.intent.getParcelableArrayListExtra("items");
        // Three items minus the add tile leave two.
        assertEquals(2, shown.size());
        assertEquals(1, preview.intent.getIntExtra("position", -1));
    }
}
