/*
 * Hosts the pager of word-group cards in review mode (type 0) or strengthen mode (type 1), as
 * chosen by the launching intent. In mode 0 it shows a loading dialog and starts
 * ReviewLoadRunnable on a new thread. applyGroupBean installs groups in a fresh adapter, writes
 * the next group's id and the current group's status to preferences, and moves to the first
 * unfinished group. On each resume, the temp_status and finish_num preference values are copied
 * into the group at currentPage and the pages are rebuilt. currentPage is the state these steps
 * share.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.Models.WordGroup;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 总复习/单词加强 *
 */
public class ReviewDetailFragment extends Fragment implements View.OnClickListener {

    Context context;
    private ViewPager viewPager;
    private ReviewDetailAdapter adapter;
    List<WordGroup> groups;
    ProgressDialog progressDialog;
    LinearLayout pagerLayout;
    private TextView chooseReviewText;
    private ImageView backButton;
    private TextView titleText;
    TextView pageNumText;
    private ImageView helpButton;
    ReviewGroupBean groupBean;
    /**
     * Index of the group whose state onResume and applyGroupBean read and write; starts at 0.
     */
    int currentPage = 0;
    /**
     * Always overwritten in onViewCreated from the intent extra, which defaults to 0 when absent.
     */
    private int type = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_review_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The mode is also saved under isReview in preferences.
        type = getActivity().getIntent().getExtras().getInt("type", 0);
        PrefsUtil.putInt(context, "isReview", type);

        if (type == 0) {
            loadGroups();

        } else if (1 == type) {

        }

        // Runs in both modes, so the pager first gets an adapter over the empty list from
        // bindViews; applyGroupBean later replaces it with a new adapter.
        setupPager();
    }

    private void setupPager() {
        if (type == 0) {
            titleText.setText(R.string.choose_review_title);
            chooseReviewText.setText(R.string.choose_review);
        } else if (1 == type) {
            titleText.setText(R.string.choose_strengthen_title);
            chooseReviewText.setText(R.string.choose_strengthen);
        }
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        adapter = new ReviewDetailAdapter(getChildFragmentManager());
        adapter.setData(groups, type);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(40);
        viewPager.setOnPageChangeListener(new ReviewPageChangeListener(this));
    }


    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        pageNumText = (TextView) view.findViewById(R.id.page_num);
        chooseReviewText = (TextView) view.findViewById(R.id.choose_review);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        helpButton = (ImageView) view.findViewById(R.id.word_img);
        viewPager = (ViewPager) view.findViewById(R.id.city_view_pager);
        // The pager gets a fixed width of 284 dp and is centred, leaving room for neighbouring
        // cards next to the 40 px page margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 284.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(params);
        // Starts empty so that setupPager and onResume work before any load completes.
        groups = new ArrayList<>();
        pagerLayout = (LinearLayout) view.findViewById(R.id.pager_ll);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("review_detail_page"); // 统计页面
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("review_detail_page"); // 统计页面
        MobclickAgent.onResume(context);
        // Skipped until groups exist; setupPager has already created an adapter by the time
        // onResume first runs.
        if (adapter != null && groups != null && groups.size() > 0 && groups.size() >= currentPage) {
            // temp_status is stored as a string and parsed, while finish_num is an int; both
            // default to 0.
            int status = Integer.parseInt(PrefsUtil.getString(context, "temp_status", "0"));
            int finishNum = PrefsUtil.getInt(context, "finish_num", 0);
            LogUtil.logDebugWithTag("review_debug", currentPage + "--" + status + "--" + finishNum);
            groups.get(currentPage).setPassed(finishNum);
            groups.get(currentPage).setTemp_status(status);
            adapter.setData(this.groups, type);
            adapter.notifyDataSetChanged();
            // Moving to page 0 first leaves the pager there when every group has temp_status 2;
            // otherwise the loop lands on the first unfinished group.
            viewPager.setCurrentItem(0);
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getTemp_status() != 2) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.navi_back_btn://返回键
                getActivity().finish();
                break;
            case R.id.word_img:
                EventTracker.onEvent(context, "word_review_point");
                showHelpDialog();
                break;
        }

    }

    private void showHelpDialog() {
        // The help dialog closes on an outside touch or through its OK button.
        final CustomDialog dialog = new CustomDialog(context, R.layout.layout_review_wenhao_dialog, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_yes);
        btn_ok.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    private void loadGroups() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(context);
        }
        progressDialog.show();
        // Loading runs off the main thread; this method leaves the loading dialog showing.
        new Thread(new ReviewLoadRunnable(this)).start();
    }

    /**
     * A null bean changes nothing. Otherwise the loaded list replaces groups and a new adapter
     * replaces the one from setupPager.
     */
    void applyGroupBean(ReviewGroupBean bean) {
        if (bean != null) {
            adapter = new ReviewDetailAdapter(getChildFragmentManager());
            groups = bean.getW_groups();
            pageNumText.setText("1/" + groups.size());
            if (groups.size() > 0) {
                // E.g. with currentPage 0 and three groups, nextWgid becomes the second group's
                // wguid; with one group, or none, it becomes "-1".
                if ((currentPage + 1) == groups.size()) {
                    PrefsUtil.putString(context, "nextWgid", "-1");
                } else {
                    PrefsUtil.putString(context, "nextWgid", groups.get(currentPage + 1).getWguid());
                }
            } else {
                PrefsUtil.putString(context, "nextWgid", "-1");
            }

            if (groups != null && groups.size() > currentPage) {
                PrefsUtil.putInt(context, "status", groups.get(currentPage).getStatus());
            }
            adapter.setData(groups, type);
            viewPager.setAdapter(adapter);
            // Selects the first group whose temp_status is not 2, or stays on page 0 if all are
            // finished.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getTemp_status() != 2) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }


    Handler loadHandler = new ReviewGroupHandler(this);
    public StringResponseCallback dataListener = new ReviewGroupRequestCallback(this);
}
