/*
 * Holds a configuration document that Gson maps from JSON, split into three sections: config
 * (favourites flag, languages, settings links), style (theme, bar colours, fonts, scan button
 * behaviour, background) and side_navigation (drawer styling plus header, footer and scrollable
 * element lists). Each nested static class mirrors one JSON object, and @SerializedName ties each
 * field to its exact key. The classes only store values and never parse, validate or default them.
 * A missing object or list comes back null rather than empty. A missing int or boolean comes back
 * as 0 or false, while a missing Integer comes back null.
 */
package com.lorbenor.master.models;

import com.lorbenor.master.backend.Finals;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root object, with one field for each top-level section. A JSON document that lacks config, style
 * or side_navigation leaves that getter returning null, so callers must check each section before
 * reading into it.
 */
public class CloneInfo {
    @SerializedName("config")
    private ConfigModel config;
    @SerializedName("style")
    private AppStyle style;
    @SerializedName("side_navigation")
    private SideNavigationModel sideNavigation;

    public ConfigModel getConfig() {
        return config;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }

    public AppStyle getStyle() {
        return style;
    }

    public void setStyle(AppStyle style) {
        this.style = style;
    }

    public SideNavigationModel getSideNavigation() {
        return sideNavigation;
    }

    public void setSideNavigation(SideNavigationModel sideNavigation) {
        this.sideNavigation = sideNavigation;
    }


    /**
     * Describes the drawer: one style block plus three separate Element lists. Each list keeps the
     * order of its JSON array and is null, not empty, when its key is absent.
     */
    public static class SideNavigationModel {
        @SerializedName("style")
        private SideStyle style;
        @SerializedName("footer")
        private List<Element> footer;
        @SerializedName("header")
        private List<Element> header;
        /**
         * The JSON key is scrollable_items, so a camel-case scrollableItems key in the input would
         * not fill this field.
         */
        @SerializedName("scrollable_items")
        private List<Element> scrollableItems;

        public SideStyle getStyle() {
            return style;
        }

        public void setStyle(SideStyle style) {
            this.style = style;
        }

        public List<Element> getFooter() {
            return footer;
        }

        public void setFooter(List<Element> footer) {
            this.footer = footer;
        }

        public List<Element> getHeader() {
            return header;
        }

        public void setHeader(List<Element> header) {
            this.header = header;
        }

        public List<Element> getScrollableItems() {
            return scrollableItems;
        }

        public void setScrollableItems(List<Element> scrollableItems) {
            this.scrollableItems = scrollableItems;
        }

        /**
         * Mixes primitive and boxed numbers, and the difference matters. The int fields cannot
         * tell an absent value from an explicit 0, while the Integer field can.
         */
        public static class SideStyle {
            @SerializedName("drawer_background")
            private String drawerBackground;
            @SerializedName("items_background")
            private String itemsBackground;
            @SerializedName("items_selected_background")
            private String itemsSelectedBackground;
            /**
             * Primitive int, so an omitted height reads as 0.
             */
            @SerializedName("height")
            private int height;
            @SerializedName("text_color")
            private String textColor;
            /**
             * Boxed, so it is null when the key is missing. Unboxing it into an int without a
             * check throws NullPointerException.
             */
            @SerializedName("text_left_margin")
            private Integer textLeftMargin;
            /**
             * Like height, this reads as 0 when the key is absent.
             */
            @SerializedName("text_size")
            private int textSize;
            /**
             * Null when the style block has no divider object. Callers must check it before
             * reading its type, height, colour or padding.
             */
            @SerializedName("divider")
            private DividerModel divider;

            public String getDrawerBackground() {
                return drawerBackground;
            }

            public void setDrawerBackground(String drawerBackground) {
                this.drawerBackground = drawerBackground;
            }

            public String getItemsBackground() {
                return itemsBackground;
            }

            public void setItemsBackground(String itemsBackground) {
                this.itemsBackground = itemsBackground;
            }

