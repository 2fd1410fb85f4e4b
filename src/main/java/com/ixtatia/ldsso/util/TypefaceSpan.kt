package com.ixtatia.ldsso.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span that draws its text in a font bundled in the assets' "fonts" folder, e.g.
 * TypefaceSpan(activity, "MBCorpoSText-Regular.otf") uses fonts/MBCorpoSText-Regular.otf.
 */
class TypefaceSpan(context: Context, fontFileName: String) : MetricAffectingSpan() {

    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "$FONTS_DIRECTORY$fontFileName")

    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(textPaint: TextPaint) {
        textPaint.typeface = typeface
        // Keeps the glyph positions of the custom font exact when it is drawn.
        textPaint.flags = textPaint.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    companion object {
        private const val FONTS_DIRECTORY = "fonts/"
    }
}
