/*
 * Callback that receives each item ProgressSubscriber.onNext gets, when one is set.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
