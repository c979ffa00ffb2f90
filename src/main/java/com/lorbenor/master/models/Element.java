/*
 * Element models one node of a side-navigation layout tree and turns it into Android views. The
 * node holds its type, alignment, padding, text, icon, colors, sizes, child items and an optional
 * action. getView switches on the type to build a divider, an image, a text row or a linear
 * container. Containers call getView on each child with fillwidth false, so the whole tree renders
 * recursively. Values missing on the element fall back to the SideStyle passed in, text is
 * translated through AppInfo with languageText, and an element with a typed action gets a touch
 * handler that highlights it and runs the action.
 */
package com.lorbenor.master.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenor.master.backend.ActionsInterface;
import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.Utils;

import java.util.HashMap;
import java.util.List;

public class Element{
    private Finals.Align align;
    private List<Element> items;
    private Finals.ElementType type;
    /**
     * Shared padding model in dp; getView overwrites its null sides with 0 in place, so the object
     * is changed by rendering.
     */
    private CloneInfo.SideNavigationModel.PaddingModel padding;
    private String text;
    private String color;
    private String font_family;
    private Integer text_left_margin;
    private Integer text_size;
    /**
     * Height in dp; for dividers it is the line thickness, for text rows the row height, for
     * images and containers the view height.
     */
    private Integer height;
    /**
     * Name of a drawable resource, optionally with a .png or .jpg extension, resolved by
     * getIconDrawable.
     */
    private String icon;
    private String background;
    private Action action;

    public Finals.ElementType getType() {
        return type;
    }

    public void setType(Finals.ElementType type) {
        this.type = type;
    }

