/*
 * Button whose constructor sets a transparent background and dark green text after the XML
 * attributes are applied, so these override whatever the layout sets.
 */
package kz.ixtavio.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import kz.ixtavio.R;

/**
 * Borderless text button of the dialogs.
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(getResources().getColor(R.color.green_dark));
    }
}
