/*
 * Binds MoreSelectBean items to item_more_select rows, each with a rounded image, a title and a
 * formatted click count. The owner passes the list to setItems, and MoreSelectRequestCallback does
 * so before setting the adapter and calling notifyDataSetChanged. getView creates each row once
 * and caches its views in a holder stored as the view's tag. Every bind then refreshes the texts
 * and starts an image load.
 */
package com.velvora.framework.courseConsult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.framework.R;
import com.velvora.framework.model.MoreSelectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 更多精彩Adapter
 */
public class MoreSelectAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; null means zero rows. MoreSelectItemClickListener indexes
     * the activity's copy of the same list by click position.
     */
    private List<MoreSelectBean> items;
    private Context context;
    private DisplayImageOptions imageOptions;

    /**
     * Holder of the row bound most recently, reassigned on every getView call.
     */
    MoreSelectViewHolder viewHolder;

    class MoreSelectViewHolder {
        SelectableRoundedImageView image;
        TextView clickNum;
        TextView title;
    }

    public MoreSelectAdapter(Context context) {
        this.context = context;
        this.imageOptions = DisplayOptionsFactory.create(R.drawable.default_image);
    }

    public void setItems(List<MoreSelectBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Only a new row is inflated and has its views looked up; a recycled row supplies its
        // holder through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_select, null);
            viewHolder = new MoreSelectViewHolder();
            viewHolder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.select_image);
            // Rounds only the two top corners by 5 dp each. This is set once because every row
            // uses the same shape.
            viewHolder.image.setCornerRadiiDP(5, 5, 0, 0);
            viewHolder.clickNum = (TextView) convertView.findViewById(R.id.click_num);
            viewHolder.title = (TextView) convertView.findViewById(R.id.select_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MoreSelectViewHolder) convertView.getTag();
        }

        MoreSelectBean selectBean = items.get(i);
        if (selectBean != null) {
            viewHolder.title.setText(selectBean.getTitle());
            // The click count is passed as the argument of the click_num_format string resource,
            // so the wording and layout come from that resource.
            viewHolder.clickNum.setText(context.getResources().getString(R.string.click_num_format, selectBean.getClick_num()));
            ImageLoader.getInstance().displayImage(selectBean.getImg_url(), viewHolder.image, imageOptions);
        }
        return convertView;
    }

}
