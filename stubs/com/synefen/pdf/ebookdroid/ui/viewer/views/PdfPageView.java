// Stand-in page view of the PDF viewer: draws the controller's current page with PdfRenderer.
package com.synefen.pdf.ebookdroid.ui.viewer.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;

import com.synefen.pdf.ebookdroid.ui.viewer.IView;
import com.synefen.pdf.ebookdroid.ui.viewer.ViewerActivityController;

/**
 * Draws a page with PdfRenderer onto a white, screen-wide bitmap of its proportions; a bad index
 * or no renderer draws nothing.
 */
public class PdfPageView extends ImageView implements IView {
    private final ViewerActivityController controller;

    public PdfPageView(ViewerActivityController controller) {
        super(controller.getContext());
        this.controller = controller;
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void showPage(int index) {
        PdfRenderer renderer = controller.getRenderer();
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        setImageBitmap(bitmap);
    }
}
