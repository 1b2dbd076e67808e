/*
 * Shows a month calendar of word-review tasks, with the selected day's tasks listed beneath it. On
 * activity creation it builds the view tree in code and positions the shared calendar on the first
 * of the month to show. It then fills a grid of day cells, loads the current month's agenda as
 * JSON from the offline word service, and triggers today's cell. The month buttons move calendar,
 * displayMonth and displayYear together and rebuild the grid. showDayAgenda and showEmptyAgenda
 * replace the rows under the day-task title, and getDayOffset yields indices that line up with
 * dayCells.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.SixDate;
import com.velvora.toelfzj.Models.SixDateItem;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.CircleView;
import com.velvora.toelfzj.views.DateWidgetDayCell;
import com.velvora.toelfzj.views.DateWidgetDayHeader;
import com.velvora.toelfzj.views.DayStyle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class WordAgendaFragment extends Fragment {

	private final static String LOG_TAG = WordAgendaFragment.class
			.getSimpleName();
	/**
	 * Holds the first day of the displayed month at midnight once updateCalendarFields has run;
	 * being static, it is shared by every instance of this fragment.
	 */
	public static Calendar calendar = Calendar.getInstance();
	private LinearLayout rootLayout;
	private ScrollView scrollView;
	private LinearLayout calendarLayout, gridLayout, todayContainer,
			agendaListLayout;
	private TextView todayTitleView, topDateText, topYearText;
	private Button prevMonthButton, nextMonthButton;
	private LayoutInflater inflater;
	private boolean nightMode;

	/**
	 * Rebuilt on every grid build, seven cells per week row; index 0 is the first-day-of-week
	 * column of the first row, which is what getDayOffset counts from.
	 */
	ArrayList<DateWidgetDayCell> dayCells = new ArrayList<DateWidgetDayCell>();
	private ArrayList<String> wordGroupLists = null;
	/**
	 * Maps a cell position in dayCells to an index in wordGroupLists, read only when hasWordGroups
	 * marks that position.
	 */
	private Hashtable<Integer, Integer> positionIndexMap = new Hashtable<Integer, Integer>();
	List<SixDate> agendaDates = new ArrayList<SixDate>();


	// 记录有背词任务的日期
	private Boolean[] hasWordGroups = null;

	ProgressDialog progressDialog;

	/**
	 * Start of the range passed to the word service, so together with monthEnd it bounds the
	 * loaded agenda to the current month.
	 */
	Calendar monthStart = null;
	private Calendar monthEnd = null;

	Calendar today = Calendar.getInstance();
	/**
	 * Walks day by day from the first of the displayed month while cells are filled.
	 */
	private Calendar cursorCalendar = Calendar.getInstance();
	/**
	 * A time of zero means no selected day; it starts at the current time, so the first build
	 * selects today.
	 */
	Calendar selectedDate = Calendar.getInstance();

	private int displayYear = 0;
	private int cellWidth;
	private int screenWidth;
	private int displayMonth = 0;
	private int firstDayOfWeek = Calendar.SUNDAY;
	private String[] monthNames = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	String filterText = "";
	int selectedPosition = -1;

	private StringResponseCallback requestCallback = new SixDateRequestCallback(
			this);

	private DateWidgetDayCell.OnItemClick cellClickListener = new DateCellClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Seven columns plus half-cell margins on each side take about eight widths, e.g. 1080 px
		// wide gives 1080 / 8 + 1 = 136 px per cell.
		cellWidth = screenWidth / 8 + 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootLayout = (LinearLayout) inflater.inflate(R.layout.layout_wordagenda,null);
		return rootLayout;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		progressDialog = DialogUtils.createLoadingDialog(getActivity());

		nightMode = PrefsUtil.getBoolean(getActivity(), "night_style", false);

		TextView text = (TextView) rootLayout.findViewById(R.id.navi_title_text);
		text.setVisibility(View.VISIBLE);
		text.setText("学习日历");
		ImageView backBtn = (ImageView) rootLayout.findViewById(R.id.navi_back_btn);
		backBtn.setOnClickListener(new WordAgendaBackListener(this));
		scrollView = new ScrollView(getActivity());

		if (nightMode) {
			scrollView.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
		} else {
			scrollView.setBackgroundColor(Color.WHITE);
		}
		calendarLayout = (LinearLayout) inflater.inflate(R.layout.calendar_main, null);
		topDateText = (TextView) calendarLayout.findViewById(R.id.Top_Date);
		topYearText = (TextView) calendarLayout.findViewById(R.id.Top_Year);
		prevMonthButton = (Button) calendarLayout.findViewById(R.id.btn_pre_month);
		nextMonthButton = (Button) calendarLayout.findViewById(R.id.btn_next_month);
		// The previous-month listener is not set here; bindDayCells attaches or removes it
		// depending on which month is shown.
		nextMonthButton.setOnClickListener(new NextMonthListener());

		android.widget.LinearLayout.LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		todayContainer = createLayout(LinearLayout.VERTICAL);
		agendaListLayout = createLayout(LinearLayout.VERTICAL);

		if (nightMode) {
			agendaListLayout.setBackgroundColor(getResources().getColor(R.color.color_373a44));
		} else {
			agendaListLayout.setBackgroundColor(getResources().getColor(R.color.six_line));
		}

		gridLayout = createLayout(LinearLayout.VERTICAL);
		todayTitleView = new TextView(getActivity());

		if (nightMode) {
			todayTitleView.setTextColor(getResources().getColor(R.color.color_9a9daa));
			todayTitleView.setBackgroundColor(getResources().getColor(R.color.color_373a44));
		} else {
			todayTitleView.setTextColor(Color.BLACK);
			todayTitleView.setBackgroundColor(getResources().getColor(R.color.six_line));
		}
		todayTitleView.setTextSize(15);
		todayTitleView.setPadding(56, 30, 0, 30);
		todayTitleView.setText("当日任务");

		todayContainer.addView(gridLayout);
		todayContainer.addView(todayTitleView);
		todayContainer.addView(agendaListLayout, mLayoutParams);
		calendarLayout.addView(todayContainer, mLayoutParams);
		scrollView.addView(calendarLayout, mLayoutParams);
		rootLayout.addView(scrollView, mLayoutParams);

		// Must run after the header text views are found, because updateCalendarFields writes the
		// month and year into them.
		calendar = prepareCalendar(); // 初始化当前显示的月份
		// Needs prevMonthButton and gridLayout from above; it returns the cell matching
		// selectedDate, or null when no visible cell matches.
		DateWidgetDayCell todayCell = bindDayCells(); // 填充日历
		// 设置焦点
		if (todayCell != null)
			todayCell.requestFocus();

		// monthStart and monthEnd must be set before loadAgenda, which queries the service with
		// them.
		today = getTodayMidnight();
		monthStart = getMonthFirstDay();
		monthEnd = getMonthLastDay(monthStart);

		if (getActivity() != null) {
			loadAgenda();
		}
	}

	/**
	 * Fetches the new-word JSON for monthStart to monthEnd, adjusted by the device time-zone
	 * offset, and keeps its agenda list so the next cell fill can pass it to each cell.
	 */
	private void loadAgenda() {
		String newWords = NewWordService.getInstance(getActivity())
				.getNewWordsJsonBetween(new Date(monthStart.getTimeInMillis()),new Date(monthEnd.getTimeInMillis()),
								DateUtils.timeZoneOffset());
		agendaDates = JSON.parseObject(newWords,SixDateItem.class).getAgenda_list();
		// Refills the cells so they receive the freshly parsed agendaDates.
		bindDayCells();
		int position = getDayOffset(today, monthStart);
		// Runs today's cell click handling as if it were tapped, so the day list below shows
		// today's tasks on first display.
		dayCells.get(position).doItemClick();
	}

	/**
	 * Clears the task list and adds one 100 px row per entry in data's list; each entry is read as
	 * a SixDate.ViewHolder whose str selects the round and whose i is the group count.
	 */
	void showDayAgenda(SixDate data) {

		LinearLayout toDayLayout = null;
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 100);
		agendaListLayout.removeAllViews();


		for (int n = 0; n < data.getList().size(); n++) {

			toDayLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sixdate_item, null);

			// Even and odd rows use different backgrounds in day mode to stripe the list.
			if (n%2== 0){
				if (nightMode) {
					toDayLayout.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
				} else {
					toDayLayout.setBackgroundColor(getResources().getColor(R.color.six_item));
				}
			} else {
				if (nightMode) {
					toDayLayout.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
				} else {
					toDayLayout.setBackgroundColor(getResources().getColor(R.color.six_line));
				}
			}
            // 复习轮次的颜色标记
			CircleView circleView = (CircleView) toDayLayout.findViewById(R.id.sixdate_img);
			TextView textView = (TextView) toDayLayout.findViewById(R.id.sixdate_txt);

			if (nightMode) {
				textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
			} else {
				textView.setTextColor(Color.BLACK);
			}

			// status2 through status7 map to review rounds one to six, each with its own circle
			// colour; any other str leaves the row's text and colour as inflated.
			if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status2")){
				circleView.setColor(getResources().getColor(R.color.six_dgreen));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第一轮复习");
			}else if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status3")){
				circleView.setColor(getResources().getColor(R.color.six_lgreen));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第二轮复习");
			}else if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status4")){
				circleView.setColor(getResources().getColor(R.color.six_blue));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第三轮复习");
			}else if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status5")){
				circleView.setColor(getResources().getColor(R.color.six_purple));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第四轮复习");
			}else if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status6")){
				circleView.setColor(getResources().getColor(R.color.six_red));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第五轮复习");
			}else if(((SixDate.ViewHolder) data.getList().get(n)).str.equals("status7")){
				circleView.setColor(getResources().getColor(R.color.six_yellow));
                textView.setText("有"+((SixDate.ViewHolder) data.getList().get(n)).i+"组单词需要进行第六轮复习");
			}
			agendaListLayout.addView(toDayLayout,params);

			// In night mode a one-pixel divider follows every row, including the last.
			if (nightMode) {
				View view = createDivider();
				agendaListLayout.addView(view);
			}

		}


		agendaListLayout.invalidate();
	}

	/**
	 * Replaces the task list with a single 110 px row saying there are no groups to review that
	 * day.
	 */
	final void showEmptyAgenda() {
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 110);
		agendaListLayout.removeAllViews();
		TextView textView = new TextView(getActivity());
		textView.setText("当日暂无待复习词组");
		textView.setPadding(45, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(16);

		if (nightMode) {
			textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
			textView.setBackgroundColor(getResources().getColor(R.color.night_bg_color));
		} else {
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(getResources().getColor(R.color.six_item));
		}

		agendaListLayout.addView(textView, params);
		agendaListLayout.invalidate();
	}

	private View createDivider() {
		View horizontalLine = new View(getActivity());
		horizontalLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));

		if (nightMode) {
			horizontalLine.setBackgroundColor(getResources().getColor( R.color.color_373a44));
		} else {
			horizontalLine.setBackgroundColor(getResources().getColor( R.color.six_line));
		}
		return horizontalLine;
	}

	/**
	 * Width matches the parent and height wraps the content; callers choose only the orientation.
	 */
	private LinearLayout createLayout(int orientation) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(orientation);
		return layout;
	}

	private View createWeekHeader() {
		LinearLayout weekLayout = createLayout(LinearLayout.HORIZONTAL);
		for (int n = 0; n < 7; n++) {
			// One header per column, 35 px tall, labelled by DayStyle starting from
			// firstDayOfWeek.
			DateWidgetDayHeader h = new DateWidgetDayHeader(getActivity(),cellWidth, 35,nightMode);
			h.setData(DayStyle.getWeekDay(n, firstDayOfWeek));
			weekLayout.addView(h);
		}
		return weekLayout;
	}

	/**
	 * Depends on bindDayCells having set cursorCalendar to the first of the month, since the row
	 * count is taken from its weekday and month length.
	 */
	private View buildCalendarGrid() {

		LinearLayout.LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.leftMargin=cellWidth / 2;
		param.rightMargin=cellWidth / 2;

		gridLayout.removeAllViews();

		if (nightMode) {
			gridLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.night_bg_color));
		} else {
			gridLayout.setBackgroundColor(Color.WHITE);
		}

		gridLayout.addView(createWeekHeader(), param );

		dayCells.clear();
		int iCellCount = cursorCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Leading blank cells plus days in the month, rounded up to whole weeks; e.g. a 31-day
		// month starting on Friday gives ceil((6 - 1 + 31) / 7.0) = 6 rows.
		double rows = Math.ceil(( cursorCalendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + iCellCount) / 7.0);

		for (int week = 0; week < rows; week++) {
			gridLayout.addView(createWeekRow(),param);
			gridLayout.addView(createDivider());
		}

		return gridLayout;
	}

	private View createWeekRow() {
		LinearLayout layout = createLayout(LinearLayout.HORIZONTAL);
		for (int n = 0; n < 7; n++) {
			// Each cell is half again as tall as it is wide and reports taps to cellClickListener.
			DateWidgetDayCell dayCell = new DateWidgetDayCell(getActivity(), cellWidth, cellWidth * 3 / 2,nightMode);
			dayCell.setItemClick(cellClickListener);
			dayCells.add(dayCell);
			layout.addView(dayCell);
		}
		return layout;
	}

	/**
	 * Positions the shared calendar on the selected day, or on now when no day is selected, then
	 * moves it to the first of that month.
	 */
	private Calendar prepareCalendar() {
		today.setTimeInMillis(System.currentTimeMillis());
		today.setFirstDayOfWeek(firstDayOfWeek);

		if (selectedDate.getTimeInMillis() == 0) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.setFirstDayOfWeek(firstDayOfWeek);

		} else {
			calendar.setTimeInMillis(selectedDate.getTimeInMillis());
			calendar.setFirstDayOfWeek(firstDayOfWeek);
		}

		updateCalendarFields();
		return calendar;
	}

	/**
	 * Reads month and year before moving to day 1 at midnight, then refreshes the header;
	 * milliseconds are left as they were.
	 */
	private void updateCalendarFields() {
		displayMonth = calendar.get(Calendar.MONTH);
		displayYear = calendar.get(Calendar.YEAR);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		updateHeaderText();
	}

	class PreviousMonthClickListener implements android.view.View.OnClickListener {// 上一个月按钮
		@Override
		public void onClick(View v) {
			EventTracker.onEvent(getActivity(), "word_study_month_change");
			// Clearing the selection means no cell is highlighted and bindDayCells returns null
			// after switching months.
			selectedDate.setTimeInMillis(0);
			displayMonth -= 1;
			if (displayMonth == -1) {
				displayMonth = 11;
				displayYear -= 1;
			}
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, displayMonth);
			calendar.set(Calendar.YEAR, displayYear);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			updateCalendarFields();
			bindDayCells();
		}
	}

	class NextMonthListener implements android.view.View.OnClickListener {// 下一个月按钮
		@Override
		public void onClick(View arg0) {
			EventTracker.onEvent(getActivity(), "word_study_month_change");
			selectedDate.setTimeInMillis(0);
			displayMonth += 1;
			if (displayMonth == 12) {
				displayMonth = 0;
				displayYear += 1;
			}
			// Setting the day to 1 before the month stops a lenient calendar from rolling over,
			// e.g. a 31st moved into a 30-day month.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, displayMonth);
			calendar.set(Calendar.YEAR, displayYear);
			updateCalendarFields();
			bindDayCells();
		}
	}

	/**
	 * Rebuilds the grid for the displayed month and fills each cell with its date and flags,
	 * returning the cell for selectedDate when it falls in this month.
	 */
	final DateWidgetDayCell bindDayCells() {
		DateWidgetDayCell todayCell = null;
		boolean selected = selectedDate.getTimeInMillis() == 0 ? false : true;
		int sYear = selectedDate.get(Calendar.YEAR);
		int sMonth = selectedDate.get(Calendar.MONTH);
		int sDay = selectedDate.get(Calendar.DATE);
		cursorCalendar.setTimeInMillis(calendar.getTimeInMillis());

		// While today's month is shown the previous button gets the disabled image and no
		// listener, so the calendar cannot go back before the current month.
		if (cursorCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& cursorCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			prevMonthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month_not));
			prevMonthButton.setOnClickListener(null);
		}else {
			prevMonthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.previous_month));
			prevMonthButton.setOnClickListener(new PreviousMonthClickListener());
		}

		int startDay = cursorCalendar.get(Calendar.DAY_OF_WEEK);

		// Count of leading blank cells; e.g. a month starting on Friday gives 6 - 1 = 5.
		int weeknumber = startDay - firstDayOfWeek;

		buildCalendarGrid();
		for (int n = 0; n < dayCells.size(); n++) {
			int itemYear = cursorCalendar.get(Calendar.YEAR);
			int itemMonth = cursorCalendar.get(Calendar.MONTH);
			int itemDay = cursorCalendar.get(Calendar.DATE);
			int itemDayOfWeek = cursorCalendar.get(Calendar.DAY_OF_WEEK);
			DateWidgetDayCell dayCell = dayCells.get(n);

			if (n < weeknumber) {
				dayCell.clearData();
				continue;
			}
			// Once the cursor passes the month's last day it stays in the next month, so every
			// remaining cell in the final row is cleared.
			if (itemMonth != displayMonth) {
				dayCell.clearData();
				continue;
			}

			boolean isToday = false;
			boolean isPastToday = false;

			// Only days in today's month can be today or past; days in later months get neither
			// flag.
			if (today.get(Calendar.YEAR) == itemYear
					&& today.get(Calendar.MONTH) == itemMonth) {
				if (today.get(Calendar.DATE) == itemDay) {
					isToday = true;
				} else if (today.get(Calendar.DATE) > itemDay) {
					isPastToday = true;
				}
			}

			boolean isHoliday = false;
			if (itemDayOfWeek == Calendar.SUNDAY || itemDayOfWeek == Calendar.SATURDAY)
				isHoliday = true;
			// 1 January is treated like a weekend day.
			if (itemMonth == Calendar.JANUARY && itemDay == 1)
				isHoliday = true; // 元旦
			boolean isSelected = false;
			if (selected && (sDay == itemDay && sMonth == itemMonth && sYear == itemYear))
				isSelected = true;
			dayCell.setSelected(isSelected);

			boolean hasWordGroup = false;

			// A cell shows a word-group mark only when its position is flagged, mapped to a group
			// and that group's text contains filterText.
			if (hasWordGroups != null) {
				if (hasWordGroups[n] && positionIndexMap != null
						&& positionIndexMap.containsKey(n)) {
					hasWordGroup = wordGroupLists.get(positionIndexMap.get(n))
							.contains(filterText);
				}
			}
			if (isSelected) {
				todayCell = dayCell;
			}
			dayCell.setData(itemYear, itemMonth, itemDay, isToday, isHoliday,
					displayMonth, hasWordGroup, isPastToday, agendaDates);
			// The cursor advances only after a filled cell, so skipped leading cells do not move
			// it off the first of the month.
			cursorCalendar.add(Calendar.DATE, 1);
		}

		gridLayout.invalidate();
		return todayCell;
	}

	private void updateHeaderText() {
		topDateText.setText(monthNames[calendar.get(Calendar.MONTH)]);
		topYearText.setText(calendar.get(Calendar.YEAR) + "");
	}

	/**
	 * Hours, minutes and seconds are zeroed but milliseconds are kept, so callers that need an
	 * exact day boundary clear them again.
	 */
	public Calendar getTodayMidnight() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.setFirstDayOfWeek(firstDayOfWeek);
		return c;
	}

	public Calendar getMonthFirstDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	/**
	 * Adds one month then steps back a day, e.g. a start of 1 March gives 1 April, then 31 March
	 * at the same time of day.
	 */
	public Calendar getMonthLastDay(Calendar start) {
		Calendar.getInstance();
		Calendar c = (Calendar) start.clone();
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		return c;
	}

	/**
	 * Converts a date into its dayCells index: days since the base, plus the base's leading blank
	 * cells. E.g. the 15th of a month whose 1st is a Wednesday gives 14 + (4 - 1) = 17.
	 */
	final int getDayOffset(Calendar cell, Calendar calendar) {
		Calendar target = (Calendar) cell.clone();
		Calendar base = (Calendar) calendar.clone();
		clearTimeOfDay(target);
		clearTimeOfDay(base);
		return (millisToDays((target.getTimeInMillis() - base.getTimeInMillis()))) + (base.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek);
	}

	/**
	 * E.g. a 23-hour day across a daylight-saving change is 82,800,000 ms, which is 0.958 days and
	 * rounds to 1 rather than truncating to 0.
	 */
	private int millisToDays(long millis) {
		// 按天四舍五入，避免夏令时导致少算一天
		return (int) Math.round(millis / (60.0 * 60.0 * 24.0 * 1000.0));
	}

	/**
	 * Zeroes every sub-day field, so two dates on the same day compare as equal milliseconds.
	 */
	private void clearTimeOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

}
