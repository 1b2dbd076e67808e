// Stand-in for the PDF viewer's settings: only the view type, a single page view.
package com.synefen.pdf.ebookdroid.common.settings;

import com.synefen.pdf.ebookdroid.ui.viewer.IView;
import com.synefen.pdf.ebookdroid.ui.viewer.ViewerActivityController;
import com.synefen.pdf.ebookdroid.ui.viewer.views.PdfPageView;

public class AppSettings {
    private static final AppSettings CURRENT = new AppSettings();

    public final ViewType viewType = ViewType.SINGLE_PAGE;

    public static AppSettings current() {
        return CURRENT;
    }

    public enum ViewType {
        SINGLE_PAGE;

        public IView create(ViewerActivityController controller) {
            return new PdfPageView(controller);
        }
    }
}
