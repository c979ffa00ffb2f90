/*
 * Home screen whose three scanner buttons (scanner, AR and barcode) and four texts depend on two
 * flags set by callbacks registered on the host ActivityMain: AR ready and dictionary loaded. Each
 * callback sets its flag on success and redraws through updateUi, which shows, hides and enables
 * the buttons by the app style's AR button behavior and translates the texts once the dictionary
 * is in. Taps go to an optional HomeFragmentInterface, so they do nothing until setListener is
 * called. While AR loads, onLoadingPercent shrinks bars laid over the scanner buttons.
 */
package com.lorbenor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.HomeFragmentInterface;
import com.lorbenor.master.lib.ResultInterface;

/**
 * Home Fragment
 */
public class FragmentHome extends Fragment {
    private ImageView imageViewDrawer, imageViewShare, imageViewScanner, imageViewAudio;
    private ImageView imageViewScannerAr, imageViewScannerBarcode;
    private TextView textView1, textView2, textView3, textView4, textViewScanner;
    private TextView textViewScannerAr, textViewScannerBarcode;
    private FrameLayout frameScanner, frameScannerAr, frameScannerBarcode;
    private AppInfo appInfo;
    private HomeFragmentInterface listener;
    /**
     * Set only by a successful AR-ready callback and never cleared here, so once true the scanner
     * buttons stay enabled.
     */
    private boolean arLoaded = false;
    /**
     * Public, so code outside can read or change it; updateUi applies its value on its next run.
     */
    public boolean dictionaryLoaded = false;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        appInfo = AppInfo.getInstance();
        imageViewDrawer = (ImageView) rootView.findViewById(R.id.imageViewDrawer);
        imageViewShare = (ImageView) rootView.findViewById(R.id.imageViewShare);
        textView1 = (TextView) rootView.findViewById(R.id.textView1);
        textView2 = (TextView) rootView.findViewById(R.id.textView2);
        textView3 = (TextView) rootView.findViewById(R.id.textView3);
        textView4 = (TextView) rootView.findViewById(R.id.textView4);
        frameScanner = (FrameLayout) rootView.findViewById(R.id.frameScanner);
        textViewScanner = (TextView) rootView.findViewById(R.id.textViewScanner);
        imageViewScanner = (ImageView) rootView.findViewById(R.id.imageViewScanner);
        frameScannerAr = (FrameLayout) rootView.findViewById(R.id.frameScannerAr);
        textViewScannerAr = (TextView) rootView.findViewById(R.id.textViewScannerAr);
        imageViewScannerAr = (ImageView) rootView.findViewById(R.id.imageViewScannerAr);
        frameScannerBarcode = (FrameLayout) rootView.findViewById(R.id.frameScannerBarcode);
        textViewScannerBarcode = (TextView) rootView.findViewById(R.id.textViewScannerBarcode);
        imageViewScannerBarcode = (ImageView) rootView.findViewById(R.id.imageViewScannerBarcode);
        imageViewAudio = (ImageView) rootView.findViewById(R.id.imageViewAudio);

        imageViewDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is dropped while no listener is set, instead of throwing.
                if (listener != null)
                    listener.onOpenDrawer();
            }
        });
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShare();
            }
        });
        imageViewScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStartScanner();
            }
        });
        imageViewScannerAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStartScannerAr();
            }
        });
        imageViewScannerBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStartScannerBarcode();
            }
        });
        imageViewAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStartAudio();
            }
        });

        ((ActivityMain) getContext()).setArReadyListener(new ResultInterface() {
            // Only a successful result changes anything; a failure leaves arLoaded false and the
            // scanner buttons disabled.
            @Override
            public void onResult(boolean success, Object value) {
                if (success) {
                    arLoaded = true;
                    updateUi();
                }
            }
        });
        ((ActivityMain) getContext()).setDictionaryListener(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object value) {
                if (success) {
                    dictionaryLoaded = true;
                    updateUi();
                }
            }
        });

        // First draw with the flags as they are now, both false on a first creation, so the
        // buttons start disabled and the texts hidden.
        updateUi();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }

    /**
     * Recomputes every view state from arLoaded, dictionaryLoaded and the app style, so it gives
     * the same result however many times the callbacks fire.
     */
    private void updateUi() {
        if (appInfo != null && appInfo.cloneInfo != null) {
            // A style with neither value, or no cloneInfo, leaves visibility as the layout set it,
            // but the enabled state below is still applied.
            switch (appInfo.cloneInfo.getStyle().getButtonArBehavior()) {
                // PROGRESSIVE keeps the icons visible with loading overlays over them until AR is
                // loaded; a label shows only once AR is loaded and its frame is visible, otherwise
                // INVISIBLE so it keeps its space.
                case PROGRESSIVE:
                    imageViewScanner.setVisibility(View.VISIBLE);
                    imageViewScannerAr.setVisibility(View.VISIBLE);
                    imageViewScannerBarcode.setVisibility(View.VISIBLE);
                    View frameScannerLoading = rootView.findViewById(R.id.frameLoadingScanner);
                    // Each overlay is optional in the layout, so a missing one is skipped.
                    if (frameScannerLoading != null)
                        frameScannerLoading.setVisibility(arLoaded ? View.GONE : View.VISIBLE);
                    View frameScannerArLoading = rootView.findViewById(R.id.frameLoadingScannerAr);
                    if (frameScannerArLoading != null)
                        frameScannerArLoading.setVisibility(arLoaded ? View.GONE : View.VISIBLE);
                    View frameScannerBarcodeLoading =
                            rootView.findViewById(R.id.frameLoadingScannerBarcode);
                    if (frameScannerBarcodeLoading != null)
                        frameScannerBarcodeLoading.setVisibility(arLoaded ? View.GONE : View.VISIBLE);
                    textViewScanner.setVisibility(arLoaded && frameScanner.getVisibility() == View.VISIBLE ?
                            View.VISIBLE : View.INVISIBLE);
                    textViewScannerAr.setVisibility(arLoaded && frameScannerAr.getVisibility() == View.VISIBLE ?
                            View.VISIBLE : View.INVISIBLE);
                    textViewScannerBarcode.setVisibility(arLoaded && frameScannerBarcode
                            .getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                    break;
                // VISIBILITY hides icons and labels until AR is loaded, then shows them all at
                // once.
                case VISIBILITY:
                    imageViewScanner.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    imageViewScannerAr.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    imageViewScannerBarcode.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    textViewScanner.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    textViewScannerAr.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    textViewScannerBarcode.setVisibility(arLoaded ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
        // Applied whatever the style, so while AR loads a tap cannot reach the listener even on a
        // visible icon.
        imageViewScanner.setEnabled(arLoaded);
        imageViewScannerAr.setEnabled(arLoaded);
        imageViewScannerBarcode.setEnabled(arLoaded);

        // Until the dictionary is loaded, the four texts stay INVISIBLE, so untranslated text
        // never shows and the layout keeps its space.
        if (dictionaryLoaded) {
            AppInfo.translateTextView(textView1, null, appInfo);
            AppInfo.translateTextView(textView2, null, appInfo);
            AppInfo.translateTextView(textView3, null, appInfo);
            AppInfo.translateTextView(textView4, null, appInfo);
            AppInfo.translateTextView(textViewScanner, null, appInfo);
            AppInfo.translateTextView(textViewScannerAr, null, appInfo);
            AppInfo.translateTextView(textViewScannerBarcode, null, appInfo);
            AppInfo.translateImageView(imageViewScanner, null, appInfo);
            AppInfo.translateImageView(imageViewScannerAr, null, appInfo);
            AppInfo.translateImageView(imageViewScannerBarcode, null, appInfo);
            textView1.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
        } else {
            textView1.setVisibility(View.INVISIBLE);
            textView2.setVisibility(View.INVISIBLE);
            textView3.setVisibility(View.INVISIBLE);
            textView4.setVisibility(View.INVISIBLE);
        }

        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }

    /**
     * Taps are forwarded only after this is called; passing null turns them off again.
     */
    public void setListener(HomeFragmentInterface listener) {
        this.listener = listener;
    }

    public HomeFragmentInterface getListener() {
        return listener;
    }

    /**
     * Si notifica l'avanzamento percentuale del caricamento. Utilizzato per ridimensionare le
     * barre di caricamento dei pulsanti scanner
     *
     * @param percent Avanzamento percentuale
     */
    public void onLoadingPercent(int percent) {
        // Looks the overlays up on each call, and any that are missing are ignored by
        // resizeViewLoading.
        View viewLoading = rootView.findViewById(R.id.frameLoadingScanner);
        View viewArLoading = rootView.findViewById(R.id.frameLoadingScannerAr);
        View viewBcLoading = rootView.findViewById(R.id.frameLoadingScannerBarcode);
        resizeViewLoading(percent, viewLoading);
        resizeViewLoading(percent, viewArLoading);
        resizeViewLoading(percent, viewBcLoading);
    }

    /**
     * Utilizzato per ridimensionare una view in base al caricamento passato
     *
     * @param percent Caricamento
     * @param view    View
     */
    private static void resizeViewLoading(int percent, View view) {
        if (view != null) {
            // The parent's current width is the full size; before layout it is 0, so the bar gets
            // width 0.
            View par = (View) view.getParent();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Multiplying before dividing keeps integer precision: parent 300 px at 40 percent
            // gives 300 * 60 / 100 = 180 px left, and at 100 percent the bar is 0 px wide.
            lp.width = par.getWidth() * (100 - percent) / 100;
            view.setLayoutParams(lp);
        }
    }
}
