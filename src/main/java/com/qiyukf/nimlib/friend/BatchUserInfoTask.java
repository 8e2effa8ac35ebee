/*
 * Handles the reply to one batch of a paged user-info fetch. It converts the returned records and
 * appends them to the result list shared by every batch. It then either passes the remaining
 * accounts back to FriendDb.fetchUserInfosInBatches for the next batch or hands the whole list to
 * the callback.
 */
package com.qiyukf.nimlib.friend;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.user.GetUserInfoResponse;
import com.qiyukf.nimlib.biz.task.ResponseTask;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class BatchUserInfoTask extends ResponseTask {
    /**
     * Accumulator passed unchanged from batch to batch; the callback receives this same list.
     */
    final ArrayList results;
    /**
     * Full account list this batch was cut from, not only the batch that was sent.
     */
    final List accounts;
    final boolean hasMore;
    final RequestCallback callback;

    BatchUserInfoTask(BaseRequest request, ArrayList results, boolean hasMore, List accounts, RequestCallback callback) {
        super(request);
        this.results = results;
        this.hasMore = hasMore;
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseResponse packet) {
        if (packet.isSuccess()) {
            GetUserInfoResponse rsp = ((GetUserInfoResponse) packet);
            ArrayList<UserInfoImpl> l = null;
            if (rsp.getUserInfos() != null) {
                l = new ArrayList<>();
                for (ParamSet uinfo : rsp.getUserInfos()) {
                    l.add(UserInfoImpl.fromProto(uinfo));
                }
            }
            // A missing or empty reply list adds nothing, but paging still goes on.
            if (l != null && !l.isEmpty()) {
                results.addAll(l);
            }
            if (hasMore) {
                // Skips the 500 accounts just sent, matching the batch size in
                // fetchUserInfosInBatches. For 1,200 accounts: 0–499 are sent first, then this
                // passes 700 on, whose task passes the last 200, which ends with all 1,200 in
                // results.
                FriendDb.fetchUserInfosInBatches(accounts.subList(500, accounts.size()), results, callback);
                return;
            }
            if (callback != null) {
                callback.onSuccess(results);
            }
        } else if (callback != null) {
            callback.onFailed(packet.getResCode());
        }
    }
}
