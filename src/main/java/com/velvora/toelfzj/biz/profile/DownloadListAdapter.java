/*
 * Feeds a ListView with one title row per DownloadListenBean. The list arrives later through
 * setList and may be null, in which case the adapter reports zero rows. Callers must call
 * notifyDataSetChanged themselves after replacing the list. Each row's text depends on the bean's
 * type code: "0" adds the old exam number, "1" adds the TPO number, and "2" shows an EPO prefix
 * with the title.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.R;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DownloadListenBean> list;

    public DownloadListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and triggers no refresh.
     */
    public void setList(List<DownloadListenBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for rows before setList is
        // called.
        return null == list ? 0 : list.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reporting false makes ListView ask isEnabled for each row, which here falls back to
        // BaseAdapter's default.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so a caller that needs the bean must
        // index the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise the cached
        // TextView is taken from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_offline_listview_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadListenBean downloadListenBean = list.get(position);
        if (null != downloadListenBean) {
            // Example: a bean with type "1", tpo 12 and title "Lecture 3" shows "TPO 12 Lecture
            // 3". A type other than these three sets no text.
            if ("0".equals(downloadListenBean.getType())) {
                holder.titleView.setText("老托福 " + downloadListenBean.getOld_no() + " " + downloadListenBean.getTitle());
            } else if ("1".equals(downloadListenBean.getType())) {
                holder.titleView.setText("TPO " + downloadListenBean.getTpo() + " " + downloadListenBean.getTitle());
            } else if ("2".equals(downloadListenBean.getType())) {
                holder.titleView.setText("EPO " + downloadListenBean.getTitle());
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
    }
}
