package com.galbeto.fauna.doduo.util

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer

class AMapInitializer {
    companion object {
        fun updatePrivacy(context: Context, agree: Boolean) {
            // The same flag is applied to both the maps SDK and the location SDK, with the show
            // state set before agreement.
            MapsInitializer.updatePrivacyShow(context, agree, agree)
            MapsInitializer.updatePrivacyAgree(context, agree)
            AMapLocationClient.updatePrivacyShow(context, agree, agree)
            AMapLocationClient.updatePrivacyAgree(context, agree)
        }
    }
}
