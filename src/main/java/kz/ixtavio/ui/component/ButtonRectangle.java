/*
 * Button whose constructor sets a dark green background and white text after the XML attributes,
 * overriding the layout's own colours.
 */
package kz.ixtavio.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import kz.ixtavio.R;

/**
 * Filled button, as the menu's login button.
 */
public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.green_dark));
        setTextColor(getResources().getColor(R.color.white));
    }
}
