/*
 * Process-wide holder of one face-quality level. readQualityFile parses the asset's JSON, picks
 * the object under the level's name and maps it onto QualityConfig with Gson, and getConfig
 * returns the last result. Callers must read a level before calling getConfig, which is null until
 * then and after any failed read.
 */
package com.bravelin.exammaster.face;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the face-quality thresholds of a level from assets/quality_config.json, whose top-level
 * keys are the level names below.
 */
public class QualityConfigManager {
    public static final int QUALITY_NORMAL = 1;
    // Level 0, 1, 2 in order.
    private static final String[] LEVEL_NAMES = {"loose", "normal", "strict"};
    private static final String FILE_NAME = "quality_config.json";

    private static QualityConfigManager instance;
    private QualityConfig mConfig;

    private QualityConfigManager() {
    }

    public static synchronized QualityConfigManager getInstance() {
        if (instance == null) {
            instance = new QualityConfigManager();
        }
        return instance;
    }

    /**
     * Loads the given level; an unknown level or an unreadable file leaves getConfig() null.
     */
    public void readQualityFile(Context context, int level) {
        // Cleared first, so a bad level or a failed read never leaves the previous level in place.
        mConfig = null;
        if (level < 0 || level >= LEVEL_NAMES.length) {
            return;
        }
        // try-with-resources closes the asset stream both on success and on every exception.
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement levelConfig = root.get(LEVEL_NAMES[level]);
            if (levelConfig != null) {
                // Gson fills fields by matching JSON keys to QualityConfig property names, so a
                // key spelt any other way is not read.
                mConfig = new Gson().fromJson(levelConfig, QualityConfig.class);
            }
        } catch (Exception e) {
            Log.e("QualityConfigManager", "cannot read " + FILE_NAME, e);
        }
    }

    public QualityConfig getConfig() {
        return mConfig;
    }
}
