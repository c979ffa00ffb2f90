/*
 * Shows the beacon items held by the BeacoTini singleton in a list, under a toolbar colored from
 * the app style and titled by the "title" argument. Back and close both send a BACK action to the
 * host ActivityMain's action listener and the drawer icon sends DRAWER. Rows are bound and opened
 * by BeaconsViewAdapter.
 */
package com.lorbenor.master;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenor.beacotini.BeacoTini;
import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.NoScrollListView;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;

import sdk.lorbenor.ArLorbenor;

/**
 * Fragment beacoTini item
 */
public class FragmentBeacons extends Fragment {
    private BeaconsViewAdapter adapter;
    private ImageView imageViewBack, imageViewDrawer, imageViewClose;
    private TextView textViewTitle, textViewInfoCampagne;
    private LinearLayout layoutToolbar;
    private String title = "";
    private NoScrollListView listView;
    private String keyInfoCampagne;
    private View rootView;
    private ArLorbenor arLorbenor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, or getArguments returns null and this throws.
        title = getArguments().getString("title");

        // Newlines become spaces so the title fits one toolbar line, e.g. "Offerte\nestive"
        // becomes "Offerte estive"; a null or blank title is left as it is.
        if (!Utils.isNullOrWhiteSpaces(title))
            title = title.replace("\n", " ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        layoutToolbar = (LinearLayout) rootView.findViewById(R.id.layoutToolbar);
        imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);
        imageViewDrawer = (ImageView) rootView.findViewById(R.id.imageViewDrawer);
        textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
        imageViewClose = (ImageView) rootView.findViewById(R.id.imageViewClose);
        textViewInfoCampagne = (TextView) rootView.findViewById(R.id.textViewInfoCampagne);
        listView = (NoScrollListView) rootView.findViewById(R.id.listView);
        arLorbenor = ArLorbenor.getInstance();

        CloneInfo.AppStyle appStyle = AppInfo.getInstance().cloneInfo.getStyle();
        // A missing bar color falls back to "#00000000", fully transparent in ARGB, and missing
        // text color to white; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        layoutToolbar.setBackgroundColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), "#00000000")));
        textViewTitle.setTextColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF")));

        textViewTitle.setText(title);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });
        imageViewDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
            }
        });

        // The adapter takes the list returned by getVisualizedBeacons when the view is created.
        adapter = new BeaconsViewAdapter(getActivity(), BeacoTini.getInstance().getVisualizedBeacons());
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment is handed to the activity only after every view and listener is set, so
        // code run there finds them ready.
        super.onViewCreated(view, savedInstanceState);
        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }
}
