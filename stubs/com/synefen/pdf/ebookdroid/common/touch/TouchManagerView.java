// Stand-in for the PDF viewer's touch overlay; taps and swipes are handled by the page view.
package com.synefen.pdf.ebookdroid.common.touch;

import android.view.View;

import com.synefen.pdf.ebookdroid.ui.viewer.ViewerActivityController;

public class TouchManagerView extends View {
    public TouchManagerView(ViewerActivityController controller) {
        super(controller.getContext());
    }
}
