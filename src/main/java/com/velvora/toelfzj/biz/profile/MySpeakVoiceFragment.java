/*
 * Lists one question's recordings in an XListView with pull-to-refresh, load-more and a swipe
 * delete menu, and plays one recording at a time. A row tap marks that row as playing and asks the
 * server for its address. downloadAndPlay copies the file into the cache directory on a worker
 * thread, and then playLocal plays it on the main thread if the row is still marked. stopPlaying
 * releases the player and clears every row's mark. A delete removes the row from the list at once
 * and posts the delete to the server. A tap on the question sends the "isOpen" broadcast that this
 * fragment's own receiver listens for.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.MySpeakData;
import com.velvora.toelfzj.Models.OralContentResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.view.XListView;
import com.velvora.toelfzj.views.view2.XListView.IXListViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One question of "my spoken answers" (fragment_my_speak_voice, extra "mySpeakListBean"): the
 * question, and the user's recordings of it, 20 a page, each played on a tap (streamed, else
 * downloaded first) and deleted by swiping.
 */
public class MySpeakVoiceFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, IXListViewListener {

    private static final String TAG = MySpeakVoiceFragment.class.getSimpleName();

    /**
     * The host activity, taken in onCreate and used for requests, toasts and the receiver
     * registration.
     */
    Context context;
    /**
     * Stays null when the intent has no "mySpeakListBean".
     */
    String questionId;
    /**
     * Starts at 1; when a load-more page comes back empty, VoiceListCallback steps it back by one.
     */
    int pageIndex = 1;
    /** "1" while the first page is shown, "2" after a load-more. */
    String loadMode = "1";
    /**
     * While true, an answer replaces the list even in mode "2"; onRequestFinish sets it back to
     * false.
     */
    boolean refreshing;
    /** Whether a voice request shows the spinner. */
    boolean allowLoading = true;
    BaseAdapter adapter;
    List<OralContentResponse> oralList = new ArrayList<OralContentResponse>();
    /**
     * Index in oralList of the row last started; playLocal checks that this row is still marked
     * before it plays.
     */
    int playPosition;
    String playUrl;
    MediaPlayer mediaPlayer;
    View loadingView;
    View tipLayout;
    Animation showAnim, hideAnim;
    Handler toggleHandler = new ToggleViewHandler(this);
    float lastRawY;
    boolean viewPagerShown;
    TextView titleText;
    View contentView;
    /**
     * Row chosen for deletion; onClick checks it against the list size before removing.
     */
    int deletePosition;
    Dialog deleteDialog;

    private XListView voiceList;
    /**
     * Created on the main thread, so both the 500 ms delayed refresh and load-more and the post
     * from the download thread run there.
     */
    private final Handler handler = new Handler();
    private ViewPagerToggleReceiver toggleReceiver;
    /**
     * One instance serves every list request, so each answer is judged by loadMode and refreshing
     * as they stand when it arrives.
     */
    private final StringResponseCallback listCallback = new VoiceListCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        MySpeakData bean = (MySpeakData) getActivity().getIntent().getSerializableExtra("mySpeakListBean");
        if (bean != null) {
            questionId = bean.getQuestion_id();
        }
        // Starts false when the preference "viewpagerShow" was never written.
        viewPagerShown = PrefsUtil.getBoolean(context, "viewpagerShow", false);
        toggleReceiver = new ViewPagerToggleReceiver(this);
        // Matches the "isOpen" broadcast that onClick sends; onDestroy unregisters it.
        context.registerReceiver(toggleReceiver, new IntentFilter("isOpen"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_my_speak_voice, container, false);
        root.findViewById(R.id.navi_back_btn).setOnClickListener(new MySpeakVoiceBackListener());
        ((TextView) root.findViewById(R.id.navi_title_text)).setText(R.string.my_voice);
        root.findViewById(R.id.iv_voice_share).setOnClickListener(new ShareClickListener(this));
        MySpeakData bean = (MySpeakData) getActivity().getIntent().getSerializableExtra("mySpeakListBean");
        titleText = (TextView) root.findViewById(R.id.tv_voice_title);
        contentView = root.findViewById(R.id.tv_voice_content);
        if (bean != null) {
            titleText.setText(bean.getLabel());
            ((TextView) contentView).setText(bean.getQuestion());
        }
        // A tap on the question opens or folds it (ViewPagerToggleReceiver).
        contentView.setOnClickListener(this);
        tipLayout = root.findViewById(R.id.ll_voice_tip);
        loadingView = root.findViewById(R.id.pb_voice_loading);
        // Two 300 ms fades, fade-in and fade-out, kept in fields for the package's other classes
        // that take this fragment.
        showAnim = new AlphaAnimation(0f, 1f);
        showAnim.setDuration(300);
        hideAnim = new AlphaAnimation(1f, 0f);
        hideAnim.setDuration(300);

        voiceList = (XListView) root.findViewById(R.id.lv_my_voice);
        adapter = new VoiceAdapter();
        voiceList.setAdapter(adapter);
        voiceList.setPullRefreshEnable(true);
        voiceList.setPullLoadEnable(true);
        voiceList.setXListViewListener(this);
        voiceList.setMenuCreator(new DeleteMenuCreator(this));
        voiceList.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
        voiceList.setOnItemClickListener(this);
        voiceList.setOnTouchListener(new ScrollTouchListener(this));

        // First page of 20 while loadMode is still "1", so the answer replaces the list.
        requestVoiceList(questionId, "1", "20");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Android throws if a receiver that is not
        // registered gets unregistered.
        context.unregisterReceiver(toggleReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that a later stopPlaying or playLocal does not release this player again.
            mediaPlayer = null;
        }
    }

