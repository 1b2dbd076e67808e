/*
 * Shows a full-width, half-height dialog with two tabs over a pager: a private chat page and a tip
 * page. onCreateView binds the tab headers, the complete button and the pager, then calls
 * fillPager to build both pages from the string fields. selectTab recolours the headers, toggles
 * the underlines and picks the popup background, using night variants when the night_style
 * preference is true. Window size and the transparent background are applied in onStart.
 */
package com.velvora.toelfzj.biz.course;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.MViewPaper;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentWindow extends  DialogFragment {

	MViewPaper pager;
	TextView title1Text, title2Text;
	View title1Line, title2Line;
	LinearLayout popupLayout;
	private DisplayMetrics displayMetrics;
	private WindowManager.LayoutParams windowParams;
	private LinearLayout chatTitle2Layout, chatTitle1Layout;
	private TextView completeButton;
	/**
	 * Read only by fillPager when it builds the pages, together with the next four fields.
	 */
	private String courseName;
	private String teacherId;
	private String chatType;
	private String chatId;
	private String tipText;

	/**
	 * 切换标签：更新标题颜色、下划线及弹窗背景（区分夜间模式）
	 */
	static void selectTab(DialogFragmentWindow window, int index) {
		// The preference is read on every switch, so a change to night_style shows at the next tab
		// change.
		boolean nightStyle = PrefsUtil.getBoolean(window.getActivity(), "night_style", false);
		// Index 0 gives the chat tab the theme colour and its underline. The other tab turns grey
		// at night or black by day, and the background follows the same choice.
		if (index == 0) {
			window.title1Text.setTextColor(window.getActivity().getResources().getColor(R.color.main_theme_color));
			window.title1Line.setVisibility(View.VISIBLE);
			window.title2Line.setVisibility(View.GONE);
			if (nightStyle) {
				window.title2Text.setTextColor(window.getActivity().getResources().getColor(R.color.color_9a9daa));
				window.popupLayout.setBackgroundResource(R.drawable.person_chat_night_bg);
			} else {
				window.title2Text.setTextColor(window.getActivity().getResources().getColor(R.color.black));
				window.popupLayout.setBackgroundResource(R.drawable.person_chat_bg);
			}
		} else if (index == 1) {
			// Index 1 mirrors index 0 but uses the gray backgrounds. Any other index changes
			// nothing.
			window.title2Text.setTextColor(window.getActivity().getResources().getColor(R.color.main_theme_color));
			window.title1Line.setVisibility(View.GONE);
			window.title2Line.setVisibility(View.VISIBLE);
			if (nightStyle) {
				window.title1Text.setTextColor(window.getActivity().getResources().getColor(R.color.color_9a9daa));
				window.popupLayout.setBackgroundResource(R.drawable.person_chat_gray_night_bg);
			} else {
				window.title1Text.setTextColor(window.getActivity().getResources().getColor(R.color.black));
				window.popupLayout.setBackgroundResource(R.drawable.person_chat_gray_bg);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		windowParams = getDialog().getWindow().getAttributes();
		windowParams.width = displayMetrics.widthPixels;
		// Integer division gives half the display height: 1920 px gives 960, and 1921 px also
		// gives 960.
		windowParams.height = displayMetrics.heightPixels / 2;
		// Adjust-pan keeps the window size when the keyboard opens and shifts the content instead.
		windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

		getDialog().getWindow().setAttributes(windowParams);
		// 透明背景
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_person_popup_dialog, container);

		pager = (MViewPaper) view.findViewById(R.id.pager);
		// Swiping is turned off, so the page changes only from code.
		pager.setDisableScroll(true);

		title1Text = (TextView) view.findViewById(R.id.title1_content);
		title2Text = (TextView) view.findViewById(R.id.title2_content);
		title1Line = view.findViewById(R.id.title1_line);
		title2Line = view.findViewById(R.id.title2_line);
		popupLayout = (LinearLayout) view.findViewById(R.id.person_popup_layout);

		chatTitle1Layout = (LinearLayout) view.findViewById(R.id.person_chat_title1);
		chatTitle1Layout.setOnClickListener(new ChatTitle1ClickListener(this));

		chatTitle2Layout = (LinearLayout) view.findViewById(R.id.person_chat_title2);
		chatTitle2Layout.setOnClickListener(new ChatTitle2ClickListener(this));

		completeButton = (TextView) view.findViewById(R.id.person_chat_complete);
		completeButton.setOnClickListener(new ChatCompleteClickListener(this));

		// fillPager reads the five string fields, so they must hold their values before this call.
		fillPager();
		// The no-title feature must be requested before the dialog's content is set, and that
		// happens after this method returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	private void fillPager() {
		List<Fragment> fragments = new ArrayList<>();
		// Page 0 is the chat page and page 1 the tip page, matching the two indexes selectTab
		// handles.
		fragments.add(PersonChatMainFragment.newInstance(chatId, teacherId, courseName, chatType));
		fragments.add(PersonChatTipFragment.newInstance(tipText));
		AcoesMuscularesAdapter acoesMuscularesAdapter = new AcoesMuscularesAdapter(getChildFragmentManager(), fragments);
		pager.setAdapter(acoesMuscularesAdapter);
		pager.setOnPageChangeListener(new ChatPageChangeListener(this));

	}

	/**
	 * Serves a fixed fragment list by position. The count is the list size, so with the two pages
	 * built here the valid positions are 0 and 1.
	 */
	public class AcoesMuscularesAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public AcoesMuscularesAdapter(FragmentManager fm, List<Fragment> fragments){
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position throws, as List.get does.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
