/*
 * Shows the integrated or independent writing categories in a grid, chosen by the "from" argument
 * (0 requests integrated, any other value independent). onViewCreated binds the adapter to the
 * items list and starts the fetch. WriteZongheRequestCallback later replaces items with the server
 * list and rebinds it. A tap opens the content screen for that category, logs a tracking event and
 * posts a click update to the server. It also raises the local count and has WriteZongheHandler
 * redraw the grid 600 ms later.
 */
package com.velvora.toelfzj.biz.write;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.WriteZongheBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写作首页-综合/独立写作
 */
@SuppressWarnings("unused")
public class WriteZongheFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = WriteZongheFragment.class.getSimpleName();
    /**
     * This list is shared with the adapter, because the callback assigns the server list to both
     * together. That keeps the positions in onItemClick matched to the rows shown.
     */
    List<WriteZongheBean> items;
    WriteZongheAdapter adapter;
    ProgressDialog progressDialog;
    private GridView gridView;

    private RequestCallback requestCallback = new WriteZongheRequestCallback(this);

    private int fromType;

    Handler handler = new WriteZongheHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the view exists so the callback can show it when the
        // request starts.
        progressDialog = DialogUtils.createServerWaitDialog(getActivity());
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_write_zonghe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            fromType = getArguments().getInt("from");
        gridView = (GridView) view.findViewById(R.id.gv_write);
        adapter = new WriteZongheAdapter(getActivity());
        adapter.setZonghes(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        WriteApi.fetchClassifyByType(getActivity(), fromType, requestCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) return;

        WriteZongheBean writeZongheBean = items.get(position);
        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_write_content);
        intent.putExtra("from", fromType);
        intent.putExtra("class_id", writeZongheBean.class_id);
        intent.putExtra("class_name", writeZongheBean.class_name);
        startActivity(intent);

        // The event name follows fromType: 0 logs study_writing_synthesize and any other value
        // logs study_writing_independent, both with class_id as type_id.
        if(fromType == 0)
        EventTracker.onEvent(getActivity(), "study_writing_synthesize", Arrays.asList("type_id"), Arrays.asList(writeZongheBean.class_id));
        else
            EventTracker.onEvent(getActivity(), "study_writing_independent", Arrays.asList("type_id"), Arrays.asList(writeZongheBean.class_id));

        //点击量+1
        WriteApi.fetchClassifyById(getActivity(), writeZongheBean.class_id, null);
        // The server update passes no callback, so the count shown is raised locally on the same
        // bean the adapter holds.
        writeZongheBean.addClickNum();
        // Message 111 makes WriteZongheHandler rebind items and redraw the grid 600 ms later.
        handler.sendEmptyMessageDelayed(111, 600);
    }
}
