/*
 * Stateless static helpers whose only shared state is two keys in the default shared preferences:
 * the chosen language and the first-time video flag. Reading and writing the language both end in
 * applyLanguage. That method changes the JVM default locale and the configuration of the given
 * context's resources, so string lookups follow it. The pixel conversions read the system display
 * metrics and need no context. Encryption always yields null for any input.
 */
package com.lorbenor.master.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Shared helpers of the app: text and unit conversions, stored preferences and the language.
 */
public class Utils {

    /**
     * Holds a language code such as "it". It is written by writeAndApplyApplicationLanguage and
     * read by readAndApplyApplicationLanguage.
     */
    private static final String PREF_LANGUAGE = "language";
    /**
     * Stored as the string "true" or "false", not as a boolean, so readers compare strings.
     */
    private static final String PREF_VIDEO_FIRST_TIME = "videoFirstTime";

    public static boolean isNullOrWhiteSpaces(String text) {
        // trim() strips characters up to U+0020, so null, "" and "  \n" all give true and " a "
        // gives false.
        return text == null || text.trim().isEmpty();
    }

    /**
     * The first value when it is not null, otherwise the second.
     */
    public static <T> T coalesce(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Uses the device density, so no context is needed.
     */
    public static int PXfromDP(int dp) {
        // At density 1.5, 10 dp gives 15.0, so 15 px. At 2.625, 10 dp gives 26.25, which rounds to
        // 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int DPfromPX(int px) {
        // Rounding in both directions means a round trip can drift by one. At density 1.5, 1 dp
        // gives round(1.5) = 2 px, and 2 px gives round(1.33) = 1 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Converts dp when it is present; otherwise the fallback comes back unchanged, so layout
     * constants such as MATCH_PARENT can be passed.
     */
    public static int PXfromDPCoalesce(Integer dp, int fallback) {
        return dp != null ? PXfromDP(dp) : fallback;
    }

    public static Encryption getEncryption() {
        // A new instance on every call; it holds no state.
        return new Encryption();
    }

    /**
     * Guards the keys of the optional services. It decodes nothing: every key reads as null.
     */
    public static class Encryption {
        public String decryptOrNull(String text) {
            return null;
        }
    }

    /**
     * Null until writeVideoFirstTime has run once.
     */
    public static String readVideoFirstTime(Context context) {
        // Gives "true", "false" or null, never a parsed boolean.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_VIDEO_FIRST_TIME, null);
    }

    public static void writeVideoFirstTime(Context context, boolean value) {
        // commit() writes synchronously, so a read right after this returns the new value. Its
        // boolean result is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_VIDEO_FIRST_TIME, String.valueOf(value)).commit();
    }

    /**
     * The fragment class named after a layout in the app's package: "layout_contacts" with the
     * suffix "Fragment" gives "com.lorbenor.master.LayoutContactsFragment".
     */
    public static String getNameFromLayout(String layout, Context context, String suffix) {
        StringBuilder name = new StringBuilder();
        // Empty parts from doubled or leading underscores are skipped. Only the first letter of
        // each part is upper-cased, so "_web__VIEW" gives "WebVIEW".
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        // The prefix is the context's package name, not the package of Utils.
        return context.getPackageName() + "." + name + suffix;
    }

    public static String removeExtension(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names like ".nomedia" whole. "intro.mp4" gives "intro" and "a.b.c" gives
        // "a.b". A name with no dot comes back unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The stored language, else the device's, applied to the resources' configuration and made the
     * default locale, which the strings read by locale follow.
     */
    public static String readAndApplyApplicationLanguage(Context context) {
        // The fallback is only the device language code, for example "en", with no country. It is
        // used when no language has been stored.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LANGUAGE, Locale.getDefault().getLanguage());
        applyLanguage(context, language);
        return language;
    }

    public static void writeAndApplyApplicationLanguage(Context context, String language) {
        // Stores before applying, so the next readAndApplyApplicationLanguage returns and
        // reapplies the same code.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_LANGUAGE, language).commit();
        applyLanguage(context, language);
    }

    private static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Built from a language only, so "it" gives Italian with no region.
        Locale locale = new Locale(language);
        // Setting the default changes locale-dependent formatting across the whole process, not
        // only this context.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // Only the resources of the given context are updated. Text already placed in views stays
        // as it was until it is read again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isTablet(Context context) {
        // The mask isolates the size bits: small is 1, normal 2, large 3 and xlarge 4. Large and
        // xlarge count as tablets, while undefined (0) and normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Tints the image; setColorFilter(null) clears it.
     */
    public static void changeImageViewColor(ImageView imageView, int color) {
        // SRC_IN keeps the image's alpha and replaces its colour, so transparent areas stay
        // transparent.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
