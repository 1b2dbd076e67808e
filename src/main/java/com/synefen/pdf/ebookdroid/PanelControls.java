/*
 * Builds a bottom control panel for a PDF viewer from an inflated layout and forwards each button
 * tap to the controller, which it reaches through the owning activity's PdfTab. The page up, page
 * down and go-to buttons move the document. When isWebViewMode is set, each move is followed by
 * loadWebViewData so the text view shows the new page. The more button opens a small popup list
 * whose second entry either switches view mode or opens search, depending on the same flag.
 * Outside code keeps the page field and the total count current through updateCurrentPageIndex and
 * setAllPage.
 */
package com.synefen.pdf.ebookdroid;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.gre_exp.OpenPdfActivity;

public class PanelControls extends LinearLayout implements View.OnClickListener {
	
	OpenPdfActivity mActivity;
	private ImageButton mPageUp, mPageDown, mOutline, mMore;
	private EditText mGotoPageNum;
	public PopupWindow popWin; 
	private TextView mGotoPageAll;
	private Button mGotoPage;
	/**
	 * When true, navigation taps also reload web view data, and the popup offers a view-mode
	 * switch instead of search; the constructor starts it as false and outside code sets it.
	 */
	public boolean isWebViewMode;
	/**
	 * Screen density, used to turn dp sizes into pixels for the popup.
	 */
	float density;
	
	public PanelControls(OpenPdfActivity activity) {
		super(activity);
		mActivity=activity;
		// Inflating with this panel as root and attach set to true makes the layout's views
		// children of the panel, so the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.pdf_controler_panel,this,true);
		mPageUp=(ImageButton) findViewById(R.id.panel_page_pre);
		mPageDown=(ImageButton) findViewById(R.id.panel_page_next);
		mOutline=(ImageButton) findViewById(R.id.panel_show_outline);
		mGotoPageNum=(EditText) findViewById(R.id.panel_goto_pagenum);
		mGotoPageAll=(TextView) findViewById(R.id.panel_goto_pageall);
		mGotoPage=(Button) findViewById(R.id.panel_goto);
		mMore = (ImageButton) findViewById(R.id.panel_show_more);
		
		mPageUp.setOnClickListener(this);
		mPageDown.setOnClickListener(this);
		mGotoPage.setOnClickListener(this);
		mOutline.setOnClickListener(this);
		mMore.setOnClickListener(this); 
		this.isWebViewMode = false;
		this.density = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.panel_page_pre:
			mActivity.getPdfTab().getController().navigateToPrePage();
			// The reload comes after navigation so it picks up the page the controller just moved
			// to.
			if(isWebViewMode) mActivity.getPdfTab().getController().loadWebViewData();
			break;
		case R.id.panel_page_next:
			mActivity.getPdfTab().getController().navigateToNextPage();
			if(isWebViewMode) mActivity.getPdfTab().getController().loadWebViewData();
			break;
		case R.id.panel_goto:
			navigateToPage();
			if(isWebViewMode) mActivity.getPdfTab().getController().loadWebViewData();
			// Hides the keyboard and drops focus from the page field once the jump is made.
			hideSoftInput(mGotoPageNum);
			mGotoPageNum.clearFocus();
			break;
		case R.id.panel_show_outline:
			mActivity.getPdfTab().getController().showOutline();
			break;
		case R.id.panel_show_more:
			// Passing the panel itself anchors the popup to the panel's window and uses the
			// panel's height.
			initPopWindow(this);
			break;
		}
	}
	
	/**
	 * Creates a fresh list popup on each call and stores it in popWin, replacing any previous one;
	 * the item listener reads popWin when a row is tapped.
	 */
	public void initPopWindow(View v) { 
		 
		View menu = LayoutInflater.from(getContext()).inflate(R.layout.pdf_controler_panel_more, null);
		ListView menuList = (ListView) menu.findViewById(R.id.pdf_more_listview);
		// Row positions map to the switch below: position 0 is the first string and position 1 the
		// second.
		String[] items = isWebViewMode ? new String[] {"取消", "文本重排"} : new String[] {"取消", "搜索"};
		menuList.setAdapter(new ArrayAdapter<String>(this.getContext(), R.layout.pdf_textview, items));
		
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(position){
					case 0:  
						String filePath = mActivity.getPdfTab().getFilePath();
						showChoiceSavePathDialog(filePath);
						break;  
					case 1:
						if(PanelControls.this.isWebViewMode){
							mActivity.getPdfTab().getController().switchViewMode();  
						}else{
							mActivity.getPdfTab().getController().showSearchDialog();
						}
						break;
					case 2:
						mActivity.getPdfTab().getController().switchViewMode();
						break;
				}
				// Every row tap dismisses the popup after its action runs.
				PanelControls.this.popWin.dismiss();
			}
		});
		
		// Width is 100 dp rounded to pixels, e.g. density 2.0 gives 100*2.0+0.5 = 200.5, cast to
		// 200; focusable true lets the popup take touches and the back key.
		popWin = new PopupWindow(menu, (int) (100 * density + 0.5), WindowManager.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set because PopupWindow needs one to close on outside touches
		// on older platform versions.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		// With bottom-right gravity the offsets count from the right and bottom edges, so the
		// popup sits 16 dp from the right and is raised by the panel's height, just above it.
		popWin.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, (int) (16 * density + 0.5), v.getHeight());  
	}

	public void setAllPage(int count) {
		mGotoPageAll.setText(String.valueOf(count));
	}
	public void updateCurrentPageIndex(int index){
		mGotoPageNum.setText(String.valueOf(index));
	}
	private void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	
	
	/**
	 * Reads the 1-based page typed by the user and jumps to the matching zero-based page, e.g. "5"
	 * in a 10-page document calls jumpToPage(4, ...).
	 */
	private void navigateToPage() {
		int newIndex = 1;
		try {
			String pageNumText = mGotoPageNum.getText().toString();
			// Empty or non-numeric text makes parseInt throw, and the catch keeps the default of
			// 1, so the jump goes to the first page.
			newIndex = Integer.parseInt(pageNumText);
		} catch (Exception e) {
			// Do nothing
		}
		final int pageCount = mActivity.getPdfTab().getController().getDocumentModel().getPageCount();
		// A number below 1 or above the page count shows a toast with the count appended instead
		// of jumping.
		if (newIndex >= 1 && newIndex <= pageCount) {
			mActivity.getPdfTab().getController().jumpToPage(newIndex - 1, 0, 0, true);
		} else {
			Toast.makeText(mActivity, mActivity.getPdfTab().getController().getContext().getString(R.string.bookmark_invalid_page) + pageCount,
					2000).show();
		}
	}



	public void showChoiceSavePathDialog(final String filePath) {  
	}  

}
