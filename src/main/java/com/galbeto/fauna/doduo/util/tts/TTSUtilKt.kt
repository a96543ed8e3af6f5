/*
 * Declares the tag that TTS error reports use as their error type.
 */
@file:JvmName("TTSUtilKt")

package com.galbeto.fauna.doduo.util.tts

const val ttsTag = "tts"
