package com.evrovan.teaxianzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;


/**
 * SharedPreferences框架
 *
 * @param <T>
 * @Description 可以存储数据类型有:Float,Int,Long,String,Boolean
 */

public class SharedPreferencesUtils<T> {

    private SharedPreferences mSharedPreference;

    /**
     * One wrapper is cached per preference file name, so repeated getInstance calls with the same
     * name share an instance. The context from the first call for a name is the one used.
     */
    private static Map<String, SharedPreferencesUtils> instances = new HashMap<String, SharedPreferencesUtils>();

    /**
     * Holds whichever instance getInstance returned most recently, whatever file name it was for.
     */
    public static SharedPreferencesUtils sharedPreferencesUtils;

    private SharedPreferencesUtils(Context context, String sharedPreferenceName) {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreference = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context, String sharedPreferenceName) {
        if (instances.containsKey(sharedPreferenceName)) {
            sharedPreferencesUtils = instances.get(sharedPreferenceName);
        } else {
            sharedPreferencesUtils = new SharedPreferencesUtils(context, sharedPreferenceName);
            instances.put(sharedPreferenceName, sharedPreferencesUtils);
        }
        return sharedPreferencesUtils;
    }

    /**
     * 清除选项
     */
    public void clear() {
        // Removes every key in this file. commit writes synchronously on the calling thread.
        mSharedPreference.edit().clear().commit();
    }

    /**
     * 获取Boolean数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public Boolean getBoolean(T key, Boolean defaultValue) {
        // Keys are stored by toString(), so T can be any type whose toString gives a stable name.
        return mSharedPreference.getBoolean(key.toString(), defaultValue);
    }

    /**
     * 获取Boolean数据，默认值为true
     *
     * @param key
     * @return 存储的数据
     */
    public Boolean getBoolean(T key) {

        // The default here is true, not false.
        return getBoolean(key, true);
    }

    /**
     * 获取Float数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public float getFloat(T key, float defaultValue) {
        return mSharedPreference.getFloat(key.toString(), defaultValue);
    }

    public float getFloat(T key) {
        // A missing key gives 0.
        return getFloat(key, 0f);
    }

    /**
     * 获取Int数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public int getInt(T key, int defaultValue) {
        return mSharedPreference.getInt(key.toString(), defaultValue);
    }

    public int getInt(T key) {
        return getInt(key, 0);
    }

    /**
     * 获取Long数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public long getLong(T key, long defaultValue) {
        return mSharedPreference.getLong(key.toString(), defaultValue);
    }

    public long getLong(T key) {
        return getLong(key, 0);
    }

    /**
     * 获取String数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public String getString(T key, String defaultValue) {
        return mSharedPreference.getString(key.toString(), defaultValue);
    }

    public String getString(T key) {
        // A missing key gives an empty string rather than null.
        return getString(key, "");
    }

    /**
     * 存储数据
     *
     * @param key   key值
     * @param value 存储的数据
     */
    public void putBoolean(T key, Boolean value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(key.toString(), value);
        // commit blocks until the write finishes. Each put writes its own single change.
        editor.commit();
    }

    /**
     * 存储数据
     *
     * @param key   key值
     * @param value 存储的数据
     */
    public void putFloat(T key, Float value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putFloat(key.toString(), value);
        editor.commit();
    }

    /**
     * 存储数据
     *
     * @param key   key值
     * @param value 存储的数据
     */
    public void putInt(T key, int value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putInt(key.toString(), value);
        editor.commit();
    }

    /**
     * 存储数据
     *
     * @param key   key值
     * @param value 存储的数据
     */
    public void putLong(T key, long value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putLong(key.toString(), value);
        editor.commit();
    }

    /**
     * 存储数据
     *
     * @param key   key值
     * @param value 存储的数据
     */
    public void putString(T key, String value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(key.toString(), value);
        editor.commit();
    }

    /**
     * 移除指定选项
     *
     * @param key key值
     */
    public void remove(T key) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.remove(key.toString());
        editor.commit();
    }

    /**
     * 注册数据发生改变的监听器
     *
     * @param listener
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is registered on the underlying SharedPreferences, so it must be
        // unregistered through the same file name.
        mSharedPreference.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 取消注册数据发生改变的监听器
     *
     * @param listener
     */
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreference.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 是否已经存储过
     *
     * @param key
     * @return true:已经存储过
     * false:未存储过
     */
    public boolean contains(T key) {
        return mSharedPreference.contains(key.toString());
    }

    /**
     * 获取所有选项
     *
     * @return Map对象
     */
    public Map<String, ?> getAll() {
        return mSharedPreference.getAll();
    }

    /**
     * 销毁
     */
    public void destory() {
        // Only empties the cache. The next getInstance builds a new wrapper, and the static field
        // keeps its last value until then.
        if (instances.size() != 0)
            instances.clear();
    }
}
