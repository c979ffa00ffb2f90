package com.lorbenor.master.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenor.master.lib.ResultInterface;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.CloneInfo;
import com.lorbenor.master.models.Dictionaries;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single shared holder for parsed config, dictionaries, current language and favourites. The
 * static block loads "native-lib" once, before any member of this class is used.
 */
public class AppInfo {

    static {
        // Must have run before getVuforiaCKey is called; class initialisation guarantees that
        // order.
        System.loadLibrary("native-lib");
    }

    private static AppInfo ourInstance;

    public CloneInfo cloneInfo;
    public Dictionaries dictionaries;
    public String defaultLanguage;
    public SharedPreferences prefs;
    public ArrayList<String> favouritesList;
    private VideoFirstTime videoFirstTime = null;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static AppInfo getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppInfo();
        }

        return ourInstance;
    }

    /**
     * Reads assets/clone.json off the main thread and parses it into cloneInfo. The listener runs
     * on the UI thread and gets true only when some text was read.
     */
    public void loadJsonClone(final Context context, final ResultInterface listener) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                StringBuilder stringBuilder = new StringBuilder();
                try {
                    InputStream is = context.getAssets().open("clone.json");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks; JSON does not need them.
                        stringBuilder.append(line);
                    }

                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean result = false;
                if (!stringBuilder.toString().isEmpty()) {
                    cloneInfo = new Gson().fromJson(stringBuilder.toString(), CloneInfo.class);
                    result = true;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (null != listener) {
                    // The second argument is always null for this loader.
                    listener.onResult(result, null);
                }
            }
        }.execute();
    }

    /**
     * Same flow as loadJsonClone, for assets/dictionaries.json into dictionaries.
     */
    public void loadJsonDictionaries(final Context context, final ResultInterface listener) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                StringBuilder stringBuilder = new StringBuilder();
                try {
                    InputStream is = context.getAssets().open("dictionaries.json");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean result = false;
                if (!stringBuilder.toString().isEmpty()) {
                    dictionaries = new Gson().fromJson(stringBuilder.toString(), Dictionaries.class);
                    result = true;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (null != listener) {
                    listener.onResult(result, null);
                }
            }
        }.execute();
    }

    /**
     * Implemented in native-lib, which the static block loads.
     */
    public static native String getVuforiaCKey();

    /**
     * Favourites are kept as a JSON array of strings under "favourites". An absent or blank value
     * gives an empty list. This writes through ourInstance, so getInstance must have run first.
     */
    public void loadPreferences(Context context) {
        ourInstance.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String favourites = ourInstance.prefs.getString("favourites", null);
        ourInstance.favouritesList = new ArrayList<>();
        if (!Utils.isNullOrWhiteSpaces(favourites)) {
            ArrayList<String> arrayList = new Gson().fromJson(favourites, new TypeToken<ArrayList<String>>() {
            }.getType());
            ourInstance.favouritesList.addAll(arrayList);
        }
    }

    /**
     * Requires loadPreferences first, because prefs is only set there. commit writes
     * synchronously.
     */
    public void savePreferences(Context context) {
        SharedPreferences.Editor editor = ourInstance.prefs.edit();
        editor.putString("favourites", new Gson().toJson(ourInstance.favouritesList));
        editor.commit();
    }

    /**
     * Returns the stored map for defaultLanguage, not a copy, so edits change the dictionary. If
     * the dictionaries, their map or this language's entry is missing, it returns a new empty map.
     */
    public HashMap<String, String> currentDictionary() {
        HashMap<String, String> hashMap = new HashMap<>();

        if (dictionaries != null && dictionaries.getDictionaries() != null && dictionaries.getDictionaries().get(defaultLanguage) != null) {
            hashMap = dictionaries.getDictionaries().get(defaultLanguage);
        }

        return hashMap;
    }

    /**
     * Only text starting with TRANSLATE_MARKER is looked up; other text comes back unchanged. A
     * key with no entry gives null.
     */
    public static String getTranslatedText(String text, HashMap<String, String> dictionary) {
        String translatedText = text;
        if (text.startsWith(Finals.TRANSLATE_MARKER)) {
            if (text.contains("_pl4tform")) {
                // Example: "$_title_pl4tform" is looked up as "$_title_android".
                text = text.replaceAll("_pl4tform", "_android");
            }

            translatedText = dictionary.get(text);
        }

        return translatedText;
    }

    /**
     * A non-blank stringCode takes precedence; otherwise the view's own text is used. Unmarked or
     * missing text gives an empty result, and a blank result leaves the view untouched.
     */
    public static void translateTextView(TextView textView, String stringCode, AppInfo appInfo) {
        HashMap<String, String> dictionary = appInfo.currentDictionary();

        String translatedText = null;
        if (Utils.isNullOrWhiteSpaces(stringCode)) {
            if (textView.getText().toString().startsWith(Finals.TRANSLATE_MARKER)) {
                translatedText = getTranslatedText(textView.getText().toString(), dictionary);
            }
        } else {
            if (stringCode.startsWith(Finals.TRANSLATE_MARKER)) {
                translatedText = getTranslatedText(stringCode, dictionary);
            }
        }

        if (null == translatedText) {
            translatedText = "";
        }

        // Each <b>…</b> pair becomes single-character placeholders, so bold spans can be set and
        // the placeholders removed. They are the control characters \u0001 and \u0002, so a "%"
        // or "£" of the text stays text. Example: "a<b>bc</b>d" → "a\u0001bc\u0002d". Bold is set
        // over 1..4, \u0001 is removed to give "abc\u0002d", then \u0002 at 3 is removed, leaving
        // "abcd" with "bc" bold.
        translatedText = translatedText.replace("</b>", "\u0002").replace("<b>", "\u0001");

        SpannableStringBuilder builder = new SpannableStringBuilder(translatedText);
        if (translatedText.contains("\u0002")) {
            // translatedText is edited in step with builder so that its indexOf results are
            // builder positions. Each \u0002 needs an earlier \u0001.
            while (builder.toString().contains("\u0002")) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), translatedText.indexOf("\u0001"), translatedText.indexOf("\u0002"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder = builder.replace(translatedText.indexOf("\u0001"), translatedText.indexOf("\u0001") + 1, "");
                translatedText = translatedText.replaceFirst("\u0001", "");
                builder = builder.replace(translatedText.indexOf("\u0002"), translatedText.indexOf("\u0002") + 1, "");
                translatedText = translatedText.replaceFirst("\u0002", "");
            }
        }

        if (!Utils.isNullOrWhiteSpaces(builder.toString())) {
            textView.setText(builder);
        }
    }

    /**
     * The translated value is used as a drawable resource name in the app package. A blank
     * stringCode falls back to the content description. Unlike text, an unmarked stringCode is
     * used directly as the name.
     */
    public static void translateImageView(ImageView imageView, String stringCode, AppInfo appInfo) {
        Context context = imageView.getContext();
        Resources resources = context.getResources();

        String translatedText = null;
        if (Utils.isNullOrWhiteSpaces(stringCode)) {
            if (null != imageView.getContentDescription() && !Utils.isNullOrWhiteSpaces(imageView.getContentDescription().toString())) {
                translatedText = getTranslatedText(imageView.getContentDescription().toString(), appInfo.currentDictionary());
            }
        } else {
            translatedText = getTranslatedText(stringCode, appInfo.currentDictionary());
        }

        if (!Utils.isNullOrWhiteSpaces(translatedText)) {
            // A name with no drawable of that name leaves the image as it was.
            int drawableId = resources.getIdentifier(translatedText, "drawable", context.getPackageName());
            if (drawableId != 0)
                imageView.setImageDrawable(resources.getDrawable(drawableId));
        }
    }

    /**
     * Needs cloneInfo to be loaded. Keeps the app language if the config lists it, compared
     * case-insensitively. Otherwise it takes the language flagged default, the last one if several
     * are flagged. If none is flagged, the app language stays.
     */
    public void adjustLanguages(Context context) {
        boolean containCurrent = false;
        defaultLanguage = Utils.readAndApplyApplicationLanguage(context);
        for (CloneInfo.ConfigModel.LanguagesModel languagesModel : cloneInfo.getConfig().getLanguages()) {
            if (languagesModel.getCode().equalsIgnoreCase(defaultLanguage)) {
                containCurrent = true;
            }
        }

        if (!containCurrent) {
            for (CloneInfo.ConfigModel.LanguagesModel languagesModel : cloneInfo.getConfig().getLanguages()) {
                if (languagesModel.isDefaultX()) {
                    defaultLanguage = languagesModel.getCode();
                }
            }
        }
    }

    public VideoFirstTime getVideoFirstTime() {
        return videoFirstTime;
    }

    public void setVideoFirstTime(VideoFirstTime videoFirstTime) {
        this.videoFirstTime = videoFirstTime;
    }

    public static class VideoFirstTime {
        private Finals.ActionSubType type;
        private String url;

        /**
         * The context argument is not stored.
         */
        public VideoFirstTime(Finals.ActionSubType type, String url, Context context) {
            this.type = type;
            this.url = url;
        }

        public Finals.ActionSubType getType() {
            return type;
        }

        public void setType(Finals.ActionSubType type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
