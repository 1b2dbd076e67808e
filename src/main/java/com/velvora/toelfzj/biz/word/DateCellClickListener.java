/*
 * Reacts to a tap on a calendar day cell. It copies the tapped date into selectedDate and marks
 * the cell selected. It then shows the agenda entry whose yyyy-MM-dd date matches the cell, or the
 * empty agenda, and finally rebinds all day cells.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.views.DateWidgetDayCell;

import java.text.SimpleDateFormat;

class DateCellClickListener implements DateWidgetDayCell.OnItemClick
{
	final WordAgendaFragment fragment;

	DateCellClickListener(WordAgendaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void OnClick(DateWidgetDayCell item)
	{
		// 统计
		com.velvora.easyofflinelib.service.EventTracker.onEvent(fragment.getActivity(), "word_study_date_change");

		fragment.selectedDate.setTimeInMillis(item.getDate().getTimeInMillis());
		item.setSelected(true);

		if (fragment.agendaDates != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String itemDate = sdf.format(item.getDate().getTime());
			if (fragment.agendaDates.size() == 0)
			{
				fragment.showEmptyAgenda();
			}
			// Each non-matching entry before the match calls showEmptyAgenda, then the match calls
			// showDayAgenda and stops: with dates [05-01, 05-03] and a tap on 05-03, the empty
			// view is shown once before the day agenda.
			for (int i = 0; i < fragment.agendaDates.size(); i++)
			{
				if (itemDate.equals(fragment.agendaDates.get(i).getDate()))
				{
					fragment.showDayAgenda(fragment.agendaDates.get(i));
					break;
				}
				else
				{
					fragment.showEmptyAgenda();
				}

			}

		}

		// Rebinding runs even when agendaDates is null, so the cells still redraw with the new
		// selection.
		fragment.bindDayCells();
	}
}
