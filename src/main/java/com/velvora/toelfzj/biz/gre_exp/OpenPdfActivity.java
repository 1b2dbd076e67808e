/*
 * Activity that opens a local PDF in an embedded viewer, taking its path and title from the
 * "localPath" and "name" intent extras. onCreate only binds views and loads the fade animations.
 * The viewer is built on the first onResume: createPdfView fills pdfTab, then attachPdfView wires
 * it into the layout, so this order is required because attachPdfView reads the controller from
 * pdfTab. GestureListener fades the toolbar in on a single tap and out on a scroll.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.synefen.pdf.ebookdroid.PanelControls;
import com.synefen.pdf.ebookdroid.PdfInitContext;
import com.synefen.pdf.ebookdroid.PdfTab;
import com.synefen.pdf.ebookdroid.common.settings.AppSettings;
import com.synefen.pdf.ebookdroid.common.touch.TouchManagerView;
import com.synefen.pdf.ebookdroid.ui.viewer.IView;
import com.synefen.pdf.ebookdroid.ui.viewer.ViewerActivityController;
import com.synefen.pdf.ebookdroid.ui.viewer.views.SearchControls;
import com.umeng.analytics.MobclickAgent;

public class OpenPdfActivity extends Activity {

    private FrameLayout pdfViewWrapper;
    private PdfTab pdfTab;
    private LinearLayout pdfToolbar;

    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout downloadingLayout;

    private TextView downloadTip;
    private Button retryButton;

    private String pdfName;

    private Animation fadeOutAnimation, fadeInAnimation;

    GestureDetector gestureDetector;

    private String localPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_layout);

        // 设置导航栏
        ((ImageView)findViewById(R.id.navi_back_btn)).setOnClickListener(new FinishClickListener(this));

        pdfName = getIntent().getStringExtra("name");
        ((TextView)findViewById(R.id.navi_title_text)).setText(pdfName);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        downloadingLayout = (LinearLayout) findViewById(R.id.downloading_layout);

        downloadTip = (TextView) findViewById(R.id.download_tip);
        retryButton = (Button) findViewById(R.id.retry);

        pdfViewWrapper = (FrameLayout) findViewById(R.id.pdf_view_wrapper);
        pdfToolbar = (LinearLayout) findViewById(R.id.pdf_toolbar);


        gestureDetector = new GestureDetector(this, new GestureListener());

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // The path is only stored here; it is opened in onResume.
        localPath=getIntent().getStringExtra("localPath");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("gre_exp_pdf_page");
        MobclickAgent.onResume(this);
        // pdfTab also serves as the already-opened flag, so returning to the activity does not
        // build a second viewer.
        if (pdfTab == null) {
            attachPdfView(createPdfView(localPath));
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("gre_exp_pdf_page");
        MobclickAgent.onPause(this);
    }

    private void attachPdfView(View v) {
        downloadingLayout.setVisibility(View.GONE);
        pdfViewWrapper.addView(v);
        // The touch listener receives the activity, not the view it is attached to.
        v.setOnTouchListener(new ActivityTouchListener(this));

        PanelControls panelControls = pdfTab.getController().getPanelControls();
        SearchControls searchControls = pdfTab.getController().getSearchControls();

        // Search controls are added before the panel controls and start hidden, so at first only
        // the panel shows in the toolbar.
        pdfToolbar.addView(searchControls);
        pdfToolbar.addView(panelControls);
        searchControls.setVisibility(View.GONE);

        // The controller receives the toolbar, the wrapper frame and a new WebView created with
        // this activity as its context.
        pdfTab.getController().setToolLinearLayout(pdfToolbar);

        WebView webView = new WebView(this);
        pdfTab.getController().setViewFrameLayout(pdfViewWrapper);
        pdfTab.getController().setWebView(webView);
    }


    private View createPdfView(String uri) {
        Log.i("app", "createPdfView=" + uri);
        // Initialisation runs before the controller and view are built, and the controller's
        // lifecycle calls come last: beforeCreate, then afterCreate with the path, then
        // onPostCreate.
        PdfInitContext.init(this);
        final ViewerActivityController ctrl = new ViewerActivityController(this);
        pdfTab = new PdfTab();
        pdfTab.setController(ctrl);

        // The view type comes from the current AppSettings; the result is later cast to View, so
        // the configured type must produce a View.
        final IView pdfView = AppSettings.current().viewType.create(ctrl);
        pdfTab.setIView(pdfView);

        final TouchManagerView touchView = new TouchManagerView(ctrl);
        pdfTab.setTouchManagerView(touchView);
        pdfTab.setFilePath(uri);

        ctrl.beforeCreate(this);
        ctrl.afterCreate(uri);
        ctrl.onPostCreate();
        return (View)pdfView;

    }

    public PdfTab getPdfTab() {
        return pdfTab;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Acts only when the toolbar is GONE, so repeated taps on a visible toolbar do not
            // restart the fade-in.
            if(pdfToolbar.getVisibility() == View.GONE){
                pdfToolbar.setVisibility(View.VISIBLE);
                pdfToolbar.startAnimation(fadeInAnimation);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scrolling hides a visible toolbar. Both handlers return the superclass result, which
            // for SimpleOnGestureListener is false.
            if(pdfToolbar.getVisibility() == View.VISIBLE){
                pdfToolbar.startAnimation(fadeOutAnimation);
                pdfToolbar.setVisibility(View.GONE);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

}