    @Override
    public void onRefresh() {
        // RefreshRunnable runs 500 ms later on the main thread; onLoadMore does the same with
        // LoadMoreRunnable.
        handler.postDelayed(new RefreshRunnable(this), 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new LoadMoreRunnable(this), 500);
    }

    /** One page of the user's recordings of a question. */
    final void requestVoiceList(String qid, String page, String pageSize) {
        // With qid "88", page "2" and size "20" this gives easyApiUrl +
        // "/toeflpractice/myvoices/list?question_id=88&page=2&pagesize=20"; the values are
        // appended as given, without encoding.
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/myvoices/list")
                .append("?question_id=").append(qid).append("&page=").append(page).append("&pagesize=").append(pageSize);
        ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null,
                new StringResponseListener(listCallback, context, "/toeflpractice/myvoices/list", true));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        // Forced update and a zero expiry keep every page fresh from the server.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /** Asks for the playable address of the row at playPosition (VoiceRequestCallback plays it). */
    private void requestVoiceUrl(OralContentResponse voice) {
        StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/voiceurl")
                .append("?v_id=").append(voice.getV_id());
        ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, url.toString(), null,
                new MapResponseListener(new VoiceRequestCallback(this), context));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /** Fetches the recorded file itself and plays the local copy. */
    final void downloadAndPlay(final String filename) {
        // A null name starts no download and no playback.
        if (filename == null) {
            return;
        }
        // The file name comes from the name's hash in hex, so the same name always maps to the
        // same cache file; a hash of 255 gives "my_voice_ff".
        final File target = new File(context.getCacheDir(), "my_voice_" + Integer.toHexString(filename.hashCode()));
        new Thread() {
            @Override
            public void run() {
                try {
                    // A file already cached is played without downloading again.
                    if (!target.exists()) {
                        InputStream in = HostSetting.open(filename).getInputStream();
                        OutputStream out = new FileOutputStream(target);
                        byte[] buf = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read returns no more bytes.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                    }
                    // The player is built on the main thread, through handler, not on this
                    // download thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playLocal(target);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.logException(e);
                    // A partly written file is removed so that the exists check never reuses it.
                    target.delete();
                }
            }
        }.start();
    }

