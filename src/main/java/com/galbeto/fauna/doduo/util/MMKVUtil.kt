/*
 * Wraps MMKV key-value storage: one MMKVUtil, built lazily after init has set up the native
 * library and root directory, keeps one cached MMKV per FileType and offers type-dispatching read,
 * write and remove helpers that work on any MMKV passed in. Callers get a store from getMMKVByType
 * or getMMKVById, which report a native error and throw when MMKV cannot open it, then pass that
 * store to the helpers. removeAllByType treats every key of a FileType store as the ID of another
 * MMKV and empties those stores as well. migrateSharedPreferences moves the default
 * SharedPreferences into a given MMKV once, guarded by a flag kept in that same MMKV.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.os.Parcelable
import android.preference.PreferenceManager
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.weex.bean.NetErrorRequestParam

/**
 * MMKV 存储工具类
 */
class MMKVUtil {

    companion object {
        /**
         * Built on first read through Holder. Its init block opens MMKV instances, so init
         * must have run before instance is touched.
         */
        val instance: MMKVUtil by lazy { Holder.util }

        /**
         * Call once, before instance or any other MMKV use. Files live under filesDir/mmkv, and
         * the native library is loaded through ReLinker instead of the default loader.
         */
        fun init(context: Context) {
            // The lambda is MMKV's library-loader callback: MMKV hands it the native library name
            // and ReLinker loads it with the given context.
            MMKV.initialize(
                context, context.filesDir.absolutePath + "/mmkv"
            ) { libName ->
                ReLinker.loadLibrary(
                    context,
                    libName
                )
            }
        }
    }

    enum class IDs {
        sqdd_shared_preferences
    }

    /**
     * Holds at most one open MMKV per FileType, whose ID is the enum name, so Photo maps to the ID
     * "Photo". It is filled by init and lazily by getMMKVByType; a type whose open failed has no
     * entry.
     */
    private val mmkvCache = HashMap<FileType, MMKV>()

    /**
     * 文件类型对应所使用的 MMKV 注册ID
     */
    enum class FileType {
        Photo, Video
    }

    /**
     * Opens both FileType stores at construction, so MMKV.initialize must already have run. A null
     * from mmkvWithID leaves the entry out, and getMMKVByType tries again on demand.
     */
    init {
        if (!mmkvCache.containsKey(FileType.Photo)) {
            val defaultMMKV = MMKV.mmkvWithID(FileType.Photo.name)
            if (null != defaultMMKV) {
                mmkvCache[FileType.Photo] = defaultMMKV
            }
        }

        if (!mmkvCache.containsKey(FileType.Video)) {
            val defaultMMKV = MMKV.mmkvWithID(FileType.Video.name)
            if (null != defaultMMKV) {
                mmkvCache[FileType.Video] = defaultMMKV
            }
        }
    }

    // region default encode decode
    /**
     * 通用的查询, 只查询key是否存在, 不具体区分类型
     */
    fun hasKey(key: String?, mmkv: MMKV): Boolean {
        if (null == key) return false
        return mmkv.containsKey(key)
    }

