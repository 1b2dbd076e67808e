// Stand-in for the PDF viewer's document view: shows one page.
package com.synefen.pdf.ebookdroid.ui.viewer;

public interface IView {
    void showPage(int index);
}
