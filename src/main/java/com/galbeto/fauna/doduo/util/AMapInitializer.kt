package com.galbeto.fauna.doduo.util

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings

class AMapInitializer {
    companion object {
        fun updatePrivacy(context: Context, agree: Boolean) {
            // The same flag is applied to the maps, location and search SDKs, with the show
            // state set before agreement.
            MapsInitializer.updatePrivacyShow(context, agree, agree)
            MapsInitializer.updatePrivacyAgree(context, agree)
            AMapLocationClient.updatePrivacyShow(context, agree, agree)
            AMapLocationClient.updatePrivacyAgree(context, agree)
            ServiceSettings.updatePrivacyShow(context, agree, agree)
            ServiceSettings.updatePrivacyAgree(context, agree)
        }
    }
}
