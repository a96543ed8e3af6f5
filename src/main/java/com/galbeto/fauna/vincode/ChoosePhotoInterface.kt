package com.galbeto.fauna.vincode

import android.app.Activity
import com.kernal.plateid.controller.ImportPicRecog
import com.kernal.smartvision.activity.VinImportPicRecog

/**
 * 选择图片接口
 */
interface ChoosePhotoInterface {
    /**
     * 从Activity选择图片
     *
     * @param requestCode
     * 请求码
     * @param startActivity
     * 当前Activity
     */
    fun choosePhoto(requestCode: Int, startActivity: Activity)

    /**
     * 车牌识别页面选择图片
     *
     * @param requestCode
     * 请求码
     * @param importPicRecog
     * 车牌识别页面
     */
    fun choosePhoto(requestCode: Int, importPicRecog: ImportPicRecog)

    /**
     * VIN码识别页面选择图片
     *
     * @param requestCode
     * 请求码
     * @param importPicRecog
     * VIN码识别页面
     */
    fun choosePhoto(requestCode: Int, importPicRecog: VinImportPicRecog)
}
