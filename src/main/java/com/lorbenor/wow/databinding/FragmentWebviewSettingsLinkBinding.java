/*
 * Abstract binding for the settings-link web view layout: it holds final references to that
 * layout's views, which a subclass passes to the constructor. The static bind and inflate methods
 * are entry points. The overloads without a component fetch DataBindingUtil's default component
 * and hand it to the deprecated Object-typed overloads. Those cast it and go through
 * DataBindingUtil or ViewDataBinding, which reach DataBinderMapper. For this layout id, the mapper
 * builds FragmentWebviewSettingsLinkBindingImpl.
 */
package com.lorbenor.wow.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenor.wow.R;

/**
 * Subclasses fill every field at construction. Callers obtain instances only through the static
 * methods below.
 */
public abstract class FragmentWebviewSettingsLinkBinding extends ViewDataBinding {
    /**
     * The references are final. Views from a new inflation need a new binding.
     */
    public final android.widget.RelativeLayout bottomNavigation;
    public final android.widget.ImageView imageViewBack;
    public final android.widget.ImageView imageViewClose;
    public final android.widget.ImageView imageViewDrawer;
    public final android.widget.ImageView imageViewNavigationBack;
    public final android.widget.ImageView imageViewNavigationForward;
    public final android.widget.ImageView imageViewRefresh;
    public final android.widget.LinearLayout layoutToolbar;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView textViewTitle;
    public final android.webkit.WebView webview;
    /**
     * The component is typed Object and cast at the super call. A non-null object that is not a
     * DataBindingComponent throws ClassCastException there. localFieldCount is passed unchanged to
     * ViewDataBinding.
     */
    protected FragmentWebviewSettingsLinkBinding(Object bindingComponent, View root_, int localFieldCount
        , android.widget.RelativeLayout bottomNavigation
        , android.widget.ImageView imageViewBack
        , android.widget.ImageView imageViewClose
        , android.widget.ImageView imageViewDrawer
        , android.widget.ImageView imageViewNavigationBack
        , android.widget.ImageView imageViewNavigationForward
        , android.widget.ImageView imageViewRefresh
        , android.widget.LinearLayout layoutToolbar
        , android.widget.ProgressBar progressBar
        , android.widget.TextView textViewTitle
        , android.webkit.WebView webview
    ) {
        // Casting null succeeds, so a null component reaches ViewDataBinding as null.
        super((android.databinding.DataBindingComponent) bindingComponent, root_, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.imageViewBack = imageViewBack;
        this.imageViewClose = imageViewClose;
        this.imageViewDrawer = imageViewDrawer;
        this.imageViewNavigationBack = imageViewNavigationBack;
        this.imageViewNavigationForward = imageViewNavigationForward;
        this.imageViewRefresh = imageViewRefresh;
        this.layoutToolbar = layoutToolbar;
        this.progressBar = progressBar;
        this.textViewTitle = textViewTitle;
        this.webview = webview;
    }

    /**
     * Binds the view hierarchy rooted at {@code root} using the default binding component.
     * @param root View with child views to bind
     */
    public static FragmentWebviewSettingsLinkBinding bind(View root) {
        // Uses whatever DataBindingUtil currently holds as its default component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWebviewSettingsLinkBinding bind(View root, Object bindingComponent) {
        // DataBinderMapper builds FragmentWebviewSettingsLinkBindingImpl for this layout id, so
        // the cast to this type holds.
        return (FragmentWebviewSettingsLinkBinding) bind((android.databinding.DataBindingComponent) bindingComponent, root, R.layout.fragment_webview_settings_link);
    }

    public static FragmentWebviewSettingsLinkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Same defaulting as bind(View). Whether the result is attached follows attachToRoot.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a view hierarchy from the specified {@code inflater} and returns a new {@link FragmentWebviewSettingsLinkBinding}
     * instance for that hierarchy.
     * @param inflater LayoutInflater used to inflate the view hierarchy.
     */
    public static FragmentWebviewSettingsLinkBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and never attached. The caller must add the root view itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWebviewSettingsLinkBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and false mean the layout params in the layout root are not resolved
        // against any container.
        return (FragmentWebviewSettingsLinkBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_webview_settings_link, null, false, (android.databinding.DataBindingComponent) component);
    }

    @Deprecated
    public static FragmentWebviewSettingsLinkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true, the inflated hierarchy is added to root before the binding is
        // returned.
        return (FragmentWebviewSettingsLinkBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_webview_settings_link, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }

}
