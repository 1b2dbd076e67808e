package com.synefen.pdf.ebookdroid.ui.viewer;

/** Stand-in for the PDF viewer's document view: shows one page. */
public interface IView {
    void showPage(int index);
}
