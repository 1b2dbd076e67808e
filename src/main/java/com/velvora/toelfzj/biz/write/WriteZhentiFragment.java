/*
 * Lists full writing sets and opens the one tapped. onViewCreated binds WriteTpoAdapter to tpoList
 * and requests the sets through WriteApi.fetchTpos with loadCallback. A tap logs the position and
 * starts the content screen with from 2 and the set's id and name, the extras
 * WriteContentManagerFragment reads. It also requests that set by id, bumps its click count and
 * sends message 111 to the handler after 600 ms.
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
import android.widget.ListView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.Models.WriteTpoBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WriteZhentiFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = WriteZhentiFragment.class.getSimpleName();
    private ListView listView;

    WriteTpoAdapter adapter;
    List<WriteTpoBean> tpoList;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        tpoList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_write_zhenti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_write);
        adapter = new WriteTpoAdapter(getActivity());
        // The adapter is given tpoList, the same list onItemClick indexes by position.
        adapter.setTpos(tpoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadTpoList();
    }

    /**
     * 加载整套信息
     */
    private void loadTpoList() {
        WriteApi.fetchTpos(getActivity(), loadCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }
        EventTracker.onEvent(getActivity(), "study_writing_tpo", Arrays.asList(new String[]{"position"}), Arrays.asList(new String[]{position + ""}));
        WriteTpoBean tpoBean = tpoList.get(position);
        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_write_content);
        intent.putExtra("from", 2);
        intent.putExtra("tpo_name", tpoBean.tpo_name);
        intent.putExtra("tpo_id", tpoBean.tpo_id);
        startActivity(intent);

        // Requested with a null callback, so no result is handled in this fragment.
        WriteApi.fetchTpoById(getActivity(), tpoBean.tpo_id, null);

        //刷新点击次数
        tpoBean.addClickNum();
        // Message 111 goes to the WriteZhentiHandler built around this fragment, 600 ms after the
        // tap.
        handler.sendEmptyMessageDelayed(111, 600);
    }

    /**
     * Assigned at construction like any field initializer, so it exists before the first tap even
     * though it is declared below onItemClick.
     */
    Handler handler = new WriteZhentiHandler(this);

    private RequestCallback loadCallback = new WriteZhentiRequestCallback(this);
}
