/*
 * Caches the text of a language JSON asset in a static string and looks up translated strings by
 * key. initLocalLanguageJson fills the cache, getValueFromJson reads it and falls back to the key
 * itself, and clearLanguageJson empties it so the next init reads the asset again.
 */
package com.norbelix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class JsonLanguageUtils {
    public static String languageJson = "";

    public static String initLocalLanguageJson (Context context) {
        // A non-empty cache returns early, so the asset is read once until clearLanguageJson
        // resets it.
        if (languageJson != null && !languageJson.isEmpty()) {
            return languageJson;
        }

        // A failed read stores the empty string, and a text of 10 characters or fewer is kept but
        // returned to the caller as null.
        languageJson = readLanguageJsonFromAssets(context,"body_zh.json");

        // 如果未读到数据就跳过
        return languageJson != null && languageJson.length() > 10 ? languageJson : null;
    }

    public static String readLanguageJsonFromAssets (Context context,String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    public static String getValueFromJson (String key) {
        if (languageJson == null || languageJson.isEmpty()) {
            return key;
        }

        try {
            JSONObject jsonObject = new JSONObject(languageJson);
            // The whole cached text is parsed on every call, and a missing key returns the key
            // itself.
            return jsonObject.optString(key, key);
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
    }

    public static void clearLanguageJson () {
        languageJson = "";
    }

}
