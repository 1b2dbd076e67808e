/*
 * Feeds a list of Coupon objects into a list view. setCoupons stores the list, getCount reports
 * its size, and getView inflates or reuses a row and writes four coupon fields into its text
 * views. A view holder kept in each row's tag caches the text views, so recycled rows skip the
 * findViewById lookups. The list is held by reference rather than copied.
 */
package com.velvora.framework.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.model.Coupon;

import java.util.List;

/**
 * 优惠券页面adapter
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Coupon> coupons;

    public CouponAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given; until this is called, or after it is called with null, getCount
     * reports zero rows.
     */
    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }


    @Override
    public int getCount() {
        // With zero rows the list view asks getView for no position, so the unguarded coupons.get
        // below is only reached once a list is set.
        return coupons == null ? 0 : coupons.size();

    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row; isEnabled defers to
        // BaseAdapter, which enables every row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder couponViewHolder;

        // A new row is inflated without a parent only when no view is offered for reuse; a
        // recycled convertView already carries its holder in the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            couponViewHolder = new CouponViewHolder();
            couponViewHolder.value = (TextView) convertView.findViewById(R.id.mycoupon_value_onCouponIntem);
            couponViewHolder.requirement = (TextView) convertView.findViewById(R.id.requirement_onCouponItem);
            couponViewHolder.condition = (TextView) convertView.findViewById(R.id.condition_onCouponItem);
            couponViewHolder.time = (TextView) convertView.findViewById(R.id.coupon_time);
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }
        // A null entry skips all four setText calls, so the row keeps whatever text the recycled
        // view showed before.
        if (coupons.get(position) != null) {
            // Each field goes through toString, so a null field throws; the catch logs it, leaves
            // that field and any later ones unchanged, and still returns the row.
            try {
                couponViewHolder.value.setText(coupons.get(position).coupon_value.toString());
                couponViewHolder.requirement.setText(coupons.get(position).coupon_need.toString());
                couponViewHolder.condition.setText(coupons.get(position).coupon_condition.toString());
                couponViewHolder.time.setText(coupons.get(position).coupon_time.toString());
            } catch (Exception e) {
                Logger.log(e);
            }
        }


        return convertView;
    }

    /**
     * Inner holder for the four text views of one row, stored as the row view's tag.
     */
    class CouponViewHolder {
        TextView value;
        TextView requirement;
        TextView condition;
        TextView time;
    }
}
