package com.cymero.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KFCTextView extends TextView {

    public KFCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KFCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KFCTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        setTextColor(Color.parseColor("#8E8581"));
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/arial.ttf");
        setTypeface(myTypeface);
    }

}
