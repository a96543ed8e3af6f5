/*
 * Action values that progress broadcasts carry and that state and dispatch are compared against.
 */
package com.galbeto.fauna.doduo.weex.uploader

const val ACTION_SHOW = "show"
const val ACTION_UPDATE = "update"
const val ACTION_DISMISS = "dismiss"
