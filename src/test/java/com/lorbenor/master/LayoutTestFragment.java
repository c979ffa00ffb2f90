/*
 * Fragment whose whole screen is one empty View on its own context, so the page opens without
 * inflating any layout.
 */
package com.lorbenor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fragment class that ActivityMain derives from the PAGE layout name "layout_test".
 */
public class LayoutTestFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
