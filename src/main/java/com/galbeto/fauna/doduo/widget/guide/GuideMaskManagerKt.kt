/*
 * Shared attribute keys used to read guide data from components, plus hint card dimensions for
 * positioning.
 */
package com.galbeto.fauna.doduo.widget.guide

import com.galbeto.fauna.util.px

const val KEY_GUIDE_STEP = "guideStep"
const val KEY_GUIDE_GROUP = "guideGroup"
const val KEY_GUIDE_TITLE = "guideTitle"
const val KEY_GUIDE_CONTENT = "guideContent"
const val KEY_GUIDE_BG = "guideBg"


val HINT_WIDTH = 205f.px
val HINT_HEIGHT = 165f.px
