// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): timeout and retries of a request, the timeout growing by the multiplier.
package com.duowan.mobile.netroid;

public class DefaultRetryPolicy {
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /** Counts one more attempt; throws the error when no attempt is left. */
    public void retry(NetroidError error) throws NetroidError {
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
