/*
 * Callback that ProgressSubscriber.onError hands the throwable to, replacing its default message.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber;

public interface SubscriberOnErrorListener {
    void onError(Throwable throwable);
}
