package com.velvora.toelfzj.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Lets Html.fromHtml text use a &lt;size&gt; tag: its text is drawn at the given size in pixels.
 */
public class SizeTagHandler implements Html.TagHandler {

    private final int sizePx;
    private int start;

    public SizeTagHandler(int sizePx) {
        this.sizePx = sizePx;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else {
            output.setSpan(new AbsoluteSizeSpan(sizePx), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
