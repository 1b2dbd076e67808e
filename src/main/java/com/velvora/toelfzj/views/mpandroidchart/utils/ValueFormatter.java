package com.velvora.toelfzj.views.mpandroidchart.utils;

/** Turns a value into the text drawn next to it. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
