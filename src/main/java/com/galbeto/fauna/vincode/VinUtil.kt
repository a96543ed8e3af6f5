/*
 * Keeps the VIN recognition settings that init sets once, along with the action names and request
 * codes used when choosing or cropping photos, and turns a VIN string into JSON. A single shared
 * instance comes from the lazy companion property.
 */
package com.galbeto.fauna.vincode

import android.app.Activity
import com.google.gson.Gson
import com.kernal.smartvision.ocr.Devcode
import com.kernal.vinparseengine.VinParseInfo

/**
 * Vin识别方法
 */
class VinUtil {
    lateinit var devcode: String
        private set
    lateinit var importTempalgeID: String
        private set
    val VIN_CODE_SCAN_ACTION = "vinCodeScanAction"
    /**
     * The request codes that follow, 20 to 23, are all distinct, so a single activity result
     * handler can tell plate and VIN photo picks and crops apart.
     */
    val PLATE_SCAN_ACTION = "plateScanAction"
    //车牌识别结果code
    val PLATE_CHOOSE_PHOTO_REQUEST_CODE = 20
    //识别VIN码结果
    val VIN_CHOOSE_PHOTO_REQUEST_CODE = 21
    //裁剪车牌结果
    val PLATE_CROP_PHOTO_REQUEST_CODE = 22
    //裁剪VIN码结果
    val VIN_CROP_PHOTO_REQUEST_CODE = 23

    fun init(devcode: String, importTempalgeID: String) {
        this.devcode = devcode
        this.importTempalgeID = importTempalgeID
    }

    /**
     * Vin 解析
     */
    fun parseVin(mActivity: Activity, vinCode: String):String {
        // The devcode passed here comes from the library's Devcode class rather than this object's
        // field, so parsing does not need init to have run. Gson serialises whatever the parser
        // returns, giving the string "null" for a null result.
        val vinParseInfo = VinParseInfo(mActivity).getVinParseInfo(Devcode.devcode, vinCode)
        return Gson().toJson(vinParseInfo)
    }

    private object Holder {
        val instance = VinUtil()
    }

    companion object {
        val instance: VinUtil by lazy {
            Holder.instance
        }
    }
}
