/*
 * Walks a view tree recursively and replaces each TextView's typeface with sans-serif in the same
 * style. Containers are descended into; other views are left alone.
 */
package kz.ixtavio.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

    /**
     * Gives every text view in the tree Roboto (the system sans-serif), keeping its style.
     */
    public static void setRobotoFont(Context context, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRobotoFont(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            // A view without a typeface gets the normal style; bold or italic survive the swap.
            textView.setTypeface(Typeface.create("sans-serif", current != null ? current.getStyle() : Typeface.NORMAL));
        }
    }
}
