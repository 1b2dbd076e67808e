/*
 * Adapter for GRE ranking rows. mode, set through setMode, chooses speaking (1) or writing, and
 * with it the date colour and badge key. setRankings replaces the list and redraws at once. Each
 * bound row gets a new GreRankingItemClickListener that reads this adapter's context and mode, so
 * mode must be set before rows are clicked.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.animation.FlipXAnimation;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.GreUtils;
import com.velvora.toelfzj.utils.ScreenUtils;

import java.util.List;

public class GreRankingAdapter extends BaseAdapter {
    // 当前进入的是分级口语模块还是分级写作模块 1：口语 其他：写作
    int mode;
    /**
     * Package-visible so GreRankingItemClickListener can start activities and load resources with
     * it.
     */
    Context context;

    private List<GreRankingBean> rankings;
    Animation animation;

    public GreRankingAdapter(Context context) {
        this.context = context;

        // 翻转动画
        float centerX = ScreenUtils.getScreenWidth(context) / 3 + 40;
        float centerY = ScreenUtils.getScreenHeight(context) / 3 + 40;
        centerX = centerX / 2;
        centerY = centerY / 2;
        animation = new FlipXAnimation(360, 0, 0f, 30, 0f, false);
    }

    /**
     * Unlike GreListAdapter.setRankings, this calls notifyDataSetChanged itself. getCount reads
     * rankings.size() directly, so a list must be set before the list view asks for rows.
     */
    public void setRankings(List<GreRankingBean> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return rankings.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GreRankingViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gre_ranking_item,
                    null);
            holder = new GreRankingViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.gre_name);
            holder.practiceCountView = (TextView) convertView.findViewById(R.id.gre_practiceNum);
            holder.updateTimeView = (TextView) convertView.findViewById(R.id.gre_update_time);
            holder.lineView = convertView.findViewById(R.id.line);
            // The holder kept as the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (GreRankingViewHolder) convertView.getTag();
        }

        final GreRankingBean item = rankings.get(position);
        if (item != null) {
            // The last row hides its divider; with 3 items, that is only position 2.
            if (position == rankings.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(item.display_name);
            holder.updateTimeView.setText(DateUtils.formatDate(item.publish_date, "yyyy-MM-dd",
                    "yyyy年MM月dd日"));
            // Mode 1 colours the date amber (255, 178, 0), and any other mode light blue (143,
            // 193, 252).
            if (mode == 1) {
                holder.updateTimeView.setTextColor(Color.rgb(255, 178, 0));
            } else {
                holder.updateTimeView.setTextColor(Color.rgb(143, 193, 252));
            }
            String practiceCount = "练习人数：" + item.practice_count + "人";
            holder.practiceCountView.setText(practiceCount);

            // Must match the key in GreListAdapter and GreRankingItemClickListener. If the three
            // were built differently, marking an item shown would not clear its badge here.
            String greNewName = (mode == 1 ? "口语" : "写作") + item.predict_id + item
                    .display_name;
            // The badge shows only for is_new equal to 1 and a key not yet recorded by GreUtils.
            if (item.is_new == 1 && !GreUtils.isGreNewShown(context, greNewName)) {
                // 显示GRE最新标志
                Drawable topPicture = context.getResources().getDrawable(R.drawable.gre_new);
                topPicture.setBounds(0, 0, topPicture.getMinimumWidth(),
                        topPicture.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, topPicture, null);
            } else {
                // The placeholder is set explicitly so a recycled row never keeps an earlier row's
                // badge.
                Drawable topPicture = context.getResources().getDrawable(R.drawable.gre_new_empty);
                topPicture.setBounds(0, 0, topPicture.getMinimumWidth(),
                        topPicture.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, topPicture, null);
            }
        }

        // A listener is created on every bind, so a recycled view always refers to the item it
        // currently shows.
        convertView.setOnClickListener(new GreRankingItemClickListener(this,item));

        return convertView;
    }

    class GreRankingViewHolder {
        TextView nameView;
        TextView practiceCountView;
        TextView updateTimeView;
        View lineView;
    }
}
