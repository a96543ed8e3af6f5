/*
 * Holds the plate-recognition devcode in one lazily created shared instance; init must be called
 * before devcode is read, or the lateinit read throws.
 */
package com.galbeto.fauna.vincode

/**
 * 车牌识别方法
 */
class PlateUtil {
    lateinit var devcode: String
        private set

    fun init(devcode: String) {
        this.devcode = devcode
    }

    private object Holder {
        val instance = PlateUtil()
    }

    companion object {
        val instance: PlateUtil by lazy {
            PlateUtil.Holder.instance
        }
    }
}
