// Stand-in for the PDF viewer's (EBookDroid) controller, which no registry serves.
package com.synefen.pdf.ebookdroid.ui.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synefen.pdf.ebookdroid.PanelControls;
import com.synefen.pdf.ebookdroid.ui.viewer.views.SearchControls;
import com.velvora.toelfzj.biz.gre_exp.OpenPdfActivity;

import java.io.File;
import java.io.IOException;

/**
 * Opens the file with android.graphics.pdf.PdfRenderer and pages back and forth, to a page, and shows where it
 * is. The page view comes from AppSettings; the bottom bar is the app's PanelControls. No outline
 * or text search (a PDF outline is not readable through PdfRenderer): those say so in a toast.
 */
public class ViewerActivityController {
    private final OpenPdfActivity activity;
    private final PanelControls panelControls;
    private final SearchControls searchControls;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;

    public ViewerActivityController(OpenPdfActivity activity) {
        this.activity = activity;
        this.panelControls = new PanelControls(activity);
        this.searchControls = new SearchControls(activity);
    }

    public Context getContext() {
        return activity;
    }

    public PanelControls getPanelControls() {
        return panelControls;
    }

    public SearchControls getSearchControls() {
        return searchControls;
    }

    public PdfRenderer getRenderer() {
        return renderer;
    }

    public void setToolLinearLayout(LinearLayout toolbar) {
    }

    public void setViewFrameLayout(FrameLayout frame) {
    }

    public void setWebView(WebView webView) {
    }

    public void beforeCreate(Activity activity) {
    }

    /** Opens the file; a file that cannot be read leaves the document with no pages. */
    public void afterCreate(String path) {
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("pdf", "cannot open " + path, e);
            renderer = null;
        }
    }

    public void onPostCreate() {
        panelControls.setAllPage(getDocumentModel().getPageCount());
        jumpToPage(0, 0, 0, true);
    }

    public DocumentModel getDocumentModel() {
        return new DocumentModel();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpToPage(int index, float offsetX, float offsetY, boolean addToHistory) {
        if (index < 0 || index >= getDocumentModel().getPageCount()) {
            return;
        }
        currentPage = index;
        activity.getPdfTab().getIView().showPage(index);
        panelControls.updateCurrentPageIndex(index + 1);
    }

    public void navigateToPrePage() {
        jumpToPage(currentPage - 1, 0, 0, true);
    }

    public void navigateToNextPage() {
        jumpToPage(currentPage + 1, 0, 0, true);
    }

    public void loadWebViewData() {
    }

    public void switchViewMode() {
    }

    public void showOutline() {
        Toast.makeText(activity, "No outline", Toast.LENGTH_SHORT).show();
    }

    public void showSearchDialog() {
        Toast.makeText(activity, "No search", Toast.LENGTH_SHORT).show();
    }

    /** The open document: its page count (0 when nothing could be opened). */
    public class DocumentModel {
        public int getPageCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }
    }
}
