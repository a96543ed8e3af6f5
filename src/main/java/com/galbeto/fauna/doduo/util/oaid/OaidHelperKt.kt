/*
 * Holds the package-internal log tag that OaidHelper puts at the start of its log messages.
 */
package com.galbeto.fauna.doduo.util.oaid

internal val TAG: String = "OaidHelper"
