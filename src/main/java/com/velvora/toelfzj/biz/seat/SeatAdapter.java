/*
 * Binds a list of month maps to month tiles, each showing English and Chinese month labels, a seat
 * count and a month background. The list reference is set with setData; callers must call
 * notifyDataSetChanged themselves. getView reads "month" and "num" from each map, converts the
 * month through DateUtils, and picks the background in getMonthDrawable.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

public class SeatAdapter extends BaseAdapter
{
    /**
     * Holds whichever row was bound last; getView reassigns it on every call.
     */
    ViewHolder holder = null;
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    // 图片显示配置
    private DisplayImageOptions displayOptions;

    public SeatAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = DisplayOptionsFactory.create(R.drawable.item_nol);
    }

    /**
     * Only stores the reference; later changes to the list show once notifyDataSetChanged runs.
     */
    public void setData(List<Map<String, Object>> items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list reads as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // New rows are inflated and their child views cached in a ViewHolder in the tag; recycled
        // rows reuse that holder.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_seat_main_item, null);
            holder = new ViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.seatNumber = (TextView) convertView.findViewById(R.id.seat_nummber);
            holder.monthEn = (TextView) convertView.findViewById(R.id.month_text_en);
            holder.monthCn = (TextView) convertView.findViewById(R.id.month_text_cn);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null map skips binding, so the row keeps whatever it showed before.
        Map<String, Object> data = items.get(position);
        if (data != null)
        {
            String englishAbbreviation = (String) data.get("month");
            // num must arrive as a Double; any other type throws ClassCastException here.
            int seatNum = ((Double) data.get("num")).intValue();

            // The index drives both labels: if monthIndex is 3, the Chinese label reads "3月" and
            // the background is inquiry_mar.
            int monthIndex = DateUtils.monthIndexOf(englishAbbreviation);
            String abbreviation = DateUtils.monthAbbreviation(monthIndex);

            holder.monthEn.setText(abbreviation);
            holder.monthCn.setText(monthIndex + "月");
            holder.seatNumber.setText("" + seatNum);
            // getMonthDrawable always returns a drawable, so the else branch is the same January
            // fallback.
            int bg = getMonthDrawable(monthIndex);
            if (bg != 0)
            {
            	holder.background.setImageResource(bg);
            }
            else
            {
            	holder.background.setImageResource(R.drawable.inquiry_jan);
            }
        }
        return convertView;
    }
    
    /**
     * Maps 1 to 12 to that month's drawable; any other value, such as 0 or 13, keeps inquiry_jan.
     */
    private int getMonthDrawable(int monthIndex)
    {
    	int bg = R.drawable.inquiry_jan;
    	
    	switch (monthIndex) {
		case 1:
			bg = R.drawable.inquiry_jan;
			break;
		case 2:
			bg = R.drawable.inquiry_feb;
			break;
		case 3:
			bg = R.drawable.inquiry_mar;
			break;
		case 4:
			bg = R.drawable.inquiry_apr;
			break;
		case 5:
			bg = R.drawable.inquiry_may;
			break;
		case 6:
			bg = R.drawable.inquiry_jun;
			break;
		case 7:
			bg = R.drawable.inquiry_jul;
			break;
		case 8:
			bg = R.drawable.inquiry_aug;
			break;
		case 9:
			bg = R.drawable.inquiry_sep;
			break;
		case 10:
			bg = R.drawable.inquiry_oct;
			break;
		case 11:
			bg = R.drawable.inquiry_nov;
			break;
		case 12:
			bg = R.drawable.inquiry_dec;
			break;
		}
    	return bg;
    }

    /**
     * Caches the four child views of one row so getView skips repeated findViewById calls.
     */
    class ViewHolder
    {
        ImageView background;
        TextView monthEn;
        TextView monthCn;
        TextView seatNumber;
    }
}
