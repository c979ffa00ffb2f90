/*
 * Replaces the typeface of TextViews with fonts loaded from the app's assets. The asset is chosen
 * by whether the current typeface is bold, italic or neither, and view groups are walked
 * recursively so every nested TextView is covered.
 */
package sdk.lorbenor.lib;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sdk.lorbenor.StringIndexHelper;
import sdk.lorbenor.TextSplitHelper;

// Implement some methods for setting custom font to all text views in a view or a viewGroup.
public class LayoutTypeface {

    public static void adjustViewTypeface(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            Typeface typeface = textView.getTypeface();
            // Bold is checked first, so a bold italic view gets the bold asset. A TextView with a
            // null typeface is left alone, and each call loads a new Typeface from assets.
            if(typeface != null) {
                if (typeface.isBold()) {
                    textView.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), StringIndexHelper.lastIndexOf("", 1)));
                }else if(typeface.isItalic()){
                    textView.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), TextSplitHelper.split(3, "")));
                }else {
                    textView.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), TextSplitHelper.split(5, "")));
                }
            }
        }
    }

    public static void adjustViewTypeface(ViewGroup viewGroup){
        try {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Apply typefaces recursively for each child
                if (viewGroup.getChildAt(i) instanceof ViewGroup){
                    adjustViewTypeface((ViewGroup)viewGroup.getChildAt(i));
                }else {
                    adjustViewTypeface(viewGroup.getChildAt(i));
                }
            }
        }catch (NullPointerException e){}
    }

}
