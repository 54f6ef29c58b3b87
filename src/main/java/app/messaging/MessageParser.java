/*
 * Builds a MessageStructure from a JSON object by pulling its "message_json" map and turning it
 * into MessageComponents. Title and body maps become NativeComponents, action maps become Choices,
 * and style maps become NativeStyles. Missing optional keys fall back to defaults: an empty name,
 * empty maps and lists, and fixed style values. A choice that lacks text or a style map aborts
 * parsing with a RuntimeException. The functions are static and share no state, so each one can
 * also be called on its own submap.
 */
package app.messaging;

import choice.ChoiceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import model.Legislation;

import org.json.JSONObject;

import util.JsonUtilsKt;

public abstract class MessageParser {

    /**
     * A missing name becomes "". Title and body stay null whenever getMap returns null for their
     * keys.
     */
    public static final MessageComponents parseMessageComponents(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        String name = (String) JsonUtilsKt.get(map, "name");
        if (name == null) {
            name = "";
        }
        Map titleMap = JsonUtilsKt.getMap(map, "title");
        NativeComponent title = titleMap != null ? parseNativeComponent(titleMap) : null;
        Map bodyMap = JsonUtilsKt.getMap(map, "body");
        NativeComponent body = bodyMap != null ? parseNativeComponent(bodyMap) : null;
        Map customFields = JsonUtilsKt.getMap(map, "customFields");
        if (customFields == null) {
            customFields = MapsKt.emptyMap();
        }
        return new MessageComponents(name, title, body, parseActions(map, legislation), customFields);
    }

    /**
     * The choice type is found by a linear search over ChoiceType.values() for a matching
     * getValue(). A non-Integer value such as 3.0 (a Double), or an unmatched number, falls back
     * to UNKNOWN.
     */
    public static final Choice parseChoice(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        ChoiceType choice;
        Object value = map.get("choiceType");
        Integer num = value instanceof Integer ? (Integer) value : null;
        if (num != null) {
            int intValue = num.intValue();
            choice = null;
            for (ChoiceType choiceType : ChoiceType.values()) {
                if (choiceType.getValue() == intValue) {
                    choice = choiceType;
                    break;
                }
            }
        } else {
            choice = null;
        }
        if (choice == null) {
            choice = ChoiceType.UNKNOWN;
        }
        // Because getStringValue is used, a numeric text such as 12 becomes "12". A missing value,
        // or one whose text reads "null", throws.
        String text = getStringValue(map, "text");
        if (text == null) {
            throw new RuntimeException();
        }
        // Here the style is required, unlike in parseNativeComponent, where a missing style just
        // leaves it null.
        Object styleValue = map.get("style");
        Map styleMap = styleValue instanceof Map ? (Map) styleValue : null;
        if (styleMap == null) {
            throw new RuntimeException();
        }
        NativeStyle style = parseNativeStyle(styleMap);
        return new Choice(text, style, null, choice, legislation, 4, null);
    }

    public static final List parseActions(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        // A value that is not Iterable makes this cast throw a ClassCastException.
        Iterable actions = (Iterable) JsonUtilsKt.get(map, "actions");
        List choices = null;
        if (actions != null) {
            // only the entries that are maps are parsed into choices
            List list = CollectionsKt.filterIsInstance(actions, Map.class);
            // The source list's size is used as the initial capacity, because there is one Choice
            // per map entry.
            List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(parseChoice((Map) it.next(), legislation));
            }
            choices = arrayList;
        }
        // The result is never null: a missing "actions" key yields an empty list.
        return choices == null ? CollectionsKt.emptyList() : choices;
    }

    public static final NativeComponent parseNativeComponent(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // The text may stay null. A non-String value makes the cast throw.
        String text = (String) JsonUtilsKt.get(map, "text");
        Map styleMap = JsonUtilsKt.getMap(map, "style");
        NativeStyle style = styleMap != null ? parseNativeStyle(styleMap) : null;
        Map customFields = JsonUtilsKt.getMap(map, "customFields");
        if (customFields == null) {
            customFields = MapsKt.emptyMap();
        }
        return new NativeComponent(text, style, customFields);
    }

    public static final MessageStructure getMessageStructure(JSONObject json, Legislation campaignType) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        Intrinsics.checkNotNullParameter(campaignType, "campaignType");
        // The whole JSON object is converted to a map first. If it has no "message_json" map, the
        // structure is still built, with null components.
        Map map = JsonUtilsKt.getMap(JsonUtilsKt.toMap(json), "message_json");
        MessageComponents messageComponents = map != null ? parseMessageComponents(map, campaignType) : null;
        return new MessageStructure(messageComponents, campaignType);
    }

    public static final NativeStyle parseNativeStyle(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // The defaults are Arial, size 16, weight 400 and background #FFFFFF. The colour has no
        // default and may stay null.
        String fontFamily = (String) JsonUtilsKt.get(map, "fontFamily");
        if (fontFamily == null) {
            fontFamily = "Arial";
        }
        // The font size must be an Integer, so a fractional value like 14.5 fails the cast. A
        // whole number is widened to float, so 14 becomes 14.0f.
        Integer fontSizeValue = (Integer) JsonUtilsKt.get(map, "fontSize");
        float fontSize = fontSizeValue != null ? fontSizeValue.intValue() : 16.0f;
        // The font weight is read as a string and parsed, so "700" gives 700.0f. A non-numeric
        // string throws a NumberFormatException.
        String fontWeightValue = (String) JsonUtilsKt.get(map, "fontWeight");
        float fontWeight = fontWeightValue != null ? Float.parseFloat(fontWeightValue) : 400.0f;
        String backgroundColor = (String) JsonUtilsKt.get(map, "backgroundColor");
        if (backgroundColor == null) {
            backgroundColor = "#FFFFFF";
        }
        return new NativeStyle(fontFamily, fontWeight, fontSize, (String) JsonUtilsKt.get(map, "color"), backgroundColor);
    }

    /** Returns the value as text, or null when it is missing or reads "null". */
    public static final String getStringValue(Map map, String key) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Object value = map.get(key);
        // Any non-null value is returned as its String.valueOf text, so an Integer 5 becomes "5".
        return value == null || Intrinsics.areEqual(String.valueOf(value), "null") ? null : String.valueOf(value);
    }
}
