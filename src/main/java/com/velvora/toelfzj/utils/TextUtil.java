/*
 * Builds styled SpannableString values for display. Titles get an amber foreground over every
 * character except the last two. The bold-word helpers parse an HTML fragment, find the first
 * case-insensitive occurrence of a word in its plain text, and mark that range bold in black or
 * white. The String-taking overloads of the bold helpers turn null HTML into an empty string,
 * parse it, and pass the result to the Spanned overloads, which do the search and styling.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextUtil {
    public static SpannableString transferTitle(String string) {

        // The colour covers indices 0 up to length-2. For "Score 95" (8 characters) the end is 6,
        // so "Score " is amber and "95" keeps its normal colour.
        SpannableString sp = new SpannableString(string);
        // Strings shorter than two characters get no span and come back unstyled.
        if (string.length() >= 2) {
            int end = string.length() - 2;
            sp.setSpan(new ForegroundColorSpan(Color.rgb(255, 178, 0)), 0, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Applies the same last-two-characters rule to the text resolved from resId through the
     * context's resources.
     */
    public static SpannableString transferTitle(Context context, int resId) {

        String str = context.getResources().getString(resId);

        SpannableString sp = new SpannableString(str);
        if (str.length() >= 2) {
            int end = str.length() - 2;
            sp.setSpan(new ForegroundColorSpan(Color.rgb(255, 178, 0)), 0, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString transferBoldWord(String str, String htmlStr) {
        Spanned exampleSpanned;
        // Null HTML is replaced by an empty string before parsing, so a null fragment produces an
        // empty result.
        if (htmlStr == null) htmlStr = "";
        exampleSpanned = Html.fromHtml(htmlStr);
        return transferBoldWord(str, exampleSpanned);
    }

    public static SpannableString transferBoldWord(String str, Spanned exampleSpanned) {
        int pos = -1;
        // A null or empty word skips the search, so pos stays -1 and the parsed text comes back
        // with no added spans.
        if (!TextUtils.isEmpty(str)) {
            String content = exampleSpanned.toString();
            // Upper-casing both sides makes the match case-insensitive. For the word "cat" and the
            // HTML "<b>The Cat</b>", the plain text "THE CAT" matches at 4, so indices 4 to 7 are
            // styled. Only the first occurrence is marked.
            pos = content.toUpperCase().indexOf(str.toUpperCase());

        }

        // The copy keeps the spans produced by the HTML parse, and the colour and bold spans are
        // layered on top of them.
        SpannableString sp = new SpannableString(exampleSpanned);
        if (pos != -1) {
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), pos, pos + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    pos,
                    pos + str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString transferBoldWhiteWord(String str, String htmlStr) {
        Spanned exampleSpanned;
        if (htmlStr == null) htmlStr = "";
        exampleSpanned = Html.fromHtml(htmlStr);
        return transferBoldWhiteWord(str, exampleSpanned);
    }

    /**
     * Same search and range as transferBoldWord, but the foreground colour is white instead of
     * black.
     */
    public static SpannableString transferBoldWhiteWord(String str, Spanned exampleSpanned) {
        int pos = -1;
        if (!TextUtils.isEmpty(str)) {
            String content = exampleSpanned.toString();
            pos = content.toUpperCase().indexOf(str.toUpperCase());

        }

        SpannableString sp = new SpannableString(exampleSpanned);
        if (pos != -1) {
            sp.setSpan(new ForegroundColorSpan(Color.WHITE), pos, pos + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    pos,
                    pos + str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

}
