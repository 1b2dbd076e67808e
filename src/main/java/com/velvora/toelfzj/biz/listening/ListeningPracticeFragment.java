/*
 * Shows the list of listening paragraphs with a filter popup. onCreate prepares the order labels,
 * DAOs and download manager. onViewCreated builds a filter button in the navigation bar, an
 * ExpandableListView inside a PopupWindow for the filter groups, and the paragraph list. Each
 * onStart loads data: with network and a passing first-key check it fetches posts through
 * PullListenCallback; otherwise it builds the four filter groups and shows every paragraph. The
 * package-level methods rebuild the list for a classify, an order or the downloaded subset, using
 * the paragraphs cache and paragraphAdapter.
 */
package com.velvora.toelfzj.biz.listening;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.db.dao.ClassifyDao;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListeningPracticeFragment extends Fragment {
	Context context;
	PopupWindow popupWindow;
	ExpandableListView groupList;
	ClassifyExpandableAdapter groupAdapter;
	ProgressDialog progressDialog;

	private ImageView filterButton;
	private ListView paragraphList;
	private ParagraphAdapter paragraphAdapter;

	/**
	 * The first filterParagraphs call sets this, so classify names get their paragraph counts
	 * appended only once.
	 */
	private boolean classifyLoaded;
	/**
	 * Paragraph id from the intent to scroll to on the first unfiltered load; it is cleared after
	 * use.
	 */
	private String paragraphId;
	private String filterKey = "";
	
	private List<String> orderNames;
	/**
	 * groupAdapter uses this same list; the popup shows these four groups in a fixed order.
	 */
	private List<Map<String, Object>> groupData = new ArrayList<>();
	/**
	 * Cache of all listening paragraphs, filled lazily and reused by every filter.
	 */
	private List<ParagraphBean> paragraphs = new ArrayList<>();

    private DownloadManager downloadManager;

	private BookPassageDao paragraphDao;
	private ClassifyDao classifyDao;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
		orderNames = new ArrayList<>();
		orderNames.add(getResources().getString(R.string.listening_order_shunxu));
		orderNames.add(getResources().getString(R.string.listening_order_daoxu));

        downloadManager = DownloadService.getDownloadManager(getActivity());

		// May be null or empty, in which case no scroll happens.
		paragraphId = getActivity().getIntent().getStringExtra("paragraph_id");

		paragraphDao = new BookPassageDao(context);
		classifyDao = new ClassifyDao(context);
		
		progressDialog = DialogUtils.createLoadingDialog(context);
	}

	@Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_listening_practice, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener2(this));
		((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.listening_content_title);

		// Night style picks the night divider drawable for both group and child rows.
		boolean isNightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        LinearLayout rightPanel = ((LinearLayout) view.findViewById(R.id.navi_right_container));

		// The filter button is built in code and appended to the navigation bar's right container.
		filterButton = new ImageView(context);
		filterButton.setBackgroundResource(R.drawable.transparent_bg);
		filterButton.setImageDrawable(context.getResources().getDrawable(R.drawable.tpo_filter));
		filterButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		filterButton.setOnClickListener(new PracticeButtonClickListener(this));
        rightPanel.addView(filterButton);

		groupAdapter = new ClassifyExpandableAdapter(context, groupData);
		groupList = new ExpandableListView(context);

		if(isNightStyle) {
			groupList.setDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
			groupList.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
		} else {
			groupList.setDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
			groupList.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
		}

		groupList.setDividerHeight(1);
		groupList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		groupList.setAdapter(groupAdapter);
		groupList.setGroupIndicator(null);

		groupList.setOnGroupExpandListener(new GroupExpandListener(this));
		groupList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		groupList.setOnGroupClickListener(new GroupClickListener(this));
		groupList.setOnChildClickListener(new ChildClickListener(this));

		// The popup is focusable and outside-touchable and has a background, so a touch outside it
		// or the back key closes it.
		popupWindow = new PopupWindow(groupList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));
		
		paragraphList = (ListView) view.findViewById(R.id.list_view);
		// Starts with type "Listening"; filterParagraphs may switch it to "Conversation" or
		// "Lecture".
		paragraphAdapter = new ParagraphAdapter(context, "Listening");
		paragraphList.setAdapter(paragraphAdapter);
		paragraphList.setOnItemClickListener(new ParagraphItemClickListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen reloads the groups and the list.
		loadListeningData();
	}

	private void loadListeningData() {
		if (getActivity() == null) {
			return;
		}

		// Without network, or when the first-key check fails, the groups and the full list load
		// from the local database at once.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (FirstKeyManager.isFirstKeyShown(FirstKeyManager.FirstKeyType.TYPE_LISTEN, getActivity())) {
				FirstKeyManager.getInstance().fetchListeningPosts(getActivity(), new PullListenCallback(this));
			} else {
				loadClassifyGroups();
				// "-1" means no classify filter, and -1 leaves the type as "Listening".
				filterParagraphs("-1", -1);
			}
		} else {
			loadClassifyGroups();
			filterParagraphs("-1", -1);
		}
	}

	final void toggleFilterPopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Shows only after loadClassifyGroups has filled the groups, and drops down below the
			// navigation bar container.
			if (groupAdapter.getGroupCount() > 0) {
				popupWindow.showAsDropDown(getView().findViewById(R.id.navigation_bar_container));
			}
		}
	}

	final void loadClassifyGroups() {
		// getResources needs an attached fragment, so nothing happens while detached.
		if (isAdded()) {
			List<ClassifyBean> dialogs = classifyDao.queryClassifies("listening_conversation");
			List<ClassifyBean> lectures = classifyDao.queryClassifies("listening_lecture");
			if(paragraphAdapter != null) {
				paragraphAdapter.setDialogueClassifies(dialogs);
				paragraphAdapter.setLectureClassifies(lectures);
			}

			// Each group is a map: "title" holds the header, "data" holds classify rows, and
			// "list" appears only in the order group for its two labels. Null data marks groups
			// that have no classify rows.
			Map<String, Object> group1 = new HashMap<>();
			group1.put("title", getResources().getString(R.string.listening_duihua_topic));
			group1.put("data", dialogs);

			Map<String, Object> group2 = new HashMap<>();
			group2.put("title", getResources().getString(R.string.listening_jiangzuo_topic));
			group2.put("data", lectures);

			Map<String, Object> group3 = new HashMap<>();
			group3.put("title", getResources().getString(R.string.listing_order));
			group3.put("data", null);
			group3.put("list", orderNames);

			Map<String, Object> group4 = new HashMap<>();
			group4.put("title", getResources().getString(R.string.listening_downloaded));
			group4.put("data", null);

			// The list is cleared and refilled at indices 0 to 3, so repeated loads do not
			// duplicate groups.
			groupData.clear();
			groupData.add(0, group1);
			groupData.add(1, group2);
			groupData.add(2, group3);
			groupData.add(3, group4);

			groupAdapter.setGroups(groupData);
		}
	}
		
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("listening_page");
		MobclickAgent.onResume(getActivity());
		// Redraws the rows from the adapter's current data on return to this screen.
		if (paragraphAdapter != null && paragraphList != null) {
			paragraphAdapter.notifyDataSetChanged();
		}
	}
    
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("listening_page");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Replaces the cache with all listening paragraphs from the DAO, using first argument 0 and
	 * the order given by reverse, and shows them as type "Listening". Both branches leave the
	 * cache with the same contents.
	 */
	final void loadParagraphs(boolean reverse) {
		if (paragraphAdapter != null) {
			ArrayList<ParagraphBean> paragraphList = paragraphDao.listListeningParagraphs(0, reverse);

			if (paragraphs.size() <= 0) {
				paragraphs.addAll(paragraphList);	
			} else {
				paragraphs.clear();
				paragraphs.addAll(paragraphList);
			}

			paragraphAdapter.setData(paragraphs, "Listening");
		}
	}

    final void loadDownloadedParagraphs() {
        if (downloadManager != null) {
            // Both lists are read with reverse true; the lectures list comes from first argument
            // 1.
            ArrayList<ParagraphBean> conversations = paragraphDao.listListeningParagraphs(0, true);
            List<ParagraphBean> lectures = paragraphDao.listListeningParagraphs(1, true);

            List<DownloadInfo> downloadInfoList = downloadManager.getDownloadList();
            List<String> paraIdList = new ArrayList<>();
            // Only downloads in SUCCESS state count; their paragraph ids are matched against both
            // lists.
            if (!QuestionUtils.isListEmpty(downloadInfoList)) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                        paraIdList.add(downloadInfo.getTpo_paragraph_id());
                    }
                }
            }

            ArrayList<ParagraphBean> paragraphBeanList = new ArrayList<>();
            // Lectures are added before conversations, so downloaded lectures come first in the
            // list.
            if (lectures != null && !lectures.isEmpty()) {
                for (ParagraphBean bean : lectures) {
                    if (paraIdList.contains(bean.paragraphId)) {
                        paragraphBeanList.add(bean);
                    }
                }
            }

            if (conversations != null && !conversations.isEmpty()) {
                for (ParagraphBean bean : conversations) {
                    if (paraIdList.contains(bean.paragraphId)) {
                        paragraphBeanList.add(bean);
                    }
                }
            }

            // With no matches the list keeps its current contents and a toast says nothing is
            // downloaded.
            if (paragraphBeanList.size() > 0) {
                paragraphAdapter.setData(paragraphBeanList, "Listening");
            } else {
                ToastUtils.showToast(context, R.string.listening_practice_no_download);
            }
        }
    }

	/**
	 * Fills the cache in ascending order on first use, then shows either every paragraph or only
	 * those whose paragraphClassifyId equals key. For example, filterParagraphs("12", 1) keeps
	 * paragraphs with classify id "12" and labels the list "Lecture". Category 0 labels it
	 * "Conversation" and any other value labels it "Listening".
	 */
	final void filterParagraphs(String key, int classifyCategory) {
		if (paragraphs.size() <= 0) {
			ArrayList<ParagraphBean> paragraphList = paragraphDao.listListeningParagraphs(0, false);
			paragraphs.addAll(paragraphList);	
		}

		if (key.equals("-1")) {
			paragraphAdapter.setData(paragraphs, "Listening");

			// The scroll to the requested paragraph happens once; clearing paragraphId stops later
			// unfiltered loads from jumping back.
			if (!TextUtils.isEmpty(paragraphId)) {
				int index = QuestionUtils.indexOfParagraph(paragraphId, paragraphs);
				paragraphList.setSelection(index);
				paragraphId = "";
			}
		} else {
			List<ParagraphBean> data = new ArrayList<>();

			for (ParagraphBean bean : paragraphs) {
				if (bean.paragraphClassifyId.equals(key)) {
					data.add(bean);
				}
			}

			String type = "Listening";
			if(classifyCategory == 0) {
				type = "Conversation";
			} else if(1 == classifyCategory){
				type = "Lecture";
			}
			paragraphAdapter.setData(data, type);
		}
		
		// The flag is set even if groupData is still empty, so loadClassifyGroups must run first
		// for the counts to appear.
		if (false == classifyLoaded) {
			classifyLoaded = true;
			
			// Groups with null data, the order and downloaded groups, are skipped.
			for (Map<String, Object> one : groupData) {
				@SuppressWarnings("unchecked")
				ArrayList<ClassifyBean> data = (ArrayList<ClassifyBean>) one.get("data");
				if (data != null) {
					for (ClassifyBean bean : data) {
						String name = bean.name;
						String name_en = bean.name_en;

						// Each classify name gains its count in both languages, e.g. a name "X"
						// with 5 paragraphs becomes "X(5)".
						int count = paragraphDao.countListeningByClassify(bean.id);
						bean.name = name + "(" + count + ")";
						bean.name_en = name_en + "(" + count + ")";
					}
				}
			}
			
			groupAdapter.setGroups(groupData);
		}
	}
}
