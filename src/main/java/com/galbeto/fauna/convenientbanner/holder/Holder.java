package com.galbeto.fauna.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes the page's view, UpdateUI fills it with the data at position.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
