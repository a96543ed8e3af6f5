/*
 * Single-method callback that ProgressSubscriber implements and passes to ProgressDialogHandler.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber;

public interface ProgressCancelListener {
    void onCancel();
}
