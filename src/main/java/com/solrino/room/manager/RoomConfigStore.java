/*
 * Saves room settings as gson JSON through the inherited CacheUtils storage and loads them back,
 * addressed by a RoomConfigKey's group and key.
 */
package com.solrino.room.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.utils.CacheUtils;

import java.util.List;

public class RoomConfigStore extends CacheUtils {

    public static void saveConfig(RoomConfigKey key, Object data) {
        if (data != null) {
            saveObject(key.getGroup(), key.getKey(), gson.toJson(data));
        }
    }

    public static <T> T loadConfig(RoomConfigKey key, Class<T> kls) {
        String json = loadObject(key.getGroup(), key.getKey());
        // A missing value returns null without calling gson, and a null data on save writes
        // nothing.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, kls);
    }

    /**
     * subKey is appended to the key with no separator: beauty_config with subKey 7 is stored as
     * beauty_config7.
     */
    public static void saveConfig(RoomConfigKey key, Object data, String subKey) {
        if (data != null) {
            saveObject(key.getGroup(), key.getKey() + subKey, gson.toJson(data));
        }
    }

    public static <T> T loadConfig(RoomConfigKey key, Class<T> kls, String subKey) {
        String json = loadObject(key.getGroup(), key.getKey() + subKey);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, kls);
    }

    /**
     * The TypeToken carries the element type that a Class cannot, so gson builds a List of T.
     */
    public static <T> List<T> loadConfigList(RoomConfigKey key, TypeToken<List<T>> typeToken) {
        String json = loadObject(key.getGroup(), key.getKey());
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, typeToken.getType());
    }

    /**
     * Removes the whole group, so every key sharing it is cleared, not only this one.
     */
    public static void clearConfigGroup(RoomConfigKey key) {
        removePathObject(key.getGroup());
    }

    public static void removeConfig(RoomConfigKey key) {
        removeObject(key.getGroup(), key.getKey());
    }
}
