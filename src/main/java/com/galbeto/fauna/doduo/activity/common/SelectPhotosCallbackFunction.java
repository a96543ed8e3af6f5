package com.galbeto.fauna.doduo.activity.common;

import kotlin.jvm.functions.Function0;

/**
 * No-argument Kotlin callback; runs onCameraPermissionGranted on the held activity and returns null.
 */
public final class SelectPhotosCallbackFunction implements Function0 {
    public final SelectPhotosActivity activity;

    public SelectPhotosCallbackFunction(SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.onCameraPermissionGranted();
        return null;
    }
}
