/*
 * Reads and writes SharedPreferences in private mode. The user is kept as Gson JSON under one key
 * of user_sp, string lists as JSON arrays, and booleans natively. Writes use apply, so they reach
 * memory at once and disk in the background. isLogin only tests whether getCurrentUser finds a
 * stored user.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.bridalor.cityscape.bean.User;

/**
 * SharedPreferences helpers: the signed-in user (as JSON) and the app's flags and lists, each in
 * the named preferences file.
 */
public final class SPUtils {

    private static final String USER_SP = "user_sp";
    private static final String KEY_USER = "current_user";

    private SPUtils() {
    }

    /**
     * Every helper opens its file through here, so all of them use MODE_PRIVATE.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is signed in.
     */
    public static User getCurrentUser(Context context) {
        String json = sp(context, USER_SP).getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Saving null signs the user out.
     */
    public static void saveUser(Context context, User user) {
        // Putting a null string removes the key, so getCurrentUser reads null afterwards.
        sp(context, USER_SP).edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public static boolean isLogin(Context context) {
        return getCurrentUser(context) != null;
    }

    /**
     * Gives defValue when nothing is stored under key.
     */
    public static List<String> getStringList(Context context, String name, String key, List<String> defValue) {
        String json = sp(context, name).getString(key, null);
        // The anonymous TypeToken keeps the List<String> element type, which a plain List.class
        // would lose.
        return json == null ? defValue : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void putStringList(Context context, String name, String key, List<String> value) {
        // A null list is written as the JSON text null, which getStringList reads back as null
        // rather than defValue.
        sp(context, name).edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }
}
