/*
 * A Kotlin no-argument callback whose invoke runs takePhotoCallback on the held
 * SelectPhotosActivity and returns null.
 */
package com.galbeto.fauna.doduo.activity.common;

import kotlin.jvm.functions.Function0;

public final class SelectPhotosTakePhotoFunction implements Function0 {
    public final SelectPhotosActivity activity;

    public SelectPhotosTakePhotoFunction(SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.takePhotoCallback();
        return null;
    }
}
