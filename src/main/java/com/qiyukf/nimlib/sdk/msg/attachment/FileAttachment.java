/*
 * Carries a stored file's metadata and writes it as JSON through toJson. Subclasses add their keys
 * by overriding putExtra, not toJson. The local path goes only into the form with send false, so
 * the copy sent to the server never carries the device path.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file on the storage server: its URL, MD5 and size, plus the local path when it is on the device.
 */
public class FileAttachment implements MsgAttachment {

    protected String path;

    protected long size;

    protected String md5;

    protected String url;

    protected String displayName;

    protected boolean forceUpload = true;

    protected String nosTokenSceneKey;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public void setNosTokenSceneKey(String nosTokenSceneKey) {
        this.nosTokenSceneKey = nosTokenSceneKey;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            // size is always written, even when it is 0. The string fields use putOpt, which skips
            // null values, so an unset md5, url, name or scene key leaves its key out.
            json.put("size", size);
            json.putOpt("md5", md5);
            json.putOpt("url", url);
            json.putOpt("name", displayName);
            json.putOpt("sen", nosTokenSceneKey);
            // Runs last, so a subclass key with the same name as one above replaces it.
            putExtra(json);
        } catch (JSONException e) {
            // A JSON error is only printed, and the keys put so far are still returned, so the
            // result can be partial.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Subclasses add their own keys here.
     */
    protected void putExtra(JSONObject json) throws JSONException {
    }
}
