/*
 * Shows a URL in an embedded WebView inside a fragment, with a styled toolbar and a bottom bar of
 * back, forward, refresh/stop and close buttons. onCreate reads the title, URL and layout choice
 * from the arguments. onCreateView inflates one of two layouts, binds the views, applies colors
 * from the app style, wires the buttons and starts loading. The page callbacks set the shared
 * loadPageEnded flag and call updateUi, which redraws the refresh icon, the progress bar and the
 * look of the history buttons from that flag and the WebView's history. Toolbar clicks and a
 * refused certificate are passed to the host ActivityMain as Action requests.
 */
package com.lorbenor.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.CloneInfo;

import java.util.Locale;

public class FragmentWebView extends Fragment {
	
	private LinearLayout layoutToolbar;
	private TextView textViewTitle;
	private RelativeLayout bottomNavigation;
	private ImageView imageViewBack;
	private ImageView imageViewDrawer;
	private ImageView imageViewNavigationBack;
	private ImageView imageViewNavigationForward;
	private ImageView imageViewRefresh;
	private ImageView imageViewClose;

	private String title = "";
	private String url = "";

    private int bottomColor;

	/**
	 * Starts true, so before the first onPageStarted the button shows refresh and the progress bar
	 * is hidden; it is set false when a page starts and true when it finishes.
	 */
	private boolean loadPageEnded = true;

	private int navigationColor;
	private int lightGrayColor;
	private Resources resources;

	private ProgressBar progressBar;
	private WebView webview;

