/*
 * Binds WriteZongheBean items into rows inflated from write_duli_item. Each row gets a rounded
 * image, loaded by ImageLoader with options built on ad_default, plus the category name, a
 * question count and a view count. setZonghes keeps the list by reference, so the owning
 * fragment's edits, such as a raised click count, appear after notifyDataSetChanged.
 */
package com.velvora.toelfzj.biz.write;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.toelfzj.Models.WriteZongheBean;
import com.velvora.toelfzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 写作首页-综合/独立写作列表
 */
public class WriteZongheAdapter extends BaseAdapter{

    private Context context;
    private List<WriteZongheBean> zonghes;

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    /**
     * This shared holder field is reassigned on every getView call.
     */
    ZongheViewHolder holder = null;

    public WriteZongheAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = DisplayOptionsFactory.create(R.drawable.ad_default);
    }

    public void setZonghes(List<WriteZongheBean> zonghes) {
        this.zonghes = zonghes;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return zonghes == null ? 0 : zonghes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean, so the fragment indexes its own list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its four views are cached in its tag, while a recycled row
        // takes them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.write_duli_item, null);
            holder = new ZongheViewHolder();
            holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_pic);
            holder.classifyName = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.questionNum = (TextView) convertView.findViewById(R.id.tv_question_num);
            holder.seeNum = (TextView) convertView.findViewById(R.id.tv_see_num);
            convertView.setTag(holder);
        } else {
            holder = (ZongheViewHolder) convertView.getTag();
        }
        WriteZongheBean bean = zonghes.get(position);
        if (bean != null) {
            holder.image.setCornerRadiiDP(5,5,0, 0);
            // The local test_env drawable is set first, so a recycled row does not keep its
            // previous picture before displayImage runs.
            holder.image.setImageResource(R.drawable.test_env);
            //设置网络图像
            ImageLoader.getInstance().displayImage(bean.class_img, holder.image, displayOptions);

            holder.classifyName.setText(bean.class_name);
            // The texts embed the counts; for example, question_num 8 and click_num 120 give
            // "共8道题" and "已有120人浏览".
            holder.questionNum.setText("共" + bean.question_num + "道题");
            holder.seeNum.setText("已有" + bean.click_num + "人浏览");
        }
        return convertView;
    }

    class ZongheViewHolder {
        SelectableRoundedImageView image;
        TextView classifyName;
        TextView questionNum;
        TextView seeNum;
    }
}