            public String getItemsSelectedBackground() {
                return itemsSelectedBackground;
            }

            public void setItemsSelectedBackground(String itemsSelectedBackground) {
                this.itemsSelectedBackground = itemsSelectedBackground;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public Integer getTextLeftMargin() {
                return textLeftMargin;
            }

            public void setTextLeftMargin(Integer textLeftMargin) {
                this.textLeftMargin = textLeftMargin;
            }

            public int getTextSize() {
                return textSize;
            }

            public void setTextSize(int textSize) {
                this.textSize = textSize;
            }

            public DividerModel getDivider() {
                return divider;
            }

            public void setDivider(DividerModel divider) {
                this.divider = divider;
            }
        }


        /**
         * type is a free string rather than an enum, so any value in the JSON passes through
         * unchanged. height is an Integer and is null when not given.
         */
        public static class DividerModel {
            @SerializedName("type")
            private String type;
            @SerializedName("height")
            private Integer height;
            @SerializedName("color")
            private String color;
            /**
             * Null when the divider has no padding object at all. When the object is present, each
             * of its sides may still be null on its own.
             */
            @SerializedName("padding")
            private PaddingModel padding;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Integer getHeight() {
                return height;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public PaddingModel getPadding() {
                return padding;
            }

            public void setPadding(PaddingModel padding) {
                this.padding = padding;
            }
        }

        /**
         * Each side is a separate boxed value. For example, {"padding_top": 4} gives paddingTop 4
         * and leaves bottom, right and left null, not 0.
         */
        public static class PaddingModel {
            @SerializedName("padding_top")
            private Integer paddingTop;
            @SerializedName("padding_bottom")
            private Integer paddingBottom;
            @SerializedName("padding_right")
            private Integer paddingRight;
            @SerializedName("padding_left")
            private Integer paddingLeft;

            public Integer getPaddingTop() {
                return paddingTop;
            }

            public void setPaddingTop(Integer paddingTop) {
                this.paddingTop = paddingTop;
            }

            public Integer getPaddingBottom() {
                return paddingBottom;
            }

            public void setPaddingBottom(Integer paddingBottom) {
                this.paddingBottom = paddingBottom;
            }

            public Integer getPaddingRight() {
                return paddingRight;
            }

            public void setPaddingRight(Integer paddingRight) {
                this.paddingRight = paddingRight;
            }

            public Integer getPaddingLeft() {
                return paddingLeft;
            }

            public void setPaddingLeft(Integer paddingLeft) {
                this.paddingLeft = paddingLeft;
            }
        }
    }

    /**
     * Colours, fonts and the background are kept exactly as the strings in the JSON. Nothing here
     * interprets or checks their format, so an invalid value only shows up where it is used.
     */
    public static class AppStyle {
        /**
         * Read from the JSON key theme_style. Like the other strings in this block, it is null
         * when the key is absent.
         */
        @SerializedName("theme_style")
        private String themeStyle;
        @SerializedName("navigation_bar_color")
        private String navigationBarColor;
        @SerializedName("navigation_bar_text_color")
        private String navigationBarTextColor;
        @SerializedName("second_navigation_bar_color")
        private String secondNavigationBarColor;

        @SerializedName("font_family_regular")
        private String fontFamilyRegular;

        @SerializedName("font_family_bold")
        private String fontFamilyBold;

        @SerializedName("font_family_italic")
        private String fontFamilyItalic;

        /**
         * Read from the key button_ar_behavior into the Finals.ScanButtonBehavior enum. With
         * Gson's default enum handling, a value that matches no constant becomes null rather than
         * causing an error.
         */
        @SerializedName("button_ar_behavior")
        private Finals.ScanButtonBehavior buttonArBehavior;
        /**
         * Stored as a raw string under the key background, with no parsing into a colour or
         * resource.
         */
        @SerializedName("background")
        private String background;



        public String getThemeStyle() {
            return themeStyle;
        }

        public void setThemeStyle(String themeStyle) {
            this.themeStyle = themeStyle;
        }


