package com.galbeto.fauna.doduo.util

import androidx.core.content.FileProvider

/**
 * 通用的FileProvider
 */
class GenericFileProvider : FileProvider()
