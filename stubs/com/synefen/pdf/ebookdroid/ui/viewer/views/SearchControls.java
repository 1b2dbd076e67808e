// Stand-in for the PDF viewer's search bar; the stand-in reader has no text search.
package com.synefen.pdf.ebookdroid.ui.viewer.views;

import android.content.Context;
import android.widget.LinearLayout;

public class SearchControls extends LinearLayout {
    public SearchControls(Context context) {
        super(context);
    }
}
