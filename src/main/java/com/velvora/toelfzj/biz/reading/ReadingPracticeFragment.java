/*
 * Lists the reading passages from the local database, with a drop-down filter by classify and a
 * choice of list order. Each onStart runs loadData: offline, or when FirstKeyManager reports no
 * first key shown, it builds the filter groups and shows all passages; otherwise it hands off to
 * FirstKeyManager with a PullReadCallback. filterData is shared with ClassifyAdapter and shown in
 * a PopupWindow toggled by the navigation bar's right icon, while passages caches the loaded list
 * that filterPassages narrows. GroupExpandListener, ChildClickListener, ItemClickListener and
 * PullReadCallback each receive this fragment.
 */
package com.velvora.toelfzj.biz.reading;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.db.dao.ClassifyDao;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读练习页面
 */
public class ReadingPracticeFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = ReadingPracticeFragment.class.getSimpleName();
    Context context;
    /**
     * The popup, filter list and adapter are package-visible so the listener classes given this
     * fragment can reach them.
     */
    PopupWindow filterPopup;
    private ImageView filterButton;

    ExpandableListView filterList;
    ClassifyAdapter filterAdapter;
    /**
     * Group maps shared by reference with filterAdapter; refreshFilterData clears and refills this
     * same list.
     */
    private List<Map<String, Object>> filterData = new ArrayList<>();
    /**
     * Two labels, in order then reverse, used as the children of filter group 1.
     */
    private List<String> listingOrders;

    private ListView passageList;
    private PassageListAdapter passageAdapter;

    /**
     * Cached passages, filled lazily by filterPassages and refilled in place by loadPassages, so
     * the list object handed to the adapter stays the same.
     */
    private List<BaseDataBookPassages> passages = new ArrayList<>();

    private ClassifyDao classifyDao;
    private BookPassageDao passageDao;

    /**
     * Makes the appending of passage counts to classify names happen once per fragment.
     */
    private boolean classifiesLoaded;

    /**
     * Passage to scroll to on the first unfiltered display; cleared once used.
     */
    private String targetPassageId;


    ProgressDialog loadingDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        listingOrders = new ArrayList<>();
        listingOrders.add(getResources().getString(R.string.listening_order_shunxu));
        listingOrders.add(getResources().getString(R.string.listening_order_daoxu));

        passageDao = new BookPassageDao(context);
        classifyDao = new ClassifyDao(context);

        loadingDialog = DialogUtils.createLoadingDialog(context);

        // Read as a string extra, unlike the int "passageId" read by the content screen.
        targetPassageId = getActivity().getIntent().getStringExtra("passage_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_reading_practice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.reading_practice_title);
        filterButton = (ImageView) view.findViewById(R.id.navi_img_right);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setImageResource(R.drawable.tpo_filter);
        filterButton.setOnClickListener(this);

        // Night style picks the night divider drawable for both group and child dividers.
        boolean nightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        filterList = new ExpandableListView(context);

        if (nightStyle) {
            filterList.setDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
            filterList.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
        } else {
            filterList.setDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
            filterList.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
        }

        filterList.setDividerHeight(1);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterList.setLayoutParams(param);
        // ClassifyAdapter draws its own indicator image, so the built-in one is removed.
        filterList.setGroupIndicator(null);

        filterList.setOnGroupExpandListener(new GroupExpandListener(this));
        filterList.setOnChildClickListener(new ChildClickListener(this));


        // The adapter gets the same filterData list, which stays empty until refreshFilterData
        // runs.
        filterAdapter = new ClassifyAdapter(context, filterData);
        filterList.setAdapter(filterAdapter);

        // Focusable plus outside-touchable lets a tap outside or Back dismiss the popup; on older
        // platforms the background drawable is needed for that to work.
        filterPopup = new PopupWindow(filterList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));

        passageAdapter = new PassageListAdapter(context, "Reading");

        passageList = (ListView) (view.findViewById(R.id.list_view));
        passageList.setAdapter(passageAdapter);
        passageList.setOnItemClickListener(new ItemClickListener(this));


    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back to this screen reloads the data.
        loadData();
    }

    private void loadData() {

        if (getActivity() == null) {
            return;
        }

        // Without a network the local filter groups and the full list are shown right away.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshFilterData();
            filterPassages("-1");
            return;
        }

        boolean isFirstKeyShown = FirstKeyManager.isFirstKeyShown(FirstKeyManager.FirstKeyType.TYPE_READ, getActivity());

        if (isFirstKeyShown) {

            // When the read key has been shown, building the filter and list is left to
            // PullReadCallback.
            FirstKeyManager.getInstance().fetchReadingPosts(getActivity(), new PullReadCallback(this));
        } else {
            refreshFilterData();
            filterPassages("-1");
        }
    }

    /**
     * Nothing opens while the adapter has no groups, e.g. before refreshFilterData has run;
     * otherwise the popup drops down under the navigation bar.
     */
    private void toggleFilterPopup() {
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else if (filterAdapter.getGroupCount() > 0) {
            filterPopup.showAsDropDown(getView().findViewById(R.id.navigation_bar_container));
        }
    }

    final void refreshFilterData() {
        // getResources needs an attached fragment, so a call made while detached returns early.
        if (!isAdded()) return;

        List<ClassifyBean> classifies = classifyDao.queryClassifies("reading");

        // Group 0 holds the classify beans under "data"; group 1 has "data" null and its order
        // labels under "list", which is what ClassifyAdapter reads for index 1.
        filterData.clear();
        Map<String, Object> itemData = new HashMap<>();
        itemData.put("title", getResources().getString(R.string.reading_practice_filter));
        itemData.put("data", classifies);
        Map<String, Object> itemData1 = new HashMap<>();
        itemData1.put("title", getResources().getString(R.string.listing_order));
        itemData1.put("data", null);
        itemData1.put("list", listingOrders);

        filterData.add(0, itemData);
        filterData.add(1, itemData1);

        filterAdapter.setData(filterData);
    }

    /**
     * Reloads every reading passage, passing the order flag straight to the DAO, and shows them
     * unfiltered.
     */
    void loadPassages(boolean isListeningOrder) {
        if (passageAdapter == null) {
            return;
        }

        List<BaseDataBookPassages> mPassages = new ArrayList<>();
        if (isListeningOrder) {
            mPassages = passageDao.listPassagesByType("reading", 0, true);
        } else {
            mPassages = passageDao.listPassagesByType("reading", 0, false);
        }
        // Both branches leave passages holding exactly mPassages; refilling in place keeps the
        // list object the adapter and filterPassages share.
        if (passages.size() <= 0) {
            passages.addAll(mPassages);
        } else {
            passages.clear();
            passages.addAll(mPassages);
        }

        passageAdapter.setPassages(passages, "Reading");
    }

    /**
     * "-1" shows every passage; any other value is compared with classify_id as text, e.g. filter
     * "3" keeps passages whose classify_id is 3.
     */
    void filterPassages(String filter) {
        // Loads with the false flag only when nothing is cached, so an order already chosen
        // through loadPassages is kept.
        if (passages.size() <= 0) {
            passages.addAll(passageDao.listPassagesByType("reading", 0, false));
        }
        if (filter.equals("-1")) {
            passageAdapter.setPassages(passages, "Reading");

            // Scrolls once to the passage named in the intent, then clears the id so later starts
            // do not jump again.
            if (!TextUtils.isEmpty(targetPassageId)) {
                int pos = QuestionUtils.indexOfPassage(targetPassageId, passages);
                passageList.setSelection(pos);
                targetPassageId = "";
            }
        } else {
            List<BaseDataBookPassages> filtered = new ArrayList<>();
            for (BaseDataBookPassages p : passages) {
                if (("" + p.classify_id).equals(filter)) {
                    filtered.add(p);
                }
            }

            passageAdapter.setPassages(filtered, "Reading");
        }

        if (!classifiesLoaded) {
            // 首次加载时在分类名后追加文章数量
            classifiesLoaded = true;
            // Group 1 has null "data" and is skipped; each classify gets its passage count
            // appended to both names, e.g. a classify with 4 passages gains "(4)".
            for (Map<String, Object> f : filterData) {
                @SuppressWarnings("unchecked")
                ArrayList<ClassifyBean> classifies = (ArrayList<ClassifyBean>) f.get("data");
                if (classifies != null) {

                    for (ClassifyBean classify : classifies) {
                        String title = classify.name;
                        String title_en = classify.name_en;
                        int cnt = passageDao.countByTypeAndClassify("reading", classify.id);
                        classify.name = title + "(" + cnt + ")";
                        classify.name_en = title_en + "(" + cnt + ")";
                    }
                }
                // setData runs once per group, each time with the same list.
                filterAdapter.setData(filterData);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("reading_practice_page");
        MobclickAgent.onResume(context);


        // Rows are redrawn on every resume, which follows onStart and its loadData.
        if (passageAdapter != null) {
            passageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reading_practice_page");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity when one is attached; the right navigation icon toggles the
        // filter popup.
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.navi_img_right:
                toggleFilterPopup();
                break;
            default:
                break;

        }
    }
}