    public String getText() {
        // Collapses a null or blank text to an empty string, so the translation step in getView
        // always gets a usable key.
        return Utils.isNullOrWhiteSpaces(this.text)? "" : this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont_family() {
        return font_family;
    }

    public void setFont_family(String font_family) {
        this.font_family = font_family;
    }

    public Integer getText_left_margin() {
        return text_left_margin;
    }

    public void setText_left_margin(Integer text_left_margin) {
        this.text_left_margin = text_left_margin;
    }

    public Integer getText_size() {
        return text_size;
    }

    public void setText_size(Integer text_size) {
        this.text_size = text_size;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Resolves the icon name to a drawable id in the app's own package; icon must be non-null, and
     * a name with no matching resource gives id 0, which getDrawable rejects with
     * Resources.NotFoundException.
     */
    public Drawable getIconDrawable(Context context){
        String iconName = icon;
        // replaceAll takes a regex in which the dot matches any character, so for example
        // "menu.png" becomes "menu" before the lookup.
        iconName = iconName.replaceAll(".png","").replaceAll(".jpg","");
        int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        return context.getResources().getDrawable(resourceId);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public CloneInfo.SideNavigationModel.PaddingModel getPadding() {
        return padding;
    }

    public void setPadding(CloneInfo.SideNavigationModel.PaddingModel padding) {
        this.padding = padding;
    }

    public Finals.Align getAlign() {
        return align;
    }

    /**
     * Only CENTER and RIGHT change the result; null, LEFT or any other value gives Gravity.LEFT.
     */
    public int getAlignGravity(){
        int alignGravity = Gravity.LEFT;
        if(align != null){
            switch (align){
                case CENTER:
                    alignGravity = Gravity.CENTER;
                    break;
                case RIGHT:
                    alignGravity = Gravity.RIGHT;
                    break;
            }
        }
        return alignGravity;
    }

    public void setAlign(Finals.Align align) {
        this.align = align;
    }

    public List<Element> getItems() {
        return items;
    }

    public void setItems(List<Element> items) {
        this.items = items;
    }

    /**
     * Builds the view for this node and returns null when the type is null or has no case below.
     * fillwidth only affects containers, and children are always built with false. style is read
     * without a null check in the divider and text cases.
     */
    public View getView(final Context context, HashMap<String,String> languageText, final CloneInfo.SideNavigationModel.SideStyle style, final ActionsInterface listener, boolean fillwidth){
        View result = null;
        if(getType() != null){
            if(this.padding != null){
                // Filling null sides with 0 here lets the later PXfromDP calls and the height
                // subtraction in the text case work without further null checks.
                padding.setPaddingLeft(Utils.coalesce(padding.getPaddingLeft(),0));
                padding.setPaddingRight(Utils.coalesce(padding.getPaddingRight(),0));
                padding.setPaddingBottom(Utils.coalesce(padding.getPaddingBottom(),0));
                padding.setPaddingTop(Utils.coalesce(padding.getPaddingTop(),0));
            }
            switch (getType()){
                case DIVIDER:
                    FrameLayout mainView = new FrameLayout(context);
                    FrameLayout dividerView = new FrameLayout(context);
                    // Thickness falls back from the element height to the style divider height and
                    // then to 1 dp; for example, a null element height with a style height of 2
                    // gives a 2 dp line.
                    int dividerSize = Utils.coalesce(height,Utils.coalesce(style.getDivider().getHeight(),1));
                    String backgroundColor = Utils.coalesce(color,Utils.coalesce(style.getDivider().getColor(),"#FFFFFF"));
                    // The outer frame has the fixed thickness and full width, and the inner view
                    // fills it; margins inset the colored part inside that frame.
                    mainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.PXfromDP(dividerSize)));
                    FrameLayout.LayoutParams dividerViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // Every side is already non-null here, so the element padding always wins over
                    // the style's divider padding. The style divider is still read for the
                    // fallback arguments, so it must be non-null; a missing padding reads as empty.
                    if(padding != null) {
                        CloneInfo.SideNavigationModel.PaddingModel dividerPadding = Utils.coalesce(style.getDivider().getPadding(), new CloneInfo.SideNavigationModel.PaddingModel());
                        dividerViewParams.setMargins(
                                Utils.PXfromDPCoalesce(padding.getPaddingLeft(),Utils.coalesce(dividerPadding.getPaddingLeft(),0)),
                                Utils.PXfromDPCoalesce(padding.getPaddingTop(),Utils.coalesce(dividerPadding.getPaddingTop(),0)),
                                Utils.PXfromDPCoalesce(padding.getPaddingRight(),Utils.coalesce(dividerPadding.getPaddingRight(),0)),
                                Utils.PXfromDPCoalesce(padding.getPaddingBottom(),Utils.coalesce(dividerPadding.getPaddingBottom(),0)));
                    }else{
                        // Without element padding, the style divider's own padding alone sets the
                        // margins, with missing sides read as 0. With no divider padding, the
                        // inner view fills the frame edge to edge.
                        if(style.getDivider() != null && style.getDivider().getPadding() != null) {
                            dividerViewParams.setMargins(
                                    Utils.PXfromDPCoalesce(style.getDivider().getPadding().getPaddingLeft(),0),
                                    Utils.PXfromDPCoalesce(style.getDivider().getPadding().getPaddingTop(),0),
                                    Utils.PXfromDPCoalesce(style.getDivider().getPadding().getPaddingRight(),0),
                                    Utils.PXfromDPCoalesce(style.getDivider().getPadding().getPaddingBottom(),0));
                        }
                    }


                    dividerView.setLayoutParams(dividerViewParams);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so divider colors must be valid color strings.
                    dividerView.setBackgroundColor(Color.parseColor(backgroundColor));
                    mainView.addView(dividerView);
                    result = mainView;
                    break;
                case IMAGE:
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(getIconDrawable(context));
                    // LinearLayout params, so the image expects a LinearLayout parent; a null
                    // height makes it fill the parent's height, while width always wraps the
                    // drawable.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,Utils.PXfromDPCoalesce(height,LinearLayout.LayoutParams.MATCH_PARENT));
                    if(padding != null){
                        imageView.setPadding(
                                Utils.PXfromDP(padding.getPaddingLeft()),
                                Utils.PXfromDP(padding.getPaddingTop()),
                                Utils.PXfromDP(padding.getPaddingRight()),
                                Utils.PXfromDP(padding.getPaddingBottom()));
                    }
                    if(align != null){
                        params.gravity = getAlignGravity();
                    }
                    imageView.setLayoutParams(params);
                    result = imageView;
                    break;
                case TEXT:
                    // The text case nests a vertical container, which carries the background,
                    // height and padding, around a horizontal row holding an optional icon and the
                    // label.
                    LinearLayout mainTextContainer = new LinearLayout(context);
                    mainTextContainer.setOrientation(LinearLayout.VERTICAL);
                    mainTextContainer.setGravity(Gravity.CENTER_VERTICAL);
                    mainTextContainer.setBackgroundColor(Color.parseColor(Utils.coalesce(style.getItemsBackground(),"#00000000")));
                    // The row height comes from the element, or else from the style height,
                    // converted from dp to pixels.
                    mainTextContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.PXfromDP(Utils.coalesce(height,style.getHeight()))));
                    if(padding != null) {
                        mainTextContainer.setPadding(
                                Utils.PXfromDP(padding.getPaddingLeft()),
                                Utils.PXfromDP(padding.getPaddingTop()),
                                Utils.PXfromDP(padding.getPaddingRight()),
                                Utils.PXfromDP(padding.getPaddingBottom()));
                    }
                    LinearLayout mainTextContainerAlign = new LinearLayout(context);
                    mainTextContainerAlign.setOrientation(LinearLayout.HORIZONTAL);
                    // A height of 0 with weight 1 makes the row take all of the container's height
                    // left after padding, so the icon and text can center vertically in it.
                    mainTextContainerAlign.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1f));
                    TextView textView = new TextView(context);
                    mainTextContainerAlign.setGravity(Gravity.CENTER_VERTICAL);
                    if(!Utils.isNullOrWhiteSpaces(icon)){
                        // The text margin is applied as left padding on the TextView and only when
                        // an icon precedes it; a row without an icon gets no offset.
                        int textMargin = Utils.coalesce(text_left_margin,Utils.coalesce(style.getTextLeftMargin(),0));
                        textView.setPadding(Utils.PXfromDP(textMargin), 0,0,0);
                        ImageView iconImageView = new ImageView(context);
                        iconImageView.setImageDrawable(getIconDrawable(context));
                        // The icon width is the row height minus the vertical padding; for
                        // example, height 48 with top 8 and bottom 8 gives a 32 dp wide icon, and
                        // adjustViewBounds keeps its aspect ratio.
                        int imageHeight = Utils.coalesce(height,style.getHeight());
                        if(this.padding != null){
                            // Safe to unbox because every padding side was set to non-null at the
                            // start of getView.
                            imageHeight = imageHeight - this.padding.getPaddingTop() - this.padding.getPaddingBottom();
                        }
                        iconImageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.PXfromDPCoalesce(imageHeight,  LinearLayout.LayoutParams.WRAP_CONTENT), LinearLayout.LayoutParams.MATCH_PARENT));
                        iconImageView.setAdjustViewBounds(true);
                        mainTextContainerAlign.addView(iconImageView);
                    }
                    // The stored text serves as the lookup key for the language map before it is
                    // displayed.
                    textView.setText(AppInfo.getTranslatedText(getText(), languageText));
                    // The size is in scaled pixels, so it follows the user's font-size setting,
                    // unlike the dp sizes used elsewhere.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.coalesce(text_size,style.getTextSize()));
                    textView.setTextColor(Color.parseColor(Utils.coalesce(color,style.getTextColor())));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    // Horizontal placement follows the element alignment, while vertical placement
                    // is always centered within the row.
                    textView.setGravity(getAlignGravity() | Gravity.CENTER_VERTICAL);

                    // The font name falls back to the global regular font from AppInfo, then it is
                    // lowercased, hyphens become underscores and the extension is dropped before
                    // the lookup as a "font" resource. For example, "Roboto-Regular.ttf" becomes
                    // "roboto_regular".
                    textView.setTypeface(ResourcesCompat.getFont(context, context.getResources().getIdentifier(
                            Utils.coalesce(
                                    font_family,
                                    AppInfo.getInstance().cloneInfo.getStyle().getFontFamilyRegular())
                                    .toLowerCase()
                                    .replaceAll("-","_")
                                    .replaceAll(".ttf","")
                                    .replaceAll(".otf","")
                            , "font", context.getPackageName())));
                    mainTextContainerAlign.addView(textView);
                    mainTextContainer.addView(mainTextContainerAlign);
                    result = mainTextContainer;
                    break;
                case CONTAINER_HORIZONTAL:
                case CONTAINER_VERTICAL:
                    LinearLayout containerView = new LinearLayout(context);
                    // The result starts as the container itself and is replaced by the aligning
                    // wrapper when one is created below.
                    result = containerView;
                    if(padding != null){
                        containerView.setPadding(
                                Utils.PXfromDP(padding.getPaddingLeft()),
                                Utils.PXfromDP(padding.getPaddingTop()),
                                Utils.PXfromDP(padding.getPaddingRight()),
                                Utils.PXfromDP(padding.getPaddingBottom()));
                    }
                    if(getType() == Finals.ElementType.CONTAINER_HORIZONTAL){
                        containerView.setOrientation(LinearLayout.HORIZONTAL);
                    }else{
                        containerView.setOrientation(LinearLayout.VERTICAL);
                    }
                    LinearLayout.LayoutParams linearParams;
                    // fillwidth gives full width; otherwise no alignment wraps the content, and a
                    // set alignment takes a weight-1 share of a horizontal parent. Height is the
                    // element height in dp, or wrap.
                    if(fillwidth){
                        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.PXfromDPCoalesce(height,LinearLayout.LayoutParams.WRAP_CONTENT));
                    }else {
                        if (align == null) {
                            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.PXfromDPCoalesce(height, LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            linearParams = new LinearLayout.LayoutParams(0, Utils.PXfromDPCoalesce(height, LinearLayout.LayoutParams.WRAP_CONTENT), 1.0f);
                        }
                    }
                    // Non-left alignment wraps the container in a full-width aligning layout
                    LinearLayout linearAlign = null;
                    // LEFT and null alignment need no wrapper. Gravity is set on the wrapper, its
                    // params, the container and the container's params, so both the container and
                    // its children line up the same way.
                    if(align != null && align != Finals.Align.LEFT){
                        LinearLayout.LayoutParams linearAlignParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearAlign = new LinearLayout(context);
                        result = linearAlign;
                        linearAlign.setGravity(getAlignGravity());
                        linearAlignParams.gravity = getAlignGravity();

                        containerView.setGravity(getAlignGravity());
                        linearParams.gravity = getAlignGravity();
                        linearAlign.setLayoutParams(linearAlignParams);

                        linearAlign.addView(containerView);
                    }
                    // The params are applied after the gravity may have been set on them above, so
                    // the alignment is kept.
                    containerView.setLayoutParams(linearParams);
                    if(items != null && !items.isEmpty()){
                        // Children are rendered with fillwidth false; null entries and children
                        // that produce no view are skipped without error.
                        for (Element e: items) {
                            if(e != null){
                                View item = e.getView(context, languageText, style, listener,false);
                                if(item != null){
                                    containerView.addView(item);
                                }
                            }
                        }
                    }
                    if(linearAlign != null){
                        result = linearAlign;
                    }
                    break;
            }
            // The touch handler goes on the outermost view, which is the wrapper when one exists,
            // and only when the action has a type.
            if(result != null && getAction() != null && getAction().getType() != null) {
                final View finalResult = result;
                result.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                // Returning true on ACTION_DOWN makes the view receive the rest of
                                // the gesture; the highlight falls back to a translucent dark
                                // color.
                                finalResult.setBackgroundColor(Color.parseColor(Utils.coalesce(style.getItemsSelectedBackground(),"#99000000")));
                                return true;
                            case MotionEvent.ACTION_UP:
                                // On release the action runs first, then the listener is told,
                                // then the normal background comes back. Returning false here
                                // leaves the up event unconsumed.
                                getAction().performAction(context);
                                if(listener != null){
                                    listener.onActionRequested(Element.this,getAction());
                                }
                                finalResult.setBackgroundColor(Color.parseColor(Utils.coalesce(style.getItemsBackground(),"#00000000")));
                                return false;
                            // Moving keeps the pressed highlight, so dragging within the item does
                            // not flicker it.
                            case MotionEvent.ACTION_MOVE: break;
                            default:
                                // Any other event, such as a cancelled gesture, restores the
                                // normal background without running the action.
                                finalResult.setBackgroundColor(Color.parseColor(Utils.coalesce(style.getItemsBackground(),"#00000000")));
                        }
                        return true;
                    }
                });
            }
        }
        return result;
    }
}
