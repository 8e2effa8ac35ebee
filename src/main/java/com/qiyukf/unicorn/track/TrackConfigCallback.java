/*
 * Handles the reply to a track-config request. On success it reads the nested result object,
 * stores the track switch and the fetch time, and logs the switch. Failures and exceptions are
 * only logged.
 */
package com.qiyukf.unicorn.track;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.prefs.UnicornPreferences;

import org.json.JSONObject;

class TrackConfigCallback implements RequestCallback {
    TrackConfigCallback(TrackLogger trackLogger) {
        this.tracker = trackLogger;
    }

    final TrackLogger tracker;

    @Override
    public void onSuccess(Object obj) {
        JSONObject result = (JSONObject) obj;
        // A null reply or a missing result object leaves the preferences untouched.
        if (result != null) {

            result = com.qiyukf.nimlib.i.d.e.ReplyJson.optJSONObject(result, "result");
            if (result != null) {

                // Only a track value of exactly 1 enables tracking; any other value, such as 0 or
                // 2, disables it.
                UnicornPreferences.setTrackEnabled(com.qiyukf.nimlib.i.d.e.ReplyJson.optInt(result, "track") == 1);
                UnicornPreferences.setTrackTime(System.currentTimeMillis());

                TrackLogger logger = this.tracker;
                // Reads the flag back from preferences and logs it as 1 or 0.
                logger.logger.info("track switch " + (UnicornPreferences.isTrackEnabled() ? 1 : 0));
            }
        }
    }

    @Override
    public void onFailed(int code) {
        TrackLogger logger = this.tracker;
        logger.logger.info("get da config is error code={}", Integer.valueOf(code));
    }

    @Override
    public void onException(Throwable throwable) {
        TrackLogger logger = this.tracker;
        logger.logger.error("get da config is exception:", throwable);
    }
}
