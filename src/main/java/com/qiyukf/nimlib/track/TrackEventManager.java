/*
 * Keeps in-progress tracking events in a concurrent map keyed by name, plus a newest-first list of
 * their keys guarded by a shared lock. startTrackEvent registers an event only when a callback is
 * set and the key is "login" or "nos". Later calls find the event by key, or by the newest key, to
 * change fields or add extensions. Stopping removes it from both structures and stamps result and
 * stop time; stopAndRecordTrackEvent and recordEvent pass the event's map form to the
 * TrackReporter singleton.
 */
package com.qiyukf.nimlib.track;

import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.monitor.TrackCallback;
import com.qiyukf.nimlib.monitor.event.NosTrackEvent;
import com.qiyukf.nimlib.track.model.TrackEvent;
import com.qiyukf.nimlib.track.model.TrackEventExtension;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点事件管理
 */
public class TrackEventManager {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Live events, one per key, so a second start under the same key replaces the earlier event.
     */
    private static Map<String, TrackEvent<? extends TrackEventExtension>> trackEvents = new ConcurrentHashMap<>();
    private static TrackCallback callback = null;
    /**
     * Keys of live events, newest start first; every access holds lock because LinkedList is not
     * synchronized.
     */
    private static List<String> recentEventKeys = new LinkedList<>();
    private static final Object lock = new Object();

    public static void setCallback(TrackCallback callback) {
        TrackEventManager.callback = callback;
    }

    /**
     * Copies user id, action, success and extensions onto the live event and keeps its start and
     * stop times; realEvent must be non-null because it is logged before the lookup.
     */
    public static <T extends TrackEventExtension> void updateTrackEvent(String eventKey, TrackEvent<T> realEvent) {
        NimLog.logTrack("updateTrackEvent eventKey = "+eventKey+",event = "+realEvent.toMap());
        TrackEvent event = trackEvents.get(eventKey);
        if(event == null) return;
        event.setUserId(realEvent.getUserId());
        event.setAction(realEvent.getAction());
        event.setSuccess(realEvent.isSuccess());
        event.setExtensions(realEvent.getExtensions());
    }

    public static void startTrackEvent(final String eventKey, String extAccount, String action) {
        // With no callback, no event is registered.
        if(callback == null) return;
        TrackEvent event = null;
        if("login".equals(eventKey)) {
            event = new com.qiyukf.nimlib.monitor.event.LoginTrackEvent();
        } else if("nos".equals(eventKey)) {
            event = new NosTrackEvent();
        }
        if(event == null) return;

        // Removing before inserting keeps each key in the list once; starting login then nos gives
        // [nos, login], and restarting login gives [login, nos].
        synchronized (lock) {
            recentEventKeys.remove(eventKey);
            recentEventKeys.add(0, eventKey);
        }

        trackEvents.put(eventKey, event);

        event.setStartTime(System.currentTimeMillis());
        event.setUserId(extAccount);
        event.setAction(action);

        NimLog.logTrack("startTrackEvent eventKey = "+eventKey+",userId = "+extAccount+",action = "+action+",startTime = "+event.getStartTime());
    }

    public static boolean isTracking(String eventKey) {
        return trackEvents.containsKey(eventKey);
    }

    /**
     * Targets the newest live event, so after starting login then nos it goes to nos, and to login
     * once nos stops. The lookup runs outside the lock, so a stop in between gives null and the
     * call returns.
     */
    public static <T extends TrackEventExtension> void updateCurrentTrackEventExtension(T extension) {
        if(extension == null) return;

        String eventKey = null;
        synchronized (lock) {
            if(recentEventKeys.size() == 0) {
                return;
            }
            eventKey = recentEventKeys.get(0);
        }
        TrackEvent event = trackEvents.get(eventKey);
        if(event == null) return;
        NimLog.logTrack("updateCurrentTrackEventExtension eventKey = "+eventKey+",extension = "+extension.getContent());
        List<T> extensions = event.getExtensions();
        if(extensions == null) {
            extensions = new ArrayList<>();
            event.setExtensions(extensions);
        }
        // The last entry's merge decides: true means it absorbed the new extension, which is not
        // stored, and false appends it.
        if(extensions.size() == 0) {
            extensions.add(extension);
        } else if(!extensions.get(extensions.size()-1).merge(extension)){
            extensions.add(extension);
        }
    }

    /**
     * Same merge-or-append rule for an explicit key; extension must be non-null because its
     * content is logged.
     */
    public static <T extends TrackEventExtension> void updateTrackEventExtension(String eventKey, T extension) {
        TrackEvent event = trackEvents.get(eventKey);
        if(event == null) return;
        NimLog.logTrack("updateTrackEventExtension eventKey = "+eventKey+",extension = "+extension.getContent());
        List<T> extensions = event.getExtensions();
        if(extensions == null) {
            extensions = new ArrayList<>();
            event.setExtensions(extensions);
        }
        if(extensions.size() == 0) {
            extensions.add(extension);
        } else if(!extensions.get(extensions.size()-1).merge(extension)){
            extensions.add(extension);
        }
    }

    /**
     * Returns the removed event for the caller to report, or null if none is live.
     */
    public static TrackEvent stopTrackEvent(String eventKey, boolean isSuccess) {
        TrackEvent event = trackEvents.remove(eventKey);
        if(event == null) {
            return null;
        }

        synchronized (lock) {
            recentEventKeys.remove(eventKey);
        }

        event.setSuccess(isSuccess);
        event.setStopTime(System.currentTimeMillis());

        NimLog.logTrack("stopTrackEvent eventKey = "+eventKey+",isSuccess = "+isSuccess+",stopTime = "+event.getStopTime());

        return event;
    }

    /**
     * Unlike stopTrackEvent, takes the stop time from the caller and reports the event instead of
     * returning it.
     */
    public static void stopAndRecordTrackEvent(String eventKey, boolean isSuccess, long stopTime) {
        TrackEvent event = trackEvents.remove(eventKey);
        if(event == null) return;

        synchronized (lock) {
            recentEventKeys.remove(eventKey);
        }

        event.setSuccess(isSuccess);
        event.setStopTime(stopTime);

        NimLog.logTrack("stopAndRecordTrackEvent eventKey = "+eventKey+",isSuccess = "+isSuccess+",stopTime = "+stopTime);

        com.qiyukf.nimlib.track.report.TrackReporter.getInstance().record(eventKey, event.toMap());
    }

    public static TrackEvent<? extends TrackEventExtension> getTrackEvent(String eventKey) {
        return trackEvents.get(eventKey);
    }

    public static void recordEvent(String eventKey, TrackEvent<? extends TrackEventExtension> eventModel) {
        Map eventJson = eventModel.toMap();
        NimLog.logTrack("recordEvent eventKey = "+eventKey+",eventModel = "+eventJson);
        com.qiyukf.nimlib.track.report.TrackReporter.getInstance().record(eventKey, eventJson);
    }
}
