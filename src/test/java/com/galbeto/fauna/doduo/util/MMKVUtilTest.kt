/*
 * Checks the one-time move of the default SharedPreferences into an MMKV store: values keep their
 * types, the old preferences are emptied, and a second migration call leaves what was moved
 * untouched.
 */
package com.galbeto.fauna.doduo.util

import android.preference.PreferenceManager
import com.galbeto.fauna.doduo.AppTestRunner
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class MMKVUtilTest {
    @Test
    fun oldPreferencesMoveIntoMmkvOnlyOnce() {
        val context = RuntimeEnvironment.getApplication()
        val old = PreferenceManager.getDefaultSharedPreferences(context)
        // commit writes synchronously, so both values are stored before the migration reads them.
        old.edit().putString("userName", "li").putLong("savedAt", 7L).commit()
        val target = MMKV.mmkvWithID("migrated")

        MMKVUtil.instance.migrateSharedPreferences(target, context)
        assertEquals("li", target.getString("userName", null))
        assertEquals(7L, target.getLong("savedAt", 0L))
        assertTrue(old.all.isEmpty())

        // A value written to the old preferences after the first migration must not be copied
        // over: the target still holds "li".
        old.edit().putString("userName", "wang").commit()
        MMKVUtil.instance.migrateSharedPreferences(target, context)
        assertEquals("li", target.getString("userName", null))
    }
}
