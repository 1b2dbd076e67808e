/*
 * Binds a list of recorded voice answers to rows showing avatar, nickname, certification badge,
 * praise count and a voice bubble whose width grows with the clip's length. getView reads
 * everything from the OralContentResponse items. Play state comes from each item's isPlay (0 or
 * 1), which the adapter only reads, apart from resetPlayStates setting it to 0. A tap on the
 * praise area toggles praise locally, updates the item's is_praise and praise_num, and sends a
 * request whose endpoint depends on pageType; ToastRequestListener shows the reply. A tap on the
 * voice bubble only logs an event and hands the position to OnPlayClickListener.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.config.ApiConfig;
import com.velvora.toelfzj.Models.OralContentResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Binds the voice-answer rows. Praise and play state live on the OralContentResponse items
 * themselves, mirrored per position in rowPraiseStates.
 */
public class GreSpeakAdapter extends BaseAdapter {

    private boolean praisedOnce = false;
    /**
     * Held by reference: appendItems grows this same list and getItems returns it, so changes made
     * through either one are the rows getView binds.
     */
    private List<OralContentResponse> items;
    /**
     * Must be an Activity, because getView casts it to clear the current focus.
     */
    Context context;
    /**
     * One callback instance is shared by every praise request this adapter sends.
     */
    private MapResponseCallback requestListener = new ToastRequestListener(this);
    /**
     * Called with the tapped row's position; the adapter itself sets no item's isPlay to 1.
     */
    private OnPlayClickListener playListener;
    /**
     * Static and keyed by list position; it refers to the map of the most recently created
     * adapter. Each adapter reads and writes only its own rowPraiseStates.
     */
    public static Map<Integer, Boolean> praiseStates;
    /**
     * This adapter's praise states by list position. Entries exist only for positions whose
     * is_praise was "0" or "1" when bound; both getView and the click handler unbox them.
     */
    private final Map<Integer, Boolean> rowPraiseStates = new HashMap<>();
    /**
     * Static, so each constructor call rebuilds it from the ph_head_icon stub, and every instance
     * then uses the newest options.
     */
    private static DisplayImageOptions avatarOptions;
    /**
     * Holder of whichever row getView bound last. ItemClickListener also writes the praise icon
     * and count through it, and the notifyDataSetChanged that follows rebinds every row from
     * items.
     */
    ViewHolder viewHolder;
    /**
     * Item of the row getView bound last; ItemClickListener looks items up by its own captured
     * position instead.
     */
    OralContentResponse currentItem;
    /**
     * Difficulty level as text; when it is not blank it must parse as an int, or getView throws
     * NumberFormatException.
     */
    private String level;
    /**
     * Chooses both the analytics event names and the praise endpoint used in ItemClickListener.
     */
    private int pageType;

