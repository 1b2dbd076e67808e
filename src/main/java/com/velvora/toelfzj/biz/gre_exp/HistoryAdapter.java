/*
 * Renders a list of GreHistory records as rows that show a reformatted exam date, a description, a
 * participant count and a status icon. Callers supply the records with setList and, for
 * downloadable rows, DownloadInfo entries with setDownloadList. getView reads both on every call,
 * so they should be set before the list is shown and set again to change what is drawn. Rows of
 * type 1 match their URI against the download list to choose a not-downloaded, downloading or
 * finished state, while types 2 and 3 always show the check icon. Each row also leaves tags on its
 * views that record the state it was drawn in.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mozillaonline.providers.DownloadManager;
import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DateTimeUtil;
import com.velvora.toelfzj.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	private Context 						context;
	private LayoutInflater mInflater;
	/**
	 * Rows to draw; while this is null the adapter reports zero rows.
	 */
	private 		  List<GreHistory>         list;	
	/**
	 * Download records searched by URI for type-1 rows; passed to DownloadUtil.queryByUri on each
	 * bind.
	 */
	private 		     ArrayList<DownloadInfo>  downloadList;
	
	public HistoryAdapter(Context ctx) {
		super();
		this.context=ctx;
		mInflater=LayoutInflater.from(ctx);
	}

	public void setList(List<GreHistory> list) {
		this.list = list;
	}
	
	public void setDownloadList(ArrayList<DownloadInfo> downloadList){
		this.downloadList=downloadList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the GreHistory at it, so callers must look
	 * rows up in their own list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View view,final ViewGroup parent) {
		ViewHolder viewHoleder;
		if (view == null) {
			// Inflated without a parent; the holder is stored as the view's tag so a recycled view
			// skips the findViewById lookups.
			view = mInflater.inflate(R.layout.list_item_gre_history, null);
			viewHoleder = new ViewHolder();
			viewHoleder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHoleder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHoleder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			viewHoleder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
			viewHoleder.fl_loading = (FrameLayout) view.findViewById(R.id.fl_loading);
			view.setTag(viewHoleder);
		} else {
			viewHoleder = (ViewHolder) view.getTag();
		}
		GreHistory greHistory=null;
        greHistory = list.get(position);
        if(greHistory != null){
        	String examDate=greHistory.getExam_date();
        	viewHoleder.tv_time.setText(DateTimeUtil.formatDate(examDate, "yyyy-MM-dd", "yyyyMMdd"));
        	viewHoleder.tv_name.setText(greHistory.getDescription());
        	String peopleNum=greHistory.getDownload_count();
        	// A missing download count is shown as 0.
        	if(peopleNum==null){
        		peopleNum="0";
        	}
        	int type = greHistory.getType();
        	if(type == 1){
        		viewHoleder.tv_num.setText("下载人数:  " + peopleNum + context.getResources().getString(R.string.gre_exp_people));
        		DownloadInfo downloadInfo = DownloadUtil.getInstance().queryByUri(downloadList,greHistory.getUri());
        		// No matching download: show the download icon, hide the spinner and tag the arrow
        		// 0.
        		if(downloadInfo == null){
    				viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_downloadicon);
    				viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
    				viewHoleder.fl_loading.setVisibility(View.GONE);
    				viewHoleder.iv_arrow.setTag(0);
    				
    			}else if(downloadInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL){
    				// download finished: remember the local file
    				viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_checkicon);
    				viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
    				viewHoleder.fl_loading.setVisibility(View.GONE);
    				// On success the name view's tag carries the local file name and the arrow's
    				// tag carries the success status, so code reading the tags can tell a finished
    				// row apart and find its file.
    				viewHoleder.tv_name.setTag(downloadInfo.getLocalFilename());
    				viewHoleder.iv_arrow.setTag(downloadInfo.getStatus());
    				
    			}else if(downloadInfo.getStatus() == DownloadManager.STATUS_RUNNING || downloadInfo.getStatus() == DownloadManager.STATUS_PENDING){
    				// download pending or running: show the loading indicator
    				viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_downloadicon);
    				// The arrow is hidden but still tagged with the pending or running status,
    				// which sets such a row apart from one tagged 0.
    				viewHoleder.iv_arrow.setVisibility(View.INVISIBLE);
    				viewHoleder.fl_loading.setVisibility(View.VISIBLE);
    				viewHoleder.iv_arrow.setTag(downloadInfo.getStatus());
    				
    			}else if(downloadInfo.getStatus() == DownloadManager.STATUS_PAUSED){
    				viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_downloadicon);
    				viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
    				viewHoleder.fl_loading.setVisibility(View.GONE);
    				// Paused and failed downloads are drawn and tagged exactly like a row with no
    				// download, so they show as downloadable again.
    				viewHoleder.iv_arrow.setTag(0);
    			}else if(downloadInfo.getStatus() == DownloadManager.STATUS_FAILED){
    				viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_downloadicon);
    				viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
    				viewHoleder.fl_loading.setVisibility(View.GONE);
    				viewHoleder.iv_arrow.setTag(0);
    			}
        	} else if(type == 2){
        		viewHoleder.tv_num.setText("练习人数:  " + peopleNum + context.getResources().getString(R.string.gre_exp_people));
        		viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_checkicon);
        		viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
        		viewHoleder.fl_loading.setVisibility(View.GONE);
        		// Practice rows, with types 2 and 3 handled the same, carry the tag -100, which no
        		// download branch uses, marking them as not tied to a download.
        		viewHoleder.iv_arrow.setTag(-100);
        	} else if(type == 3){
        		viewHoleder.tv_num.setText("练习人数:  " + peopleNum + context.getResources().getString(R.string.gre_exp_people));
        		viewHoleder.iv_arrow.setImageResource(R.drawable.jijing_history_checkicon);
        		viewHoleder.iv_arrow.setVisibility(View.VISIBLE);
        		viewHoleder.fl_loading.setVisibility(View.GONE);
        		viewHoleder.iv_arrow.setTag(-100);
        	}
        }
		return view;
	}
	
	class ViewHolder{
		TextView tv_time;
		TextView tv_name;
		TextView tv_num;
		ImageView iv_arrow;
		FrameLayout fl_loading;
	}

}
