package com.lorrolio.apps.igub2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's language. The choice is stored in the default preferences under id_language,
 * the key of the language setting, so the setting shows it too. Preferences are used rather
 * than Paper because the Application attaches its context before Paper is set up.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "id_language";
    private static final String DEFAULT_LANGUAGE = "es";

    /**
     * Wraps the context with the stored language, "es" when none was chosen.
     */
    public static Context onAttach(Context context) {
        return onAttach(context, DEFAULT_LANGUAGE);
    }

    /**
     * Wraps the context with the stored language, defaultLanguage when none was chosen.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        return updateResources(context, getPersistedData(context, defaultLanguage));
    }

    /**
     * The language code sent to the server: "es" or "ca".
     */
    public static String getLanguage(Context context) {
        return getPersistedData(context, DEFAULT_LANGUAGE);
    }

    /**
     * Stores the language and applies it to the context's resources. The returned context is
     * the one to attach; screens already shown keep their texts until they are recreated.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // The given context's own resources follow too: the application context serves texts to
        // fragments and services.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(SELECTED_LANGUAGE, language).apply();
    }
}
