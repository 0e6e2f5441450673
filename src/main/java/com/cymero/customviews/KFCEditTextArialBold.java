/*
 * An EditText whose three constructors all call init, which gives it a fixed grey text colour and
 * a bold Arial typeface read from the asset path font/arial_bold.ttf.
 */
package com.cymero.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class KFCEditTextArialBold extends EditText {

    public KFCEditTextArialBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KFCEditTextArialBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KFCEditTextArialBold(Context context) {
        super(context);
        init();
    }

    /**
     * Because this is public, calling it again re-applies the grey colour and reloads the
     * typeface, replacing any colour or typeface set after construction.
     */
    public void init() {
        setTextColor(Color.parseColor("#8E8581"));
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/arial_bold.ttf");
        setTypeface(myTypeface);
    }

}
