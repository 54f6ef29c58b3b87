/*
 * Immutable value holding one parsed message: a name, an optional title and body, a list of
 * actions and a map of custom fields. Equality, hashing and text output all cover the five fields,
 * so two instances are equal only when every field matches, with the list and map compared by
 * their own equals.
 */
package app.messaging;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MessageComponents {
    private final String name;
    /**
     * Title and body may be null. The constructor rejects a null name, actions or customFields
     * with an exception.
     */
    private final NativeComponent title;
    private final NativeComponent body;
    private final List actions;
    private final Map customFields;

    /**
     * The references are stored exactly as passed, so the object holds the same list and map it
     * was given.
     */
    public MessageComponents(String name, NativeComponent title, NativeComponent body, List actions, Map customFields) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(customFields, "customFields");
        this.name = name;
        this.title = title;
        this.body = body;
        this.actions = actions;
        this.customFields = customFields;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageComponents)) {
            return false;
        }
        MessageComponents messageComponents = (MessageComponents) other;
        if (!Intrinsics.areEqual(this.name, messageComponents.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, messageComponents.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, messageComponents.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actions, messageComponents.actions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customFields, messageComponents.customFields)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each field's hash is folded in with a multiplier of 31, and a null title or body counts
        // as 0. For example, an empty name hashes to 0, and a null title then leaves the running
        // value at 0 before the body is added.
        int result = this.name.hashCode() * 31;
        NativeComponent nativeComponent = this.title;
        int hashCode = (result + (nativeComponent == null ? 0 : nativeComponent.hashCode())) * 31;
        NativeComponent nativeComponent2 = this.body;
        return ((((hashCode + (nativeComponent2 != null ? nativeComponent2.hashCode() : 0)) * 31) + this.actions.hashCode()) * 31) + this.customFields.hashCode();
    }

    public String toString() {
        return "MessageComponents(name=" + this.name + ", title=" + this.title + ", body=" + this.body + ", actions=" + this.actions + ", customFields=" + this.customFields + ")";
    }
}