    /**
     * The static praiseStates is pointed at this instance's map before any row is bound.
     */
    public GreSpeakAdapter(Context context, int pageType, String level, List<OralContentResponse> items,
            OnPlayClickListener listener){
        this.context = context;
        this.items = items;
        this.playListener = listener;
        this.level = level;
        this.pageType = pageType;
        avatarOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        initPraiseStates();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types match getItemViewType's 0 and 1, so a recycled view is reused only for a row with
     * the same isDelete value; both types inflate the same layout.
     */
    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        return ((OralContentResponse) getItem(position)).isDelete() ? 1 : 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Clears focus from whatever view holds it in the hosting activity each time a row is
        // bound.
        View focusedView = ((Activity) context).getCurrentFocus();
        if (null != focusedView) focusedView.clearFocus();
        if(convertView == null){
            // Inflated with a null parent, so the root's layout params from XML are not applied;
            // the bubble's params are set in code further down.
            convertView = LayoutInflater.from(context).inflate(R.layout.oral_listview_item,null);
            viewHolder = new ViewHolder();
            viewHolder.userIcon = (ImageView)convertView.findViewById(R.id.user_icon);
            viewHolder.userName = (TextView)convertView.findViewById(R.id.userName);
            viewHolder.zanCount = (TextView)convertView.findViewById(R.id.zanNum);
            viewHolder.zanIcon = (ImageView)convertView.findViewById(R.id.zan_img);
            viewHolder.zanLayout = (LinearLayout)convertView.findViewById(R.id.ll_zanLayout);
            viewHolder.playIcon = (ImageView)convertView.findViewById(R.id.play_voice);
            viewHolder.voiceLength = (TextView)convertView.findViewById(R.id.voiceLenth);
            viewHolder.voicePlayLayout = (RelativeLayout)convertView.findViewById(R.id.voice_play);
            viewHolder.bestLabel = (TextView)convertView.findViewById(R.id.isBest);
            viewHolder.approveBadge = (ImageView)convertView.findViewById(R.id.approve_teacher);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.voicePlayLayout.setTag(position);

        currentItem = items.get(position);
        String voiceLengthStr = currentItem.getLength();

        // Clip length in seconds that maps to the full 150dp width: 45 for level 2 or below and
        // for a null or blank level, 60 above level 2.
        int diffLength = 45;
        if (level != null && !TextUtils.isEmpty(level.trim())) {
            int mLevel = Integer.parseInt(level);
            //难度不大于2，最长为45秒
            if (mLevel <= 2) {
                diffLength = 45;
            } else if (mLevel > 2) {
                diffLength = 60;
            }
        }
        if (!TextUtils.isEmpty(voiceLengthStr)) {
            int length = Integer.parseInt(voiceLengthStr);
            // Multiplying before dividing keeps integer precision. At density 2.0, 150dp is 300px,
            // so a 30-second clip at level 1 gives 30*300/45 = 200px, while a 10-second clip gives
            // 66px and is raised to the 75dp (150px) floor. Clips longer than diffLength come out
            // wider than 150dp.
            int diffCof = length * DensityUtil.dpToPx(context, 150.0F) / diffLength;
            int minWidthOfLayout = DensityUtil.dpToPx(context, 75.0F);
            //得到不同的录音长度对应的layout的宽度
            int currentWidthOfLayout = diffCof >= minWidthOfLayout ? diffCof : minWidthOfLayout;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentWidthOfLayout, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A margin of 10 raw pixels, not dp.
            params.topMargin = 10;
            viewHolder.voicePlayLayout.setLayoutParams(params);
        }

        if (null != currentItem) {
            viewHolder.userName.setText(currentItem.getNick_name());
            viewHolder.voiceLength.setText(voiceLengthStr + "“");
            //根据认证等级显示认证图标
            if ("1".equals(currentItem.getIs_certified())) {
                viewHolder.approveBadge.setVisibility(View.VISIBLE);
                viewHolder.approveBadge.setImageResource(R.drawable.approve_teacher);
            } else if ("2".equals(currentItem.getIs_certified())) {
                viewHolder.approveBadge.setVisibility(View.VISIBLE);
                viewHolder.approveBadge.setImageResource(R.drawable.approve_ezj);
            } else if ("3".equals(currentItem.getIs_certified())) {
                viewHolder.approveBadge.setVisibility(View.VISIBLE);
                viewHolder.approveBadge.setImageResource(R.drawable.approve_daren);
            } else {
                viewHolder.approveBadge.setVisibility(View.GONE);
            }
            // The zan string resource is a format pattern filled with praise_num as text.
            viewHolder.zanCount.setText(String.format(context.getResources().getString(R.string.zan), currentItem.getPraise_num()));
        }
        // Copies the server flag into rowPraiseStates on every bind. Any other value leaves the
        // previous entry for this position.
        if ("0".equals(currentItem.getIs_praise())) {
            //未被赞
            rowPraiseStates.put(position, false);
            viewHolder.zanIcon.setBackgroundResource(R.drawable.kongxin);
        } else if ("1".equals(currentItem.getIs_praise())) {
            //已被赞
            viewHolder.zanIcon.setBackgroundResource(R.drawable.hongxin);
            rowPraiseStates.put(position, true);
        }

        // Captured for the click listeners below; the praisedOnce branch reassigns it from
        // currentItem, which is the same item.
        String voiceId = items.get(position).getV_id();
        // Stays false until the first praise click on this adapter. After that, the icon follows
        // rowPraiseStates.
        if (praisedOnce) {
            if (rowPraiseStates.get(position)) {
                viewHolder.zanIcon.setBackgroundResource(R.drawable.hongxin);
                // The count is rewritten here only while the shared zanIcon is selected; each
                // praise click selects it, and no shown code clears it.
                if (viewHolder.zanIcon.isSelected()) {
                    viewHolder.zanCount.setText(String.format(context.getResources().getString(R.string.zan), items
                            .get(position).getPraise_num()));
                }
                voiceId = currentItem.getV_id();
            } else {
                // An unpraised row gets the empty-heart icon and the item's current praise_num,
                // which the click handler has already lowered.
                viewHolder.zanIcon.setBackgroundResource(R.drawable.kongxin);
                viewHolder.zanCount.setText(String.format(context.getResources().getString(R.string.zan), items
                        .get(position).getPraise_num()));
                voiceId = currentItem.getV_id();
            }
        }

        String photo = currentItem.getPhoto();
        // The position is stored as a String tag so that the load callback can find the row's
        // item.
        viewHolder.userIcon.setTag("" + position);
        if (!TextUtils.isEmpty(photo)) {
            ImageLoader.getInstance().displayImage(photo.trim(), viewHolder.userIcon, avatarOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Parses the tag back into an index into items; it holds the position most
                    // recently bound to this ImageView.
                    int index = Integer.parseInt(String.valueOf(view.getTag()));
                    if (BitmapUtils2.checkStatus(loadedImage) && items.get(index) != null) {
                        // The bitmap is scaled with 95 and then made round, and only when
                        // checkStatus accepts it and the item is non-null.
                        loadedImage = BitmapUtils2.getScaleImage(loadedImage, 95); // 显示前先进行缩放
                        loadedImage = BitmapUtils2.toRoundBitmap(loadedImage) ; // 显示前转换圆形
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            String userId = currentItem.getU_id();
            // Without a photo URL, StringUtils.getDefaultAvatar picks the default avatar from the
            // user id.
            viewHolder.userIcon.setImageResource(StringUtils.getDefaultAvatar(userId));
        }
        // Only 0 and 1 are handled. Any other value, and likewise any is_best other than "1" or
        // "0", leaves the bubble's background, label, icon and text color as the recycled view had
        // them.
        int playStatus = currentItem.getIsPlay();
        // 0是未播放，1是正在播放
        if (playStatus == 0) {
            // A best answer's bubble is fixed at 150dp wide, replacing the length-based width set
            // above.
            if ("1".equals(currentItem.getIs_best())) {
                viewHolder.voicePlayLayout.setBackgroundResource(R.drawable.mofanshengdi);
                viewHolder.bestLabel.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,150.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 10;
                viewHolder.voicePlayLayout.setLayoutParams(params);
                viewHolder.playIcon.setImageResource(R.drawable.bofang2_3);
                viewHolder.voiceLength.setTextColor(Color.WHITE);
            } else if ("0".equals(currentItem.getIs_best())) {
                viewHolder.voicePlayLayout.setBackgroundResource(R.drawable.yuyin);
                viewHolder.bestLabel.setVisibility(View.GONE);
                viewHolder.playIcon.setImageResource(R.drawable.bofang1_3);
                viewHolder.voiceLength.setTextColor(Color.parseColor("#FEB302"));
            }
        } else if (playStatus == 1) {
            if ("1".equals(currentItem.getIs_best())) {
                viewHolder.voicePlayLayout.setBackgroundResource(R.drawable.mofanshengdi);
                viewHolder.bestLabel.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setImageResource(R.drawable.bofang2_3);
                viewHolder.voiceLength.setTextColor(Color.WHITE);

                // The static icon set on the previous line is replaced by a looping three-frame
                // animation that starts at once.
                AnimationDrawable drawable = createPlayingAnimation();
                viewHolder.playIcon.setImageDrawable(drawable);
                drawable.start();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,150.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 10;
                viewHolder.voicePlayLayout.setLayoutParams(params);
            } else if ("0".equals(currentItem.getIs_best())) {
                viewHolder.voicePlayLayout.setBackgroundResource(R.drawable.yuyin);
                viewHolder.bestLabel.setVisibility(View.GONE);
                viewHolder.voiceLength.setTextColor(Color.parseColor("#FEB302"));
                // A playing row that is not a best answer animates the bofang1 frames and keeps
                // its length-based width.
                AnimationDrawable drawable = createIdleAnimation();
                viewHolder.playIcon.setImageDrawable(drawable);
                drawable.start();
            }
        }

        // Both areas get a fresh listener on each bind, so the captured position and voiceId match
        // this row's current item; onClick tells the two areas apart by view id.
        viewHolder.zanLayout.setOnClickListener(new ItemClickListener(position, voiceId));
        viewHolder.voicePlayLayout.setOnClickListener(new ItemClickListener(position, voiceId));
        return convertView;
    }

    /**
     * Child views of one row, found once and stored as the row's tag so that findViewById runs
     * only when a row is inflated.
     */
    class ViewHolder{
        ImageView userIcon;
        TextView userName;
        TextView zanCount;
        LinearLayout zanLayout;
        ImageView playIcon;
        TextView voiceLength;
        RelativeLayout voicePlayLayout;
        TextView bestLabel;
        ImageView approveBadge;//认证标示
        ImageView zanIcon;
    }

    class ItemClickListener implements View.OnClickListener{
        private int position;
        String voiceId;

        public ItemClickListener(int pos, String id){
            this.position = pos;
            voiceId = id;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_zanLayout:
                    // Page types 4 and 5 log the same event name; other page types, such as 0 and
                    // 7, log nothing.
                    if(1 == pageType){
                        EventTracker.onEvent(context, "speak_column_model_zanBtn");
                    }else if(3 == pageType){
                        EventTracker.onEvent(context, "speak_gre_model_zanBtn");
                    }else if(4 == pageType){
                        EventTracker.onEvent(context, "speak_tpo_model_zanBtn");
                    }else if(5 == pageType){
                        EventTracker.onEvent(context, "speak_tpo_model_zanBtn");
                    }else if(6 == pageType){
                        EventTracker.onEvent(context, "gre_index_model_zanBtn");
                    }
                    // Clicks are only recorded once rowPraiseStates holds an entry for this position.
                    praisedOnce = true;
                    // Marks the shared holder's icon selected on every praise click, which lets
                    // getView rewrite the count of praised rows.
                    viewHolder.zanIcon.setSelected(true);
                    // Toggles the praise. An unpraised row sends action 0 and counts up; a praised
                    // row sends action 3 and counts down. For praise_num "12", one tap stores "13"
                    // and is_praise "1", and a second tap restores "12" and "0".
                    if (!rowPraiseStates.get(position)) {
                        rowPraiseStates.put(position, true);

                            // Page types 4, 5 and 7 go through requestVoiceAction. Type 1 goes
                            // through requestPraise with "1", and types 3, 6 and 0 with "0". Any
                            // other page type sends nothing but still changes the local state.
                            if(4 ==pageType|| 5 == pageType || 7 == pageType){
                                requestVoiceAction("/tpospeak/voices/praisevoice", voiceId, 0);
                            }else if(1 ==pageType){
                                requestPraise("/toeflpractice/voices/praisevoice", voiceId, 0, "1");
                            }else  if(3 == pageType|| 6 == pageType || 0 == pageType){
                                requestPraise("/toeflpractice/voices/praisevoice", voiceId, 0, "0");
                            }


                        items.get(position).setIs_praise("1");
                        // praise_num must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        items.get(position).setPraise_num("" + (Integer.parseInt(items.get(position).getPraise_num()) + 1));
                        viewHolder.zanCount.setText(String.format(context.getResources().getString(R.string.zan), items.get(position)
                                .getPraise_num()) + "1");
                    } else {
                        if (rowPraiseStates.get(position)) {
                            rowPraiseStates.put(position, false);

                            items.get(position).setIs_praise("0");
                            if(4 ==pageType|| 5 == pageType || 7 == pageType ){
                                requestVoiceAction("/tpospeak/voices/praisevoice", voiceId, 3);
                            }else if(1 ==pageType){
                                requestPraise("/toeflpractice/voices/praisevoice", voiceId, 3, "1");
                            }else if(3== pageType || 6 == pageType || 0 == pageType){
                                requestPraise("/toeflpractice/voices/praisevoice", voiceId, 3, "0");
                            }
                            items.get(position).setPraise_num(""+(Integer.parseInt(items.get(position).getPraise_num())-1));
                            viewHolder.zanCount.setText(String.format(context.getResources().getString(R.string.zan), items.get(position)
                                    .getPraise_num()));
                        }
                    }
                    // Rebinds all rows; because praisedOnce is now true, getView paints every
                    // row's heart from rowPraiseStates.
                    notifyDataSetChanged();
                    break;
                case R.id.voice_play:
                    if(1== pageType){
                        EventTracker.onEvent(context,"speak_column_model_voice_playBtn");
                    }else if(3 == pageType){
                        EventTracker.onEvent(context,"speak_gre_model_voice_playBtn");
                    }else if(4 == pageType){
                        EventTracker.onEvent(context,"speak_tpo_model_voice_playBtn");
                    }else if(5 == pageType){
                        EventTracker.onEvent(context,"speak_tpo_model_voice_playBtn");
                    }else if(6 == pageType){
                        EventTracker.onEvent(context,"gre_index_model_voice_playBtn");
                    }
                    // playListener must be non-null; no play state is changed here.
                    playListener.onPlay(position);
                    break;
            }

        }
    }

    /**
     * Builds easyApiUrl + apiUrl + "?v_id=<vId>&type=<resource>". The int type (0 to praise, 3 to
     * undo) goes to ParamJsonRequest's second argument, and the body map is null.
     */
    private void requestPraise(String apiUrl, String vId ,int type ,String resource){
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.easyApiUrl);
        urlBuilder.append(apiUrl).append("?v_id=").append(vId).append("&type=")
                .append(resource);
        ParamJsonRequest request = new ParamJsonRequest(context, type, urlBuilder.
                        toString(), null, new MapResponseListener(requestListener));
        // Adds UserInfo's cookie value, then marks the request forced with a cache lifetime of
        // zero seconds before queueing it on RequestManager.
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Sends a praise toggle for page types 4, 5 and 7. The click handler passes methodType 0 to
     * praise and 3 to undo; param stays empty except in the praise case of page type 7.
     */
    private void requestVoiceAction(String apiUrl, String voiceId, int methodType) {
        StringBuilder urlBuilder = new StringBuilder();
        Map<String, Object> param = new HashMap();
        // Page type 7 ignores apiUrl and targets ApiConfig.baseUrl + voicesPath. A praise puts
        // voice_id in the body and switches methodType to 1; an undo puts it in the query string
        // and keeps methodType 3.
        if (pageType == 7) {
            if (methodType == 0) {
                urlBuilder.append(ApiConfig.baseUrl);
                urlBuilder.append(ApiConfig.voicesPath);
                param.put("voice_id", voiceId);
                methodType = 1;
            } else if (methodType == 3) {
                urlBuilder.append(ApiConfig.baseUrl);
                urlBuilder.append(ApiConfig.voicesPath).append("?voice_id=").append(voiceId);
            }
        } else {
            // Other page types call easyApiUrl + apiUrl + "?v_id=<id>" with methodType unchanged
            // and no type parameter.
            urlBuilder.append(ServerConfig.easyApiUrl);
            urlBuilder.append(apiUrl).append("?v_id=").append(voiceId);
        }
        ParamJsonRequest request = new ParamJsonRequest(context, methodType, urlBuilder.
                toString(), param, new MapResponseListener(requestListener));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Implemented by the host; receives the list position of a tapped voice bubble.
     */
    public interface OnPlayClickListener{
        void onPlay(int position);
    }

    /**
     * Adds to the same list the caller may hold; the new rows get rowPraiseStates entries when
     * they are first bound.
     */
    public void appendItems(List<OralContentResponse> temp) {
        items.addAll(temp);
        notifyDataSetChanged();
    }

    public List<OralContentResponse> getItems() {
        return items;
    }

    private void initPraiseStates(){
        praiseStates = rowPraiseStates;
    }

    /**
     * Sets isPlay to 0 on the given list, which need not be items. It does not call
     * notifyDataSetChanged, so rows repaint only on the next rebind.
     */
    public void resetPlayStates(List<OralContentResponse> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsPlay(0);
        }
    }

    /**
     * Builds a new looping animation on each call, 300 ms per frame for a 900 ms cycle, so each
     * playing row runs its own instance.
     */
    public AnimationDrawable createPlayingAnimation(){
        Drawable one = context.getResources().getDrawable(R.drawable.bofang2_1);
        Drawable two = context.getResources().getDrawable(R.drawable.bofang2_2);
        Drawable three = context.getResources().getDrawable(R.drawable.bofang2_3);

        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(one,300);
        animationDrawable.addFrame(two,300);
        animationDrawable.addFrame(three,300);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * Same 900 ms loop over the bofang1 frames; getView uses it for a playing row whose is_best is
     * "0".
     */
    public AnimationDrawable createIdleAnimation(){
        Drawable one = context.getResources().getDrawable(R.drawable.bofang1_1);
        Drawable two = context.getResources().getDrawable(R.drawable.bofang1_2);
        Drawable three = context.getResources().getDrawable(R.drawable.bofang1_3);

        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(one,300);
        animationDrawable.addFrame(two,300);
        animationDrawable.addFrame(three,300);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }
}
