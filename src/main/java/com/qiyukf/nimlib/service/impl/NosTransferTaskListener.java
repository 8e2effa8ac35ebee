/*
 * Tracks a download as the downloader calls onStart, onGetLength, onProgress and then one of the
 * ending callbacks. Each status change is written to the shared NosTransferInfo and broadcast
 * through EventNotifier. Success answers the Transaction with a null result. Fail and expire reply
 * through NosServiceImpl.replyFailure, with codes 415 and 4.
 */
package com.qiyukf.nimlib.service.impl;

import com.qiyukf.nimlib.invocation.EventNotifier;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.net.nos.download.DownloadListener;
import com.qiyukf.nimlib.net.nos.download.DownloadTask;
import com.qiyukf.nimlib.sdk.nos.constant.NosTransferStatus;
import com.qiyukf.nimlib.sdk.nos.model.NosTransferInfo;

class NosTransferTaskListener implements DownloadListener {
    /**
     * Set by onGetLength and read by onProgress. It stays 0 until a length is reported, so any
     * earlier progress event carries a total of 0.
     */
    private long totalLength;
    final NosTransferInfo transferInfo;
    final String filePath;
    final Transaction callback;
    final NosServiceImpl service;

    NosTransferTaskListener(NosServiceImpl service, NosTransferInfo transferInfo, Transaction callback, String filePath) {
        this.service = service;
        this.transferInfo = transferInfo;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onStart(DownloadTask task) {
        transferInfo.setStatus(NosTransferStatus.transferring);
        EventNotifier.notifyTransferStatus(transferInfo);
    }

    @Override
    public void onFail(DownloadTask task, String cause) {
        transferInfo.setStatus(NosTransferStatus.fail);
        EventNotifier.notifyTransferStatus(transferInfo);
        NosServiceImpl.replyFailure(service, callback, 415);
    }

    @Override
    public void onOK(DownloadTask task) {
        transferInfo.setStatus(NosTransferStatus.transferred);
        EventNotifier.notifyTransferStatus(transferInfo);
        // Completion carries no value, so the transaction is answered with a null result.
        callback.setResult(null).reply();
    }

    @Override
    public void onGetLength(DownloadTask task, long len) {
        totalLength = len;
    }

    @Override
    public void onProgress(DownloadTask task, long progress) {
        // Progress is keyed by filePath rather than transferInfo's path, and its total comes from
        // the latest onGetLength call.
        EventNotifier.notifyTransferProgress(filePath, progress, totalLength);
    }

    @Override
    public void onCancel(DownloadTask task) {
        transferInfo.setStatus(NosTransferStatus.fail);
        EventNotifier.notifyTransferStatus(transferInfo);
    }

    @Override
    public void onExpire(DownloadTask task, String cause) {
        transferInfo.setStatus(NosTransferStatus.fail);
        EventNotifier.notifyTransferStatus(transferInfo);
        NosServiceImpl.replyFailure(service, callback, 4);
    }
}
