package com.galbeto.fauna.mvvmtool.base;

/**
 * Marks the view models that data binding layouts bind to; the bound state lives in the
 * implementors' public fields and commands.
 */
public interface ViewModel {
}
