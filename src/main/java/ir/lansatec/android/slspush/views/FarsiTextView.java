/*
 * Adds nothing to TextView: its two constructors pass the context, and the attributes and style,
 * straight to TextView's.
 */
package ir.lansatec.android.slspush.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the SDK's Persian texts.
 */
public class FarsiTextView extends TextView {

    public FarsiTextView(Context context) {
        super(context);
    }

    public FarsiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
