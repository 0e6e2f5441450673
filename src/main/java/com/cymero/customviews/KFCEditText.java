/*
 * A text field that, from each of its three constructors, sets a fixed grey text colour and a bold
 * Arial typeface loaded from the app's assets.
 */
package com.cymero.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class KFCEditText extends EditText {

    public KFCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KFCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KFCEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Called after super() in every constructor, so these values replace any text colour or
     * typeface given through XML attributes.
     */
    public void init() {
        setTextColor(Color.parseColor("#8E8581"));
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/arial_bold.ttf");
        setTypeface(myTypeface);
    }

}
