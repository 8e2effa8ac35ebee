/*
 * Base for resendable requests. Each task keeps a private copy of its RetryPolicy, so consuming
 * retries never changes the shared DEFAULT, SHORT or QUICK instances. tryRetry and runWithRetry
 * each consume one retry and resend through start.
 */
package com.qiyukf.nimlib.report;

import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

public abstract class RetryTask {
    private boolean finished = false;
    private final RetryPolicy policy;

    public abstract BaseRequest getConnection();

    public abstract void onMessage(BaseResponse2 message);

    public RetryTask(RetryPolicy policy) {
        this.policy = policy != null ? new RetryPolicy(policy) : null;
    }

    public void reportFailure(short code) {
        BaseResponse2.Envelope envelope = BaseResponse2.Envelope.create(getConnection().getHeader(), code);
        RequestManager.getInstance().dispatchResponse(envelope);
    }

    public int getIntervalSeconds() {
        return this.policy != null ? this.policy.getIntervalSeconds() : 0;
    }

    public boolean hasRetriesLeft() {
        return this.policy != null && this.policy.getRetryCount() > 0;
    }

    /**
     * A retry that leaves the count at -1 still sends but marks the task finished, so the next
     * runWithRetry reports failure.
     */
    public boolean tryRetry() {
        if (this.policy != null && this.policy.consumeRetry() >= -1) {
            this.finished = this.policy.getRetryCount() == -1;
            return start();
        }
        return false;
    }

    protected boolean start() {
        getConnection().getHeader().refresh();
        RequestManager.getInstance().sendTask(this);
        return true;
    }

    /**
     * With SHORT, the first two calls send at counts 1 and 0, and the third reaches -1 and reports
     * a 408. With DEFAULT, the first call already reports it.
     */
    public boolean runWithRetry() {
        if (this.policy == null) {
            return false;
        }
        int count = this.policy.consumeRetry();
        if (count != -1 && !this.finished) {
            boolean request = count >= -1;
            return !request ? request : start();
        }
        reportFailure((short) 408);
        return false;
    }
}
