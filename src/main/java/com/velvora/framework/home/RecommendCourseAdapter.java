/*
 * Backs the recommended-course list. setItems stores PositionItems, getCount guards against null,
 * and getView binds each row's item_data through a RecommendCourseHolder cached in the view tag.
 * course_type drives the row: "1" shows the type label instead of the time slot, "2" shows the
 * live GIF and a live-now status, "3" shows a preview status, and types other than "2" show a free
 * label or a price.
 */
package com.velvora.framework.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.ItemData;
import com.velvora.framework.model.PositionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RecommendCourseAdapter extends BaseAdapter {

    private Context context;
    private List<PositionItem> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Reassigned on each getView call; a row's own holder lives in its tag.
     */
    RecommendCourseHolder holder = null;

    public RecommendCourseAdapter(Context context) {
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
        // Returns the position, not the PositionItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.recommend_course_item,null);

            holder = new RecommendCourseHolder();

            holder.cover = (ImageView)convertView.findViewById(R.id.COVER);
            holder.courseName = (TextView)convertView.findViewById(R.id.COURSE_NAME);
            holder.teacherName = (TextView)convertView.findViewById(R.id.TEACHER_NAME);
            holder.crowd = (TextView)convertView.findViewById(R.id.CROWD);
            holder.liveTimeText = (TextView)convertView.findViewById(R.id.COURSE_TIME_TEXT);
            holder.lessonInfo = (TextView)convertView.findViewById(R.id.LESSON_INFO);
            holder.typeLabel = (TextView)convertView.findViewById(R.id.TYPE_LABEL);
            holder.freeLabel = (TextView)convertView.findViewById(R.id.FREE_LABEL);
            holder.priceLabel = (TextView)convertView.findViewById(R.id.PRICE_LABEL);
            holder.liveGif = (GifImageView)convertView.findViewById(R.id.LIVE_BADGE);
            holder.liveStatusText = (TextView)convertView.findViewById(R.id.LIVE_STATUS_TEXT);

            convertView.setTag(holder);
        }else{
            holder = (RecommendCourseHolder)convertView.getTag();
        }

        // A row whose PositionItem or item_data is null returns the recycled view unchanged, so it
        // keeps the last course it showed.
        PositionItem pItem = items.get(position);
        if(pItem != null){
            ItemData item = pItem.item_data;
            if(item != null){
                ImageLoader.getInstance().displayImage(item.course_img, holder.cover, imageOptions);
                holder.courseName.setText(item.course_name);
                holder.teacherName.setText(item.teacher_nickname);
                holder.crowd.setText(item.crowd);
                holder.liveTimeText.setText("开课时段：" + item.live_course_time);
                // Numbers are joined as given; for example, total_lesson 12 and purchase_num 300
                // give "12个课时 | 300人已加入".
                holder.lessonInfo.setText(item.total_lesson+"个课时 | "+item.purchase_num+"人已加入");
                // Live-now rows hide both price labels and show only the GIF. For other types the
                // price decides: the exact text "免费" shows the free label, and anything else
                // appears in the price label after "¥ ".
                if("2".equals(item.course_type)){ //直播中
                    holder.liveGif.setVisibility(View.VISIBLE);
                    holder.freeLabel.setVisibility(View.GONE);
                    holder.priceLabel.setVisibility(View.GONE);
                }else{
                    holder.liveGif.setVisibility(View.GONE);
                    if("免费".equals(item.price)){
                        holder.freeLabel.setVisibility(View.VISIBLE);
                        holder.priceLabel.setVisibility(View.GONE);
                    }else{
                        holder.freeLabel.setVisibility(View.GONE);
                        holder.priceLabel.setVisibility(View.VISIBLE);
                        holder.priceLabel.setText("¥ "+item.price);
                    }
                }

                // This is independent of the price branch: only type "1" swaps the time slot for
                // the type label, and every other type, live ones included, shows the time slot.
                if("1".equals(item.course_type)){
                    holder.typeLabel.setVisibility(View.VISIBLE);
                    holder.liveTimeText.setVisibility(View.GONE);
                }else{
                    holder.typeLabel.setVisibility(View.GONE);
                    holder.liveTimeText.setVisibility(View.VISIBLE);
                }

                // Both live-related types reuse live_lesson_time with a different prefix. Every
                // other type hides the status line, so a recycled row loses it.
                if("2".equals(item.course_type)){
                    holder.liveStatusText.setText("正在直播："+item.live_lesson_time);
                    holder.liveStatusText.setVisibility(View.VISIBLE);
                }else if("3".equals(item.course_type)){
                    holder.liveStatusText.setVisibility(View.VISIBLE);
                    holder.liveStatusText.setText("直播预告："+item.live_lesson_time);
                }else{
                    holder.liveStatusText.setVisibility(View.GONE);
                }


            }
        }

        return convertView;
    }

    /**
     * Child views of one row, built once per inflated view.
     */
    class RecommendCourseHolder{
        ImageView cover;
        TextView courseName;
        TextView teacherName;
        TextView crowd;
        TextView liveTimeText;
        TextView lessonInfo;
        TextView typeLabel;
        TextView freeLabel;
        TextView priceLabel;
        GifImageView liveGif;
        TextView liveStatusText;
    }
}
