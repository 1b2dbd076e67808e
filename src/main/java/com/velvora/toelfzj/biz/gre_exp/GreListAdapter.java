/*
 * List adapter that draws GRE ranking items for speaking (mode 1) or writing (any other mode).
 * Each row reuses a view holder. The first row shows the top banner, the last row hides its
 * divider, and a "new" badge stays beside the name until GreUtils records the item's key as shown.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.GreUtils;

import java.util.List;

public class GreListAdapter extends BaseAdapter {

    private Context context;
    // 启动GRE的页面 1： 口语 其他： 写作
    private int mode;
    private List<GreRankingBean> rankings;

    public GreListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * This only stores the list, and callers must call notifyDataSetChanged to redraw. A null list
     * makes getCount return zero.
     */
    public void setRankings(List<GreRankingBean> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GreListViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gre_list_item, null);
            holder = new GreListViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.gre_name);
            holder.practiceCountView = (TextView) convertView.findViewById(R.id.gre_practiceNum);
            holder.updateTimeView = (TextView) convertView.findViewById(R.id.gre_update_time);
            holder.topPicView = (TextView) convertView.findViewById(R.id.top_pic);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.emptyView = convertView.findViewById(R.id.emptyView);
            // The holder is stored as the tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (GreListViewHolder) convertView.getTag();
        }

        GreRankingBean item = rankings.get(position);
        if (item != null) {
            // 只有第一个条目显示顶部背景图片
            if (mode == 1) {
                holder.topPicView.setBackgroundResource(R.drawable.gre_speak_bg);
            } else {
                holder.topPicView.setBackgroundResource(R.drawable.gre_write_bg);
            }
            // Visibility is set in both branches because a recycled row may come from any
            // position; emptyView takes the banner's place on every row after the first.
            if (position == 0) {
                holder.emptyView.setVisibility(View.GONE);
                holder.topPicView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.topPicView.setVisibility(View.GONE);
            }
            // For a list of 5 items, only position 4 hides its divider.
            if (position == rankings.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            holder.nameView.setText(item.display_name);
            // Converts publish_date from its yyyy-MM-dd text into a year/month/day form with
            // Chinese unit characters.
            holder.updateTimeView.setText(DateUtils.formatDate(item.publish_date, "yyyy-MM-dd",
                    "yyyy年MM月dd日"));
            if (mode == 1) {
                holder.updateTimeView.setTextColor(Color.rgb(255, 178, 0));
            } else {
                holder.updateTimeView.setTextColor(Color.rgb(143, 193, 252));
            }
            // For example, practice_count 120 gives the label 练习人数：120人.
            String practiceCount = "练习人数：" + item.practice_count + "人";
            holder.practiceCountView.setText(practiceCount);

            // Key for the new-badge record, made of the mode word, predict_id and display_name.
            // For example, mode 1 with predict_id 7 and name "A" gives 口语7A.
            // GreRankingItemClickListener builds the same key when it marks the item shown.
            String greNewName = (mode == 1 ? "口语" : "写作") + item.predict_id + item
                    .display_name;
            // The badge shows only when is_new is 1 and this key has not been recorded yet.
            if (item.is_new == 1 && !GreUtils.isGreNewShown(context, greNewName)) {
                // 显示GRE最新标志
                Drawable topPicture = context.getResources().getDrawable(R.drawable.gre_new);
                // setBounds is needed because setCompoundDrawables, unlike
                // setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's current
                // bounds.
                topPicture.setBounds(0, 0, topPicture.getMinimumWidth(),
                        topPicture.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, topPicture, null);
            } else {
                // The else branch still sets a drawable, gre_new_empty, so a recycled row drops
                // any badge it showed before.
                Drawable topPicture = context.getResources().getDrawable(R.drawable.gre_new_empty);
                topPicture.setBounds(0, 0, topPicture.getMinimumWidth(),
                        topPicture.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, topPicture, null);
            }
        }

        return convertView;
    }

    class GreListViewHolder {
        TextView nameView;
        TextView practiceCountView;
        TextView updateTimeView;
        TextView topPicView;
        View lineView;
        View emptyView;
    }
}
