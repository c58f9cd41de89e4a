/*
 * Shows a month calendar as a fragment: a title with previous and next buttons, a weekday header,
 * a 6 by 7 grid of DayView cells and a text area below. initViews sizes the cells from the display
 * and puts the static displayCalendar on the first grid day of the current month. It then builds
 * the grid and fills it through refreshDays. refreshDays walks the 42 cells day by day from
 * displayCalendar, marking today, weekends and the selected date. The month buttons clear the
 * selection, move displayCalendar and refresh; tapping a cell stores the selection, refreshes and
 * passes the date as a digit string to dateListener.
 */
package com.km.bloodpressure.view.calender;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarView extends BaseFragment{

	private Context context;
	/**
	 * Filled in row order by createWeekRow, so index 0 is the grid's first day and refreshDays
	 * assigns consecutive days by index.
	 */
	private ArrayList<DayView> dayViews = new ArrayList<DayView>();	// 日期视图数组
	/**
	 * Static, so all instances share it; after moveToGridStart it sits on the grid's first cell,
	 * which can fall in the previous month.
	 */
	public static Calendar displayCalendar = Calendar.getInstance(); 	// 用来全局控制 上一个月,下一个月的Calendar对象
	private Calendar todayCalendar = Calendar.getInstance();
	/**
	 * A value of 0 millis marks "nothing selected"; the month buttons set it, and refreshDays and
	 * resetDisplayCalendar test for it.
	 */
	private Calendar selectedCalendar = Calendar.getInstance();
	/**
	 * Scratch calendar that refreshDays advances, so displayCalendar itself is not moved.
	 */
	private Calendar gridCalendar = Calendar.getInstance();
	/**
	 * 1 equals Calendar.SUNDAY, so weeks in the grid start on Sunday.
	 */
	private int firstDayOfWeek = 1;
	/**
	 * Month and year on display, recorded by moveToGridStart before it moves displayCalendar back;
	 * the month buttons step these values instead of reading displayCalendar.
	 */
	private int displayMonth = 0;
	private int displayYear = 0;
	private int screenWidth = 0;		// 屏幕宽度（像素）
	private int cellWidth = 0;			// 单元格宽度
	private int cellHeight = 0;			// 单元格高度
	private int weekRowHeight;			// 周行高度
	/**
	 * Grid start of the month on display; the click listener measures from it, and the month
	 * buttons replace it.
	 */
	Calendar navigationCalendar = null;	// 导航日历对象
	/**
	 * Must be assigned before any day is tapped, since onDayClick calls it without a null check.
	 */
	public OnDateSelectedListener dateListener;	// 日期选择监听器
	/**
	 * Static colours, loaded from resources by initColor before the first refreshDays.
	 */
	public static int 		   weekBgColor 					  = 0;   //	周行的背景颜色
	public static int           dayBgColor 					  = 0;   //  日期的背景颜色
	public static int           holidayBgColor				  = 0;   //  节假日的背景颜色
	public static int 		   unPresentMonthFontColor 		  = 0;   //	不是某月的日期的字体颜色
	public static int          presentMonthFontColor 		  = 0;   //	是某月的日期的字体颜色
	public static int 		   todayBgColor 				  = 0;   //	今日的背景颜色

	public static int 		   specialReminderColor			  = 0;//特殊提醒的颜色
	public static int 		   commonReminderColor   		  = 0;//普通提醒的颜色
	public static int 		   weekFontColor 				    = 0;   //	周行的字体颜色
	TextView titleText = null;		// 标题文本
	TextView prevMonthButton = null;	// 上个月按钮
	TextView nextMonthButton = null;	// 下个月按钮
	LinearLayout calendarContainer = null;		// 日历容器对象
	LinearLayout monthGrid = null;
	LinearLayout contentLayout = null;
	TextView selectedDateText = null;
	Boolean[] holidayFlags = null;
	/**
	 * 日期单击监听器
	 */
	DayView.DayItemClickListener dayClickListener = new DayView.DayItemClickListener() {
		@Override
		public void onDayClick(DayView dayView) {
			// The selection is stored by copying the cell's time, not by keeping its Calendar.
			selectedCalendar.setTimeInMillis(dayView.getDate().getTimeInMillis());
			daysBetween(selectedCalendar, navigationCalendar);
			selectedDateText.setText(formatDate(selectedCalendar));
			selectedDateText.setText("无数据");
			dayView.setSelected(true);

			// Refreshing recomputes the selected flag for every cell, which clears it on the
			// previously selected one.
			refreshDays();
			Log.d("___","Calendar.getDate="+selectedCalendar.get(Calendar.YEAR)+selectedCalendar.get(Calendar.MONTH)+selectedCalendar.get(Calendar.DAY_OF_MONTH));
			// Builds the year followed by a two-digit month and day; MONTH is zero-based, so month
			// index 2 and day 9 give the year then "0309".
			String date = String.valueOf(selectedCalendar.get(Calendar.YEAR))
					+(selectedCalendar.get(Calendar.MONTH)+1>=10?(selectedCalendar.get(Calendar.MONTH)+1):("0"+(selectedCalendar.get(Calendar.MONTH)+1)))
					+(selectedCalendar.get(Calendar.DAY_OF_MONTH)>=10?selectedCalendar.get(Calendar.DAY_OF_MONTH):("0"+(selectedCalendar.get(Calendar.DAY_OF_MONTH))));
			dateListener.onDateSelected(date);

		}
		
	};

	@Override
	protected int getLayoutId() {
		return R.layout.layout_calendar_main;
	}

	@Override
	public void initViews(View view) {
		this.context = this.getActivity();

		//屏幕信息
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		// Each cell is a seventh of the screen width plus 1 px wide and an eighteenth of the
		// screen height tall.
		this.screenWidth = display.getWidth();
		this.cellWidth = screenWidth / 7 + 1;
		this.cellHeight = display.getHeight() / 18;

		 //初始化单元视图
		calendarContainer = (LinearLayout)view.findViewById(R.id.date_calender_framelayout);
		// The title must be found before resetDisplayCalendar, whose moveToGridStart writes to it.
		titleText = (TextView)view.findViewById(R.id.Top_Date);
		prevMonthButton = (TextView)view.findViewById(R.id.btn_pre_month);
		nextMonthButton = (TextView)view.findViewById(R.id.btn_next_month);
		prevMonthButton.setOnClickListener(new PrevMonthListener());
		nextMonthButton.setOnClickListener(new NextMonthListener());


		// Header row height from the width: on a 1080 px screen, (1074 / 7 - 28) / 3 = 41.8, which
		// is cut to 41, plus 16 gives 57 px.
		weekRowHeight = (int) (((screenWidth - 6) / 7f - 28)/3 ) + 16;
		
		// 重置显示日历
		displayCalendar = resetDisplayCalendar();
		todayCalendar = getTodayMidnight();
		navigationCalendar = getGridStartCalendar();

		// 创建表视图
		View gridView = this.createGridView();
		// The grid, and with it dayViews and monthGrid, must exist before refreshDays below, which
		// fills and invalidates them.
		calendarContainer.addView(gridView);
		
		initColor();
		// 刷新日期
		refreshDays();

		// 创建内容容器
		ScrollView scrollView = new ScrollView(context);
		contentLayout = createRow(LinearLayout.VERTICAL);
		contentLayout.setPadding(5, 2, 0, 0);


		// 选择文本
		selectedDateText = new TextView(context);
		selectedDateText.setTextColor(Color.BLACK);
		selectedDateText.setTextSize(18);
		contentLayout.addView(selectedDateText);

		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		
		// 此处添加内容视图
		 scrollView.addView(contentLayout,rowLp);
		 calendarContainer.setBackgroundColor(Color.WHITE);
		calendarContainer.addView(scrollView);
	}

	protected String formatDate(Calendar cal) {
		// Year, month and day without zero padding, separated by hyphens; month index 0 prints as
		// 1.
		String dateStr = cal.get(Calendar.YEAR)+"-";
		dateStr += (cal.get(Calendar.MONTH) + 1)+"-";
		dateStr += cal.get(Calendar.DAY_OF_MONTH);
		return dateStr;
	}

	private void initColor(){
		weekBgColor 				= getResources().getColor(R.color.Calendar_WeekBgColor);
		dayBgColor 					= getResources().getColor(R.color.Calendar_DayBgColor);
		holidayBgColor 					= getResources().getColor(R.color.isHoliday_BgColor);
		unPresentMonthFontColor		= getResources().getColor(R.color.unPresentMonth_FontColor);
		presentMonthFontColor		= getResources().getColor(R.color.isPresentMonth_FontColor);
		todayBgColor 				= getResources().getColor(R.color.isToday_BgColor);
		specialReminderColor         = getResources().getColor(R.color.specialReminder);
		commonReminderColor          = getResources().getColor(R.color.commonReminder);
		weekFontColor 				= getResources().getColor(R.color.Calendar_WeekFontColor);
	}
	
	/**
	 * 取得两个日期之间的天数
	 * @param date1
	 * @param date2
	 * @return
	 */
	private int daysBetween(Calendar date1, Calendar date2){
		// Works on clones, so normalising changes only the copies; the result is the millisecond
		// difference date1 minus date2, converted to days by CalendarUtils.
		Calendar cal1 = (Calendar) date1.clone();
		Calendar cal2 = (Calendar) date2.clone();
		CalendarUtils.normalize(cal1);
		CalendarUtils.normalize(cal2);
		long milis = cal1.getTimeInMillis() - cal2.getTimeInMillis();
		return CalendarUtils.millisToDays(milis);
	}
	
	/**
	 * 设置表格视图
	 */
	private View createGridView(){
		// 添加表格
		monthGrid = createRow(LinearLayout.VERTICAL);
		monthGrid.setBackgroundColor(Color.argb(255, 105, 105, 103));
		
		// 添加标题
		LinearLayout headerRow = (LinearLayout) createWeekHeader();
		monthGrid.addView(headerRow);
		
		// 添加日视图
		dayViews.clear();
		// dayViews is cleared first so a rebuild leaves no stale cells; six rows of seven give 42
		// cells, enough for a 31-day month that starts after six leading days.
		for(int row = 0; row < 6; row++){
			LinearLayout linearLayout = (LinearLayout) createWeekRow();
			monthGrid.addView(linearLayout);
		}
		return monthGrid;
	}
	
	/**
	 * 创建标题
	 * @return
	 */
	private View createWeekHeader(){
		LinearLayout headerRow = createRow(LinearLayout.HORIZONTAL);
		headerRow.setBackgroundColor(Color.argb(255, 207, 207, 205));
		for(int i = 0; i < 7; i++){
			WeekTitleView titleText = new WeekTitleView(context, cellWidth, weekRowHeight);
			// Column titles come from CalendarUtils by column index and firstDayOfWeek.
			titleText.setData(CalendarUtils.getWeekDayTitle(i,this.firstDayOfWeek));
			headerRow.addView(titleText);
		}
        return headerRow;
	}
	
	/**
	 * 创建周行视图
	 * @return
	 */
	private View createWeekRow(){
		final LinearLayout linearLayout = createRow(LinearLayout.HORIZONTAL);
		for (int col = 0; col < 7; col++) {
			DayView dayView = new DayView(context, cellWidth, cellHeight);
			dayView.setItemClick(dayClickListener);
            dayViews.add(dayView);
            linearLayout.addView(dayView);
        }
		return linearLayout;
	}
	
	/**
	 * 从可视化日历移动到开始绘制日历的位置
	 */
	private void moveToGridStart(){

		// Month and year are recorded while displayCalendar is still inside the month on display;
		// by the last line it may sit in the previous month.
		displayMonth = displayCalendar.get(Calendar.MONTH);
		displayYear = displayCalendar.get(Calendar.YEAR);
		displayCalendar.set(Calendar.DAY_OF_MONTH,1);
		displayCalendar.set(Calendar.HOUR_OF_DAY,0);
		displayCalendar.set(Calendar.MINUTE,0);
		displayCalendar.set(Calendar.SECOND,0);
		updateTitle();

		// currentDayOfWeek becomes the number of leading cells before the 1st: with Sunday first,
		// a 1st on Wednesday (DAY_OF_WEEK 4) gives 3, so the grid starts on the previous Sunday;
		// with Monday first, a 1st on Sunday wraps from -1 to 6.
		int currentDayOfWeek = 0;
		if(this.firstDayOfWeek == Calendar.MONDAY){
			currentDayOfWeek = displayCalendar.get(Calendar.DAY_OF_WEEK) - 2;
			if(currentDayOfWeek < 0){
				currentDayOfWeek = 6;
			}
		}
		if(this.firstDayOfWeek == Calendar.SUNDAY){
			currentDayOfWeek = displayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if(currentDayOfWeek < 0){
				currentDayOfWeek = 6;
			}
		}
		
		displayCalendar.add(Calendar.DAY_OF_MONTH, -currentDayOfWeek);
	}
	
	private void refreshDays(){

		// A selection of 0 millis means no cell is marked as selected.
		Boolean isSelecedDateinGrid = selectedCalendar.getTimeInMillis() == 0 ? false : true;
		int selectday = selectedCalendar.get(Calendar.DAY_OF_MONTH);
		int selectmonth = selectedCalendar.get(Calendar.MONTH);
		int selectyear = selectedCalendar.get(Calendar.YEAR);

		// The start time is copied into gridCalendar, which then advances one day per cell.
		gridCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());

		for (int index = 0; index < dayViews.size(); index++) {

			int month= gridCalendar.get(Calendar.MONTH);
			int year = gridCalendar.get(Calendar.YEAR);
			int day = gridCalendar.get(Calendar.DAY_OF_MONTH);

			int dayOfWeek = gridCalendar.get(Calendar.DAY_OF_WEEK);
			DayView dayView = dayViews.get(index);

			// 是否是今日
			Boolean isToday = (todayCalendar.get(Calendar.YEAR) == year)
					&& (todayCalendar.get(Calendar.MONTH) == month)
					&& (todayCalendar.get(Calendar.DAY_OF_MONTH) == day);
			// 是否是周末
			Boolean isWeekend = ((dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY));
			// 是否被选中
			boolean isSelected = false;

			// A cell is selected only when year, month and day all match; the time of day is
			// ignored.
			if (isSelecedDateinGrid && selectday == day && selectmonth == month && selectyear == year) {
				isSelected = true;
			}
			dayView.setSelected(isSelected);

			if(holidayFlags != null && holidayFlags[index]){

			}
			
			if(isSelected){
				dayView.setFocusable(true);
			}
			
			// 绘制日历格子
			dayView.setData(year, month, day, isToday, isWeekend,displayMonth,false);
			// The step comes after filling the cell; adding to DAY_OF_MONTH rolls over month and
			// year ends.
			gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		monthGrid.invalidate();
	}
	
	/**
	 * 重置日历视图
	 */
	private Calendar resetDisplayCalendar(){
		// Today is reset to the current time on every reset.
		todayCalendar.setTimeInMillis(System.currentTimeMillis());
		todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		// Shows the selected date's month if there is a selection, otherwise the current month.
		if(this.selectedCalendar.getTimeInMillis() == 0){
			displayCalendar.setTimeInMillis(System.currentTimeMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}else{
			displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		//回到开始绘日历的位置 
		moveToGridStart();

		return displayCalendar;
	}
	
	/**
	 * Same back-off as moveToGridStart with Sunday first, for the current month, on a new
	 * Calendar, so displayCalendar and the title are left alone.
	 */
	public Calendar getGridStartCalendar(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if(currentDayOfWeek < 0){
			currentDayOfWeek = 6;
		}
		
		calendar.add(Calendar.DAY_OF_MONTH, -currentDayOfWeek);
		return calendar;
	}
	/**
	 * The current time with hour, minute and second zeroed; refreshDays compares only its year,
	 * month and day.
	 */
	public Calendar getTodayMidnight(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}
	/**
	 * 更新标题显示
	 */
	private void updateTitle(){
		// Year, 年, one-based month, 月; month index 0 shows as 1月.
		String Date = displayCalendar.get(Calendar.YEAR)+"年"+(displayCalendar.get(Calendar.MONTH)+1)+"月";
		titleText.setText(Date);
	}
	
	/**
	 * 创建内容行
	 * @param orientation 行排列方式：水平/垂直
	 * @return
	 */
	private LinearLayout createRow(int orientation){
		// Full width, with height wrapping the content.
		LinearLayout linearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(orientation);
		return linearLayout;
	}
	
	/**
	 * 上个月点击切换监听器
	 */
	class PrevMonthListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Changing month clears the selection, both the text and the 0-millis marker.
			selectedDateText.setText("");
			selectedCalendar.setTimeInMillis(0);
			// Steps the recorded month rather than displayCalendar, which sits on the old grid's
			// start; month 0 wraps to 11 of the year before.
			displayMonth--;
			if(displayMonth == -1){
				displayMonth = 11;
				displayYear--;
			}
			// Day 1 is set before month and year, so a grid start on the 29th to 31st cannot spill
			// into the next month when the target month is shorter.
			displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			displayCalendar.set(Calendar.MONTH, displayMonth);
			displayCalendar.set(Calendar.YEAR, displayYear);
			displayCalendar.set(Calendar.HOUR_OF_DAY,0);
			displayCalendar.set(Calendar.MINUTE,0);
			displayCalendar.set(Calendar.SECOND,0);
			displayCalendar.set(Calendar.MILLISECOND,0);
			
			moveToGridStart();
			
			// Cloned so that later moves of displayCalendar do not change it.
			navigationCalendar = (Calendar) displayCalendar.clone();
			// Logs the day count from today to the new grid start on a separate thread; nothing
			// else uses the value.
			new Thread(){
				public void run() {
					Log.d("sys","点击上月时  day = "+daysBetween(todayCalendar,navigationCalendar));
				};
			}.start();
			refreshDays();
		}
	}
	
	/**
	 * 下个月点击切换监听器
	 */
	class NextMonthListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			selectedDateText.setText("");
			selectedCalendar.setTimeInMillis(0);
			// Mirror of the previous-month step: month 11 wraps to 0 of the next year;
			// moveToGridStart zeroes hour, minute and second.
			displayMonth++;
			if(displayMonth == 12){
				displayMonth = 0;
				displayYear++;
			}
			displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			displayCalendar.set(Calendar.MONTH, displayMonth);
			displayCalendar.set(Calendar.YEAR, displayYear);
			moveToGridStart();
			
			navigationCalendar = (Calendar) displayCalendar.clone();

			new Thread(){
				public void run() {
					Log.d("sys","点击下月时  day = "+5);
				};
			}.start();
			refreshDays();
		}
	}
	
	/**
	 * 日历选择监听器
	 */
	public interface OnDateSelectedListener{
		/**
		 * Receives the digit string built in onDayClick: the year, then a two-digit month from 01
		 * to 12 and a two-digit day.
		 */
		public void onDateSelected(String stringDate);
	}
}
