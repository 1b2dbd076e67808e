/*
 * Binds WriteTpoBean items into rows inflated from write_zhenti_item. Each row shows the item
 * image, loaded by ImageLoader with options built on item_nol, plus a view count and the tpo name.
 * setTpos stores the list by reference, so owners call notifyDataSetChanged after replacing or
 * changing it.
 */
package com.velvora.toelfzj.biz.write;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.toelfzj.Models.WriteTpoBean;
import com.velvora.toelfzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 写作首页-历年真题列表
 */
public class WriteTpoAdapter extends BaseAdapter{

    private Context context;
    private List<WriteTpoBean> tpos;

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    /**
     * This single holder field is reassigned on every getView call and only carries the current
     * row's views.
     */
    TpoViewHolder holder = null;

    public WriteTpoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = DisplayOptionsFactory.create(R.drawable.item_nol);
    }

    public void setTpos(List<WriteTpoBean> tpos) {
        this.tpos = tpos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view asks for no rows.
        return tpos == null ? 0 : tpos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and cached in its tag, and recycled rows read
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.write_zhenti_item, null);
            holder = new TpoViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.seeNum = (TextView) convertView.findViewById(R.id.tv_see_num);
            holder.tpoNum = (TextView) convertView.findViewById(R.id.tv_tpo_num);
            convertView.setTag(holder);
        } else {
            holder = (TpoViewHolder) convertView.getTag();
        }
        WriteTpoBean bean = tpos.get(position);
        // A null entry is skipped, so the row keeps whatever the recycled view last showed.
        if (bean != null) {
            //设置网络图片
            ImageLoader.getInstance().displayImage(bean.tpo_img, holder.image, displayOptions);

            holder.seeNum.setText("已有" + bean.click_num + "人浏览");
            holder.tpoNum.setText(bean.tpo_name);
        }
        return convertView;
    }

    class TpoViewHolder {
        ImageView image;
        TextView seeNum;
        TextView tpoNum;

    }
}