        public String getFontFamilyRegular() {
            return fontFamilyRegular;
        }

        public void setFontFamilyRegular(String fontFamilyRegular) {
            this.fontFamilyRegular = fontFamilyRegular;
        }

        public String getFontFamilyBold() {
            return fontFamilyBold;
        }

        public void setFontFamilyBold(String fontFamilyBold) {
            this.fontFamilyBold = fontFamilyBold;
        }

        public String getFontFamilyItalic() {
            return fontFamilyItalic;
        }

        public void setFontFamilyItalic(String fontFamilyItalic) {
            this.fontFamilyItalic = fontFamilyItalic;
        }

        public String getNavigationBarColor() {
            return navigationBarColor;
        }

        public void setNavigationBarColor(String navigationBarColor) {
            this.navigationBarColor = navigationBarColor;
        }

        public String getNavigationBarTextColor() {
            return navigationBarTextColor;
        }

        public void setNavigationBarTextColor(String navigationBarTextColor) {
            this.navigationBarTextColor = navigationBarTextColor;
        }

        public String getSecondNavigationBarColor() {
            return secondNavigationBarColor;
        }

        public void setSecondNavigationBarColor(String secondNavigationBarColor) {
            this.secondNavigationBarColor = secondNavigationBarColor;
        }


        public Finals.ScanButtonBehavior getButtonArBehavior() {
            return buttonArBehavior;
        }

        public void setButtonArBehavior(Finals.ScanButtonBehavior buttonArBehavior) {
            this.buttonArBehavior = buttonArBehavior;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }

    /**
     * App-level switches: the favourites flag and two lists, one of languages and one of settings
     * links. Both lists are null when their keys are missing.
     */
    public static class ConfigModel {

        /**
         * Primitive boolean, so a missing favourites key is read as false.
         */
        @SerializedName("favourites")
        private boolean favourites;
        @SerializedName("languages")
        private List<LanguagesModel> languages;
        /**
         * Unlike most keys in this document, this one is camel case, so the JSON must spell it
         * settingsLinks exactly.
         */
        @SerializedName("settingsLinks")
        private List<SettingsLinksModel> settingsLinks;

        public boolean isFavourites() {
            return favourites;
        }

        public void setFavourites(boolean favourites) {
            this.favourites = favourites;
        }

        public List<LanguagesModel> getLanguages() {
            return languages;
        }

        public void setLanguages(List<LanguagesModel> languages) {
            this.languages = languages;
        }


        /**
         * One selectable language, with its label, image and code kept as strings. Nothing here
         * makes sure that exactly one entry in the list has default set; several entries or none
         * may have it.
         */
        public static class LanguagesModel {
            @SerializedName("label")
            private String label;
            @SerializedName("image")
            private String image;
            @SerializedName("code")
            private String code;
            /**
             * Read from the JSON key default. A language without that key reads as false.
             */
            @SerializedName("default")
            private boolean defaultX;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public boolean isDefaultX() {
                return defaultX;
            }

            public void setDefaultX(boolean defaultX) {
                this.defaultX = defaultX;
            }
        }

        /**
         * One settings link with a label, a URL and a type. The type uses the same
         * Finals.ActionSubType enum as Action's subType.
         */
        public static class SettingsLinksModel {
            @SerializedName("label")
            private String label;
            @SerializedName("url")
            private String url;
            /**
             * Under Gson's default enum handling, an unrecognised type string becomes null, so
             * callers must handle a link whose type is null.
             */
            @SerializedName("type")
            private Finals.ActionSubType type;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Finals.ActionSubType getType() {
                return type;
            }

            public void setType(Finals.ActionSubType type) {
                this.type = type;
            }
        }

        public List<SettingsLinksModel> getSettingsLinks() {
            return settingsLinks;
        }

        public void setSettingsLinks(List<SettingsLinksModel> settingsLinks) {
            this.settingsLinks = settingsLinks;
        }
    }
}
