/*
 * Displays a page whose layout resource id arrives in the fragment arguments, then styles and
 * wires whichever toolbar views that layout contains. After inflating, every TextView in the view
 * tree is passed through AppInfo.translateTextView. Once the view exists, the host ActivityMain
 * runs its custom code on the fragment.
 */
package com.lorbenor.master;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;

public class FragmentPage extends Fragment {
    private String title = "";
    private int layoutId;
    public boolean settingsLink = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is read from the arguments, with newlines turned into spaces as in the list
        // fragment.
        title = getArguments().getString("title");
        if (!Utils.isNullOrWhiteSpaces(title)) {
            title = title.replace("\n", " ");
        }

        // getInt returns 0 when "layout" is absent, and inflating resource 0 fails, so callers
        // must pass a valid layout id.
        layoutId = getArguments().getInt("layout");

        // Public flag copied from the "settingsLink" argument.
        settingsLink = getArguments().getBoolean("settingsLink");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutId, container, false);

        AppInfo appInfo = AppInfo.getInstance();
        CloneInfo.AppStyle appStyle = appInfo.cloneInfo.getStyle();

        View layoutToolbar = rootView.findViewById(R.id.layoutToolbar);
        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        View imageViewBack = rootView.findViewById(R.id.imageViewBack);
        View imageViewClose = rootView.findViewById(R.id.imageViewClose);
        View imageViewDrawer = rootView.findViewById(R.id.imageViewDrawer);

        // Each toolbar view is optional because the caller chooses the layout; a missing view is
        // skipped rather than styled or wired.
        if (layoutToolbar != null) {
            layoutToolbar.setBackgroundColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), "#00000000")));
        }
        if (textViewTitle != null) {
            textViewTitle.setTextColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF")));
            textViewTitle.setText(title);
        }
        // Back and close both send BACK and the drawer icon sends DRAWER, each through the
        // activity's actionListener with no element.
        if (imageViewBack != null) {
            imageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
                }
            });
        }
        if (imageViewClose != null) {
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
                }
            });
        }
        if (imageViewDrawer != null) {
            imageViewDrawer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
                }
            });
        }

        // Translation runs after the title text is set, so the title TextView is passed through
        // translateTextView too.
        translateView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }

    /**
     * Walks the tree depth first. A ViewGroup recurses into each child, and a leaf TextView
     * (including subclasses such as Button) is translated with a null key. Views of any other kind
     * are left alone.
     */
    private void translateView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                translateView(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            AppInfo.translateTextView((TextView) view, null, AppInfo.getInstance());
        }
    }
}
