/*
 * A Kotlin no-argument callback passed to the storage-permission request; invoke calls
 * onSaveConfirmed on the held gallery and returns null.
 */
package com.galbeto.fauna.doduo.activity.common;

import kotlin.jvm.functions.Function0;

public final class PhotoGallerySaveFunction implements Function0 {
    public final PhotoGalleryActivity activity;

    public PhotoGallerySaveFunction(PhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.onSaveConfirmed();
        return null;
    }
}
