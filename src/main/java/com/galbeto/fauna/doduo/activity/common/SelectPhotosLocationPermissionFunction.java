package com.galbeto.fauna.doduo.activity.common;

import kotlin.jvm.functions.Function0;

/**
 * No-argument Kotlin callback; runs onLocationGranted on the held activity, then returns
 * null.
 */
public final class SelectPhotosLocationPermissionFunction implements Function0 {
    public final SelectPhotosActivity activity;

    public SelectPhotosLocationPermissionFunction(SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.onLocationGranted();
        return null;
    }
}
