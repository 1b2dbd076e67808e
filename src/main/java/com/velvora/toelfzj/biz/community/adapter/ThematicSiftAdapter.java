/*
 * Shows a list of ThematicSiftBean items as rows with a title, a read count and a cover image
 * loaded by ImageLoader. setItems swaps in a new list and redraws. getView inflates a row once,
 * keeps its views in a holder on the tag, and rebinds title, count and cover on each call, with a
 * placeholder drawable when the cover fails to load.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ThematicSiftBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ThematicSiftAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount and getView work before setItems is called.
     */
    private ArrayList<ThematicSiftBean> items=new ArrayList<ThematicSiftBean>();
    private Context context;
    /**
     * Static, shared by all instances and rebuilt by each constructor call.
     */
    private static DisplayImageOptions imageOptions;

    public ThematicSiftAdapter(Context context) {
        this.context=context;
        imageOptions= BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes appear on the next redraw.
     */
    public void setItems(ArrayList<ThematicSiftBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ThematicSiftHolder holder;
        if(convertView==null){
            holder=new ThematicSiftHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.layout_thematicsift_item,null);
            holder.titleText=(TextView) convertView.findViewById(R.id.tv_title);
            holder.browseNumText=(TextView) convertView.findViewById(R.id.tv_num);
            holder.coverImage=(SelectableRoundedImageView) convertView.findViewById(R.id.iv_show);
            // Corner radii are set once at inflation, and recycled rows keep them.
            holder.coverImage.setCornerRadiiDP(0, 5, 0, 5);

            convertView.setTag(holder);
        }else {
            holder=(ThematicSiftHolder) convertView.getTag();
        }
        holder.titleText.setText(items.get(position).getTitle());
        // The count is followed by the suffix "次阅读"; for example, 120 becomes "120次阅读".
        holder.browseNumText.setText(items.get(position).getBrowse_num()+"次阅读");
        ImageLoader.getInstance().displayImage(items.get(position).getImage(), holder.coverImage, imageOptions,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                // The holder is final, so this callback can reach the same cover view and swap in
                // ph_head_icon.
                holder.coverImage.setImageResource(R.drawable.ph_head_icon);
            }
        });
        return convertView;
    }

    class ThematicSiftHolder{
        TextView titleText;
        TextView browseNumText;
        SelectableRoundedImageView coverImage;
    }
}
