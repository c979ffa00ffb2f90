/*
 * Backs a ListView whose rows each show a BLKMarker or a BLKBarcode, with share, star and trash
 * icons revealed by swiping. getView reuses or inflates a row through ViewHolder and fills in its
 * title, font and preview image. It then picks icon and background colors from the app style and
 * wires the click handlers. Favourites live in appInfo.favouritesList, keyed by barcode URL or
 * marker id, and star and trash clicks save them through appInfo.savePreferences. Removals edit
 * the shared list and then call notifyDataSetChanged, so the ListView re-queries the rows.
 */
package com.lorbenor.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.CloneInfo;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;
import java.util.Locale;

import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.BLKBarcode;
import sdk.lorbenor.BLKMarker;
import sdk.lorbenor.Finals;

public class ListViewAdapter extends ArrayAdapter<Object> {

    /**
     * Both are process-wide singletons, so favourites and removals made here are visible to every
     * other user of AppInfo and ArLorbenor.
     */
    AppInfo appInfo = AppInfo.getInstance();
    ArLorbenor arLorbenor = ArLorbenor.getInstance();
    private Activity mActivity;
    private Fragment fragment;
    /**
     * This is the same list handed to ArrayAdapter, so removing an element here changes what
     * getItem and getCount return after notifyDataSetChanged.
     */
    private final ArrayList<Object> list;
    /**
     * When true, unstarring an item removes its row instead of only switching its icon to the
     * outline star.
     */
    private boolean starred;
    /**
     * Refreshed on every getView from the icons' content descriptions and checked by
     * canChangeImageViewColor to decide whether an icon is tinted.
     */
    private String descriptionShare;
    private String descriptionStar;
    private String descriptionTrash;
    /**
     * Keeps swipe open or closed state per item, keyed by item.toString(), so a recycled row does
     * not inherit another item's swipe position.
     */
    private final ViewBinderHelper binderHelper;
    /**
     * These are boxed so that null means no color chosen yet. They are fields, so a value set
     * while binding one row carries over to later rows unless that row sets it again.
     */
    private Integer colorBgLayout;
    private Integer colorShare;
    private Integer colorStar;
    private Integer colorTrash;
    private int colorIcon;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        private ImageView imageView;
        private TextView position;
        private TextView textView;
        private LinearLayout itemsLinear;
        private RelativeLayout itemsLayout;
        private RelativeLayout swipeContainer;
        private SwipeRevealLayout swipeLayout;
        private ImageView imageViewShare;
        private ImageView imageViewStar;
        private ImageView imageViewTrash;
        private View layDivider;
        private TextView textViewDescription;
    }

    /**
     * The layout id passed to super is the same one getView inflates by hand.
     */
    public ListViewAdapter(Fragment fragment, Activity activity, ArrayList<Object> list, boolean starred) {
        super(activity, R.layout.listview_item_marker, list);
        mActivity = activity;
        this.fragment = fragment;
        this.list = list;
        this.starred = starred;
        binderHelper = new ViewBinderHelper();
    }

    int counter = 0;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final BLKMarker blkMarker;
        final BLKBarcode blkBarcode;
        // A null view means no row is available for reuse. The row is inflated with attachToRoot
        // false because the ListView adds it to the parent itself.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.listview_item_marker, parent, false);
            holder = new ViewHolder();

            holder.imageViewShare = (ImageView) view.findViewById(R.id.imageShare);
            holder.imageViewStar = (ImageView) view.findViewById(R.id.imageStar);
            holder.imageViewTrash = (ImageView) view.findViewById(R.id.imageTrash);
            holder.layDivider = view.findViewById(R.id.layDivider);
            holder.swipeLayout = (SwipeRevealLayout)view.findViewById(R.id.swipe);
            holder.swipeContainer = (RelativeLayout)view.findViewById(R.id.swipeContainer);
            holder.itemsLayout = (RelativeLayout)view.findViewById(R.id.items_layout);
            holder.itemsLinear = (LinearLayout)view.findViewById(R.id.items_linear);
            holder.imageView = (ImageView)view.findViewById(R.id.imageView);
            holder.position = (TextView)view.findViewById(R.id.position);
            holder.textViewDescription = (TextView)view.findViewById(R.id.textViewDescription);
            holder.textView = (TextView)view.findViewById(R.id.textView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        descriptionShare = (holder.imageViewShare.getContentDescription() != null) ? holder.imageViewShare.getContentDescription().toString() : null;
        descriptionStar = (holder.imageViewStar.getContentDescription() != null) ? holder.imageViewStar.getContentDescription().toString() : null;
        descriptionTrash = (holder.imageViewTrash.getContentDescription() != null) ? holder.imageViewTrash.getContentDescription().toString() : null;

        Object item = getItem(position);
        // Any item that is not a BLKMarker is cast to BLKBarcode, so exactly one of the two is
        // non-null for a non-null item.
        blkMarker = (!(item instanceof BLKMarker)) ? null : (BLKMarker)item;
        blkBarcode = (blkMarker != null) ? null : (BLKBarcode)item;

        if (item != null) {
			// The swipe state is bound before unlocking, so a reused row shows the state stored
			// for this item's key.
			binderHelper.bind(holder.swipeLayout, item.toString());
        	binderHelper.unlockSwipe(item.toString());

            // A title may carry a description after the '|' separator
            String text = (blkBarcode == null) ? blkMarker.getTitle() : blkBarcode.getTitle();
            if (text != null) {
                if(text.contains("|")) {
                    holder.textViewDescription.setVisibility(View.VISIBLE);
                    // The separator is escaped because split takes a regex. "Name|Info|More" shows
                    // "Name" with description "Info"; anything after a second '|' is dropped. The
                    // limit -1 keeps empty parts, so "Name|" shows an empty description.
                    String[] split = text.split("\\|", -1);
                    // Only the first two parts are used. For example, "Shoes|Sale|Extra" shows the
                    // title "Shoes" and the description "Sale".
                    holder.textViewDescription.setText(split[1]);
                    text = split[0];
                } else {
                    holder.textViewDescription.setVisibility(View.GONE);
                }
                holder.textView.setText(text);
            } else {
                holder.textView.setText("");
            }

            // The row's font name comes from the text view's content description when it is not
            // blank, and otherwise from the style's regular font family.
            String fontName = (holder.textView.getContentDescription() != null && !Utils.isNullOrWhiteSpaces(holder.textView.getContentDescription().toString())) ? holder.textView.getContentDescription().toString() : appInfo.cloneInfo.getStyle().getFontFamilyRegular();
            // The font name becomes a resource name: lowercased, '-' turned into '_', and the
            // extension removed. For example, "Roboto-Regular.ttf" becomes "roboto_regular", which
            // is looked up in the font resources.
            Typeface fontTypeface = ResourcesCompat.getFont(mActivity, mActivity.getResources().getIdentifier(fontName.toLowerCase().replaceAll("-", "_").replaceAll(".ttf", "").replaceAll(".otf", ""), "font", mActivity.getPackageName()));
            holder.textView.setTypeface(fontTypeface);

            if (holder.imageView != null && mActivity != null) {
                // The image load is posted so it runs on the UI thread after the current pass.
                // Markers load their preview image, barcodes load a fixed drawable, and the
                // placeholder shows until the load finishes.
                holder.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(mActivity).load((blkMarker == null) ? R.drawable.default_barcode_viewed : blkMarker.getPreviewImage()).placeholder(R.drawable.placeholder).into(holder.imageView);
                    }
                });
            }

            // The share icon's parent is the LinearLayout that holds the action icons, and its
            // background is recolored below.
            LinearLayout vgParent = (LinearLayout)holder.imageViewShare.getParent();
            CloneInfo.AppStyle appStyle = AppInfo.getInstance().cloneInfo.getStyle();

            if (blkMarker == null) {
                // Barcodes are matched in favourites by URL and markers by marker id, the same
                // keys the star and trash handlers add and remove.
                if (appInfo.favouritesList.contains(blkBarcode.getUrl())) {
                    holder.imageViewStar.setImageResource(R.drawable.ic_star);
                } else {
                    holder.imageViewStar.setImageResource(R.drawable.ic_star_border);
                }
            } else {
                if (appInfo.favouritesList.contains(blkMarker.getMarkerId())) {
                    holder.imageViewStar.setImageResource(R.drawable.ic_star);
                } else {
                    holder.imageViewStar.setImageResource(R.drawable.ic_star_border);
                }
            }

            // Only a ColorDrawable exposes a single color. Any other background leaves
            // colorBgLayout as it was.
            if (vgParent.getBackground() instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) vgParent.getBackground();
                colorBgLayout = cd.getColor();
            }
            // The fallback order is the layout's color, then the style's second navigation bar
            // color, then white. Color.parseColor throws IllegalArgumentException on a malformed
            // style string.
            colorBgLayout = Utils.coalesce(colorBgLayout, Color.parseColor(Utils.coalesce(appStyle.getSecondNavigationBarColor(), "#FFFFFF")));

            // Image tint lists exist only from Lollipop on. On older devices the icons keep their
            // drawable colors and none of the tinting below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (holder.imageViewShare.getImageTintList() != null) {
                    colorShare = holder.imageViewShare.getImageTintList().getDefaultColor();
                }
                if (holder.imageViewStar.getImageTintList() != null) {
                    colorStar = holder.imageViewStar.getImageTintList().getDefaultColor();
                }
                if (holder.imageViewTrash.getImageTintList() != null) {
                    colorTrash = holder.imageViewTrash.getImageTintList().getDefaultColor();
                }
                // The default icon color is the style's navigation bar text color, or black when
                // that is unset.
                colorIcon = Color.parseColor(Utils.coalesce(appStyle.getNavigationBarTextColor(), "#000000"));
                // Icons would be invisible on a background of the same color
                if (colorIcon == colorBgLayout) {
                    // This is used only when the icon color equals the background. For example, a
                    // black icon on a black background gets white, unless the style sets a
                    // navigation bar color, which takes priority.
                    String defColor = (colorIcon == Color.parseColor("#000000")) ? "#FFFFFF" : "#000000";
                    // Only colors still null are filled here, so a tint already read from an icon
                    // is kept.
                    if (colorShare == null) {
                        colorShare = Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), defColor));
                    }
                    if (colorStar == null) {
                        colorStar = Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), defColor));
                    }
                    if (colorTrash == null) {
                        colorTrash = Color.parseColor(Utils.coalesce(appStyle.getNavigationBarColor(), defColor));
                    }
                }

                // Each icon uses its own color if one was found and falls back to the shared icon
                // color otherwise.
                if (canChangeImageViewColor(descriptionShare)) {
                    Utils.changeImageViewColor(holder.imageViewShare, Utils.coalesce(colorShare, colorIcon));
                }

                if (canChangeImageViewColor(descriptionStar)) {
                    Utils.changeImageViewColor(holder.imageViewStar, Utils.coalesce(colorStar, colorIcon));
                }
                if (canChangeImageViewColor(descriptionTrash)) {
                    Utils.changeImageViewColor(holder.imageViewTrash, Utils.coalesce(colorTrash, colorIcon));
                }
            }

            // This makes the background a ColorDrawable, so when this row is reused the check
            // above reads back the color set here.
            vgParent.setBackgroundColor(colorBgLayout);

            // Sharing has a global switch. When it is on, markers show the share icon only if
            // sharable and barcodes always show it. The divider is hidden or shown together with
            // the share icon.
            if (arLorbenor.isShareEnabled()) {
                if (blkBarcode == null) {
                    holder.imageViewShare.setVisibility((blkMarker.isSharable()) ? View.VISIBLE : View.GONE);
                    holder.layDivider.setVisibility((blkMarker.isSharable()) ? View.VISIBLE : View.GONE);
                } else {
                    holder.imageViewShare.setVisibility(View.VISIBLE);
                    holder.layDivider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.imageViewShare.setVisibility(View.GONE);
                holder.layDivider.setVisibility(View.GONE);
            }

            // Tapping the row body opens the barcode in-app or opens the marker, depending on
            // which item the row holds.
            holder.swipeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (blkMarker == null) {
                        arLorbenor.openBarcodeActivity(blkBarcode, Finals.OpenLinkType.INTERNAL);
                    } else {
                        arLorbenor.openMarkerActivity(blkMarker);
                    }

                }
            });

            holder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(blkMarker != null) {
                        blkMarker.share(fragment);
                    } else {
                        // A barcode is shared as its URL in a plain-text send intent, through a
                        // chooser whose title is read from the localized share_with string.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, blkBarcode.getUrl());
                        mActivity.startActivity(Intent.createChooser(sendIntent, sdk.lorbenor.lib.Utils.getStringByLocal(mActivity, R.string.share_with, Locale.getDefault())));
                    }
                }
            });

            // Toggles the favourite for this item, then saves the preferences after every toggle,
            // on or off.
            holder.imageViewStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (blkMarker == null) {
                        if(appInfo.favouritesList.contains(blkBarcode.getUrl())) {
                            appInfo.favouritesList.remove(blkBarcode.getUrl());

                            if (starred) {
                                // In the starred view, unstarring removes the row from the backing
                                // list. notifyDataSetChanged then rebinds the rows that remain.
                                list.remove(blkBarcode);
                                notifyDataSetChanged();
                            } else {
                                // The drawable is replaced, so the tint is applied again for the
                                // new image.
                                holder.imageViewStar.setImageResource(R.drawable.ic_star_border);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && canChangeImageViewColor(descriptionStar)) {
                                    Utils.changeImageViewColor(holder.imageViewStar, Utils.coalesce(colorStar, colorIcon));
                                }
                            }
                        } else {
                            appInfo.favouritesList.add(blkBarcode.getUrl());
                            holder.imageViewStar.setImageResource(R.drawable.ic_star);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && canChangeImageViewColor(descriptionStar)) {
                                Utils.changeImageViewColor(holder.imageViewStar, Utils.coalesce(colorStar, colorIcon));
                            }
                        }
                    } else {
                        if (appInfo.favouritesList.contains(blkMarker.getMarkerId())) {
                            appInfo.favouritesList.remove(blkMarker.getMarkerId());

                            if (starred) {
                                list.remove(blkMarker);
                                notifyDataSetChanged();
                            } else {
                                holder.imageViewStar.setImageResource(R.drawable.ic_star_border);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && canChangeImageViewColor(descriptionStar)) {
                                    Utils.changeImageViewColor(holder.imageViewStar, Utils.coalesce(colorStar, colorIcon));
                                }
                            }
                        } else {
                            appInfo.favouritesList.add(blkMarker.getMarkerId());
                            holder.imageViewStar.setImageResource(R.drawable.ic_star);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && canChangeImageViewColor(descriptionStar)) {
                                Utils.changeImageViewColor(holder.imageViewStar, Utils.coalesce(colorStar, colorIcon));
                            }
                        }
                    }
                    appInfo.savePreferences(mActivity);
                }
            });

            // Deleting removes the item from the SDK and from favourites, and preferences are
            // saved only if it was a favourite. The row is then dropped from the list and the
            // adapter refreshes.
            holder.imageViewTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (blkMarker == null) {
                        arLorbenor.removeBarcode(blkBarcode);
                        if(appInfo.favouritesList.contains(blkBarcode.getUrl())) {
                            appInfo.favouritesList.remove(blkBarcode.getUrl());
                            appInfo.savePreferences(mActivity);
                        }
                        list.remove(blkBarcode);
                    } else {
                        arLorbenor.removeMarker(blkMarker);
                        if(appInfo.favouritesList.contains(blkMarker.getMarkerId())) {
                            appInfo.favouritesList.remove(blkMarker.getMarkerId());
                            appInfo.savePreferences(mActivity);
                        }
                        list.remove(blkMarker);
                    }

                    notifyDataSetChanged();
                }
            });

            // Stretch the swipe layers to the full row height once it is laid out
            holder.swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = holder.swipeLayout.getLayoutParams();
                    params.height = ((View) holder.swipeLayout.getParent()).getHeight();
                    holder.swipeLayout.setLayoutParams(params);

                    params = holder.swipeContainer.getLayoutParams();
                    params.height = ((View) holder.swipeLayout.getParent()).getHeight();
                    holder.swipeContainer.setLayoutParams(params);

                    params = holder.itemsLayout.getLayoutParams();
                    params.height = ((View) holder.swipeLayout.getParent()).getHeight();
                    holder.itemsLayout.setLayoutParams(params);
                }
            });
        }

        // For a null item nothing is bound, so a reused row keeps whatever it showed before.
        return view;
    }

    // A content description of "tintColor_off" keeps the icon's own colors
    private boolean canChangeImageViewColor(String description) {
        // This returns true for a null or blank description and for any text other than
        // "tintColor_off". For example, null gives true, and "tintColor_off" gives false.
        return Utils.isNullOrWhiteSpaces(description) || !description.equals("tintColor_off");
    }
}
