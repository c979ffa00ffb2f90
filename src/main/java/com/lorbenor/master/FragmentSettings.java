/*
 * Builds the settings screen: a toolbar, version and release texts, a delete-data button, a row of
 * configured links and a row of language buttons. onCreateView captures the layout's original
 * TextView texts as translation keys. updateUi retranslates from those keys, so it can run again
 * after a language change or a data deletion. Links and languages from the config are bound by
 * position to views named layLinkN, textViewLinkN and textViewLangN. Picking a language stores it,
 * adjusts appInfo's languages, retranslates the drawer and refreshes this screen.
 */
package com.lorbenor.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;
import com.lorbenor.master.models.Element;

import java.util.ArrayList;
import java.util.List;

import sdk.lorbenor.ArLorbenor;

public class FragmentSettings extends Fragment {
    private AppInfo appInfo;
    private View rootView;
    private LinearLayout layoutToolbar;
    private ImageView imageViewBack, imageViewClose, imageViewDrawer, imageViewDeleteData;
    private TextView textViewTitle, textViewSubTitle, textViewVersion, textViewReleaseDate, textViewLingua, textViewTopButton,
            textViewDeleteData, textViewBottomButton;
    private RelativeLayout buttonDeleteData;
    /**
     * Unlike the other fragments, the title argument is used as a key and translated in updateUi
     * rather than shown as given.
     */
    private String keyTitle = "";
    private List<CloneInfo.ConfigModel.SettingsLinksModel> settingsLinks = new ArrayList<>();
    private List<CloneInfo.ConfigModel.LanguagesModel> languages = new ArrayList<>();

    /**
     * Untranslated keys taken from the layout's initial texts. They are kept apart because
     * updateUi overwrites the views' texts.
     */
    private String keyVersion = "", keyReleaseDate = "", keyDeleteData = "", keyLingua = "", keyTopButton = "", keyBottomButton = "", keySubtitle = "";

