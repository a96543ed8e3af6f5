// Stand-in for the MMKV SDK (com.tencent.mmkv.MMKV), whose real AAR needs a native library.
// Stores for real: one Android SharedPreferences file per mmap id, each put written at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static Context context;

    /** No native library here, so the loader is never called. */
    public static String initialize(Context ctx, String rootDir, LibLoader loader) {
        // rootDir is only handed back: values live in the app's SharedPreferences files named by
        // mmap id, not in files under rootDir as in MMKV.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) throw new IllegalStateException("MMKV not initialized");
        return new MMKV(mmapID);
    }

    private final String id;
    private final SharedPreferences sp;

    private MMKV(String mmapID) {
        id = mmapID;
        sp = context.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    public String mmapID() { return id; }

    /**
     * Each write commits to disk on the calling thread before returning, where MMKV writes to
     * memory-mapped files.
     */
    private boolean put(Editor e) { return e.commit(); }

    public boolean encode(String key, boolean value) { return put(sp.edit().putBoolean(key, value)); }
    public boolean encode(String key, int value) { return put(sp.edit().putInt(key, value)); }
    public boolean encode(String key, long value) { return put(sp.edit().putLong(key, value)); }
    public boolean encode(String key, float value) { return put(sp.edit().putFloat(key, value)); }
    public boolean encode(String key, double value) { return put(sp.edit().putLong(key, Double.doubleToRawLongBits(value))); }
    public boolean encode(String key, String value) { return put(sp.edit().putString(key, value)); }
    public boolean encode(String key, Set<String> value) { return put(sp.edit().putStringSet(key, value)); }

    public boolean encode(String key, byte[] value) {
        return put(sp.edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)));
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) return put(sp.edit().remove(key));
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return encode(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    /**
     * A key written with another type throws ClassCastException here, as SharedPreferences does;
     * MMKV keeps no types and does not throw.
     */
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean def) { return sp.getBoolean(key, def); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int def) { return sp.getInt(key, def); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long def) { return sp.getLong(key, def); }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float def) { return sp.getFloat(key, def); }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }

    public double decodeDouble(String key, double def) {
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : def;
    }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) { return sp.getString(key, def); }
    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }
    public Set<String> decodeStringSet(String key, Set<String> def) { return sp.getStringSet(key, def); }
    public byte[] decodeBytes(String key) { return decodeBytes(key, null); }

    public byte[] decodeBytes(String key, byte[] def) {
        String s = sp.getString(key, null);
        return s == null ? def : Base64.decode(s, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null || tClass == null) return null;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(p);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            p.recycle();
        }
    }

    public boolean containsKey(String key) { return sp.contains(key); }

    public String[] allKeys() { return sp.getAll().keySet().toArray(new String[0]); }

    public void removeValueForKey(String key) { put(sp.edit().remove(key)); }

    public void removeValuesForKeys(String[] keys) {
        Editor e = sp.edit();
        for (String k : keys) e.remove(k);
        put(e);
    }

    public int importFromSharedPreferences(SharedPreferences from) {
        Map<String, ?> all = from.getAll();
        Editor e = sp.edit();
        for (Map.Entry<String, ?> en : all.entrySet()) {
            Object v = en.getValue();
            if (v instanceof Boolean) e.putBoolean(en.getKey(), (Boolean) v);
            else if (v instanceof Integer) e.putInt(en.getKey(), (Integer) v);
            else if (v instanceof Long) e.putLong(en.getKey(), (Long) v);
            else if (v instanceof Float) e.putFloat(en.getKey(), (Float) v);
            else if (v instanceof String) e.putString(en.getKey(), (String) v);
            else if (v instanceof Set) e.putStringSet(en.getKey(), (Set<String>) v);
        }
        put(e);
        return all.size();
    }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return sp.getAll(); }
    @Override public String getString(String key, String def) { return sp.getString(key, def); }
    @Override public Set<String> getStringSet(String key, Set<String> def) { return sp.getStringSet(key, def); }
    @Override public int getInt(String key, int def) { return sp.getInt(key, def); }
    @Override public long getLong(String key, long def) { return sp.getLong(key, def); }
    @Override public float getFloat(String key, float def) { return sp.getFloat(key, def); }
    @Override public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
    @Override public boolean contains(String key) { return sp.contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * Change listeners are passed to the backing preferences and fire on writes, where MMKV throws
     * UnsupportedOperationException.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp.unregisterOnSharedPreferenceChangeListener(l); }

    // Editor: every change is stored at once, so commit and apply have nothing left to do
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { removeValueForKey(key); return this; }
    @Override public Editor clear() { put(sp.edit().clear()); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
