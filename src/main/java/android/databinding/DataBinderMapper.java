/*
 * Maps layout resource ids and view tags to binding classes for two layouts, and binding variable
 * ids to names. A layout id selects the binding built on a single root view. A tag such as
 * "layout/layout_contacts_0" gives back the layout id. Anything this mapper does not know gives
 * null or 0.
 */
package android.databinding;

class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 21;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Each case builds the binding for one layout around the already inflated view. Any other
        // layout id falls through to null.
        switch(layoutId) {
                case com.lorbenor.wow.R.layout.layout_contacts:
                    return new com.lorbenor.wow.databinding.LayoutContactsBindingImpl(bindingComponent, view);
                case com.lorbenor.wow.R.layout.fragment_webview_settings_link:
                    return new com.lorbenor.wow.databinding.FragmentWebviewSettingsLinkBindingImpl(bindingComponent, view);
        }
        return null;
    }
    /**
     * No layout here has several root views, so the empty switch always ends in null.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    /**
     * The tag is "layout/" plus the layout name plus "_0". A null tag or an unknown tag gives 0,
     * which no case above uses as a layout.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/layout_contacts_0":
                return com.lorbenor.wow.R.layout.layout_contacts;
            case "layout/fragment_webview_settings_link_0":
                return com.lorbenor.wow.R.layout.fragment_webview_settings_link;
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // Negative ids and ids past the table give null instead of an index exception. With one
        // key, only id 0 is accepted.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        /**
         * Index 0 holds "_all", the only name, so convertBrIdToString(0) gives "_all".
         */
        static String[] sKeys = new String[]{
            "_all"};
    }
}
