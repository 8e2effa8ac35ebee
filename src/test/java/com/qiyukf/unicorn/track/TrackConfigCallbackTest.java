/*
 * Feeds a track config callback the replies it can get and reads back the tracking flag it stores
 * in UnicornPreferences.
 */
package com.qiyukf.unicorn.track;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.prefs.UnicornPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackConfigCallbackTest {

    @Test
    public void replyTurnsTrackingOnOnlyForOneAndFailuresKeepIt() throws Exception {
        SdkContext.init(RuntimeEnvironment.getApplication());
        TrackConfigCallback callback = new TrackConfigCallback(new TrackLogger());

        // A result.track of 1 turns tracking on.
        callback.onSuccess(new JSONObject("{\"result\":{\"track\":1}}"));
        assertTrue(UnicornPreferences.isTrackEnabled());

        callback.onFailed(500);
        // A failure and a reply without a result object both leave the stored flag as it was.
        callback.onSuccess(new JSONObject("{\"code\":200}"));
        assertTrue(UnicornPreferences.isTrackEnabled());

        // A track value of 2 turns it off again.
        callback.onSuccess(new JSONObject("{\"result\":{\"track\":2}}"));
        assertFalse(UnicornPreferences.isTrackEnabled());
    }
}
