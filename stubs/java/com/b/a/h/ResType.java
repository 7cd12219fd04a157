// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.h;

/**
 * Kind of resource that {@link ResourceLoader} loads.
 */
public enum ResType {
    Animation,
    Boolean,
    Color,
    ColorStateList,
    Dimension,
    DimensionPixelOffset,
    DimensionPixelSize,
    Drawable,
    Integer,
    IntArray,
    Movie,
    String,
    StringArray,
    Text,
    TextArray,
    Xml
}
