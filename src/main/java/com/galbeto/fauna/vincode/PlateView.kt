/*
 * Shows a full-size camera SurfaceView with a "相册" text button laid over its top-start corner.
 * Tapping the button asks the host, through ChoosePhotoInterface, to pick an image, passing the
 * plate request code and a new ImportPicRecog. onDestroy removes both views and drops the host
 * callback.
 */
package com.galbeto.fauna.vincode

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.TextView
import com.kernal.plateid.CoreSetup
import com.kernal.plateid.controller.ImportPicRecog

/**
 * 车牌识别视图：相机预览，识别结果由识别引擎以 VinUtil.PLATE_SCAN_ACTION 广播发出
 * （extra "recogResult" 为字符串数组）。init 之前什么都不做。
 */
class PlateView(context: Context) : FrameLayout(context) {
    /**
     * Set in init and cleared in onDestroy, so after onDestroy the view holds no reference to the
     * host.
     */
    private var choosePhotoInterface: ChoosePhotoInterface? = null

    fun init(activity: Activity, coreSetup: CoreSetup, choosePhotoInterface: ChoosePhotoInterface?) {
        this.choosePhotoInterface = choosePhotoInterface
        // Added first so the FrameLayout draws it beneath the button.
        addView(SurfaceView(activity), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 相册识别：由宿主页面选图
        val choosePhoto = TextView(activity)
        choosePhoto.text = "相册"
        choosePhoto.setOnClickListener {
            // The field is read at click time, so a tap after onDestroy calls nothing.
            this.choosePhotoInterface?.choosePhoto(VinUtil.instance.PLATE_CHOOSE_PHOTO_REQUEST_CODE, ImportPicRecog())
        }
        addView(choosePhoto, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun onDestroy() {
        removeAllViews()
        choosePhotoInterface = null
    }
}
