/*
 * Pairs the parsed message components with the Legislation used as the campaign type. The
 * components may be null when no message map was found. Equality, hashing and text cover both
 * fields.
 */
package app.messaging;

import kotlin.jvm.internal.Intrinsics;

import model.Legislation;

public final class MessageStructure {
    private final MessageComponents messageComponents;
    private final Legislation campaignType;

    public MessageStructure(MessageComponents messageComponents, Legislation campaignType) {
        Intrinsics.checkNotNullParameter(campaignType, "campaignType");
        this.messageComponents = messageComponents;
        this.campaignType = campaignType;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageStructure)) {
            return false;
        }
        MessageStructure messageStructure = (MessageStructure) other;
        if (!Intrinsics.areEqual(this.messageComponents, messageStructure.messageComponents)) {
            return false;
        }
        // The campaign type is compared by identity rather than with equals, so only the same
        // instance matches.
        if (this.campaignType != messageStructure.campaignType) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        MessageComponents messageComponents = this.messageComponents;
        // Null components count as 0, so the hash then equals the campaign type's hash.
        return ((messageComponents == null ? 0 : messageComponents.hashCode()) * 31) + this.campaignType.hashCode();
    }

    public String toString() {
        return "MessageStructure(messageComponents=" + this.messageComponents + ", campaignType=" + this.campaignType + ")";
    }
}