    /**
     * 通用的读取方法, 方法内部会转成具体类型
     */
    fun decodeValue(
        type: MMKVType,
        key: String?,
        defaultValue: Any? = null,
        clazz: Class<out Parcelable> ? = null,
        mmkv: MMKV
    ): Any? {
        // Each branch casts defaultValue to its type's Kotlin class, so a mismatch such as INT
        // with 1L throws ClassCastException. With a null default the one-argument decode runs and
        // MMKV's own default comes back: for a missing key "n", INT with null gives MMKV's int
        // default, while INT with 5 gives 5.
        return when (type) {
            MMKVType.BOOLEAN -> {
                if (null == defaultValue) mmkv.decodeBool(key) else {
                    mmkv.decodeBool(key, defaultValue as Boolean)
                }
            }
            MMKVType.INT -> {
                if (null == defaultValue) mmkv.decodeInt(key) else {
                    mmkv.decodeInt(key, defaultValue as Int)
                }
            }
            MMKVType.LONG -> {
                if (null == defaultValue) mmkv.decodeLong(key) else {
                    mmkv.decodeLong(key, defaultValue as Long)
                }
            }
            MMKVType.DOUBLE -> {
                if (null == defaultValue) mmkv.decodeDouble(key) else mmkv.decodeDouble(
                    key,
                    defaultValue as Double
                )
            }
            MMKVType.FLOAT -> {
                if (null == defaultValue) mmkv.decodeFloat(key) else mmkv.decodeFloat(
                    key,
                    defaultValue as Float
                )
            }
            MMKVType.STRING -> {
                if (null == defaultValue) mmkv.decodeString(key) else mmkv.decodeString(
                    key,
                    defaultValue as String
                )
            }
            MMKVType.BYTES -> {
                if (null == defaultValue) mmkv.decodeBytes(key) else mmkv.decodeBytes(
                    key,
                    defaultValue as ByteArray
                )
            }
            MMKVType.PARCELABLE -> {
                // PARCELABLE ignores defaultValue; without clazz the object cannot be rebuilt, so
                // null is returned without reading.
                if (null == clazz) null else mmkv.decodeParcelable(key, clazz)
            }
            MMKVType.SET -> {
                if (null == defaultValue) mmkv.decodeStringSet(key) else {
                    mmkv.decodeStringSet(key, defaultValue as MutableSet<String?>?)
                }
            }
        }
    }

    /**
     * 通用的存储方法, 方法内部会转成具体类型
     */
    fun encodeValue(key: String?, value: Any?, mmkv: MMKV): Boolean {
        if (null == key) return false
        // Dispatch is on the runtime type of value, so an Int is stored as int and a Long as long.
        // Null and types with no branch, such as Short or List, are not written and give false.
        return when (value) {
            is Boolean -> {
                mmkv.encode(key, value)
            }
            is Int -> {
                mmkv.encode(key, value)
            }
            is Long -> {
                mmkv.encode(key, value)
            }
            is Float -> {
                mmkv.encode(key, value)
            }
            is Double -> {
                mmkv.encode(key, value)
            }
            is String -> {
                mmkv.encode(key, value)
            }
            is ByteArray -> {
                mmkv.encode(key, value)
            }
            is Parcelable -> {
                mmkv.encode(key, value)
            }
            is Set<*> -> {
                // A Set is written only when isEmptyList returns true for its non-String elements.
                // For setOf("a", 1) that list is [1], so nothing is stored and false is returned.
                // The unchecked cast is reached only after this test.
                val result = DoduoCommonUtil.getInstance().isEmptyList(value.filter { it !is String })
                ULog.errorWithTag("value: $value; result: $result")
                if (result) {
                    mmkv.encode(key, value as Set<String>)
                } else {
                    false
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * 通用的字符串集合存储方法
     */
    fun encodeStringSet(key: String?, value: Set<String>?, mmkv: MMKV): Boolean {
        if (null == key) return false

        // Unlike encodeValue, the set is handed to MMKV as given, null included.
        return mmkv.encode(key, value)
    }

    /**
     * 通用的获取MMKV所有的key
     */
    fun getAllKeys(mmkv: MMKV): Array<String>? {
        return mmkv.allKeys()
    }
    // endregion

    /**
     * 从mmkv获取对应的存储类对象
     */
    fun getMMKVByType(fileType: FileType): MMKV {
        var defaultMMKV = mmkvCache[fileType]
        if (null == defaultMMKV) {
            defaultMMKV = MMKV.mmkvWithID(fileType.name)
            if (null != defaultMMKV) {
                mmkvCache[fileType] = defaultMMKV
            }
        }
        if (null != defaultMMKV) {
            return defaultMMKV
        } else {
            // Failure is reported with errorType "native" before throwing, so callers never
            // receive null and must expect the RuntimeException.
            DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
                errorType = "native"
                extra = "getDefaultMMKV[${fileType.name}] fail, please check"
            })

            throw RuntimeException("getDefaultMMKV fail, please check")
        }
    }

    /**
     * 获取指定 ID 的 mmkv
     */
    fun getMMKVById(mmapID: String): MMKV {
        // This path has no cache: every call asks MMKV.mmkvWithID again. Failure is reported and
        // thrown as in getMMKVByType.
        val defaultMMKV = MMKV.mmkvWithID(mmapID)
        if (null != defaultMMKV) {
            return defaultMMKV
        } else {
            DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
                errorType = "native"
                extra = "getSpecificMMKV[$mmapID] fail, please check"
            })

            throw RuntimeException("getDefaultMMKV fail, please check")
        }
    }

