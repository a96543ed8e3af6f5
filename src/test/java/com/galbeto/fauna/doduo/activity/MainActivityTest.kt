package com.galbeto.fauna.doduo.activity

import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo

@RunWith(AppTestRunner::class)
class MainActivityTest {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("pageId", "home.weex.js")).setup()

    @Before
    fun freshInstall() { MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear() }

    @Test
    fun mainScreenOpensTheHomePage() {
        assertEquals("home.weex.js", main().get().getPageId())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aSigningCertificateOtherThanTheStoredOneShowsTheNotGenuineDialog() {
        val app = RuntimeEnvironment.getApplication()
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature("01020304")))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
        SharedPreferencesManager.requireInstance().setAppCurrentSha("0123456789abcdef0123456789abcdef")
        main()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
