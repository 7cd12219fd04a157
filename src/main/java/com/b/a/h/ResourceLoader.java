/*
 * Loads the resource for an id in the form picked by a ResType constant and returns it as a plain
 * Object. Every listed kind goes through the context's Resources, except Animation, which
 * AnimationUtils inflates.
 */
package com.b.a.h;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Resource loader
 */
public class ResourceLoader {

    public static Object
    loadRes(ResType resType, Context context, int resId) {
        Object result = null;
        // A null context or an id below 1 (0 or negative) returns null without any lookup. An id
        // that passes but matches no resource makes the Resources call throw, and nothing here
        // catches it.
        if (context != null && resId >= 1) {
            // resType must not be null, because switching on a null enum throws
            // NullPointerException. Each branch yields a different type, e.g. Color a boxed
            // Integer, Dimension a Float and StringArray a String[], so callers cast according to
            // the ResType they passed.
            switch (resType) {
                case Boolean:
                    result = context.getResources().getBoolean(resId);
                    break;
                case Color:
                    result = context.getResources().getColor(resId);
                    break;
                case ColorStateList:
                    result = context.getResources().getColorStateList(resId);
                    break;
                case Dimension:
                    result = context.getResources().getDimension(resId);
                    break;
                case DimensionPixelOffset:
                    result = context.getResources().getDimensionPixelOffset(resId);
                    break;
                case DimensionPixelSize:
                    result = context.getResources().getDimensionPixelSize(resId);
                    break;
                case Drawable:
                    result = context.getResources().getDrawable(resId);
                    break;
                case Integer:
                    result = context.getResources().getInteger(resId);
                    break;
                case IntArray:
                    result = context.getResources().getIntArray(resId);
                    break;
                case Movie:
                    result = context.getResources().getMovie(resId);
                    break;
                case String:
                    result = context.getResources().getString(resId);
                    break;
                case StringArray:
                    result = context.getResources().getStringArray(resId);
                    break;
                case Text:
                    result = context.getResources().getText(resId);
                    break;
                case TextArray:
                    result = context.getResources().getTextArray(resId);
                    break;
                case Xml:
                    result = context.getResources().getXml(resId);
                    break;
                case Animation:
                    result = AnimationUtils.loadAnimation(context, resId);
                    break;
            }
        }
        // A ResType constant with no case above also returns null.
        return result;
    }


}
