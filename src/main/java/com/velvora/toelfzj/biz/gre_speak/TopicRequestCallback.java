/*
 * Fills GreSpeakFirstFragment from one topic request. On a "200" response it stores the TopicBean
 * as fragment.topic, chooses which comment views to show, and sets the view count, title, HTML
 * content and image. It then starts a background load of the comment audio. The progress dialog is
 * shown before the request and cancelled when it finishes or fails, and a failure also swaps the
 * speak layout for the no-network layout. A non-200 status shows a failure toast, and parse or
 * field exceptions are only logged.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.TopicBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class TopicRequestCallback implements StringResponseCallback {
    final GreSpeakFirstFragment fragment;
    
    TopicRequestCallback(GreSpeakFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String responseStr) {
        try {
            TopicBean topicBean = JSON.parseObject(responseStr, TopicBean.class);
            if(topicBean != null && "200".equals(topicBean.getStatus_code())) {
                // Stored first, so EnterClickListener can open practice for this topic even if a
                // later step here throws. commentText shows whenever comment text or audio exists,
                // commentLayout follows the text, and mediaLayout follows the audio. For example,
                // an empty comment with an audio address shows commentText and mediaLayout but
                // hides commentLayout.
                fragment.topic = topicBean;
                
                //根据数据调整界面
                if(TextUtils.isEmpty(topicBean.getData().getComment()) && TextUtils.isEmpty(topicBean.getData().getComment_audio())) {
                    //不显示点评
                    fragment.commentText.setVisibility(View.GONE);
                    fragment.commentLayout.setVisibility(View.GONE);
                    fragment.mediaLayout.setVisibility(View.GONE);
                } else if(TextUtils.isEmpty(topicBean.getData().getComment())) {
                    //不显示文字，只显示音频
                    fragment.commentText.setVisibility(View.VISIBLE);
                    fragment.commentLayout.setVisibility(View.GONE);
                    fragment.mediaLayout.setVisibility(View.VISIBLE);
                } else if(TextUtils.isEmpty(topicBean.getData().getComment_audio())) {
                    //只显示文字，不显示音频
                    fragment.commentText.setVisibility(View.VISIBLE);
                    fragment.commentLayout.setVisibility(View.VISIBLE);
                    fragment.mediaLayout.setVisibility(View.GONE);
                } else {
                    //文字音频都显示
                    fragment.commentText.setVisibility(View.VISIBLE);
                    fragment.commentLayout.setVisibility(View.VISIBLE);
                    fragment.mediaLayout.setVisibility(View.VISIBLE);
                }
                
                // The view count is wrapped in a fixed Chinese phrase; for example, a follow value
                // of 35 gives "有35次浏览".
                fragment.topicNumText.setText("有" + topicBean.getData().getFollow() + "次浏览");
                fragment.topicTitleText.setText(topicBean.getData().getTitle());
                // Content is parsed as HTML, so its tags become styled spans rather than showing
                // as literal text.
                fragment.topicContentText.setText(Html.fromHtml(topicBean.getData().getContent()));

                // An empty image address uses the bundled huati_bg. getAndroid_img must not be
                // null here, or the exception skips the rest of this setup.
                if(topicBean.getData().getAndroid_img().length() <= 0) {
                    fragment.topicImage.setImageResource(R.drawable.huati_bg);
                } else {
                    ImageLoader.getInstance().displayImage(topicBean.getData().getAndroid_img(), fragment.topicImage, 
                            GreSpeakFirstFragment.displayOptions, new TopicImageLoadingListener(this));
                }
                
                // The comment text is set only when present; otherwise the view keeps its previous
                // text.
                if(!TextUtils.isEmpty(topicBean.getData().getComment())) {
                    fragment.topicCommentText.setText(topicBean.getData().getComment());
                }
                
                // The audio load runs on a new thread through CommentAudioRunnable, so it stays
                // off the thread that delivers this callback.
                if(!TextUtils.isEmpty(topicBean.getData().getComment_audio())) {
                    //加载点评的音频
                    new Thread(new CommentAudioRunnable(this, topicBean)).start();
                }
            } else {
                //错误提示
                if(fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if(fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
    
    @Override
    public void onRequestFinish() {
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResponseResult resultStatus) {
        // The dialog is cancelled here as well, and the isShowing guard skips the cancel when it
        // is already closed.
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        if(fragment.getActivity() != null) {
            //加载框消失，弹出网络连接重试界面, 同时隐藏其他界面元素
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.speakLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestCancel() {
        
    }

}