    private void playLocal(File file) {
        // Skips playback if the fragment is detached, the row is gone, or the mark was cleared
        // during the download; tapping row 2 twice before its file arrives clears the mark, so
        // nothing plays.
        if (getActivity() == null || oralList.size() <= playPosition || oralList.get(playPosition).getIsPlay() != 1) {
            return;
        }
        try {
            // Releases any earlier player so at most one plays.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a recording ends, every row's mark is cleared and the list redrawn.
                    stopPlaying();
                }
            });
            // prepare runs synchronously on the local file; a failure here ends up in the catch
            // block, which resets the marks.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.logException(e);
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears every row, not just playPosition, so no row is left showing the stop sign.
        for (OralContentResponse voice : oralList) {
            voice.setIsPlay(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views; with one header, a tap at position 3 is
        // oralList index 2.
        int index = position - voiceList.getHeaderViewsCount();
        if (index < 0 || index >= oralList.size()) {
            return;
        }
        // Read before stopPlaying clears every mark: tapping the playing row only stops it,
        // tapping another row switches to it.
        boolean wasPlaying = oralList.get(index).getIsPlay() == 1;
        stopPlaying();
        if (!wasPlaying) {
            playPosition = index;
            allowLoading = true;
            oralList.get(index).setIsPlay(1);
            // The row shows the stop sign before the address request is sent.
            adapter.notifyDataSetChanged();
            requestVoiceUrl(oralList.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes) {
            deleteDialog.dismiss();
            // Guards against the list having changed, for example by a refresh, since the dialog
            // opened.
            if (deletePosition >= 0 && deletePosition < oralList.size()) {
                // The row leaves the list at once; DeleteRequestCallback gets the server's answer.
                requestDelete(oralList.remove(deletePosition));
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.no) {
            deleteDialog.dismiss();
        } else if (v == contentView) {
            // Picked up by toggleReceiver, registered in onCreate.
            context.sendBroadcast(new android.content.Intent("isOpen"));
        }
    }

    private void requestDelete(OralContentResponse voice) {
        // Runs after the row was removed, so the check compares list positions from before the
        // removal; if the deleted row was the one last started, playback stops.
        if (playPosition == deletePosition) {
            stopPlaying();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The POST body carries only the recording's v_id.
        params.put("v_id", voice.getV_id());
        ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.POST,
                ServerConfig.easyApiUrl + "/toeflpractice/myvoices/delete", params,
                new MapResponseListener(new DeleteRequestCallback(this), context));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    private class MySpeakVoiceBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    }

    /** A page of recordings: page "1" replaces the list, later pages are added to it. */
    private class VoiceListCallback implements StringResponseCallback {
        @Override
        public void onRequestSuccess(String response) {
            List<OralContentResponse> page = null;
            try {
                // A missing "data" array or a parse error leaves page null, which counts as an
                // empty page.
                JSONArray data = JSON.parseObject(response).getJSONArray("data");
                if (data != null) {
                    page = data.toJavaList(OralContentResponse.class);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            // Page "1" or a refresh replaces the list, and only a plain load-more adds to it: with
            // mode "2", 20 old rows and 20 new rows make 40.
            if (!"2".equals(loadMode) || refreshing) {
                oralList.clear();
            }
            if (page != null) {
                oralList.addAll(page);
            }
            if (page == null || page.isEmpty()) {
                // An empty load-more takes pageIndex back, so the next load-more asks for the same
                // page again.
                if ("2".equals(loadMode) && !refreshing) {
                    pageIndex--;
                }
                if (oralList.isEmpty() && getActivity() != null) {
                    Toast.makeText(context, R.string.no_speak, Toast.LENGTH_SHORT).show();
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestError(ResponseResult result) {
            // No toast once the fragment has left its activity.
            if (getActivity() != null) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
            // Clears the refresh flag and stops both the pull-refresh and the load-more spinner.
            refreshing = false;
            if (voiceList != null) {
                voiceList.stopRefresh();
                voiceList.stopLoadMore();
            }
        }

        @Override
        public void onRequestCancel() {
        }
    }

    /** Rows of view type 1, the type DeleteMenuCreator gives a delete item. */
    private class VoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return oralList.size();
        }

        @Override
        public Object getItem(int position) {
            return oralList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as the TextView of my_speak_voice_item.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = (TextView) LayoutInflater.from(context).inflate(R.layout.my_speak_voice_item, parent, false);
            }
            OralContentResponse voice = oralList.get(position);
            // A 15-second recording shows "■ 15\"" while playing and "▶ 15\"" otherwise.
            row.setText((voice.getIsPlay() == 1 ? "■ " : "▶ ") + voice.getLength() + "\"");
            return row;
        }
    }
}
