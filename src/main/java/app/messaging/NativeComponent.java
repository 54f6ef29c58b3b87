/*
 * Value for one piece of text with an optional style and a required custom-field map. Equality,
 * hashing and text output cover all three fields.
 */
package app.messaging;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NativeComponent {
    private final String text;
    private final NativeStyle style;
    private final Map customFields;

    /**
     * Text and style may be null. Only the map is null-checked, and the error reports it under the
     * name "customField".
     */
    public NativeComponent(String text, NativeStyle nativeStyle, Map customField) {
        Intrinsics.checkNotNullParameter(customField, "customField");
        this.text = text;
        this.style = nativeStyle;
        this.customFields = customField;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeComponent)) {
            return false;
        }
        NativeComponent nativeComponent = (NativeComponent) other;
        if (!Intrinsics.areEqual(this.text, nativeComponent.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.style, nativeComponent.style)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customFields, nativeComponent.customFields)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.text;
        // A null text and a null style each contribute 0. For example, both null with an empty map
        // gives (0*31+0)*31+0 = 0.
        int hashCode = str == null ? 0 : str.hashCode();
        NativeStyle nativeStyle = this.style;
        return (((hashCode * 31) + (nativeStyle != null ? nativeStyle.hashCode() : 0)) * 31) + this.customFields.hashCode();
    }

    public String toString() {
        // The text output labels the map as "customField", not customFields.
        return "NativeComponent(text=" + this.text + ", style=" + this.style + ", customField=" + this.customFields + ")";
    }
}
