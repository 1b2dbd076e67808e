/*
 * Shows writing questions in two tabs, each a WriteContentChildFragment, for an entry mode read
 * from the intent's from extra. For a class list (from other than 2), the integrated child steps
 * through beans with the prev and next buttons, and the index is restored from and saved to
 * WriteCountStore under the class id. For a full set (from 2), the bean list is split into one
 * integrated and one independent bean. loadData requests questions through WriteApi with
 * loadCallback, refreshPage pushes the current bean to the children, and goBack saves the
 * position, releases both players and finishes the activity.
 */
package com.velvora.toelfzj.biz.write;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.Models.WriteContentBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class WriteContentManagerFragment extends Fragment implements View.OnClickListener {

    private TextView titleText;

    private LinearLayout headLayout;
    private LinearLayout bottomLayout;
    private Button prevButton;
    private Button nextButton;

    private View zongheLine;
    private View duliLine;
    private TextView zongheTab;
    private TextView duliTab;

    private FragmentManager childManager;
    private int tabIndex;
    private WriteContentChildFragment zongheChild;
    private WriteContentChildFragment duliChild;

    private int currentIndex;//当前位置
    /**
     * Package-visible, like beans; refreshPage does nothing while totalCount is 0.
     */
    int totalCount;
    private int from;//综合写作，0；独立写作，1；整套做题进入，2。
    private String classId;
    private String className;
    private String tpoId;
    private String tpoName;
    /**
     * Independent bean of a full set, kept by refreshPage so selectTab(1) can pass it in the
     * arguments when it first creates the independent child.
     */
    private WriteContentBean duliBeanData;

    List<WriteContentBean> beans;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        childManager = getChildFragmentManager();
        beans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_write_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // from decides the title, which bar is shown, where the index starts and which API loads
        // the data.
        from = getActivity().getIntent().getIntExtra("from", 0);
        classId = getActivity().getIntent().getStringExtra("class_id");
        className = getActivity().getIntent().getStringExtra("class_name");
        tpoId = getActivity().getIntent().getStringExtra("tpo_id");
        tpoName = getActivity().getIntent().getStringExtra("tpo_name");

        //-----上下滑的按钮
        headLayout = (LinearLayout) view.findViewById(R.id.ll_write_content_head);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_write_content_bottom);
        prevButton = (Button) view.findViewById(R.id.btn_prev);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //-----顶部导航
        ((ImageView) view.findViewById(R.id.navi_back_btn)).setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        view.findViewById(R.id.ll_write_zonghe).setOnClickListener(this);
        view.findViewById(R.id.ll_write_duli).setOnClickListener(this);
        zongheLine = view.findViewById(R.id.line_write_zonghe);
        duliLine = view.findViewById(R.id.line_write_duli);
        zongheTab = (TextView) view.findViewById(R.id.tv_write_zonghe);
        duliTab = (TextView) view.findViewById(R.id.tv_write_duli);
        // Children the fragment manager restored are found by tag, so selectTab shows them instead
        // of adding a second copy.
        zongheChild = (WriteContentChildFragment) childManager.findFragmentByTag("zonghe");
        duliChild = (WriteContentChildFragment) childManager.findFragmentByTag("duli");

        //-----标题栏及上下滑的展示
        if (from == 2) { //tpo整套进入
            headLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            titleText.setText(tpoName);
        } else {
            headLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            titleText.setText(className);
        }

        //-----默认显示综合写作Tab
        selectTab(0);

        //-----题目加载
        if (from != 2) {
            // Resumes at the index that goBack last saved for this class id.
            currentIndex = WriteCountStore.getCount(getActivity(), classId);
        } else {
            currentIndex = 0;
        }
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (from == 2) {
            WriteApi.fetchTpoQuestions(getActivity(), tpoId, loadCallback);
        } else {
            WriteApi.fetchClassQuestions(getActivity(), classId, loadCallback);
        }
    }

    /**
     * 刷新内容页面
     */
    final void refreshPage() {
        // An index past the end wraps to 0: with 5 questions, next from index 4 gives 5, which
        // becomes 0. Prev is disabled at index 0, so the buttons never make the index negative,
        // while next stays enabled and keeps cycling.
        if (totalCount > 0) {
            if (currentIndex >= totalCount) {
                currentIndex = 0;
            }
            if (currentIndex == 0) {
                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
            if (from != 2) {
                // The position is 1-based: index 2 of 5 gives className followed by "(3/5)".
                titleText.setText(className + "(" + (currentIndex + 1) + "/" + totalCount + ")");
                // Only the integrated child is updated, with from as type; a class entered with
                // from 1 therefore gets the independent question label.
                WriteContentBean bean = beans.get(currentIndex);
                if (null != zongheChild) {
                    zongheChild.showContent(bean, from, false);
                }
            } else {
                if (null != zongheChild) {
                    // Type 2 leaves the child's set header alone, and with isZhenti true the label
                    // follows the child's fromType.
                    zongheChild.showContent(WriteContentBean.getZongheBean(beans), from, false);
                }
                // Stored even while duliChild is null, for the independent tab created later.
                duliBeanData = WriteContentBean.getDuliBean(beans);
                if (null != duliChild) {
                    duliChild.showContent(duliBeanData, from, false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (null == getActivity()) {
            return;
        }
        switch (view.getId()) {
            case R.id.navi_back_btn:
                goBack();
                break;
            case R.id.btn_prev:
                // No bound check here; prev is disabled at 0, and refreshPage wraps an index that
                // reaches totalCount.
                currentIndex--;
                refreshPage();
                break;
            case R.id.btn_next:
                currentIndex++;
                refreshPage();
                break;
            case R.id.ll_write_zonghe:
                if (tabIndex != 0) {
                    selectTab(0);
                }
                break;
            case R.id.ll_write_duli:
                if (tabIndex != 1) {
                    selectTab(1);
                }
                break;
        }
    }

    /**
     * 处理返回
     */
    public void goBack() {
        if (null == getActivity()) {
            return;
        }
        // Only class lists save progress; a full set always starts at 0.
        if (from != 2) {
            WriteCountStore.setCount(getActivity(), classId, currentIndex);
        }
        if (null != zongheChild) {
            zongheChild.release();
        }
        if (null != duliChild) {
            duliChild.release();
        }
        getActivity().finish();
    }

    /**
     * 选择切换Tab
     *
     * @param tabIndex 0:综合写作，1:独立写作
     */
    private void selectTab(int tabIndex) {
        // Clears both highlights and hides every existing child, then highlights the chosen tab
        // and either adds its child on first use or shows it again, all in one transaction.
        this.tabIndex = tabIndex;
        resetTabs();
        FragmentTransaction transaction = childManager.beginTransaction();
        hideFragments(transaction);
        switch (tabIndex) {
            case 0:
                zongheTab.setSelected(true);
                zongheLine.setVisibility(View.VISIBLE);
                if (null == zongheChild) {
                    zongheChild = new WriteContentChildFragment();
                    Bundle bundle = new Bundle();
                    // isZhenti is put only for a full set; otherwise the child reads false.
                    if (from == 2) {
                        bundle.putBoolean("isZhenti", true);
                    }
                    bundle.putInt("fromType", 0);
                    zongheChild.setArguments(bundle);
                    transaction.add(R.id.content, zongheChild, "zonghe");
                } else {
                    transaction.show(zongheChild);
                }
                break;
            case 1:
                duliTab.setSelected(true);
                duliLine.setVisibility(View.VISIBLE);
                // Integrated audio is paused before the independent tab shows; going back to tab 0
                // does not pause the independent child.
                if (null != zongheChild) {
                    zongheChild.pauseIfPlaying();
                }
                if (null == duliChild) {
                    duliChild = new WriteContentChildFragment();
                    Bundle bundle = new Bundle();
                    if (from == 2) {
                        bundle.putBoolean("isZhenti", true);
                        // Null if refreshPage has not run yet; the child then shows nothing until
                        // refreshPage calls showContent on it.
                        bundle.putSerializable("duliBean",duliBeanData);
                    }
                    bundle.putInt("fromType", 1);
                    duliChild.setArguments(bundle);
                    transaction.add(R.id.content, duliChild, "duli");
                } else {
                    transaction.show(duliChild);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the state is saved, though
        // such a change is then not restored.
        transaction.commitAllowingStateLoss();
    }

    private void resetTabs() {
        zongheTab.setSelected(false);
        duliTab.setSelected(false);
        zongheLine.setVisibility(View.GONE);
        duliLine.setVisibility(View.GONE);
    }

    private void hideFragments(FragmentTransaction transaction) {

        if (null != zongheChild) {
            transaction.hide(zongheChild);
        }
        if (null != duliChild) {
            transaction.hide(duliChild);
        }
    }

    /**
     * Response handler shared by both WriteApi loads, built around this fragment.
     */
    private RequestCallback loadCallback = new WriteContentRequestCallback(this);

}
