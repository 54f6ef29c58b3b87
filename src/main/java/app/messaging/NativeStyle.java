/*
 * Value describing font family, font weight, font size, text colour and background colour. Weight
 * and size are floats, and the colours are strings kept as given. Equality, hashing and text
 * output cover all five fields.
 */
package app.messaging;

import kotlin.jvm.internal.Intrinsics;

public final class NativeStyle {
    private final String fontFamily;
    private final float fontWeight;
    private final float fontSize;
    private final String color;
    private final String backgroundColor;

    /**
     * The font family and background colour must be non-null, while the text colour may be null.
     */
    public NativeStyle(String fontFamily, float fontWeight, float fontSize, String color, String backgroundColor) {
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(backgroundColor, "backgroundColor");
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.fontSize = fontSize;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeStyle)) {
            return false;
        }
        NativeStyle nativeStyle = (NativeStyle) other;
        if (!Intrinsics.areEqual(this.fontFamily, nativeStyle.fontFamily)) {
            return false;
        }
        // The floats are compared through boxed Float equals, so NaN equals NaN and 0.0f differs
        // from -0.0f, unlike with ==.
        if (!Intrinsics.areEqual(Float.valueOf(this.fontWeight), Float.valueOf(nativeStyle.fontWeight))) {
            return false;
        }
        if (!Intrinsics.areEqual(Float.valueOf(this.fontSize), Float.valueOf(nativeStyle.fontSize))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, nativeStyle.color)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundColor, nativeStyle.backgroundColor)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // floatToIntBits keeps the hash consistent with that Float-equals comparison. A null
        // colour contributes 0.
        int result = ((((this.fontFamily.hashCode() * 31) + Float.floatToIntBits(this.fontWeight)) * 31) + Float.floatToIntBits(this.fontSize)) * 31;
        String str = this.color;
        return ((result + (str == null ? 0 : str.hashCode())) * 31) + this.backgroundColor.hashCode();
    }

    public String toString() {
        return "NativeStyle(fontFamily=" + this.fontFamily + ", fontWeight=" + this.fontWeight + ", fontSize=" + this.fontSize + ", color=" + this.color + ", backgroundColor=" + this.backgroundColor + ")";
    }
}
