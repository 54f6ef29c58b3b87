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

/**
 * Turns the map form of a message JSON into value objects. Missing optional keys fall back to
 * defaults, while a choice without text or style throws.
 */
public abstract class MessageParser {

    public static final MessageComponents parseMessageComponents(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        // A missing name becomes the empty string so the non-null check in MessageComponents
        // passes.
        String name = (String) JsonUtilsKt.get(map, "name");
        if (name == null) {
            name = "";
        }
        Map titleMap = JsonUtilsKt.getMap(map, "title");
        NativeComponent title = titleMap != null ? parseNativeComponent(titleMap) : null;
        Map bodyMap = JsonUtilsKt.getMap(map, "body");
        NativeComponent body = bodyMap != null ? parseNativeComponent(bodyMap) : null;
        // An absent customFields becomes an empty map, never null.
        Map customFields = JsonUtilsKt.getMap(map, "customFields");
        if (customFields == null) {
            customFields = MapsKt.emptyMap();
        }
        return new MessageComponents(name, title, body, parseActions(map, legislation), customFields);
    }

    /**
     * choiceType must be an Integer equal to some ChoiceType value, otherwise UNKNOWN is used.
     * "text" and "style" are required. If either is missing, a RuntimeException aborts the whole
     * message parse, because parseActions does not catch it.
     */
    public static final Choice parseChoice(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        ChoiceType choice;
        Object value = map.get("choiceType");
        // Only Integer values are matched, so a Long or Double value falls through to UNKNOWN.
        boolean z = value instanceof Integer;
        Integer num = z ? (Integer) value : null;
        if (num != null) {
            int iIntValue = num.intValue();
            choice = null;
            for (ChoiceType choiceType : ChoiceType.values()) {
                if (choiceType.getValue() == iIntValue) {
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
        ChoiceType choiceType2 = choice;
        // The literal text "null" counts as missing here too, so it also throws.
        String stringValue = getStringValue(map, "text");
        if (stringValue == null) {
            throw new RuntimeException();
        }
        Object value2 = map.get("style");
        Map map2 = value2 instanceof Map ? (Map) value2 : null;
        if (map2 == null) {
            throw new RuntimeException();
        }
        NativeStyle nativeStylePrivate = parseNativeStyle(map2);
        return new Choice(stringValue, nativeStylePrivate, null, choiceType2, legislation, 4, null);
    }

    public static final List parseActions(Map map, Legislation legislation) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(legislation, "legislation");
        // If there are no actions, the result is an empty list, never null.
        Iterable actions = (Iterable) JsonUtilsKt.get(map, "actions");
        List listOf = null;
        if (actions != null) {
            // only the entries that are maps are parsed into choices
            List list = CollectionsKt.filterIsInstance(actions, Map.class);
            List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(parseChoice((Map) it.next(), legislation));
            }
            listOf = arrayList;
        }
        return listOf == null ? CollectionsKt.emptyList() : listOf;
    }

    /**
     * Unlike in parseChoice, text and style are optional here and may end up null.
     */
    public static final NativeComponent parseNativeComponent(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        String stringValue = (String) JsonUtilsKt.get(map, "text");
        Map map2 = JsonUtilsKt.getMap(map, "style");
        NativeStyle nativeStyle = map2 != null ? parseNativeStyle(map2) : null;
        Map map3 = JsonUtilsKt.getMap(map, "customFields");
        if (map3 == null) {
            map3 = MapsKt.emptyMap();
        }
        return new NativeComponent(stringValue, nativeStyle, map3);
    }

    public static final MessageStructure getMessageStructure(JSONObject jSONObject, Legislation campaignType) {
        Intrinsics.checkNotNullParameter(jSONObject, "<this>");
        Intrinsics.checkNotNullParameter(campaignType, "campaignType");
        // Only the "message_json" field is read. Without it, the structure carries null
        // components.
        Map map = JsonUtilsKt.getMap(JsonUtilsKt.toMap(jSONObject), "message_json");
        MessageComponents messageComponents = map != null ? parseMessageComponents(map, campaignType) : null;
        return new MessageStructure(messageComponents, campaignType);
    }

    /**
     * Defaults are Arial, size 16, weight 400 and background "#FFFFFF". color stays null when
     * absent.
     */
    public static final NativeStyle parseNativeStyle(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        String str = (String) JsonUtilsKt.get(map, "fontFamily");
        if (str == null) {
            str = "Arial";
        }
        String str2 = str;
        Integer numIntValue = (Integer) JsonUtilsKt.get(map, "fontSize");
        // fontSize must arrive as an Integer, e.g. 18 becomes 18.0f.
        float fIntValue = numIntValue != null ? numIntValue.intValue() : 16.0f;
        String stringValue = (String) JsonUtilsKt.get(map, "fontWeight");
        // fontWeight arrives as a string and is parsed, e.g. "700" gives 700.0f. Non-numeric text
        // throws NumberFormatException.
        float f = stringValue != null ? Float.parseFloat(stringValue) : 400.0f;
        String str3 = (String) JsonUtilsKt.get(map, "backgroundColor");
        if (str3 == null) {
            str3 = "#FFFFFF";
        }
        // The constructor takes weight before size, the reverse of the order they are read above.
        return new NativeStyle(str2, f, fIntValue, (String) JsonUtilsKt.get(map, "color"), str3);
    }

    /** Returns the value as text, or null when it is missing or reads "null". */
    public static final String getStringValue(Map map, String key) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Object obj2 = map.get(key);
        return obj2 == null || Intrinsics.areEqual(String.valueOf(obj2), "null") ? null : String.valueOf(obj2);
    }
}
