/*
 * Binds exam history entries to list rows, showing a date, a description, a people count and an
 * icon whose look depends on the entry's type and, for type 1, on the status of the matching
 * download. Callers hand in data through the two setters, and getCount reports 0 until histories
 * is set. Rows are recycled through a ViewHolder kept in each row's tag, so findViewById runs once
 * per inflated row. The arrow image's tag records a state code: 0 when there is nothing usable to
 * open, the download status while running, pending or successful, and -100 for types 2 and 3.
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
import com.velvora.toelfzj.utils.DictionaryManager;

import java.util.ArrayList;
import java.util.List;

public class GreHistoryAdapter2 extends BaseAdapter {
	 
	private LayoutInflater inflater;
	private List<GreHistory> histories;
	private Context context;
	private ArrayList<DownloadInfo> downloadInfos;
	
	public GreHistoryAdapter2(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setHistories(List<GreHistory> histories) {
		this.histories = histories;
	}
	
	public void setDownloadInfos(ArrayList<DownloadInfo> downloadInfos) {
		this.downloadInfos = downloadInfos;
	}
 
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row before setHistories has
		// been called.
		return histories == null ? 0 :histories.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the GreHistory at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when there is no recycled view; otherwise the holder saved
		// in its tag is reused.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.list_item_gre_history, null);
			holder = new ViewHolder();
			holder.timeText = (TextView) contentView.findViewById(R.id.tv_time);
			holder.nameText = (TextView) contentView.findViewById(R.id.tv_name);
			holder.countText = (TextView) contentView.findViewById(R.id.tv_num);
			holder.arrowImage = (ImageView) contentView.findViewById(R.id.iv_arrow);
			holder.loadingLayout = (FrameLayout) contentView.findViewById(R.id.fl_loading);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		
		GreHistory history = histories.get(position);
		// A null entry leaves the row's views exactly as a recycled view left them.
		if(history != null) {
			holder.timeText.setText(DateTimeUtil.formatDate(history.getExam_date(), "yyyy-MM-dd", "yyyyMMdd"));
			holder.nameText.setText(history.getDescription());
			String numText = history.getDownload_count();
			// A missing download count is shown as "0" rather than "null".
			if (numText == null) {
				numText = "0";
			}
			
			// Type 1 entries are downloadable, so the label reads "download count" and the icon
			// reflects download state; types 2 and 3 read "practice count".
			if (history.getType() == 1) {
				holder.countText.setText("下载人数:  " + numText + context.getResources().getString(R.string.gre_exp_people));
				// The download record is matched by the entry's URI; null means this item has
				// never been queued.
				DownloadInfo targetInfo = DictionaryManager.getInstance().findDownloadInfo(downloadInfos, history.getUri());
	    		if(targetInfo == null) {
	    			holder.arrowImage.setImageResource(R.drawable.jijing_history_downloadicon);
	    			holder.arrowImage.setVisibility(View.VISIBLE);
	    			holder.loadingLayout.setVisibility(View.GONE);
	    			// Tag 0 marks the row as not downloaded.
	    			holder.arrowImage.setTag(0);
	    		} else if(targetInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
	    			holder.arrowImage.setImageResource(R.drawable.jijing_history_checkicon);
	    			holder.arrowImage.setVisibility(View.VISIBLE);
	    			holder.loadingLayout.setVisibility(View.GONE);
	    			String localFilename = targetInfo.getLocalFilename();
	    			// The local file path is stored on the name view only for a finished download.
	    			holder.nameText.setTag(localFilename);
	    			holder.arrowImage.setTag(targetInfo.getStatus());
	    		} else if(targetInfo.getStatus() == DownloadManager.STATUS_RUNNING 
	    				|| targetInfo.getStatus() == DownloadManager.STATUS_PENDING) {
	    			holder.arrowImage.setImageResource(R.drawable.jijing_history_downloadicon);
	    			// INVISIBLE rather than GONE keeps the arrow's space in the layout while the
	    			// loading frame shows over it.
	    			holder.arrowImage.setVisibility(View.INVISIBLE);
	    			holder.loadingLayout.setVisibility(View.VISIBLE);
	    			holder.arrowImage.setTag(targetInfo.getStatus());
	    		} else if(targetInfo.getStatus() == DownloadManager.STATUS_PAUSED) {
	    			holder.arrowImage.setImageResource(R.drawable.jijing_history_downloadicon);
	    			holder.arrowImage.setVisibility(View.VISIBLE);
	    			holder.loadingLayout.setVisibility(View.GONE);
	    			holder.arrowImage.setTag(0);
	    		} else if(targetInfo.getStatus() == DownloadManager.STATUS_FAILED) {
	    			holder.arrowImage.setImageResource(R.drawable.jijing_history_downloadicon);
	    			holder.arrowImage.setVisibility(View.VISIBLE);
	    			holder.loadingLayout.setVisibility(View.GONE);
	    			holder.arrowImage.setTag(0);
	    		}
			} else if (history.getType() == 2) {
				holder.countText.setText("练习人数:  " + numText + context.getResources().getString(R.string.gre_exp_people));
				holder.arrowImage.setImageResource(R.drawable.jijing_history_checkicon);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.loadingLayout.setVisibility(View.GONE);
				holder.arrowImage.setTag(-100);
			} else if (history.getType() == 3) {
				holder.countText.setText("练习人数:  " + numText + context.getResources().getString(R.string.gre_exp_people));
				holder.arrowImage.setImageResource(R.drawable.jijing_history_checkicon);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.loadingLayout.setVisibility(View.GONE);
				holder.arrowImage.setTag(-100);
			}
		}
		return contentView;
	}
	
	/**
	 * Caches the five child views of a row so a recycled row can be rebound without looking them
	 * up again.
	 */
	class ViewHolder {
		public TextView timeText;
		public TextView nameText;
		public TextView countText;
		public ImageView arrowImage;
		public FrameLayout loadingLayout;	
	}

}
