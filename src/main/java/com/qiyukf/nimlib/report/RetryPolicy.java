/*
 * Holds a remaining-retry count and an interval in seconds. consumeRetry lowers the count by one
 * and returns the new value, which can go below zero. The copy constructor lets each task own its
 * own counter.
 */
package com.qiyukf.nimlib.report;

public class RetryPolicy {
    public static final RetryPolicy DEFAULT = new RetryPolicy(0, 30);
    public static final RetryPolicy SHORT = new RetryPolicy(2, 15);
    public static final RetryPolicy QUICK = new RetryPolicy(0, 10);
    private int retryCount;
    private int intervalSeconds;

    public RetryPolicy(int momentsRetryCount, int retryInterval) {
        this.retryCount = momentsRetryCount;
        this.intervalSeconds = retryInterval;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int consumeRetry() {
        this.retryCount = this.retryCount - 1;
        return this.retryCount;
    }

    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    public RetryPolicy(RetryPolicy policy) {
        this.retryCount = policy.retryCount;
        this.intervalSeconds = policy.intervalSeconds;
    }
}