    /**
     * Chooses which layout onCreateView inflates; it comes from the "settingsLink" argument, which
     * Bundle.getBoolean reads as false when absent.
     */
    public boolean settingsLink;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // getArguments() must be non-null here, so the fragment has to be created with an
	    // arguments bundle holding "title", "url" and "settingsLink".
	    title = getArguments().getString("title");
	    // Newlines become spaces so a multi-line title shows on one line in the toolbar, e.g.
	    // "My\nPage" becomes "My Page".
	    if (!Utils.isNullOrWhiteSpaces(title)) {
	    	title = title.replace("\n", " ");
        }
		url = getArguments().getString("url");
        settingsLink = getArguments().getBoolean("settingsLink");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		if (settingsLink) {
            view = inflater.inflate(R.layout.fragment_webview_settings_link, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
        }
		
		layoutToolbar = (LinearLayout) view.findViewById(R.id.layoutToolbar);
		textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		bottomNavigation = (RelativeLayout) view.findViewById(R.id.bottomNavigation);
		imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
		imageViewDrawer = (ImageView) view.findViewById(R.id.imageViewDrawer);
		imageViewNavigationBack = (ImageView) view.findViewById(R.id.imageViewNavigationBack);
		imageViewRefresh = (ImageView) view.findViewById(R.id.imageViewRefresh);
		imageViewNavigationForward = (ImageView) view.findViewById(R.id.imageViewNavigationForward);
		imageViewClose = (ImageView) view.findViewById(R.id.imageViewClose);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		webview = (WebView) view.findViewById(R.id.webview);

        // Each style color is passed through Utils.coalesce with a literal default before
        // Color.parseColor.
        CloneInfo.AppStyle appStyle = AppInfo.getInstance().cloneInfo.getStyle();
		navigationColor = Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF"));
		resources = getContext().getResources();
		lightGrayColor = resources.getColor(R.color.light_gray);
		
		layoutToolbar.setBackgroundColor(Color.parseColor(Utils.coalesce(appStyle.getSecondNavigationBarColor(), "#00000000")));
        textViewTitle.setTextColor(Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#FFFFFF")));
        textViewTitle.setText(title);

        // If the layout already gives the bottom bar a plain color, that color is kept; otherwise
        // the bar is painted with the style's second navigation bar color.
        Drawable bottomDrawable = bottomNavigation.getBackground();
        if (bottomDrawable instanceof ColorDrawable) {
            bottomColor = ((ColorDrawable)bottomDrawable).getColor();
        } else {
            bottomColor = Color.parseColor(Utils.coalesce(appStyle.getSecondNavigationBarColor(), "#FFFFFF"));
            bottomNavigation.setBackgroundColor(bottomColor);
        }

        // The back and close buttons both request a BACK action from the host; the cast assumes
        // the fragment lives in ActivityMain.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ActivityMain)getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
			}
		});
		
		imageViewDrawer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ActivityMain)getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
			}
		});
		
		imageViewNavigationBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canGoBack guards goBack, so a tap with no history does nothing; updateUi
				// refreshes the button look at once, and onPageStarted updates it again.
				if (webview.canGoBack()) {
					webview.goBack();
					updateUi();
				}
			}
		});
		
		imageViewRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				// The same button reloads when idle and stops a load in progress; updateUi swaps
				// its icon between refresh and close to match.
				if (loadPageEnded) {
					webview.reload();
				} else {
					webview.stopLoading();
				}
				updateUi();
			}
		});
		
		imageViewNavigationForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webview.canGoForward()) {
					webview.goForward();
					updateUi();
				}
			}
		});
		
		imageViewClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ActivityMain)getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
			}
		});
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				loadPageEnded = false;
				updateUi();
			}
			
			@Override
			public void onPageFinished(WebView webView, String url) {
				loadPageEnded = true;
				updateUi();
			}

			// An invalid certificate is refused: the page is not loaded, and the user stays or goes back
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				new AlertDialog.Builder(getContext())
					.setTitle(sdk.lorbenor.lib.Utils.getStringByLocal(getActivity(), sdk.lorbenor.ar.VideoPlayback.R.string.notification_error_ssl_cert_invalid_title, Locale.getDefault()))
					.setMessage(sdk.lorbenor.lib.Utils.getStringByLocal(getActivity(), sdk.lorbenor.ar.VideoPlayback.R.string.notification_error_ssl_cert_invalid_message, Locale.getDefault()))
					.setPositiveButton(sdk.lorbenor.lib.Utils.getStringByLocal(getActivity(), sdk.lorbenor.ar.VideoPlayback.R.string.next, Locale.getDefault()), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both buttons cancel the handler; only the negative one also asks the
							// host to go back.
							handler.cancel();
						}
					})
					.setNegativeButton(sdk.lorbenor.lib.Utils.getStringByLocal(getActivity(), android.R.string.cancel, Locale.getDefault()), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.cancel();
							((ActivityMain)getActivity()).actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
						}
					})
					.show();
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
		    public void onProgressChanged(WebView view, int progress) {
		    	// Progress runs from 0 to 100; at 100 the bar is hidden, and updateUi shows it
		    	// again on the next onPageStarted.
		    	progressBar.setProgress(progress);
		    	if (progress == 100) {
		    		progressBar.setVisibility(View.GONE);
		    	}
		    }
		});

		// Loading starts only after every view, color and client is set, since the callbacks and
		// updateUi read those fields.
		webview.loadUrl(url);

		// Sets the starting button state: loadPageEnded is still true, so the refresh icon shows,
		// and back and forward are grey because there is no history yet.
		updateUi();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((ActivityMain) getActivity()).runCustomCodeInFragment(this);
	}

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed after the fragment and paused before it, so it runs only while
        // the fragment is resumed.
        webview.onResume();
    }

    @Override
    public void onPause() {
        webview.onPause();
        super.onPause();
    }
	
	/**
	 * Relies on the views, resources and lightGrayColor set in onCreateView, so it is called only
	 * from that method and from the listeners and callbacks it installs.
	 */
	private void updateUi() {
		if (loadPageEnded) {
			imageViewRefresh.setImageDrawable(resources.getDrawable(R.drawable.icon_refresh));
			progressBar.setVisibility(View.GONE);
		} else {
			imageViewRefresh.setImageDrawable(resources.getDrawable(R.drawable.icon_close));
			progressBar.setVisibility(View.VISIBLE);
		}
		// A history button with no history is tinted light gray instead of being disabled, so it
		// stays clickable and its click handler does the guarding.
		if (webview.canGoBack()) {
			imageViewNavigationBack.setColorFilter(null);
		} else {
			Utils.changeImageViewColor(imageViewNavigationBack, lightGrayColor);
		}
		if (webview.canGoForward()) {
			imageViewNavigationForward.setColorFilter(null);
		} else {
			Utils.changeImageViewColor(imageViewNavigationForward, lightGrayColor);
		}
		// Clears any tint on the refresh button so its icon always shows in its own colors.
		imageViewRefresh.setColorFilter(null);
	}

}
