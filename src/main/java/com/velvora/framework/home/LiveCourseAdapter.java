/*
 * Backs a list of live-course positions. setItems swaps in the list, getCount reports its size
 * (zero when null), and getView inflates or recycles a row whose LiveCourseHolder caches the child
 * views. Each row switches between a live layout and a replay layout with date and time based on
 * is_live, shows the trimmed lesson time, and picks a buy icon, purchased text or price block.
 * Callers must call notifyDataSetChanged after setItems for the list to redraw.
 */
package com.velvora.framework.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.PositionItem;
import com.velvora.framework.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveCourseAdapter extends BaseAdapter {

    private Context context;
    private List<PositionItem> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Reassigned on every getView call; the holder that belongs to a row is the one kept in that
     * row's tag.
     */
    LiveCourseHolder holder = null;

    public LiveCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = DisplayOptionsFactory.create(R.drawable.DEFAULT_IMAGE);
    }

    public void setItems(List<PositionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return  (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PositionItem, so callers index the list passed to
        // setItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_course_item,null);

            holder = new LiveCourseHolder();

            holder.topDivider = convertView.findViewById(R.id.TOP_DIVIDER);
            holder.bottomDivider = convertView.findViewById(R.id.BOTTOM_DIVIDER);
            holder.liveIcon = (ImageView)convertView.findViewById(R.id.LIVE_ICON);
            holder.replayIcon = (ImageView)convertView.findViewById(R.id.REPLAY_ICON);
            holder.liveLayout = (LinearLayout)convertView.findViewById(R.id.LIVE_LAYOUT);
            holder.replayLayout = (LinearLayout)convertView.findViewById(R.id.REPLAY_LAYOUT);
            holder.dateText = (TextView)convertView.findViewById(R.id.DATE_TEXT);
            holder.timeText = (TextView)convertView.findViewById(R.id.TIME_TEXT);
            holder.avatar = (ImageView)convertView.findViewById(R.id.AVATAR);
            holder.courseName = (TextView)convertView.findViewById(R.id.COURSE_NAME);
            holder.liveTimeText = (TextView)convertView.findViewById(R.id.LIVE_TIME_TEXT);
            holder.buyIcon = (ImageView)convertView.findViewById(R.id.BUY_ICON);
            holder.priceLayout = (LinearLayout)convertView.findViewById(R.id.PRICE_LAYOUT);
            holder.priceIcon = (ImageView)convertView.findViewById(R.id.PRICE_ICON);
            holder.buyText = (TextView)convertView.findViewById(R.id.BUY_TEXT);

            // Tagging the view with its holder lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        }else{
            holder = (LiveCourseHolder)convertView.getTag();
        }

        // Position must be below getCount. A null entry returns the row untouched, so a recycled
        // view keeps its previous content.
        PositionItem item = items.get(position);
        if(item != null){
            // Only the first row hides its top divider, and INVISIBLE keeps the divider's space so
            // the row height does not change.
            if(position == 0){
                holder.topDivider.setVisibility(View.INVISIBLE);
            }else{
                holder.topDivider.setVisibility(View.VISIBLE);
            }

            // Each branch sets all four visibilities because a recycled row may arrive in the
            // opposite state. In replay mode the live layout is INVISIBLE rather than GONE, so it
            // still takes up space.
            if("1".equals(item.position_data.is_live)){
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.replayLayout.setVisibility(View.GONE);
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.replayIcon.setVisibility(View.GONE);
            }else{
                holder.liveLayout.setVisibility(View.INVISIBLE);
                holder.replayLayout.setVisibility(View.VISIBLE);
                // latest_live_time is parsed with the full date-time pattern and reformatted to
                // month.day; the time text comes from the separate timestamp field.
                holder.dateText.setText(TimeUtils.formatDate(item.position_data.latest_live_time,"yyyy-MM-dd HH:mm:ss","MM.dd"));
                holder.timeText.setText(TimeUtils.formatAmPm(item.position_data.latest_live_timestamp));
                holder.liveIcon.setVisibility(View.GONE);
                holder.replayIcon.setVisibility(View.VISIBLE);
            }

            holder.courseName.setText(item.item_data.course_name);
            String liveTime = item.item_data.live_lesson_time;
            if(!TextUtils.isEmpty(liveTime)){
                // Longer values lose their first five characters, values of five or fewer are
                // shown whole, and an empty or null value clears the text so a recycled row drops
                // its old value.
                if(liveTime.length() > 5){
                    holder.liveTimeText.setText("直播时间：" + liveTime.substring(5));
                }else{
                    holder.liveTimeText.setText("直播时间：" + liveTime);
                }
            }else{
                holder.liveTimeText.setText("");
            }

            // A live entry shows only the buy icon. Otherwise, is_buy of "1" shows the purchased
            // text, and anything else shows the price block with its icon tinted.
            if("1".equals(item.position_data.is_live)){
                holder.buyIcon.setVisibility(View.VISIBLE);
                holder.priceLayout.setVisibility(View.GONE);
                holder.buyText.setVisibility(View.GONE);
            }else{
                if("1".equals(item.item_data.is_buy)){
                    holder.buyIcon.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.VISIBLE);
                }else{
                    holder.buyIcon.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.priceIcon.setColorFilter(Color.rgb(0xFF,0xB2,0x00));
                    holder.buyText.setVisibility(View.GONE);
                }
            }

            // The avatar is requested on every bind, so a recycled row is given the current
            // teacher's image.
            ImageLoader.getInstance().displayImage(item.item_data.teacher_header, holder.avatar, imageOptions);
        }

        return convertView;
    }

    /**
     * Caches the child views of one row; one instance is made per inflated view and reused through
     * the view tag.
     */
    class LiveCourseHolder{
        View topDivider;
        View bottomDivider;
        ImageView liveIcon;
        ImageView replayIcon;
        LinearLayout liveLayout;
        LinearLayout replayLayout;
        TextView dateText;
        TextView timeText;
        ImageView avatar;
        TextView courseName;
        TextView liveTimeText;
        ImageView buyIcon;
        LinearLayout priceLayout;
        ImageView priceIcon;
        TextView buyText;
    }
}
