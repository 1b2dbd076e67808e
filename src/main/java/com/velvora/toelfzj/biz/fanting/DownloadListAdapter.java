/*
 * Shows one list row per DownloadListenBean and pairs each bean with its DownloadInfo, matched by
 * e_id in modes 0 and 1 or by paragraph id in mode 2. getView reuses rows through an
 * ItemViewHolder kept as the row's tag. It then gives the download's request callback a weak
 * reference to that holder, so download events redraw whichever row currently shows that download.
 * ItemViewHolder.updateViews draws the title, size and status icon and writes the row's state into
 * the title view's tags. The 4G listeners read those tags back to resume a failed or cancelled
 * download through resumeDownload.
 */
package com.velvora.toelfzj.biz.fanting;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.utils.ProgressUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.DownloadingRoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows of the list, where null counts as zero rows; setBeans does not call
     * notifyDataSetChanged, so callers refresh the list themselves after replacing it.
     */
    private List<DownloadListenBean> beans;
    /**
     * Downloads searched on every getView to find the one belonging to each row.
     */
    private List<DownloadInfo> downloadInfos;
    private LayoutInflater inflater;

    // list type (0, 1 or 2): decides how items are matched to downloads and how titles are built
    private int mode;

    public DownloadListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBeans(List<DownloadListenBean> beans) {
        this.beans = beans;
    }

    public List<DownloadListenBean> getBeans() {
        return beans;
    }

    public void setDownloadInfos(List<DownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    @Override
    public int getCount() {
        // With no beans set the count is 0, so getView never reads the null list.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the bean; callers wanting the bean use
        // getBeans().get(pos).
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        DownloadListenBean bean = beans.get(pos);
        DownloadInfo downloadInfo = null;
        // Any mode other than 0, 1 or 2 leaves downloadInfo null, and the row then shows the
        // not-downloaded icon.
        if (mode == 0 || mode == 1) {
            downloadInfo = QuestionUtils.findDownloadByEId(bean.getE_id(), downloadInfos);
        } else if (mode == 2) {
            downloadInfo = QuestionUtils.findDownloadByParagraphId(bean.getTpo_paragraph_id(), downloadInfos);
        }
        ItemViewHolder viewHolder = null;
        // A fresh row gets a holder built with this row's data; a recycled row keeps its holder
        // and only rebinds it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_download_listview_item, null);
            viewHolder = new ItemViewHolder(downloadInfo, bean);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);

            // Must come after ViewUtils.inject, because the @ViewInject view fields stay null
            // until inject fills them.
            viewHolder.updateViews();
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
            // Rebinding is needed because a recycled row still holds the views and data of another
            // position.
            viewHolder.bind(downloadInfo, bean);
        }

        if (downloadInfo != null) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                RequestCallBack<File> callBack = handler.getRequestCallBack();
                // A ManagerCallBack wraps a base callback; ItemCallBack is installed only when
                // none is set, so an existing base callback is kept.
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    if (managerCallBack.getBaseCallBack() == null) {
                        managerCallBack.setBaseCallBack(new ItemCallBack());
                    }
                }
                // Runs on every getView, for any callback type, so the callback always points at
                // the holder now showing this download; the WeakReference keeps the callback from
                // holding the row in memory.
                callBack.setUserTag(new WeakReference<ItemViewHolder>(viewHolder));
            }
        }

        return convertView;
    }

    /**
     * One per inflated row and reused as rows scroll; it holds the injected views plus the
     * download and bean currently bound to them.
     */
    public class ItemViewHolder {
        private DownloadInfo downloadInfo;
        private DownloadListenBean listenBean;

        @ViewInject(R.id.tv_title)
        TextView titleView;

        @ViewInject(R.id.tv_size)
        TextView sizeView;

        @ViewInject(R.id.iv_status)
        ImageView statusView;

        @ViewInject(R.id.rpb_progress)
        DownloadingRoundProgressBar progressBar;

        /**
         * Re-read from prefs in the constructor and in bind, so redraws fired by download
         * callbacks use the value from the last getView.
         */
        private boolean nightStyle;

        public ItemViewHolder(DownloadInfo downloadInfo, DownloadListenBean listenBean) {
            this.downloadInfo = downloadInfo;
            this.listenBean = listenBean;

            this.nightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        }

        public void bind(DownloadInfo downloadInfo, DownloadListenBean listenBean) {
            this.downloadInfo = downloadInfo;
            this.listenBean = listenBean;

            this.nightStyle = PrefsUtil.getBoolean(context, "night_style", false);

            updateViews();
        }

        /**
         * Redraws the row from the current bean and DownloadInfo; it is called from getView and
         * from the download callbacks.
         */
        public void updateViews() {
            if (listenBean != null) {
                // The title format depends on mode: tpo "3" with title "X" gives "TPO3 X" in mode
                // 0 and "3 X" in mode 2, while mode 1 uses old_no in place of the "TPO" prefix.
                if (mode == 0) {
                    titleView.setText("TPO" + listenBean.getTpo() + " " + listenBean.getTitle());
                } else if (mode == 1) {
                    titleView.setText(listenBean.getOld_no() + " " + listenBean.getTitle());
                } else if (mode == 2) {
                    titleView.setText(listenBean.getTpo() + " " + listenBean.getTitle());
                }
                String trueSize = listenBean.getSize();
                // The size is shown only when the string is numeric: it is parsed as an int,
                // passed through ProgressUtils.toMegabytes and suffixed with "M"; otherwise
                // sizeView is left untouched.
                if(!TextUtils.isEmpty(trueSize) && StringUtils.isNumeric(trueSize)){
                    int size = Integer.parseInt(trueSize);
                    sizeView.setText(ProgressUtils.toMegabytes(size)+"M");
                    if (nightStyle) {
                        sizeView.setTextColor(Color.rgb(154, 157, 170));
                    } else {
                        sizeView.setTextColor(Color.rgb(102, 102, 102));
                    }
                }

            }
            // tag_first holds the item state: 7 none, 1 waiting, 2 started, 3 loading, 4 cancelled, 5 success, 6 failure
            titleView.setTag(R.id.tag_first, 7);
            // State is drawn only when both the download and the bean are present; otherwise the
            // not-downloaded icon shows and tag_first stays 7.
            if (downloadInfo != null && listenBean != null) {
                HttpHandler.State state = downloadInfo.getState();
                long current = downloadInfo.getProgress();
                long total =  downloadInfo.getFileLength();
                // When the file length is -1, the bean's numeric size times 1024 becomes the
                // total, e.g. size "2048" gives 2097152; a non-numeric size leaves the total at
                // -1.
                if(total == -1){
                    String trueSize = listenBean.getSize();
                    if(!TextUtils.isEmpty(trueSize) && StringUtils.isNumeric(trueSize)){
                        total = Integer.parseInt(trueSize)*1024;
                    }
                }
                switch (state) {
                    case WAITING:
                        progressBar.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.fanting_download_wait);
                        titleView.setTag(R.id.tag_first, 1);
                        break;
                    case STARTED:
                        // The percentage from ProgressUtils.getPercent goes straight into a bar
                        // whose max is 100, and the same value is shown as text.
                        int startProgress = ProgressUtils.getPercent(current, total);
                        sizeView.setText(startProgress + "%");
                        if (nightStyle) {
                            sizeView.setTextColor(Color.rgb(154, 157, 170));
                        } else {
                            sizeView.setTextColor(Color.rgb(102, 102, 102));
                        }
                        statusView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(100);
                        progressBar.setProgress(startProgress);
                        titleView.setTag(R.id.tag_first, 2);
                        break;
                    // Success hides the progress bar and shows the downloaded icon.
                    case SUCCESS:
                        progressBar.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.fanting_downloaded);
                        titleView.setTag(5);
                        titleView.setTag(R.id.tag_first, 5);
                        break;
                    case LOADING:
                        int loadingProgress = ProgressUtils.getPercent(current, total);
                        sizeView.setText(loadingProgress + "%");
                        if (nightStyle) {
                            sizeView.setTextColor(Color.rgb(154, 157, 170));
                        } else {
                            sizeView.setTextColor(Color.rgb(102, 102, 102));
                        }
                        statusView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(100);
                        progressBar.setProgress(loadingProgress);
                        titleView.setTag(R.id.tag_first, 3);
                        break;
                    // A failed download also stores its DownloadInfo in tag_second, where the 4G
                    // listeners read it to resume it.
                    case FAILURE:
                        progressBar.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.fanting_download_fail);
                        sizeView.setText(context.getResources().getString(R.string.listenDownload_download_fail));
                        sizeView.setTextColor(Color.rgb(218, 218, 218));
                        titleView.setTag(R.id.tag_first, 6);
                        titleView.setTag(R.id.tag_second, downloadInfo);
                        break;
                    // Cancelled uses the same wait icon as WAITING but gets state 4 and
                    // tag_second, so it can be resumed like a failure.
                    case CANCELLED:
                        progressBar.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.fanting_download_wait);
                        titleView.setTag(R.id.tag_first, 4);
                        titleView.setTag(R.id.tag_second, downloadInfo);
                        break;
                }
            }else{
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.listen_undownload);
            }
        }
    }

    /**
     * A DbException from the manager is logged and swallowed; notifyDataSetChanged runs either
     * way, so getView hands the handler's current callback a fresh holder reference.
     */
    public void resumeDownload(DownloadManager downloadManager,
                               DownloadInfo downloadInfo) {
        try {
            downloadManager.resumeDownload(downloadInfo, new ItemCallBack());
        } catch (DbException e) {
            LogUtil.logException(e);
        }

        notifyDataSetChanged();
    }

    /**
     * Each event ignores its arguments and redraws the holder from the DownloadInfo state; the
     * holder reference arrives through userTag, which getView sets.
     */
    class ItemCallBack extends RequestCallBack<File> {
        private void refreshView() {
            if (userTag != null) {
                // userTag is only ever set by getView to a WeakReference of ItemViewHolder; once
                // the holder is collected, get returns null and nothing is drawn.
                WeakReference<ItemViewHolder> tag = (WeakReference<ItemViewHolder>) userTag;
                ItemViewHolder viewHolder = tag.get();
                if (viewHolder != null) {
                    viewHolder.updateViews();
                }
            }
        }

        @Override
        public void onStart() {
            refreshView();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // The byte counts passed in are unused; updateViews reads progress from DownloadInfo
            // instead.
            refreshView();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshView();
        }

        @Override
        public void onCancelled() {
            refreshView();
        }

        @Override
        public void onFailure(HttpException e, String s) {
            refreshView();
        }
    }
}
