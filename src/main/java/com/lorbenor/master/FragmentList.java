/*
 * Shows a list of previously viewed scan results (barcodes, AR markers or both), optionally
 * narrowed to the user's favourites. onCreate reads the title, the starred flag and the list type
 * from the fragment arguments. onCreateView then picks the translation key for the header text,
 * copies matching items from the ArLorbenor singleton's viewed collections into list, and sorts
 * them newest first. onViewCreated hands that list to a ListViewAdapter, so onCreateView must have
 * filled it first. Toolbar buttons forward BACK or DRAWER actions to the hosting ActivityMain.
 */
package com.lorbenor.master;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.NoScrollListView;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.BLKBarcode;
import sdk.lorbenor.BLKMarker;

public class FragmentList extends Fragment {
    private String title = "";
    private ArLorbenor arLorbenor;
    private AppInfo appInfo;
    private ActivityMain mActivity;
    private ListViewAdapter adapter;
    /**
     * Holds a mix of BLKMarker and BLKBarcode objects; both the starred filter and the comparator
     * treat any element that is not a BLKMarker as a BLKBarcode.
     */
    private ArrayList<Object> list;
    private View rootView;
    private LinearLayout layoutToolbar;
    private ImageView imageViewBack, imageViewClose, imageViewDrawer;
    private TextView textViewTitle, textViewInfoCampagne;
    private NoScrollListView listView;
    /**
     * Copied from the "starred" argument; when true, only items whose marker id or barcode URL is
     * in appInfo.favouritesList are shown.
     */
    public boolean starred;
    private Finals.ScanType listType;
    private String keyInfoCampagne;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must have been set by whoever created the fragment. Newlines in the title
        // are replaced by spaces so a multi-line title shows on one line.
        title = getArguments().getString("title");
        if (!Utils.isNullOrWhiteSpaces(title)) {
            title = title.replace("\n", " ");
        }

        starred = getArguments().getBoolean("starred");

        String listTypeString = getArguments().getString("listType");
        // A missing, blank or "all" value selects every type, and "barcode" selects barcodes; any
        // other string, for example "ar", falls through to AR markers.
        if(Utils.isNullOrWhiteSpaces(listTypeString) || listTypeString.equals("all")) {
            listType = Finals.ScanType.ALL;
        } else if(listTypeString.equals("barcode")){
            listType = Finals.ScanType.BARCODE;
        } else {
            listType = Finals.ScanType.AR;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        arLorbenor = ArLorbenor.getInstance();
        appInfo = AppInfo.getInstance();
        // The cast assumes the host is ActivityMain; its actionListener and
        // runCustomCodeInFragment are used later.
        mActivity = (ActivityMain) getActivity();

        layoutToolbar = rootView.findViewById(R.id.layoutToolbar);
        imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewDrawer = rootView.findViewById(R.id.imageViewDrawer);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);
        imageViewClose = rootView.findViewById(R.id.imageViewClose);
        textViewInfoCampagne = rootView.findViewById(R.id.textViewInfoCampagne);
        listView = rootView.findViewById(R.id.listView);

        CloneInfo.AppStyle appStyle = appInfo.cloneInfo.getStyle();

        // Toolbar colours come from the app style, with the literal passed to Utils.coalesce used
        // when the style gives no value.
        layoutToolbar.setBackgroundColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), "#00000000")));
        textViewTitle.setTextColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF")));
        textViewTitle.setText(title);

        // Six keys cover the type and starred combinations. For example, BARCODE with starred
        // gives "$_list_barcode_starredCampaigns". The chosen key is applied to
        // textViewInfoCampagne at the end of this method.
        if(listType == Finals.ScanType.ALL) {
            if (starred) {
                keyInfoCampagne = "$_list_starredCampaigns";
            } else {
                keyInfoCampagne = "$_list_infoCampaigns";
            }
        }else if(listType == Finals.ScanType.BARCODE) {
            if (starred) {
                keyInfoCampagne = "$_list_barcode_starredCampaigns";
            } else {
                keyInfoCampagne = "$_list_barcode_infoCampaigns";
            }
        }else {
            if (starred) {
                keyInfoCampagne = "$_list_ar_starredCampaigns";
            } else {
                keyInfoCampagne = "$_list_ar_infoCampaigns";
            }
        }

        list = new ArrayList<>();

        // Favourites are matched by marker id for markers and by URL for barcodes, so both kinds
        // of value are looked up in the same favouritesList.
        if(starred) {
            if(listType == Finals.ScanType.ALL) {
                for (Object o : arLorbenor.getViewedContents()) {
                    if (o instanceof BLKMarker) {
                        BLKMarker m = (BLKMarker) o;
                        if (appInfo.favouritesList.contains(m.getMarkerId()))
                            list.add(m);
                    } else {
                        BLKBarcode b = (BLKBarcode) o;
                        if (appInfo.favouritesList.contains(b.getUrl()))
                            list.add(b);
                    }
                }
            }else if(listType == Finals.ScanType.BARCODE) {
                for (BLKBarcode b : arLorbenor.getViewedBarcodes()) {
                    if (appInfo.favouritesList.contains(b.getUrl()))
                        list.add(b);
                }
            }else{
                for (BLKMarker m : arLorbenor.getViewedMarkers()) {
                    if (appInfo.favouritesList.contains(m.getMarkerId()))
                        list.add(m);
                }
            }
        }else{
            // Without the starred filter, every viewed item of the selected type is added
            // unchanged.
            if(listType == Finals.ScanType.ALL) {
                list.addAll(arLorbenor.getViewedContents());
            }else if(listType == Finals.ScanType.BARCODE) {
                list.addAll(arLorbenor.getViewedBarcodes());
            }else{
                list.addAll(arLorbenor.getViewedMarkers());
            }
        }

        // Sorts by each item's date in descending order. The four branches only decide whether
        // each side's getDate comes from a marker or a barcode. Returning d2.compareTo(d1)
        // reverses the natural order, so an item dated 10:00 sorts before one dated 09:00.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                BLKMarker marker1 = null;
                BLKMarker marker2 = null;
                BLKBarcode barcode1 = null;
                BLKBarcode barcode2 = null;

                if (o1 instanceof BLKMarker) {
                    marker1 = (BLKMarker) o1;
                } else {
                    barcode1 = (BLKBarcode) o1;
                }

                if (o2 instanceof BLKMarker) {
                    marker2 = (BLKMarker) o2;
                } else {
                    barcode2 = (BLKBarcode) o2;
                }

                Date d1;
                Date d2;

                if (marker1 == null) {
                    if (marker2 == null) { //barcode e barcode
                        d1 = barcode1.getDate();
                        d2 = barcode2.getDate();
                    } else { //barcode e ar
                        d1 = barcode1.getDate();
                        d2 = marker2.getDate();
                    }
                } else {
                    if (marker2 == null) { //ar e barcode
                        d1 = marker1.getDate();
                        d2 = barcode2.getDate();
                    } else { //ar e ar
                        d1 = marker1.getDate();
                        d2 = marker2.getDate();
                    }
                }

                return d2.compareTo(d1);
            }
        });

        // Back and close send the same BACK action; the null first argument means no element goes
        // with it.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });

        imageViewDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
            }
        });

        AppInfo.translateTextView(textViewInfoCampagne, keyInfoCampagne, appInfo);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter receives the fragment, the activity, the list already sorted in
        // onCreateView, and the starred flag.
        adapter = new ListViewAdapter(this, mActivity, list, starred);
        listView.setAdapter(adapter);
        // Custom per-app code runs last, after the adapter is attached to the list view.
        mActivity.runCustomCodeInFragment(this);
    }
}