    /**
     * The layout's default text colour of textViewDeleteData. It is reused for borders, unselected
     * language text and the selected language background.
     */
    private int darkColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyTitle = getArguments().getString("title");
        if (!Utils.isNullOrWhiteSpaces(keyTitle)) {
            keyTitle = keyTitle.replaceAll("\n", " ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        ArLorbenor.getInstance();
        appInfo = AppInfo.getInstance();

        layoutToolbar = rootView.findViewById(R.id.layoutToolbar);
        imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewDrawer = rootView.findViewById(R.id.imageViewDrawer);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);
        imageViewClose = rootView.findViewById(R.id.imageViewClose);
        textViewSubTitle = rootView.findViewById(R.id.textViewSubTitle);
        textViewVersion = rootView.findViewById(R.id.textViewVersion);
        textViewReleaseDate = rootView.findViewById(R.id.textViewReleaseDate);
        textViewLingua = rootView.findViewById(R.id.textViewLingua);
        textViewTopButton = rootView.findViewById(R.id.textViewTopButton);
        imageViewDeleteData = rootView.findViewById(R.id.imageViewDeleteData);
        buttonDeleteData = rootView.findViewById(R.id.buttonDeleteData);
        textViewDeleteData = rootView.findViewById(R.id.textViewDeleteData);
        textViewBottomButton = rootView.findViewById(R.id.textViewBottomButton);

        CloneInfo.AppStyle appStyle = appInfo.cloneInfo.getStyle();

        layoutToolbar.setBackgroundColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), "#00000000")));
        textViewTitle.setTextColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF")));

        darkColor = textViewDeleteData.getCurrentTextColor();
        // Tablets get a 3 px stroke and other devices 5 px. The cast requires the button
        // background to be a GradientDrawable, such as a shape drawable.
        if (Utils.isTablet(getContext()))
            ((GradientDrawable) buttonDeleteData.getBackground()).setStroke(3, darkColor);
        else
            ((GradientDrawable) buttonDeleteData.getBackground()).setStroke(5, darkColor);

        // These reads must happen before updateUi. Otherwise keyVersion, for one, would capture
        // the already built version string instead of the key.
        keyVersion = textViewVersion.getText().toString();
        keyReleaseDate = textViewReleaseDate.getText().toString();
        keyLingua = textViewLingua.getText().toString();
        keyTopButton = textViewTopButton.getText().toString();
        keySubtitle = textViewSubTitle.getText().toString();
        keyDeleteData = textViewDeleteData.getText().toString();
        keyBottomButton = textViewBottomButton.getText().toString();

        settingsLinks = appInfo.cloneInfo.getConfig().getSettingsLinks();
        if (settingsLinks != null) {
            //links
            for (int i = 0; i < settingsLinks.size(); i++) {
                // The link is captured in a final local so each listener uses its own link rather
                // than the loop index.
                final CloneInfo.ConfigModel.SettingsLinksModel settingsLink = settingsLinks.get(i);

                // The id is looked up by name, so the layout must define layLink0, layLink1 and so
                // on for every configured link. A missing one yields null and the
                // setOnClickListener call fails.
                LinearLayout layLink = rootView.findViewById(getActivity().getResources().getIdentifier("layLink" + i, "id", getActivity().getPackageName()));
                layLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Element carries only the link label; the action takes the link's
                        // type and its URL translated with the current dictionary.
                        Element e = new Element();
                        e.setText(settingsLink.getLabel());

                        ((ActivityMain) getActivity()).actionListener.onActionRequested(e, new Action(Finals.ActionType.LINK, settingsLink.getType(), null, AppInfo.getTranslatedText(settingsLink.getUrl(), appInfo.currentDictionary()), true));
                    }
                });
            }
        }

        //lingue
        languages = appInfo.cloneInfo.getConfig().getLanguages();

        // As with links, the layout must contain a textViewLang0, textViewLang1 and so on for
        // every configured language.
        for (int i = 0; i < languages.size(); i++) {
            final CloneInfo.ConfigModel.LanguagesModel language = languages.get(i);

            TextView tv = rootView.findViewById(getActivity().getResources().getIdentifier("textViewLang" + i, "id", getActivity().getPackageName()));
            ((GradientDrawable) tv.getBackground()).setStroke(5, darkColor);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The steps run in order: the chosen code is written and applied, appInfo
                    // adjusts its languages, the drawer is retranslated, and updateUi runs last so
                    // it reads the adjusted state.
                    Utils.writeAndApplyApplicationLanguage(getContext(), language.getCode());
                    appInfo.adjustLanguages(getContext());

                    ((ActivityMain) getContext()).translateDrawer();

                    updateUi();
                }
            });
        }

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });

        imageViewDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
            }
        });

        // The icon and the button both open the same confirmation dialog.
        imageViewDeleteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteData();
            }
        });

        buttonDeleteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteData();
            }
        });

        // First fill of all texts, run after the keys were captured and the listeners attached.
        updateUi();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // addCustomLayoutToSettings runs before runCustomCodeInFragment, so the custom code runs
        // with the custom layout already added.
        super.onViewCreated(view, savedInstanceState);

        ((ActivityMain) getActivity()).addCustomLayoutToSettings();

        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }

    /**
     * Shows a two-button dialog whose title, message and button labels are translated from fixed
     * keys. Nothing is deleted unless the positive button is pressed.
     */
    private void deleteData() {
        new AlertDialog.Builder(getContext())
                .setTitle(AppInfo.getTranslatedText("$_settings_deleteDataTitle_android", appInfo.currentDictionary()))
                .setMessage(AppInfo.getTranslatedText("$_settings_deleteDataMessage_android", appInfo.currentDictionary()))
                .setPositiveButton(AppInfo.getTranslatedText("$_settings_deleteDataAction_si_android", appInfo.currentDictionary()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // On confirm, the AR cache is cleared first, then the activity deletes its
                        // own data, then updateUi redraws this screen.
                        ArLorbenor.getInstance().cleanArCache(getContext());

                        ((ActivityMain) getActivity()).deleteData();

                        updateUi();
                    }
                })
                .setNegativeButton(AppInfo.getTranslatedText("$_settings_deleteDataAction_no_android", appInfo.currentDictionary()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Rebuilds every text from the stored keys and the current dictionary. It can be called
     * repeatedly because it reads the saved keys, not the views' current text.
     */
    private void updateUi() {
        textViewTitle.setText(AppInfo.getTranslatedText(keyTitle, appInfo.currentDictionary()));

        String version = AppInfo.getTranslatedText(keyVersion, appInfo.currentDictionary());
        AppInfo.translateTextView(textViewSubTitle, keySubtitle, appInfo);

        // If the version key translates to blank, only the package versionName is shown. Otherwise
        // the label is followed by ": " and the versionName, so the label "Version" becomes
        // "Version: " plus the name.
        boolean isKeyNullOrEmpty = Utils.isNullOrWhiteSpaces(version);

        String res = (isKeyNullOrEmpty) ? "" : version;

        // A NameNotFoundException leaves res as the bare label, or empty when the label was blank.
        try {
            if (isKeyNullOrEmpty) {
                res = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } else {
                res += String.format(": %s", getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the text built so far
        }

        textViewVersion.setText(res);

        AppInfo.translateTextView(textViewReleaseDate, keyReleaseDate, appInfo);

        AppInfo.translateTextView(textViewDeleteData, keyDeleteData, appInfo);
        AppInfo.translateTextView(textViewLingua, keyLingua, appInfo);
        AppInfo.translateTextView(textViewTopButton, keyTopButton, appInfo);
        AppInfo.translateTextView(textViewBottomButton, keyBottomButton, appInfo);

        // Link labels are retranslated from the config each time and matched to textViewLinkN by
        // the same index used for layLinkN.
        if (settingsLinks != null) {
            for (int i = 0; i < settingsLinks.size(); i++) {
                TextView tv = rootView.findViewById(getActivity().getResources().getIdentifier("textViewLink" + i, "id", getActivity().getPackageName()));
                tv.setText(AppInfo.getTranslatedText(settingsLinks.get(i).getLabel(), appInfo.currentDictionary()));
            }
        }

        //lingue
        for (int i = 0; i < languages.size(); i++) {
            TextView tv = rootView.findViewById(getActivity().getResources().getIdentifier("textViewLang" + i, "id", getActivity().getPackageName()));
            tv.setText(languages.get(i).getLabel());

            // The language whose code equals appInfo.defaultLanguage is shown filled: text in the
            // second navigation bar colour, or the fallback literal, over a darkColor background.
            if (appInfo.defaultLanguage.equals(languages.get(i).getCode())) {
                tv.setTextColor(Color.parseColor(Utils.coalesce(appInfo.cloneInfo.getStyle().getSecondNavigationBarColor(), "#FFFFFF")));
                tv.setBackgroundColor(darkColor);
            } else {
                tv.setTextColor(darkColor);
                // Unselected languages get darkColor text over the button_border drawable, which
                // also replaces the plain colour background left by an earlier selection. The
                // stroke is 3 px on tablets and 5 px elsewhere.
                tv.setBackground(getResources().getDrawable(R.drawable.button_border));

                if (Utils.isTablet(getContext()))
                    ((GradientDrawable) tv.getBackground()).setStroke(3, darkColor);
                else
                    ((GradientDrawable) tv.getBackground()).setStroke(5, darkColor);
            }
        }
    }
}
