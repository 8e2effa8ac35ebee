package com.qiyukf.nimlib.friend;

import com.qiyukf.nimlib.transaction.Transaction;
import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.ArrayList;

/**
 * Turns a RequestCallback result into a reply on the IPC transaction. With a null transaction,
 * every outcome is dropped.
 */
final class CallbackAdapter implements RequestCallback {
    final Transaction handler;

    CallbackAdapter(Transaction handler) {
        this.handler = handler;
    }

    @Override
    public void onException(Throwable t) {
        if (handler != null) {
            handler.setException(t).reply();
        }
    }

    @Override
    public void onFailed(int i) {
        if (handler != null) {
            handler.setResultCode(i).reply();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast is unchecked; fetchUserInfos only uses this adapter for the ArrayList of
        // UserInfoImpl built by the batch tasks.
        ArrayList<UserInfoImpl> rst = (ArrayList<UserInfoImpl>) obj;
        if (handler != null) {
            handler.setResult(rst).reply();
        }
    }
}
