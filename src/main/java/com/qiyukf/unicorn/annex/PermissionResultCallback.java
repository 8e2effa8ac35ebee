/*
 * Handles the outcome of the photo permission request started by
 * SelectAnnexAdapter.requestPhotoPermission. On grant it opens a media picker limited to the free
 * attachment slots. On denial the host's event handler may react first, and otherwise a toast is
 * shown.
 */
package com.qiyukf.unicorn.annex;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;
import com.qiyukf.unicorn.task.PermissionRequest;
import com.qiyukf.unicorn.task.ToastUtils2;

class PermissionResultCallback implements PermissionRequest.PermissionCallback {

    final SelectAnnexAdapter adapter;
    final UnicornEventBase event;
    final RequestPermissionEventEntry entry;

    PermissionResultCallback(SelectAnnexAdapter adapter, UnicornEventBase event, RequestPermissionEventEntry entry) {
        this.adapter = adapter;
        this.event = event;
        this.entry = entry;
    }

    @Override
    public void onDenied() {
        // event and entry are null when no host handler took part. onDenyEvent returning true
        // means the host handled the denial itself, so the toast is skipped.
        if (event == null || !event.onDenyEvent(adapter.activity, entry)) {
            ToastUtils2.showToast(R.string.ysf_no_permission_photo);
        }
    }

    @Override
    public void onGranted() {
        if (adapter.actionListener != null) {
            // Free slots are 6 minus the current list size; with 2 entries in items, 4 more may be
            // picked. A placeholder entry in items also counts toward its size.
            adapter.actionListener.jumpSelectAnnexActivity(6 - adapter.items.size());
        } else {
            // Without a host listener, the SDK's own picker is started for all mime types with the
            // same remaining count.
            Matisse.startSelectMediaFile(adapter.activity, MimeType.ofAll(), 6 - adapter.items.size(), 17);
        }
    }
}