    fun logAllKeys(mmkv: MMKV) {
        // Does nothing in release builds; otherwise prints the store ID and its keys, separated by
        // tab and newline.
        if (BuildInfo.isRelease()) return

        val keys = StringBuilder()
        for (singleKey in mmkv.allKeys() ?: emptyArray()) {
            keys.append(singleKey)
            keys.append("\t\n")
        }
        ULog.print("current MMKV ID: ${mmkv.mmapID()}")
        ULog.print("${mmkv.mmapID()} all keys: $keys")
    }

    // region remove

    /**
     * 通用的删除单个 key 方法
     */
    fun removeKey(key: String?, mmkv: MMKV) {
        if (null == key) return

        mmkv.removeValueForKey(key)
    }

    /**
     * 通用的删除多个 key 方法
     */
    fun removeKeys(keys: Array<String>?, mmkv: MMKV) {
        if (null == keys) return
        mmkv.removeValuesForKeys(keys)
    }

    /**
     * 删除指定文件类型对应的mmkv所有数据
     */
    fun removeAllByType(fileType: FileType) {
        // 只有mainKeys为空的情况, 才不用删除mainKeys对应的mmkv
        val mainMMKV = getMMKVByType(fileType)
        // If the main store's keys are null or empty, no other store is touched.
        val mainKeys = mainMMKV.allKeys()
        if (null == mainKeys || mainKeys.isEmpty()) {
            logInfoToFile("removeAllMMKV, fileType: ${fileType.name} mainKeys are null")
            return
        }
        // Each main key names another MMKV. For a Photo store holding key "t1", the store with ID
        // "t1" has all its keys removed, then "t1" is removed from Photo. A key whose store can't
        // be opened or is already empty is still removed from the main store.
        for (mainKey in mainKeys) {
            val subMMKV = MMKV.mmkvWithID(mainKey)
            if (null == subMMKV) {
                logInfoToFile("removeAllMMKV, fileType: ${fileType.name} mainKey[$mainKey], subMMKV is null")

                mainMMKV.removeValueForKey(mainKey)
                continue
            }

            val subKeys = subMMKV.allKeys()
            if (null == subKeys || subKeys.isEmpty()) {
                logInfoToFile("removeAllMMKV, fileType: ${fileType.name} mainKey[$mainKey], subKeys are null")

                mainMMKV.removeValueForKey(mainKey)
                continue
            }
            subMMKV.removeValuesForKeys(subKeys)
            mainMMKV.removeValueForKey(mainKey)
        }
    }
    // endregion

    /**
     * 将默认 SharedPreferences 的数据迁移到指定的 MMKV
     */
    fun migrateSharedPreferences(sharedPreferencesMMKV: MMKV, context: Context) {
        // The flag lives in the target MMKV itself, so the guard applies per target store.
        if (sharedPreferencesMMKV.getBoolean(replacedFlagKey, false)) {
            ULog.wtf("SP mmkv already replaced with mmkv, return")
            return
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The import comes before the clear, so the values are already in MMKV when
        // SharedPreferences is emptied.
        sharedPreferencesMMKV.importFromSharedPreferences(sharedPreferences)

        // clear previous preference
        val commit = sharedPreferences.edit().clear().commit()
        // The flag stores the commit result: if clearing failed, it stays false and the next call
        // runs the import again.
        sharedPreferencesMMKV.putBoolean(replacedFlagKey, commit)
    }

    private val replacedFlagKey = "alreadyReplacedSharedPreferences"

    /**
     * Tells decodeValue which typed MMKV read to use, because the key alone does not select one.
     */
    enum class MMKVType {
        BOOLEAN, INT, LONG, DOUBLE, FLOAT, STRING, BYTES, PARCELABLE, SET
    }

    /**
     * Holds the single instance, created when instance is first read.
     */
    private object Holder {
        val util = MMKVUtil()
    }
}
