/*
 * Runs the writing practice screen with three tabs: two WriteZongheFragment instances, told apart
 * by a from argument of 0 or 1, and one WriteZhentiFragment. Each child is created and added on
 * its first selection and afterwards only hidden and shown, so it keeps its state and loaded data
 * while another tab is visible. Every selection, including the tab 0 chosen in onViewCreated, logs
 * an EventTracker event. The back button finishes the activity.
 */
package com.velvora.toelfzj.biz.write;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

public class WritePracticeMainFragment extends Fragment implements View.OnClickListener {

    private View zongheLine;
    private View duliLine;
    private View zhentiLine;
    private TextView zongheTab;
    private TextView duliTab;
    private TextView zhentiTab;
    private FragmentManager childManager;
    private int tabIndex;
    private WriteZongheFragment zongheFragment;
    private WriteZongheFragment duliFragment;
    private WriteZhentiFragment zhentiFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_write_practice_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.navi_back_btn)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText("写作真题");
        view.findViewById(R.id.ll_write_zonghe).setOnClickListener(this);
        view.findViewById(R.id.ll_write_duli).setOnClickListener(this);
        view.findViewById(R.id.ll_write_zhenti).setOnClickListener(this);
        zongheLine = view.findViewById(R.id.line_write_zonghe);
        duliLine = view.findViewById(R.id.line_write_duli);
        zhentiLine = view.findViewById(R.id.line_write_zhenti);
        zongheTab = (TextView) view.findViewById(R.id.tv_write_zonghe);
        duliTab = (TextView) view.findViewById(R.id.tv_write_duli);
        zhentiTab = (TextView) view.findViewById(R.id.tv_write_zhenti);
        // Picks up children the fragment manager may have restored, so selectTab shows them
        // instead of adding duplicates under the same tag.
        zongheFragment = (WriteZongheFragment) childManager.findFragmentByTag("zonghe");
        duliFragment = (WriteZongheFragment) childManager.findFragmentByTag("duli");
        zhentiFragment = (WriteZhentiFragment) childManager.findFragmentByTag("zhenti");

        selectTab(0);
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.navi_back_btn:
                getActivity().finish();
                break;
            case R.id.ll_write_zonghe:
                // Tapping the selected tab again is ignored, which avoids a repeated tracking
                // event and a needless transaction.
                if (tabIndex != 0) {
                    selectTab(0);
                }
                break;
            case R.id.ll_write_duli:
                if (tabIndex != 1) {
                    selectTab(1);
                }
                break;
            case R.id.ll_write_zhenti:
                if (tabIndex != 2) {
                    selectTab(2);
                }
                break;
        }
    }

    /**
     * tabIndex is expected to be 0, 1 or 2; any other value clears every highlight and hides all
     * children without showing one.
     */
    private void selectTab(int tabIndex) {
        this.tabIndex = tabIndex;
        resetTabs();
        FragmentTransaction transaction = childManager.beginTransaction();
        hideFragments(transaction);
        switch (tabIndex) {
            case 0:
                EventTracker.onEvent(getActivity(), "study_writing_synthesizeTab", null, null);
                zongheTab.setSelected(true);
                zongheLine.setVisibility(View.VISIBLE);
                if (null == zongheFragment) {
                    // Same class as the independent tab; only the from argument differs.
                    zongheFragment = new WriteZongheFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 0);
                    zongheFragment.setArguments(bundle);
                    transaction.add(R.id.content, zongheFragment, "zonghe");
                } else {
                    transaction.show(zongheFragment);
                }
                break;
            case 1:
                EventTracker.onEvent(getActivity(), "study_writing_independentTab", null, null);
                duliTab.setSelected(true);
                duliLine.setVisibility(View.VISIBLE);
                if (null == duliFragment) {
                    duliFragment = new WriteZongheFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    duliFragment.setArguments(bundle);
                    transaction.add(R.id.content, duliFragment, "duli");
                } else {
                    transaction.show(duliFragment);
                }
                break;
            case 2:
                EventTracker.onEvent(getActivity(), "study_writing_tpoTab", null, null);
                zhentiTab.setSelected(true);
                zhentiLine.setVisibility(View.VISIBLE);
                if (null == zhentiFragment) {
                    // Created without arguments, unlike the other two tabs.
                    zhentiFragment = new WriteZhentiFragment();
                    transaction.add(R.id.content, zhentiFragment, "zhenti");
                } else {
                    transaction.show(zhentiFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the state is saved, though the
        // change is then not restored.
        transaction.commitAllowingStateLoss();
    }

    private void resetTabs() {
        zongheTab.setSelected(false);
        duliTab.setSelected(false);
        zhentiTab.setSelected(false);
        zongheLine.setVisibility(View.GONE);
        duliLine.setVisibility(View.GONE);
        zhentiLine.setVisibility(View.GONE);
    }

    /**
     * Hides only children already created; selectTab then shows or adds the chosen one in the same
     * transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != zongheFragment) {
            transaction.hide(zongheFragment);
        }
        if (null != duliFragment) {
            transaction.hide(duliFragment);
        }
        if (null != zhentiFragment) {
            transaction.hide(zhentiFragment);
        }
    }
}
