/*
 * Shows the masters list under four tabs, each backed by its own list of entries. onCreate builds
 * the views, selects tab 0 and requests the page content tagged "course_the_masters" through
 * MasterListCallback. A tab tap marks that tab selected, points the shared adapter at the tab's
 * list and rebinds the adapter to the list view. A row tap is handled by MasterItemClickListener,
 * which uses selectedTab to find the entry.
 */
package com.velvora.framework.theMaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.TheMasterBean;

import java.util.ArrayList;
import java.util.List;

public class TheMasterListActivity extends FragmentActivity implements View.OnClickListener {
    Context context;
    ListView listView;
    TheMasterAdapter adapter;

    private TextView tab0View;
    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;
    /**
     * The index, 0 to 3, of the current tab. Only selectTab sets it, and MasterItemClickListener
     * reads it to choose which list a tapped position refers to.
     */
    int selectedTab;

    /**
     * One list per tab, each created empty in initViews, so after onCreate none of them is null.
     */
    List<TheMasterBean> mastersTab0;
    List<TheMasterBean> mastersTab1;
    List<TheMasterBean> mastersTab2;
    List<TheMasterBean> mastersTab3;
	/**
	 * Created during field initialization with a reference to this activity, before onCreate runs.
	 */
	private RequestCallback listCallback = new MasterListCallback(TheMasterListActivity.this);
    ProgressDialog progressDialog;

    @Override
    public
    void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_master_list);
        context = TheMasterListActivity.this;
        progressDialog = DialogUtil2.createProgressDialog(context);
        initViews();
        // Runs after initViews, so the tab lists and adapter already exist when the request
        // starts.
        loadMasters("course_the_masters");
    }

    private
    void initViews() {
        mastersTab0 = new ArrayList<>();
        mastersTab1 = new ArrayList<>();
        mastersTab2 = new ArrayList<>();
        mastersTab3 = new ArrayList<>();

        findViewById(R.id.title_back).setOnClickListener(new ListFinishListener(TheMasterListActivity.this));
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("The Masters");
        titleView.getPaint().setFakeBoldText(true);
        tab0View = (TextView) findViewById(R.id.tab0);
        tab1View = (TextView) findViewById(R.id.tab1);
        tab2View = (TextView) findViewById(R.id.tab2);
        tab3View = (TextView) findViewById(R.id.tab3);
        tab0View.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.master_list);
        adapter = new TheMasterAdapter(context);
        listView.setOnItemClickListener(new MasterItemClickListener(TheMasterListActivity.this));
        // Tab 0 is highlighted at start, but the adapter is not attached to the list view here.
        selectTab(0);
    }

    private
    void selectTab(int index) {
        selectedTab = index;
        // Clearing every tab's selection and background first leaves only the chosen tab
        // highlighted; an index outside 0 to 3 leaves no tab highlighted.
        resetTabs();
        switch (index) {
        case 0:
            tab0View.setSelected(true);
            tab0View.setBackgroundResource(R.drawable.tab0_selected_bg);
            tab1View.setSelected(false);
            tab3View.setSelected(false);
            tab2View.setSelected(false);
            break;

        case 1:
            tab1View.setSelected(true);
            tab1View.setBackgroundResource(R.drawable.tab1_selected_bg);
            tab0View.setSelected(false);
            tab3View.setSelected(false);
            tab2View.setSelected(false);
            break;

        case 2:
            tab2View.setSelected(true);
            tab2View.setBackgroundResource(R.drawable.tab2_selected_bg);
            tab0View.setSelected(false);
            tab1View.setSelected(false);
            tab3View.setSelected(false);
            break;

        case 3:
            tab3View.setSelected(true);
            tab3View.setBackgroundResource(R.drawable.tab3_selected_bg);
            tab0View.setSelected(false);
            tab1View.setSelected(false);
            tab2View.setSelected(false);
            break;
        }
    }

    private
    void resetTabs() {
        tab3View.setSelected(false);
        tab1View.setSelected(false);
        tab2View.setSelected(false);
        tab0View.setSelected(false);
        // setBackground(null) removes the selected drawable that selectTab set on a previously
        // chosen tab.
        tab0View.setBackground(null);
        tab1View.setBackground(null);
        tab2View.setBackground(null);
        tab3View.setBackground(null);
    }

    @Override
    public
    void onClick(View v) {
        int id = v.getId();
        // The four checks are independent ifs, but the tab ids differ, so at most one branch runs
        // per tap.
        if (id == R.id.tab0) {
            selectTab(0);
            if (mastersTab0 == null)
                return;
            adapter.setMasters(mastersTab0);
            // Calling setAdapter again on each tap makes the list view rebuild its rows from the
            // newly set list.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (id == R.id.tab1) {
            selectTab(1);
            if (mastersTab1 == null)
                return;
            adapter.setMasters(mastersTab1);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (id == R.id.tab2) {
            selectTab(2);

            if (mastersTab2 == null)
                return;
            adapter.setMasters(mastersTab2);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (id == R.id.tab3) {
            selectTab(3);
            if (mastersTab3 == null)
                return;
            adapter.setMasters(mastersTab3);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

	private
	void loadMasters(String pageTag) {
		// The page tag and listCallback are handed to CourseApi.getPageContent, and listCallback
		// receives the request's outcome.
		CourseApi.getPageContent(this, pageTag, listCallback);
	}
}
