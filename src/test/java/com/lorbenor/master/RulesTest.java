/*
 * Exercises AppInfo's static translation helpers, the divider that Element.getView builds and
 * adjustLanguages, each on small JSON parsed by Gson. Tests that need a dictionary go through
 * withDictionary, which clears the singletons first. Every such test therefore starts from a fresh
 * AppInfo holding one English dictionary.
 */
package com.lorbenor.master;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.CloneInfo;
import com.lorbenor.master.models.Dictionaries;
import com.lorbenor.master.models.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the screens rest on: translation and the language choice.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the given JSON as the en dictionary and makes en the language used for lookups; for
     * example {"$_image":"icon_star"} becomes {"dictionaries":{"en":{"$_image":"icon_star"}}}.
     */
    private static AppInfo withDictionary(String json) throws Exception {
        TestApp.resetSingletons();
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.dictionaries = new Gson().fromJson("{\"dictionaries\":{\"en\":" + json + "}}", Dictionaries.class);
        appInfo.defaultLanguage = "en";
        return appInfo;
    }

    @Test
    public void onlyMarkedTextIsLookedUpAndPlatformKeysReadAsAndroid() {
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("$_title_android", "Title");
        dictionary.put("$_plain", "Plain");
        // A key holding the pl4tform part is looked up with android in its place, so
        // $_title_pl4tform finds the entry stored under $_title_android.
        assertEquals("Title", AppInfo.getTranslatedText("$_title_pl4tform", dictionary));
        assertEquals("Plain", AppInfo.getTranslatedText("$_plain", dictionary));
        // Only text that starts with $_ is treated as a key. Other text comes back unchanged,
        // while a marked key missing from the dictionary gives null.
        assertEquals("not a key", AppInfo.getTranslatedText("not a key", dictionary));
        assertNull(AppInfo.getTranslatedText("$_missing", dictionary));
    }

    @Test
    public void boldMarkersBecomeSpansAndBlankResultsLeaveTheView() throws Exception {
        AppInfo appInfo = withDictionary("{\"$_two\":\"a<b>bc</b>d<b>e</b>\"}");
        TextView view = new TextView(context);
        view.setText("$_two");
        // A null code makes the view's current text the key.
        AppInfo.translateTextView(view, null, appInfo);
        Spanned text = (Spanned) view.getText();
        // The tags are stripped and each <b> pair becomes a bold StyleSpan: a<b>bc</b>d<b>e</b>
        // gives abcde, with spans over offsets 1–3 (bc) and 4–5 (e).
        assertEquals("abcde", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("bc", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("e", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // A missing key or unmarked code gives a blank result, which leaves the text as it was.
        AppInfo.translateTextView(view, "$_missing", appInfo);
        assertEquals("abcde", view.getText().toString());
        AppInfo.translateTextView(view, "plain", appInfo);
        assertEquals("abcde", view.getText().toString());

        // A "%" or "£" of the text stays text.
        appInfo = withDictionary("{\"$_sale\":\"100% off, £5\",\"$_bold\":\"50% <b>off</b>\"}");
        AppInfo.translateTextView(view, "$_sale", appInfo);
        assertEquals("100% off, £5", view.getText().toString());
        AppInfo.translateTextView(view, "$_bold", appInfo);
        // The bold span in 50% <b>off</b> still lands on off, at offsets 4–7, with the percent
        // sign left in place before it.
        text = (Spanned) view.getText();
        assertEquals("50% off", text.toString());
        spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals("off", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void imageKeysNameADrawable() throws Exception {
        AppInfo appInfo = withDictionary("{\"$_image\":\"icon_star\"}");
        ImageView view = new ImageView(context);
        // The translation of an image key is taken as a drawable name, here icon_star.
        AppInfo.translateImageView(view, "$_image", appInfo);
        assertEquals(R.drawable.icon_star, shadowOf(view.getDrawable()).getCreatedFromResId());
        view.setContentDescription("icon_light");
        // With a null code the content description is used. icon_light is not in the dictionary,
        // yet it still resolves straight to a drawable of that name.
        AppInfo.translateImageView(view, null, appInfo);
        assertEquals(R.drawable.icon_light, shadowOf(view.getDrawable()).getCreatedFromResId());
        // A description that names no drawable leaves the image as it was.
        view.setContentDescription("A light bulb");
        AppInfo.translateImageView(view, null, appInfo);
        assertEquals(R.drawable.icon_light, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dividerTakesItsOwnPaddingWhenTheStyleDividerHasNone() {
        // The style's divider sets only a height, so the element's own padding_left of 16 dp
        // becomes the line's left margin, in pixels through Utils.PXfromDP; any side it does not
        // give stays 0.
        CloneInfo.SideNavigationModel.SideStyle style = new Gson().fromJson("{\"divider\":{\"height\":2}}", CloneInfo.SideNavigationModel.SideStyle.class);
        Element divider = new Gson().fromJson("{\"type\":\"DIVIDER\",\"padding\":{\"padding_left\":16}}", Element.class);
        ViewGroup view = (ViewGroup) divider.getView(context, new HashMap<String, String>(), style, null, true);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getChildAt(0).getLayoutParams();
        assertEquals(Utils.PXfromDP(16), margins.leftMargin);
        assertEquals(0, margins.rightMargin);
    }

    @Test
    public void adjustLanguagesKeepsAListedLanguageElseTakesTheDefault() throws Exception {
        AppInfo appInfo = withDictionary("{}");
        // Codes are matched without regard to case, so the app language en finds the listed EN and
        // stays en.
        appInfo.cloneInfo = new Gson().fromJson("{\"config\":{\"languages\":[{\"code\":\"EN\"},{\"code\":\"it\",\"default\":true}]}}", CloneInfo.class);
        Utils.writeAndApplyApplicationLanguage(context, "en");
        appInfo.adjustLanguages(context);
        assertEquals("en", appInfo.defaultLanguage);

        // fr is not listed, so the code of the entry marked default, it, is taken.
        Utils.writeAndApplyApplicationLanguage(context, "fr");
        appInfo.adjustLanguages(context);
        assertEquals("it", appInfo.defaultLanguage);

        // With no entry marked default there is nothing to fall back to, so fr stays and is also
        // applied to the resources' locale.
        appInfo.cloneInfo = new Gson().fromJson("{\"config\":{\"languages\":[{\"code\":\"it\"}]}}", CloneInfo.class);
        appInfo.adjustLanguages(context);
        assertEquals("fr", appInfo.defaultLanguage);
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
