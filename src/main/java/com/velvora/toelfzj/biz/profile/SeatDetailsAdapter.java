/*
 * List adapter that shows exam seat registrations, one details_list_item row per SeatDetails,
 * recycling rows through a view holder kept in the row tag. Each row shows the exam date and time
 * with an AM or PM marker, the seat code and name, and a numbered heading. The heading is built
 * from the profile_seat_info string and the 1-based position.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.SeatDetails;
import com.velvora.toelfzj.R;

import java.util.List;

public class SeatDetailsAdapter extends BaseAdapter {

    private List<SeatDetails> seats;

    private Context context;

    public SeatDetailsAdapter(Context context, List<SeatDetails> seats) {
        this.context = context;
        this.seats = seats;
    }

    @Override
    public int getCount() {
        return seats.size();
    }

    @Override
    public Object getItem(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SeatViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.details_list_item, null);
            viewHolder = new SeatViewHolder();
            viewHolder.examTimeView = (TextView) convertView
                    .findViewById(R.id.exam_time);
            viewHolder.seatCodeView = (TextView) convertView
                    .findViewById(R.id.seat_code);
            viewHolder.seatNameView = (TextView) convertView
                    .findViewById(R.id.seat_name);
            viewHolder.seatIdView = (TextView) convertView.findViewById(R.id.seat_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SeatViewHolder) convertView.getTag();
        }

        SeatDetails seat =  seats.get(position);
        // exam_time must be at least 16 characters long. Characters 0 to 9 become the date part
        // and characters 11 to 15 the hour and minutes, as in a "yyyy-MM-dd HH:mm" prefix.
        String examTime = seat.getExam_time();
        String datePart = examTime.substring(0, 10);
        String timePart = examTime.substring(11, 16);
        // The 24-hour value only picks the suffix and is not converted, so "14:05" shows as "14:05
        // PM" and "09:30" as "09:30 AM".
        int amPmHour = Integer.parseInt(timePart.substring(0, 2));
        if ( amPmHour >= 12 ) {
            viewHolder.examTimeView.setText(datePart + " / " + timePart + " PM");
        } else {
            viewHolder.examTimeView.setText(datePart + " / " + timePart + " AM");
        }
        viewHolder.seatCodeView.setText(seat.getSeat_code());
        viewHolder.seatNameView.setText(seat.getSeat_name());
        // Position 0 is shown as number 1.
        viewHolder.seatIdView.setText(context.getResources().getString(R.string.profile_seat_info) + (position+ 1));

        return convertView;
    }

    class SeatViewHolder {

        TextView examTimeView; // 考试时间

        TextView seatCodeView; // 准考证号

        TextView seatNameView; // 考试地点

        TextView seatIdView;

    }

}
