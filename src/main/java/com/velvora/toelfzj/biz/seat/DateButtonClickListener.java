/*
 * Handles a tap on one exam-date button in the seat detail list. It requires valid contact info,
 * marks the tapped button as the only selected one and recolors the dots under the dates. It then
 * picks the seatsByTime key that contains the tapped date as examTime, shows that key's seats and
 * refreshes the one-key reminder state.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DateButtonClickListener implements View.OnClickListener
{
    final SeatDetailListFragment fragment;
    final Button button;

    DateButtonClickListener(SeatDetailListFragment fragment, Button button)
    {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v)
    {
        // If the contact check fails, nothing is tracked or changed.
        if (!fragment.checkContactInfo())
            return;

        EventTracker.onEvent(fragment.context, "seatDetail_clickOneDay");

        // tag_first holds this button's child index in dateContainer, which the loop compares with
        // j.
        int num = (Integer) button.getTag(R.id.tag_first);
        for (int j = 0; j < fragment.dateContainer.getChildCount(); j++)
        {
            Button dateButton = (Button) fragment.dateContainer.getChildAt(j).findViewById(
                    R.id.date_item_btn);
            // The exact-class test skips Button subclasses, so only plain Button children are
            // deselected.
            if (dateButton != null && dateButton.getClass() == Button.class)
            {
                dateButton.setSelected(false);
            }
            ImageView ivPoint = (ImageView) fragment.dateContainer.getChildAt(j).findViewById(R.id.iv_point);
            // Only visible dots are recolored: white under the tapped index, yellow under all
            // others.
            if (ivPoint.getVisibility() == View.VISIBLE)
            {
                if (num == j)
                {
                    ivPoint.setImageResource(R.drawable.white_point_bg);
                }
                else
                {
                    ivPoint.setImageResource(R.drawable.yellow_point_bg);
                }
            }
        }

        button.setSelected(true);

        // 记录统计考试日期
        String date = (String) v.getTag();
        Set<String> dateList = fragment.seatsByTime.keySet();

        EventTracker.onEvent(fragment.getActivity(), "seat_seatDetail_chooseDay",
                Arrays.asList("exam_day"), Arrays.asList(date));

        // This is a substring match, and the first match in keySet order wins. If no key matches,
        // examTime keeps its previous value.
        for (String target : dateList)
        {
            if (target.contains(date))
            {
                fragment.examTime = target;
                break;
            }
        }

        // If examTime is not a key, get returns null and that null goes to the adapter.
        List<Map<String, Object>> seats = (List<Map<String, Object>>) fragment.seatsByTime.get(fragment.examTime);
        fragment.seatAdapter.setSeats(seats);

        // 更新 ‘一键提醒’ 的状态
        fragment.updateOneKeyState();
    }
}
