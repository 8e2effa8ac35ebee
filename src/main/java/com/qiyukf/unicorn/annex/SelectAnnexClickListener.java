/*
 * Handles a tap on the add cell. When the host has configured an event factory and the photo
 * permissions are not held, the host first gets a permission-request event of type 5. When the
 * permissions are held, or no factory is configured, the request goes straight to
 * PermissionRequest. Every path ends in SelectAnnexAdapter.requestPhotoPermission, except when the
 * host intercepts the event, which only shows a toast.
 */
package com.qiyukf.unicorn.annex;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.model.PermissionConstants;
import com.qiyukf.unicorn.task.PermissionRequest;
import com.qiyukf.unicorn.task.ToastUtils2;

import java.util.Arrays;
import java.util.List;

class SelectAnnexClickListener implements View.OnClickListener {

    final SelectAnnexAdapter adapter;

    SelectAnnexClickListener(SelectAnnexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (SdkContext.getOptions().sdkEvents != null && SdkContext.getOptions().sdkEvents.eventProcessFactory != null &&
                !PermissionRequest.hasPermissions(adapter.activity, PermissionConstants.PERMISSIONS)) {
            // event type 5: permission request
            final UnicornEventBase event = SdkContext.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
            // The factory may have no handler for this event type, and then the request goes ahead
            // without the host.
            if (event != null) {
                List<String> requestPermissions = Arrays.asList(PermissionConstants.PERMISSIONS);

                // The entry carries the requested permission list to the host's handler. The same
                // entry is handed to onDenyEvent later if the user refuses.
                final RequestPermissionEventEntry entry = new RequestPermissionEventEntry();
                entry.setScenesType(0);
                entry.setPermissionList(requestPermissions);
                // Only an intercept stops the flow. Not processing, an error, or success all
                // continue to the system permission request, keeping event and entry so a later
                // denial is reported back to the host.
                event.onEvent(entry, adapter.activity, new EventCallback() {
                    @Override
                    public void onInterceptEvent() {
                        // The host has taken over the request, so no system permission dialog is
                        // shown.
                        ToastUtils2.showToast(R.string.ysf_no_permission_photo);
                    }

                    @Override
                    public void onNotPorcessEvent() {
                        SelectAnnexAdapter.requestPhotoPermission(adapter, event, entry);
                    }

                    @Override
                    public void onPorcessEventError() {
                        SelectAnnexAdapter.requestPhotoPermission(adapter, event, entry);
                    }

                    @Override
                    public void onProcessEventSuccess(Object object) {
                        SelectAnnexAdapter.requestPhotoPermission(adapter, event, entry);
                    }
                });
            } else {
                // Without event and entry, a later denial goes straight to the toast in
                // PermissionResultCallback.
                SelectAnnexAdapter.requestPhotoPermission(adapter, null, null);
            }
        } else {
            SelectAnnexAdapter.requestPhotoPermission(adapter, null, null);
        }
    }
}
