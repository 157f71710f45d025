/*
 * Replaces emoticon text with icon spans in message text. init creates the shared instance, and
 * getInstance returns null until init has run. Construction loads the emoticon strings from a
 * string-array resource, picks one of two icon id tables from the saved style preference, pairs
 * strings with ids by index, and compiles one alternation regex over all the strings.
 * addSmileySpans looks each regex match up in that map; changeStyle swaps only the id table and
 * keeps the strings and regex.
 */
package com.jb.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {
    /**
     * Icon ids for the "android" style, in the same order as the emoticon strings; both tables
     * list slots 0 to 16, so the string array must hold 17 entries.
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot0),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot1),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot2),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot3),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot4),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot5),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot6),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot7),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot8),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot9),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot10),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot11),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot12),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot13),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot14),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot15),
            NotificationIcons.getPrimaryIconId(NotificationIcons.iconSlot16),
    };
    /**
     * Icon ids for every other style value, including the default "go".
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS_GO = {
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot0),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot1),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot2),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot3),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot4),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot5),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot6),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot7),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot8),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot9),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot10),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot11),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot12),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot13),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot14),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot15),
            NotificationIcons.getSecondaryIconId(NotificationIcons.iconSlot16),
    };
    private static SmileyParser instance;
    public static final int DEFAULT_SMILEY_TEXTS = 2131165184;
    public static final int DEFAULT_SMILEY_NAMES = 2131165185;
    private final String[] smileyTexts;
    /**
     * Maps emoticon text to icon resource id; changeStyle replaces it, while smileyPattern stays
     * fixed.
     */
    private HashMap smileyMap;
    private final Pattern smileyPattern;
    private final Context context;

    private SmileyParser(Context context) {
        this.context = context;
        // Must be loaded first, since buildSmileyMap and buildSmileyPattern both read smileyTexts.
        smileyTexts = this.context.getResources().getStringArray(
                SmileyParser.DEFAULT_SMILEY_TEXTS);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored style decides which id table the map uses; with no stored value "go" is used.
        String style = preference.getString("pref_key_smile_style", "go");
        smileyMap = buildSmileyMap(style);
        smileyPattern = buildSmileyPattern();
    }

    private HashMap buildSmileyMap(String style) {
        final int[] smileyRes;
        // Only the exact string "android" selects the primary ids; any other value falls back to
        // the secondary ids.
        if (style.equals("android")) {
            smileyRes = DEFAULT_SMILEY_RES_IDS;
        } else {
            smileyRes = DEFAULT_SMILEY_RES_IDS_GO;
        }
        // Strings and ids are paired by index, so unequal lengths would give wrong icons;
        // construction fails here instead.
        if (smileyRes.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap<String, Integer> localSmileyMap = new HashMap<String, Integer>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            // A duplicate string keeps the id of its last occurrence.
            localSmileyMap.put(smileyTexts[i], smileyRes[i]);
        }
        return localSmileyMap;
    }

    private Pattern buildSmileyPattern() {
        // Set the StringBuilder capacity with the assumption that the average
        // smiley is 3 characters long.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        // Alternatives are tried left to right at each position, so when one string is a prefix of
        // another the earlier one in the array wins.
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Returns null if init has not been called.
     */
    public static SmileyParser getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Each call replaces the shared instance and reads the style preference again.
        instance = new SmileyParser(context);
    }

    /**
     * Adds ImageSpans to a CharSequence that replace textual emoticons such as
     * :-) with a smiley icon.
     *
     * @param text the CharSequence to add smileys to
     * @return the CharSequence with added smileys
     */
    public CharSequence addSmileySpans(CharSequence text) {
        // The builder copies the text, so match offsets found in the original line up with it.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // Every match is one of smileyTexts, and every one of them is a key of smileyMap, so
            // the lookup finds an id.
            int resId = ((Integer) smileyMap.get(matcher.group())).intValue();
            // Exclusive-exclusive flags keep text inserted at either edge from joining the span.
            builder.setSpan(new ImageSpan(context, resId),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public void changeStyle(String style) {
        smileyMap.clear();
        // The new map has the same keys because smileyTexts is unchanged, so only the icons differ
        // and the regex still fits.
        smileyMap = buildSmileyMap(style);
    }
}
