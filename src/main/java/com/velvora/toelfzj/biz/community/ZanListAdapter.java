/*
 * List adapter for the avatars of users who liked a post. Each row inflates zan_photo_item and
 * shows the user's photo through ImageLoader, or a default avatar picked from the user id when the
 * photo url is empty. The list starts empty and is swapped whole by setZanList; a null list gives
 * a count of zero.
 */
package com.velvora.toelfzj.biz.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvora.toelfzj.Models.ZanListBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ZanListAdapter extends BaseAdapter {

    private Context context;
    private List<ZanListBean> zanList;  // 支持列表
    /**
     * displayOptions is static, so every new adapter rebuilds it and all instances use the latest
     * options.
     */
    private static DisplayImageOptions displayOptions;  // 默认头像设置
    ViewHolder holder = null;

    public ZanListAdapter(Context c) {
        this.context = c;
        // zanList is always null here, so a new adapter always starts with an empty list.
        if (zanList == null) {
            zanList = new ArrayList<ZanListBean>();
        }

        displayOptions = BitmapUtils2.getStubOptions(R.drawable.zan_default);
    }

    /**
     * The caller's list is kept as is, not copied, and the adapter does not notify its views
     * itself.
     */
    public void setZanList(List<ZanListBean> zanList) {
        this.zanList = zanList;
    }

    @Override
    public int getCount() {
        return zanList == null ? 0 : zanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without using convertView, and the holder is stored
        // as the tag and read back at once.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.zan_photo_item, null);

        holder = new ViewHolder();
        holder.avatar = (CircleImageViewva) view
                .findViewById(R.id.profile_image);
        view.setTag(holder);

        holder = (ViewHolder) view.getTag();

        // 设置用户头像
        ZanListBean zanBean = zanList.get(position);
        // A null bean leaves the freshly inflated avatar as the layout defines it.
        if (zanBean != null) {
            String avatarUrl = zanBean.getPhoto();
            if (TextUtils.isEmpty(avatarUrl)) {
                holder.avatar.setImageResource(StringUtils
                        .getDefaultAvatar(zanBean.getU_id()));
            } else {
                ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, displayOptions);
            }
        }

        return view;
    }

    class ViewHolder {
        CircleImageViewva avatar;
    }


}
