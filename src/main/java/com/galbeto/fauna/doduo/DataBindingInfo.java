/*
 * Empty class carrying the data binding build-info annotation; it holds no state.
 */
package com.galbeto.fauna.doduo;

import android.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
