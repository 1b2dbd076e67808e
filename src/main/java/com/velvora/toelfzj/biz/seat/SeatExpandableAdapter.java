/*
 * Expandable list adapter for subscribed seats: each group is a MySeatBean shown by name with an
 * expanded or collapsed icon, and each child is a SeatBean from that group's mlist, shown as year
 * and month with a cancel control. Rows reuse inflated views through holders kept as view tags.
 * Clicks are passed through per-row listener objects to the single SeatActionListener set by
 * setSeatListener.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.MySeatBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.SeatBean;

import java.util.List;

public class SeatExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MySeatBean> seats;

    /**
     * Read at click time by the row listeners; while null, clicks do nothing.
     */
    SeatActionListener seatListener;
    /**
     * Shared holder fields are reassigned on every bind call, so they only describe the row most
     * recently bound.
     */
    GroupViewHolder groupHolder = null;
    ChildViewHolder childHolder = null;

    public SeatExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference as given without refreshing; callers must call
     * notifyDataSetChanged themselves, as the cancel callback does.
     */
    public void setSeats(List<MySeatBean> seats) {
        this.seats = seats;
    }


    @Override
    public int getGroupCount() {
        return seats == null ? 0 : seats.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this assumes seats is set; a null mlist in a group counts as zero
        // children.
        List<SeatBean> mlist = seats.get(groupPosition).mlist;
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself rather than a bean; the ids are positions too, which is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A null convertView means there is nothing to recycle: inflate the layout and keep its
        // views in a new holder tag; otherwise reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_attention_group_item, null);
            groupHolder = new GroupViewHolder();
            groupHolder.iconView = (ImageView) convertView.findViewById(R.id.subscribe_seat_btn);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.subscribe_seat_txt);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        MySeatBean bean = seats.get(groupPosition);
        if (bean != null) {
            groupHolder.nameView.setText(bean.name);
            // The icon is set on every bind from the expanded state, so a recycled row never keeps
            // the previous group's icon.
            if (isExpanded) {
                groupHolder.iconView.setImageResource(R.drawable.expandable_listview_icon1);
            } else {
                groupHolder.iconView.setImageResource(R.drawable.expandable_listview_icon);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_attention_child_item, null);
            childHolder = new ChildViewHolder();
            childHolder.cityView = (TextView) convertView.findViewById(R.id.seat_city);
            childHolder.cancelView = (TextView) convertView.findViewById(R.id.seat_cancel);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // Assumes the group's mlist is non-null, which holds whenever getChildrenCount reported
        // children for it.
        SeatBean bean = seats.get(groupPosition).mlist.get(childPosition);
        if (bean != null) {
            String exam_month = bean.getExam_month();
            // Characters 0 to 3 become the year and 5 to 6 the month, so a value shaped "YYYY-MM"
            // splits into "YYYY" and "MM"; a string shorter than 7 characters throws
            // StringIndexOutOfBoundsException.
            String year = exam_month.substring(0, 4);
            String month = exam_month.substring(5, 7);
            final String province = bean.getProvince();
            final String province_code = bean.getProvince_code();
            childHolder.cityView.setText(year +
                    context.getResources().getString(R.string.my_seat_year) +
                    month + context.getResources().getString(R.string.my_seat_month));
            // New listeners are attached on every bind so a recycled view always reports the
            // positions and values of the row it now shows.
            childHolder.cancelView.setOnClickListener(
                    new CancelSeatClickListener(this, groupPosition, childPosition,
                            province, exam_month, province_code));
            childHolder.cityView.setOnClickListener(new CitySeatClickListener(
                    this, groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public interface SeatActionListener {
        public abstract void onCitySelected(int groupPosition, int childPosition);

        public abstract void onCancelSeat(int groupPosition, int childPosition,
                                          String province, String examMonth, String province_code);
    }

    public void setSeatListener(SeatActionListener listener) {
        this.seatListener = listener;
    }

    class GroupViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    class ChildViewHolder {
        TextView cityView;
        TextView cancelView;
    }
}
