package com.ixtatia.partscan.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A one-line TextView that shrinks its text size until the whole text fits its width, so a long
 * value such as the VIN is shown completely.
 */
public class ResizeTextView extends AppCompatTextView {

    private static final int MIN_TEXT_SIZE_SP = 8;
    private static final int STEP_SP = 1;

    public ResizeTextView(Context context) {
        super(context);
        init();
    }

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMaxLines(1);
        int maxTextSizeSp = Math.max(MIN_TEXT_SIZE_SP + STEP_SP,
                Math.round(getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, MIN_TEXT_SIZE_SP, maxTextSizeSp,
                STEP_SP, TypedValue.COMPLEX_UNIT_SP);
    }
}
