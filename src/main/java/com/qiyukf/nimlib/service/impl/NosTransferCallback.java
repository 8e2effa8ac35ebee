/*
 * Reports an upload's progress and outcome. Each uploader callback writes a status into the shared
 * NosTransferInfo and broadcasts it through EventNotifier. It then completes the waiting
 * Transaction, with the URL on success or a result code on error.
 */
package com.qiyukf.nimlib.service.impl;

import com.qiyukf.nimlib.invocation.EventNotifier;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.net.nos.upload.UploadCallback;
import com.qiyukf.nimlib.sdk.nos.constant.NosTransferStatus;
import com.qiyukf.nimlib.sdk.nos.model.NosTransferInfo;

class NosTransferCallback implements UploadCallback {
    final NosTransferInfo transferInfo;
    final Transaction callback;

    NosTransferCallback(NosServiceImpl service, NosTransferInfo transferInfo, Transaction callback) {
        this.transferInfo = transferInfo;
        this.callback = callback;
    }

    @Override
    public void onProgress(Object param, long current, long total) {
        // Progress is reported under the transfer's path, so listeners can match it against the
        // path they started.
        EventNotifier.notifyTransferProgress(transferInfo.getPath(), current, total);
    }

    @Override
    public void onSuccess(Object param, String url) {
        transferInfo.setStatus(NosTransferStatus.transferred);
        EventNotifier.notifyTransferStatus(transferInfo);
        // The status is updated and broadcast before the transaction is answered.
        callback.setResult(url).reply();
    }

    @Override
    public void onError(Object param, int code, String message) {
        transferInfo.setStatus(NosTransferStatus.fail);
        EventNotifier.notifyTransferStatus(transferInfo);
        callback.setResultCode(code).reply();
    }

    @Override
    public void onFailure(Object param) {
        transferInfo.setStatus(NosTransferStatus.fail);
        EventNotifier.notifyTransferStatus(transferInfo);
        // onFailure carries no code of its own, so the transaction is answered with the fixed code
        // 400.
        callback.setResultCode(400).reply();
    }
}
