/*
 * Holds the pieces of one open document through plain getters and setters: its file path, view,
 * touch view and viewer controller. Each stays null until its setter is called. PanelControls
 * reaches the controller and the file path through this object.
 */
package com.synefen.pdf.ebookdroid;

import com.synefen.pdf.ebookdroid.common.touch.TouchManagerView;
import com.synefen.pdf.ebookdroid.ui.viewer.IView;
import com.synefen.pdf.ebookdroid.ui.viewer.ViewerActivityController;

public class PdfTab {

	private IView mIView;
	private ViewerActivityController mController;
	private String mFilePath;
	private TouchManagerView mTouchManagerView;
	
	/**
	 * No fields are set here, so callers must call the setters before relying on the getters.
	 */
	public PdfTab(){
		
	}
	
	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}
	
	public TouchManagerView getTouchManagerView() {
		return mTouchManagerView;
	}

	public void setTouchManagerView(TouchManagerView touchManagerView) {
		mTouchManagerView = touchManagerView;
	}

	public IView getIView() {
		return mIView;
	}

	public void setIView(IView view) {
		this.mIView = view;
	}

	public void setController(ViewerActivityController controller) {
		this.mController = controller;
	}

	public ViewerActivityController getController() {
		return mController;
	}
	
}
