/*
 * Empty class carrying the @BindingBuildInfo annotation that the data-binding annotation processor
 * reads.
 */
package com.galbeto.fauna.doduo;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
