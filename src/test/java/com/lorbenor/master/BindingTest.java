/*
 * Checks that the com.lorbenor.wow binding classes hand out the same View objects that
 * findViewById returns, whether the binding inflates its layout itself or binds a view inflated
 * beforehand. Both tests inflate through one LayoutInflater built on the Robolectric application
 * context.
 */
package com.lorbenor.master;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.lorbenor.wow.databinding.FragmentWebviewSettingsLinkBinding;
import com.lorbenor.wow.databinding.LayoutContactsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * com.lorbenor.wow's data bindings give the layouts' views as fields.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void contactsBindingInflatesAndBinds() {
        // inflate builds the view tree itself, so each field must be the very object found by id
        // under getRoot(); assertSame checks identity, not equality.
        LayoutContactsBinding inflated = LayoutContactsBinding.inflate(inflater);
        assertSame(inflated.getRoot().findViewById(R.id.textViewEmail), inflated.textViewEmail);
        assertSame(inflated.getRoot().findViewById(R.id.lLayWeb), inflated.lLayWeb);

        // A null parent inflates the layout standalone, and bind must then take that exact view as
        // its root.
        View view = inflater.inflate(R.layout.layout_contacts, null);
        LayoutContactsBinding bound = LayoutContactsBinding.bind(view);
        assertSame(view, bound.getRoot());
        assertSame(view.findViewById(R.id.textViewTitle), bound.textViewTitle);
    }

    @Test
    public void settingsLinkWebViewBindsThroughItsImpl() {
        View view = inflater.inflate(R.layout.fragment_webview_settings_link, null);
        // bind returns the binding under the caller's type; the check below shows the object is
        // the Impl subclass.
        FragmentWebviewSettingsLinkBinding binding = DataBindingUtil.bind(view);
        assertTrue(binding instanceof com.lorbenor.wow.databinding.FragmentWebviewSettingsLinkBindingImpl);
        assertSame(view.findViewById(R.id.webview), binding.webview);
        assertSame(view.findViewById(R.id.imageViewRefresh), binding.imageViewRefresh);
    }
}
