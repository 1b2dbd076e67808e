/*
 * List adapter for exam history entries. Each row shows the entry's formatted date, its
 * description and a status icon. For type 1 entries it looks up a download by the entry's uri in
 * the snapshot passed to setDownloadInfos, and picks the download icon, the check icon or a
 * loading frame from that download's status. Types 2 and 3 show the check icon. The arrow view's
 * tag records each row's state: 0 when no usable download exists, the download status for finished
 * or running ones, and -100 for types 2 and 3.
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
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DictionaryManager;

import java.util.ArrayList;
import java.util.List;

public class GreHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GreHistory> historyList;
	private ArrayList<DownloadInfo> downloadInfos;
	/**
	 * Only the inflater is created here; both lists stay null until their setters run, so getCount
	 * reports 0 until setHistoryList is called.
	 */
	public GreHistoryAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setHistoryList(List<GreHistory> historyList){
		this.historyList = historyList;
	}
	
	public void setDownloadInfos(ArrayList<DownloadInfo> downloadInfos){
		this.downloadInfos = downloadInfos;
	}

	@Override
	public int getCount() {
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GreHistory stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView == null){
        	// Inflated with a null parent, so the layout_ parameters on the item's root are not
        	// applied.
        	convertView = inflater.inflate(R.layout.layout_gre_exp_clooect_list_item, null);
        	holder = new ViewHolder();
        	holder.updateTimeView = (TextView)convertView.findViewById(R.id.tv_update_time);
        	holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
        	holder.arrowView = (ImageView)convertView.findViewById(R.id.iv_arrow);
        	holder.loadingLayout = (FrameLayout)convertView.findViewById(R.id.fl_loading);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }
        
        // Rows are recycled through the ViewHolder tag, which is why each branch below sets the
        // icon, both visibilities and the arrow tag rather than relying on defaults.
        GreHistory history = historyList.get(position);
        
        if(history != null){
        	holder.updateTimeView.setText(DateUtils.formatDate(history.getExam_date(), "yyyy-MM-dd","yyyyMMdd"));
        	holder.nameView.setText(history.getDescription());
        	int type = history.getType();
        	if(type == 1){
        		// findDownloadInfo matches the entry's uri against the current snapshot; a null
        		// result means no download is recorded, so the download icon is shown with tag 0.
        		DownloadInfo info = DictionaryManager.getInstance().findDownloadInfo(downloadInfos, history.getUri());
        		if(info == null){
        			holder.arrowView.setImageResource(R.drawable.jijing_history_downloadicon);
        			holder.arrowView.setVisibility(View.VISIBLE);
        			holder.loadingLayout.setVisibility(View.GONE);
        			holder.arrowView.setTag(0);
                } else {
                	if(info.getStatus() == DownloadManager.STATUS_SUCCESSFUL){
                		//已经下载过
        				holder.arrowView.setImageResource(R.drawable.jijing_history_checkicon);
        				holder.arrowView.setVisibility(View.VISIBLE);
        				holder.loadingLayout.setVisibility(View.GONE);
        				// Only a finished download stores its local file name, on the name view's
        				// tag.
        				holder.nameView.setTag(info.getLocalFilename());
        				holder.arrowView.setTag(info.getStatus());
        			} else if(info.getStatus() == DownloadManager.STATUS_RUNNING || info.getStatus() == DownloadManager.STATUS_PENDING){
        				//正在下载中
        				holder.arrowView.setImageResource(R.drawable.jijing_history_downloadicon);
        				// INVISIBLE rather than GONE keeps the arrow's space in the row while the
        				// loading frame is shown.
        				holder.arrowView.setVisibility(View.INVISIBLE);
        				holder.loadingLayout.setVisibility(View.VISIBLE);
        				holder.arrowView.setTag(info.getStatus());;
        			} else if(info.getStatus() == DownloadManager.STATUS_PAUSED){
        				//被暂停
        				holder.arrowView.setImageResource(R.drawable.jijing_history_downloadicon);
        				holder.arrowView.setVisibility(View.VISIBLE);
        				holder.loadingLayout.setVisibility(View.GONE);
        				// A paused download is shown like one never started: download icon, no
        				// loading frame, tag 0. The failed branch below does the same.
        				holder.arrowView.setTag(0);
        			} else if(info.getStatus() == DownloadManager.STATUS_FAILED){
        				//下载失败
        				holder.arrowView.setImageResource(R.drawable.jijing_history_downloadicon);
        				holder.arrowView.setVisibility(View.VISIBLE);
        				holder.loadingLayout.setVisibility(View.GONE);
        				holder.arrowView.setTag(0);
        			}
                }
        	} else if(type == 2){
        		// Types 2 and 3 are handled identically: check icon, no loading frame and tag
        		// -100, with no download lookup.
        		holder.arrowView.setImageResource(R.drawable.jijing_history_checkicon);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.loadingLayout.setVisibility(View.GONE);
				holder.arrowView.setTag(-100);
        	} else if(type == 3){
        		holder.arrowView.setImageResource(R.drawable.jijing_history_checkicon);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.loadingLayout.setVisibility(View.GONE);
				holder.arrowView.setTag(-100);
        	}
        }
		return convertView;
	}
	
	class ViewHolder{
		TextView updateTimeView;
		TextView nameView;
		ImageView arrowView;
		FrameLayout loadingLayout;
	}
}
