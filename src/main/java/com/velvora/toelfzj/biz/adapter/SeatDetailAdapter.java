/*
 * List adapter for exam seats, each a map with "seat_name", "is_full", "subscribed", "seat_code"
 * and "exam_time". Full seats show a subscribe toggle handled by SubscribeClickListener, and seats
 * with space show a rob button handled by RobClickListener. A subscribe click records
 * selectedPosition and pendingSubscribed here before calling the listener, and finishSubscription
 * later writes that pending value into the seat and redraws, so the two must come in that order.
 * Subscribed rows get a looping three-frame background started through AnimationStarter.
 */
package com.velvora.toelfzj.biz.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeatDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * setSeats replaces this list as a whole. getSeats hands out this same list, so changes made
     * here to its rows are visible to the caller.
     */
    private List<Map<String, Object>> seats = new ArrayList<>();
    private List<Map<String, Object>> pendingItems;
    /**
     * Package-private so the click listener classes can reach it.
     */
    OnSeatListener listener;

    public interface OnSeatListener {
        void onSeatClick(String seat_orig_code, String seat_orig_name);

        void onSubscribeClick(String seatCode, String examTime, boolean subscribed);
    }

    public SeatDetailAdapter(Context context, OnSeatListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return seats == null ? 0 : seats.size();
    }

    @Override
    public Object getItem(int p) {
        return getSeat(p);
    }

    public Map<String, Object> getSeat(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int p) {
        return 0;
    }

    /**
     * API 16 is needed for setBackground, and the older setBackgroundDrawable, getColor and
     * getDrawable calls are deprecated.
     */
    @TargetApi(16)
    @SuppressWarnings({"deprecation"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeatDetailViewHolder viewHolder = null;
        // Each bind sets every field again, so a recycled row carries no state over from another
        // seat.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_seat_detail_list_item, null);
            viewHolder = new SeatDetailViewHolder();
            viewHolder.seatSchool = (TextView) convertView.findViewById(R.id.seat_school);
            viewHolder.hasSeat = (TextView) convertView.findViewById(R.id.has_seat);
            viewHolder.subscribeButton = (Button) convertView.findViewById(R.id.subscription_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SeatDetailViewHolder) convertView.getTag();
        }
        Map<String, Object> seat = getSeat(position);
        String name = (String) seat.get("seat_name");
        // Parsing the text form accepts 1, 1.0 or "1" alike, each giving 1.0 and so a full seat. A
        // null value becomes "null" and throws NumberFormatException.
        double is_full = Double.parseDouble("" + seat.get("is_full"));
        viewHolder.seatSchool.setText(name);
        viewHolder.hasSeat.setText((1.0d == is_full ? R.string.seat_detail_no_seat : R.string.seat_detail_rob));
        viewHolder.hasSeat.setTextColor(context.getResources().getColor((1.0d == is_full ? R.color.has_seat_button_color : R.color.seat_is_not_full_color)));

        //隐藏  提示信息
        viewHolder.hasSeat.setVisibility(View.INVISIBLE);

        // Each seat must hold a Boolean under "subscribed", because a missing value fails when it
        // is unboxed.
        boolean isSubscribed = (Boolean) seat.get("subscribed");
        final String seat_code = (String) seat.get("seat_code");

        // This styling only shows for full seats, because the branch for seats with space below
        // overwrites the text, colour and background.
        if (isSubscribed) {
            viewHolder.subscribeButton.setText(R.string.seat_detail_refreshing_seat);
            viewHolder.subscribeButton.setTextColor(0xffffffff);
            AnimationDrawable animation = createRefreshAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.subscribeButton.setBackground(animation);
            } else {
                viewHolder.subscribeButton.setBackgroundDrawable(animation);
            }
            // The Handler uses the calling thread's looper, and the animation starts 250 ms after
            // binding rather than inside getView.
            new Handler().postDelayed(new AnimationStarter(this, animation), 250);
            viewHolder.subscribeButton.requestFocus();
        } else {
            viewHolder.subscribeButton.setText(R.string.seat_detail_have_seat_warn);
            viewHolder.subscribeButton.setTextColor(context.getResources().getColor(R.color.has_seat_button_color));
            // Clearing the background first drops any animation left on a row recycled from a
            // subscribed seat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.subscribeButton.setBackground(null);
            } else {
                viewHolder.subscribeButton.setBackgroundDrawable(null);
            }
            viewHolder.subscribeButton.setBackgroundResource(R.drawable.subscription_btn_bg);
        }
        if (1.0d == is_full) {
            viewHolder.subscribeButton.setVisibility(View.VISIBLE);
            // SubscribeClickListener reads the seat map back from this tag.
            viewHolder.subscribeButton.setTag(seat);
            viewHolder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, position, isSubscribed));
        } else {
            // A seat with space always shows the rob style, whatever its subscribed flag.
            viewHolder.subscribeButton.setText(R.string.seat_detail_rob_seat);
            viewHolder.subscribeButton.setBackgroundResource(R.drawable.subscription_btn_highlight_bg);
            viewHolder.subscribeButton.setTextColor(context.getResources().getColor(R.color.seat_is_not_full_color));
            viewHolder.subscribeButton.setVisibility(View.VISIBLE);
            viewHolder.subscribeButton.setOnClickListener(new RobClickListener(this, seat_code, name));
        }
        return convertView;
    }


    public void setPendingItems(List<Map<String, Object>> list) {
        pendingItems = list;
    }

    public void setSeats(List<Map<String, Object>> list) {
        seats = list;
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getSeats() {
        return seats;
    }

    /**
     * Set by SubscribeClickListener just before it calls onSubscribeClick, and reset by
     * finishSubscription or setAllSubscribed.
     */
    int selectedPosition;
    boolean pendingSubscribed;
    /**
     * Commits the pending toggle: after a click on unsubscribed row 2, pendingSubscribed is true
     * and seat 2 becomes subscribed. The size check skips a row lost to setSeats in between, and
     * with no earlier click it writes false to row 0.
     */
    public void finishSubscription() {
        if (selectedPosition < seats.size()) {
            Map<String, Object> seat = seats.get(selectedPosition);
            seat.put("subscribed", pendingSubscribed);
        }
        pendingSubscribed = false;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Only full seats that already have a "subscribed" key change, and any pending single-row
     * toggle is dropped.
     */
    public void setAllSubscribed(boolean allSubscribed) {
        for (int i = 0; i < seats.size(); i++) {
            Map<String, Object> seat = seats.get(i);
            double is_full = Double.parseDouble("" + seat.get("is_full"));
            if (seat.containsKey("subscribed") && is_full == 1.0d) {
                seat.put("subscribed", allSubscribed);
            }
        }
        pendingSubscribed = false;
        selectedPosition = 0;
        notifyDataSetChanged();
    }
    
    /**
     * Three frames of 250 ms each, looping, so one cycle lasts 750 ms.
     */
    public AnimationDrawable createRefreshAnimation() {
        Drawable d1 = context.getResources().getDrawable(R.drawable.refresh_seat_01);
        Drawable d2 = context.getResources().getDrawable(R.drawable.refresh_seat_02);
        Drawable d3 = context.getResources().getDrawable(R.drawable.refresh_seat_03);

        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(d1, 250);
        anim.addFrame(d2, 250);
        anim.addFrame(d3, 250);
        anim.setOneShot(false);
        return anim;
    }

    class SeatDetailViewHolder {
        TextView seatSchool;
        TextView hasSeat;
        Button subscribeButton;
    }
}
