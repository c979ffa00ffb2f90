/*
 * Declares the abstract binding for the contacts layout, which holds final references to the
 * toolbar, drawer image, title and four LinearLayout and TextView pairs for email, Facebook,
 * Instagram and web. A subclass looks the views up and passes them to the protected constructor,
 * which assigns each field once. The static bind and inflate overloads fill in defaults, namely
 * the default binding component, a null parent and attachToRoot false. They then end in
 * ViewDataBinding.bind or DataBindingUtil.inflate with R.layout.layout_contacts and cast the
 * result to this type.
 */
package com.lorbenor.wow.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenor.wow.R;

public abstract class LayoutContactsBinding extends ViewDataBinding {
    public final android.widget.ImageView imageViewDrawer;
    public final android.widget.LinearLayout lLayEmail;
    public final android.widget.LinearLayout lLayFacebook;
    public final android.widget.LinearLayout lLayInstagram;
    public final android.widget.LinearLayout lLayWeb;
    public final android.widget.LinearLayout layoutToolbar;
    public final android.widget.TextView textViewEmail;
    public final android.widget.TextView textViewFacebook;
    public final android.widget.TextView textViewInstagram;
    public final android.widget.TextView textViewTitle;
    public final android.widget.TextView textViewWeb;
    /**
     * Which view lands in which field is set by this parameter order, not by the layout, so a
     * subclass must pass its views in exactly this order. localFieldCount is handed on to
     * ViewDataBinding unchanged.
     */
    protected LayoutContactsBinding(Object bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView imageViewDrawer
        , android.widget.LinearLayout lLayEmail
        , android.widget.LinearLayout lLayFacebook
        , android.widget.LinearLayout lLayInstagram
        , android.widget.LinearLayout lLayWeb
        , android.widget.LinearLayout layoutToolbar
        , android.widget.TextView textViewEmail
        , android.widget.TextView textViewFacebook
        , android.widget.TextView textViewInstagram
        , android.widget.TextView textViewTitle
        , android.widget.TextView textViewWeb
    ) {
        // bindingComponent is typed Object in the signature and only cast here, so an argument of
        // any other type fails with ClassCastException during construction.
        super((android.databinding.DataBindingComponent) bindingComponent, root_, localFieldCount);
        this.imageViewDrawer = imageViewDrawer;
        this.lLayEmail = lLayEmail;
        this.lLayFacebook = lLayFacebook;
        this.lLayInstagram = lLayInstagram;
        this.lLayWeb = lLayWeb;
        this.layoutToolbar = layoutToolbar;
        this.textViewEmail = textViewEmail;
        this.textViewFacebook = textViewFacebook;
        this.textViewInstagram = textViewInstagram;
        this.textViewTitle = textViewTitle;
        this.textViewWeb = textViewWeb;
    }

    /**
     * Binds the view hierarchy rooted at {@code root} using the default binding component.
     * @param root View with child views to bind
     */
    public static LayoutContactsBinding bind(View root) {
        // Delegates to the two-argument overload, passing the result of
        // DataBindingUtil.getDefaultComponent() as the component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the view hierarchy rooted at {@code root}.
     * @param root View with child views to bind
     * @param bindingComponent The bindings to be used for the view hierarchy.
     */
    @Deprecated
    public static LayoutContactsBinding bind(View root, Object bindingComponent) {
        // The layout id ties the lookup to the contacts layout. A root from another layout would
        // produce some other binding type, and this cast would then throw.
        return (LayoutContactsBinding) bind((android.databinding.DataBindingComponent) bindingComponent, root, R.layout.layout_contacts);
    }

    public static LayoutContactsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and delegates to the four-argument overload, keeping the
        // caller's parent and attach choice.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a view hierarchy from the specified {@code inflater} and returns a new {@link LayoutContactsBinding}
     * instance for that hierarchy.
     * @param inflater LayoutInflater used to inflate the view hierarchy.
     */

    public static LayoutContactsBinding inflate(LayoutInflater inflater) {
        // Supplies the default component and delegates to the two-argument overload, so the
        // hierarchy is inflated with no parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a view hierarchy from the specified {@code inflater} and returns a new {@link LayoutContactsBinding}
     * instance for that hierarchy.
     * @param inflater LayoutInflater used to inflate the view hierarchy.
     * @param component The bindings to be used for the view hierarchy.
     */
    @Deprecated
    public static LayoutContactsBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the inflated root is detached and gets no
        // LayoutParams from a parent until the caller adds it to one.
        return (LayoutContactsBinding) DataBindingUtil.inflate(inflater, R.layout.layout_contacts, null, false, (android.databinding.DataBindingComponent) component);
    }

    /**
     * Inflates a view hierarchy from the specified {@code inflater} and returns a new {@link LayoutContactsBinding}
     * instance for that hierarchy.
     * @param inflater LayoutInflater used to inflate the view hierarchy.
     * @param root A {@link ViewGroup} to optionally be the parent of the generated hierarchy (if
     *             {@code attachToRoot} is true), or else simply an object that provides a set of
     *             LayoutParams values for root of the returned hierarchy (if attachToRoot is false.)
     * @param attachToRoot True if the inflated view hierarchy should be attached to the {@code root} parameter.
     * @param component The bindings to be used for the view hierarchy.
     */
    @Deprecated
    public static LayoutContactsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // root is used as the parent only when attachToRoot is true; otherwise it only provides
        // LayoutParams for the returned root.
        return (LayoutContactsBinding) DataBindingUtil.inflate(inflater, R.layout.layout_contacts, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }

}
