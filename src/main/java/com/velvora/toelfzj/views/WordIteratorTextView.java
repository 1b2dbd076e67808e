/*
 * A TextView that finds the English word under a long press and shows its meanings in a popup
 * above or below it. A touch-down records the character offset. The long click widens that offset
 * to a selected word, getWordDetail loads the word's detail, and showPopupWindow builds the popup
 * once a layout exists. Data found in the database and data from background fetches both post to
 * mHandler, which rebuilds the popup on the view's thread. getOnLongClickListener must be called
 * first, because it sets the arrow offsets and the source tag used for logging.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.RoundedBackgroundSpan;
import com.velvora.toelfzj.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WordIteratorTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 这两个字段标明，当用户长按时选中的词的position
     */
    protected int mStartPosition;
    protected int mEndPosition;

    /**
     * 当用户长按时选中的词的开始结束位置
     */
    protected int mStart;
    /**
     * After selectCurrentWord these equal mStartPosition and mEndPosition, read back from the
     * selection. They cut out mWord and bound the highlight span.
     */
    protected int mEnd;

    /**
     * 开始、结束位置所在行的坐标
     */
    protected int mYStartTop;
    /**
     * Line bounds in view coordinates plus mArrowPaddingTop. Only the start line's top and bottom
     * are used to place the popup.
     */
    protected int mYStartBottom;
    protected int mYEndTop;
    protected int mYEndBottom;

    /**
     * Horizontal edges of the start and end offsets plus mArrowPaddingLeft. The arrows centre on
     * the midpoint of mXStartLeft and mXEndRight.
     */
    protected float mXStartLeft;
    protected float mXStartRight;
    protected float mXEndLeft;
    protected float mXEndRight;

    /**
     * Set by getOnLongClickListener. "task" or "word", in any case, picks the event names; any
     * other value logs nothing.
     */
    String from;

    /**
     * 存储上一次触摸点间距范围
     */
    private int mMinTouchOffset;
    /**
     * Both are set to the same down offset, so the packed range covers a single offset.
     */
    private int mMaxTouchOffset;

    /**
     * 组件的container
     */
    private PopupWindow mWordPopupWindow;


    private WordIterator mWordIterator;

    /**
     * 按住时的文本背景色
     */
    protected RoundedBackgroundSpan mRoundedBackgroundSpan;

    /**
     * 箭头位置相对文字的偏移
     */
    private int mArrowPaddingTop;
    private int mArrowPaddingLeft;

    /**
     * Reused buffer for getLocationOnScreen; index 1 is the view's top on screen.
     */
    private int[] TEMP_POSITION = new int[2];
    /**
     * True once word data has loaded. The popup's content area is visible only then, so a popup
     * shown before a fetch finishes is blank.
     */
    boolean isPre = false;
    NewWordDetail mNewWordDetail;

    private int mStatusBarHeight;

    /**
     * Taken from getLayout() in selectCurrentWord. It is null before the first layout, which makes
     * getTextLayout wait for onGlobalLayout.
     */
    private Layout mLayout;

    /**
     * 词意文本一行的最大宽度
     */
    private int mWidth;

    /**
     * 选择的词
     */
    String mWord;

    /**
     * 播放音频的动画
     */
    AnimationDrawable animation;

    /**
     * 1 when the detail came from LocalFetchTask, otherwise 0; it is passed to saveWord.
     */
    int is_local = 0;

    /**
     * Created with the view, so messages posted from worker threads are handled on the thread that
     * constructed it.
     */
    Handler mHandler = new PopupHandler(this);

    public static final String TAG = "WordIteratorTextView";

    public WordIteratorTextView(Context context) {
        this(context, null);
    }

    public WordIteratorTextView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WordIteratorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundedBackgroundSpan = new RoundedBackgroundSpan();
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded only on ACTION_DOWN. A long click follows the down event, so
                // selectCurrentWord sees the pressed offset.
                mMaxTouchOffset = getOffsetForPosition(event.getX(), event.getY());
                mMinTouchOffset = mMaxTouchOffset;
                break;
        }
        return super.onTouchEvent(event);
    }

    private long getLastTouchOffsets() {
        return packRangeInLong(mMinTouchOffset, mMaxTouchOffset);
    }

    /**
     * Gives the range of the one character at offset, two chars wide for a surrogate pair. At or
     * past the end, it takes the previous character instead. Example: in "ab", offset 2 gives
     * 1..2; offset 0 in empty text gives 0..0.
     */
    private long getCharRange(int offset) {
        final int textLength = getText().length();
        if (offset + 1 < textLength
                && Character.isSurrogatePair(getText().charAt(offset), getText().charAt(offset + 1))) {
            return packRangeInLong(offset, offset + 2);
        }
        if (offset < textLength) {
            return packRangeInLong(offset, offset + 1);
        }
        if (offset - 2 >= 0
                && Character.isSurrogatePair(getText().charAt(offset - 2), getText().charAt(offset - 1))) {
            return packRangeInLong(offset - 2, offset);
        }
        if (offset - 1 >= 0) {
            return packRangeInLong(offset - 1, offset);
        }
        return packRangeInLong(offset, offset);
    }

    /**
     * Start goes in the high 32 bits and end in the low 32. Example: 3 and 7 give
     * 0x0000000300000007, which the unpack methods split back into 3 and 7. Offsets must be
     * non-negative, or end would sign-extend over start.
     */
    public static long packRangeInLong(final int start, final int end) {
        return (((long) start) << 32) | end;
    }

    public static int unpackRangeStartFromLong(final long range) {
        return (int) (range >>> 32);
    }

    public static int unpackRangeEndFromLong(final long range) {
        return (int) (range & 0x00000000FFFFFFFFL);
    }


    /**
     * Turns the last touch offset into a selected word. It returns false when the offset lies
     * outside the text or the final range is empty.
     */
    public boolean selectCurrentWord() {
        mLayout = getLayout();
        int selectionStart, selectionEnd;

        final long lastTouchOffset = getLastTouchOffsets();

        selectionStart = unpackRangeStartFromLong(lastTouchOffset);
        selectionEnd = unpackRangeEndFromLong(lastTouchOffset);

        // An offset equal to the length, such as a touch past the last character, also stops here.
        if (selectionStart < 0 || selectionStart >= getText().length()) return false;
        if (selectionEnd < 0 || selectionEnd >= getText().length()) return false;

        final int touchStart = selectionStart;

        final WordIterator wordIterator = wordIterator();
        wordIterator.setCharSequence(getText(), selectionStart, selectionEnd);

        // Widens the touched offsets to the word bounds that the iterator reports.
        selectionStart = wordIterator.getBeginning(selectionStart);
        selectionEnd = wordIterator.getEnd(selectionEnd);

        if (selectionStart == BreakIterator.DONE || selectionEnd == BreakIterator.DONE || selectionStart == selectionEnd) {
            // 没有找到单词时，退回到触摸点所在的字符
            final long charRange = getCharRange(touchStart);
            selectionStart = unpackRangeStartFromLong(charRange);
            selectionEnd = unpackRangeEndFromLong(charRange);
        }
        // The text must be Spannable for this cast; initPopupWindow and PopupDismissListener cast
        // it the same way.
        Selection.setSelection((Spannable) getText(), selectionStart, selectionEnd);
        mStartPosition = selectionStart;
        mEndPosition = selectionEnd;

        mStart = getSelectionStart();
        mEnd = getSelectionEnd();

        mWord = getText().subSequence(mStart, mEnd).toString();
        return selectionEnd > selectionStart;
    }

    /**
     * Created once, so the locale in use at first call stays fixed. Not named getWordIterator:
     * TextView has a hidden method of that name that its selection code calls.
     */
    public WordIterator wordIterator() {
        if (mWordIterator == null) {
            mWordIterator = new WordIterator(getTextServicesLocale());
        }
        return mWordIterator;
    }

    /**
     * Looks up a method named getTextServicesLocale by reflection, first among declared methods
     * and then among public ones, and invokes it. If the invocation throws one of the caught
     * exceptions, the default locale is returned.
     */
    @Override
    public Locale getTextServicesLocale() {
        Method getTextServicesLocaleMethod;
        Locale locale = Locale.getDefault();
        try {
            getTextServicesLocaleMethod = this.getClass().getDeclaredMethod("getTextServicesLocale");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            try {
                getTextServicesLocaleMethod = this.getClass().getMethod("getTextServicesLocale");
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
                getTextServicesLocaleMethod = null;
            }
        }
        try {
            getTextServicesLocaleMethod.setAccessible(true);
            locale = (Locale) getTextServicesLocaleMethod.invoke(this.getClass());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return locale;
    }


    /**
     * The status-bar height used for vertical placement falls back to 28dp when DensityUtil
     * reports 0.
     */
    final void showPopupWindow() {
        mStatusBarHeight = DensityUtil.getStatusBarHeight() == 0 ? DensityUtil.dpToPx(getContext(), 28) : DensityUtil.getStatusBarHeight();
        getTextLayout();
    }

    /**
     * Example: character widths 10.2 and 9.5 give 11 + 10 = 21.
     */
    private static int getTextWidth(Paint paint, String str) {
        int width = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;// 向上取整
    }

    /**
     * Counts the leading characters that fit before the running ceiled width reaches width.
     * Example: width 300 with 100px characters gives a sum of 300 at j = 3, so 2 is returned. If
     * the sum never reaches width, the full length is returned.
     */
    private static int getTextCount(int width, Paint paint, String str) {
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            int wSum = 0;
            for (int j = 0; j < len; j++) {
                if(wSum >= width){
                    return j - 1;
                }
                wSum += (int) Math.ceil(widths[j]);
            }
        }
        return str.length();
    }

    /**
     * 显示popupWindow
     */
    private void initPopupWindow() {
        // Highlights the selected word. PopupDismissListener removes the same span when the popup
        // closes.
        final Spannable text = (Spannable) getText();
        text.setSpan(mRoundedBackgroundSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
        getLocationOnScreen(TEMP_POSITION);
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_word_popupwindow, null);
        // INVISIBLE rather than GONE, so the content area still counts toward the measured height.
        if (isPre) {
            popupView.findViewById(R.id.ll_pop_content).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.ll_pop_content).setVisibility(View.INVISIBLE);
        }

        //声音点击事件
        final View iv_audio = popupView.findViewById(R.id.iv_word_audio);
        iv_audio.setOnClickListener(new AudioClickListener(this));

        //看看中心在哪里，箭头摆那个
        final ImageView bottomArrow = (ImageView) popupView.findViewById(R.id.iv_bottom_arrow);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (bottomArrow.getLayoutParams());
        // Centres the arrow on the word. Example: edges 100 and 180 give a midpoint of 140; with a
        // 20px measured width the margin is 140 - 10 = 130.
        layoutParams.setMargins((int) (mXStartLeft + (mXEndRight - mXStartLeft) / 2) - bottomArrow.getMeasuredWidth() / 2, 0, 0, 0);
        bottomArrow.setLayoutParams(layoutParams);


        final ImageView topArrow = (ImageView) popupView.findViewById(R.id.iv_top_arrow);
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) (topArrow.getLayoutParams());
        topLayoutParams.setMargins((int) (mXStartLeft + (mXEndRight - mXStartLeft) / 2) - topArrow.getMeasuredWidth() / 2, 0, 0, 0);
        topArrow.setLayoutParams(topLayoutParams);

        //主要词
        final TextView tv_word = (TextView) popupView.findViewById(R.id.tv_word);
        tv_word.setText(mWord);

        //显示词意的layout
        final LinearLayout container = (LinearLayout) popupView.findViewById(R.id.ll_tv_meaing_container);
        // Maximum width of one meaning line; initTextView splits longer meanings.
        mWidth = DensityUtil.dpToPx(getContext(), 300);

        if (mNewWordDetail != null && mNewWordDetail.meanings != null && mNewWordDetail.meanings.size() != 0) {
            final ArrayList<NewWordMeaning> meanings = mNewWordDetail.meanings;
            for (int i = 0; i < meanings.size(); i++) {
                NewWordMeaning newWordMeaning = meanings.get(i);
                String meaning = StringUtils.formatMeaning(newWordMeaning.pos + newWordMeaning.text.trim());
                initTextView(meaning, container);
            }
        } else {
            TextView tv;
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_word_meaning, null);
            tv.setText(R.string.new_word_query_fail);
            container.addView(tv);
        }

        // A word that is already saved gets the done icon and no listener, so it cannot be saved
        // twice.
        if (NewWordDao.getInstance(getContext()).isNewWord(mWord, UserInfo.getInstance(getContext()).userId)) {
            final ImageView iv_add_word = (ImageView) popupView.findViewById(R.id.iv_add_word);
            iv_add_word.setImageResource(R.drawable.add_word_icon_ok);
        } else {
            popupView.findViewById(R.id.iv_add_word).setOnClickListener(getOnClickListener());
        }

        // Measured unconstrained, so the popup's natural height sizes the window, which spans the
        // parent's width.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // One PopupWindow is reused; later calls swap in the new content and height.
        if (mWordPopupWindow == null) {
            mWordPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupView.getMeasuredHeight());
        } else {
            mWordPopupWindow.setContentView(popupView);
            mWordPopupWindow.setHeight(popupView.getMeasuredHeight());
        }

        mWordPopupWindow.setFocusable(true);
        mWordPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int y = 0;

        if (TEMP_POSITION[1] - mStatusBarHeight - DensityUtil.dpToPx(getContext(), 45) + (mYStartTop + mYStartBottom) / 2 > popupView.getMeasuredHeight()) {
            //向上，箭头向下
            y = TEMP_POSITION[1] + (mYStartTop + mYStartBottom) / 2 - popupView.getMeasuredHeight() - DensityUtil.dpToPx(getContext(), 16);
            topArrow.setVisibility(INVISIBLE);
            bottomArrow.setVisibility(VISIBLE);
        } else {
            //向下，箭头向上
            y = TEMP_POSITION[1] + (mYStartTop + mYStartBottom) / 2 + DensityUtil.dpToPx(getContext(), 8);
            bottomArrow.setVisibility(INVISIBLE);
            topArrow.setVisibility(VISIBLE);
        }

        mWordPopupWindow.setOnDismissListener(new PopupDismissListener(this));

        // The popup is shown only while the view is attached to a window.
        if (getContext() != null && getWindowToken() != null) {
            mWordPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * 插入添加生词的离线学习记录
     */
    final void insertAddWordToDB() {
        // Called by AddWordClickListener after a successful save. It records an ADDNEWWORD entry
        // with the lowercased word as JSON, equal start and finish times, and the user id as text.
        if (!TextUtils.isEmpty(mWord)) {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("word", mWord.toLowerCase());
            OsrBean bean = new OsrBean();
            bean.start_time = DateUtils.now();
            bean.finish_time = DateUtils.now();
            bean.type = OfflineStudyType.ADDNEWWORD.getName();
            bean.parameters = JSON.toJSONString(parameters);
            bean.uid = UserInfo.getInstance(getContext()).userId + "";
            new OsrDao(getContext()).insertOsr(bean);
        }
    }

    private View.OnClickListener getOnClickListener() {
        return new AddWordClickListener(this);
    }

    /**
     * 添加生词到数据库，可以添加返回true反之false
     */
    final boolean addNewWordToDB() {
        // No detail or no meanings gives one toast, and a failed save gives another; both cases
        // return false.
        if (mNewWordDetail == null || mNewWordDetail.meanings.size() == 0) {
            Toast.makeText(getContext(), R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
        } else {
            // is_local (1 after LocalFetchTask) is passed through to the DAO.
            boolean isAddOk = NewWordDao.getInstance(getContext()).saveWord(mNewWordDetail, UserInfo.getInstance(getContext()).userId, is_local);
            if (isAddOk) {
                return true;
            } else {
                Toast.makeText(getContext(), R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Splits str into stacked TextViews no wider than mWidth. The prefix that fits goes into one
     * view and the rest recurses. Example: with mWidth 300 and 100px characters, "abcdef" becomes
     * "ab", "cd", "ef".
     */
    private void initTextView(String str, LinearLayout container) {
        TextView tv;
        tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_word_meaning, null);
        int nowWidth = mWidth - getTextWidth(tv.getPaint(), str);
        if (nowWidth < 0) {
            int index = getTextCount(mWidth, tv.getPaint(), str);
            tv.setText(str.substring(0, index));
            container.addView(tv);
            initTextView(str.substring(index), container);
        } else {
            tv.setText(str);
            container.addView(tv);
        }
    }

    /**
     * 隐藏popupWindow
     */
    final void hidePopupWindow() {
        if (mWordPopupWindow != null) {
            mWordPopupWindow.dismiss();
        }
    }

    /**
     * Without a Layout it waits for onGlobalLayout; otherwise it positions and shows the popup at
     * once.
     */
    private void getTextLayout() {
        if (mLayout == null) {

            getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            getWordRect();
            initPopupWindow();
        }
    }

    /**
     * 获得选中词的位置
     **/

    private void getWordRect() {
        // Reads the line bounds and horizontal edges of both selection ends from mLayout, which
        // must be non-null here.
        Rect bounds = new Rect();

        int line = mLayout.getLineForOffset(mStartPosition);
        mLayout.getLineBounds(line, bounds);

        mYStartTop = bounds.top + mArrowPaddingTop;
        mYStartBottom = bounds.bottom + mArrowPaddingTop;

        mXStartLeft = mLayout.getPrimaryHorizontal(mStartPosition) + mArrowPaddingLeft;
        mXStartRight = mLayout.getSecondaryHorizontal(mStartPosition) + mArrowPaddingLeft;

        Rect boundsTwo = new Rect();
        int lineTwo = mLayout.getLineForOffset(mEndPosition);
        mLayout.getLineBounds(lineTwo, boundsTwo);

        mYEndTop = boundsTwo.top + mArrowPaddingTop;
        mYEndBottom = boundsTwo.bottom + mArrowPaddingTop;

        mXEndLeft = mLayout.getPrimaryHorizontal(mEndPosition) + mArrowPaddingLeft;
        mXEndRight = mLayout.getSecondaryHorizontal(mEndPosition) + mArrowPaddingLeft;
    }

    /**
     * Builds the deferred popup once, then unregisters so later layout passes don't rebuild it.
     * The removal call used depends on the API level.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (mLayout == null) mLayout = getLayout();

        getWordRect();
        initPopupWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 这里设置主窗口的长按，位置等
     *
     * @param top        组件上移
     * @param left       组件左移
     * @param fromString 调用来源
     */
    public OnLongClickListener getOnLongClickListener(int top, int left, String fromString) {
        mArrowPaddingTop = top;
        mArrowPaddingLeft = left;
        from = fromString;
        return new LookUpLongClickListener(this,from);
    }

    /**
     * Returns true (consumed) with no popup when the selection is blank or not an English word.
     * Otherwise it starts loading, shows the popup and returns false.
     */
    protected boolean onLongClickEvent(final View v) {
        ((WordIteratorTextView) v).selectCurrentWord();
        if (mWord == null || mWord.trim().length() == 0 || !StringUtils.isEnglishWord(mWord.trim())) {
            return true;
        }
        // Must run before showPopupWindow because it resets isPre. The popup shown next is blank
        // unless cached data was found.
        getWordDetail();
        showPopupWindow();
        return false;

    }

    /**
     * 获取显示的单词的数据
     */
    private void getWordDetail() {

        isPre = false;
        is_local = 0;

        /**数据库中取数据**/
        mNewWordDetail = NewWordDao.getInstance(getContext()).getWordDetail(mWord);

        // A database hit still posts to mHandler, so the popup just shown is rebuilt once more
        // from the same data.
        if (mNewWordDetail != null) {
            isPre = true;
            mHandler.sendEmptyMessage(0);
            return;
        }

        /**有网取网络，无网取本地**/
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            new Thread(new NetworkFetchTask(this)).start();
        } else {
            new Thread(new LocalFetchTask(this)).start();
        }
    }


    public RoundedBackgroundSpan
    getmRoundedBackgroundSpan() {
        return mRoundedBackgroundSpan;
    }

    /**
     * Replace the span only while no popup is open, because dismissal removes whichever span this
     * field holds at that time.
     */
    public void setmRoundedBackgroundSpan(
            RoundedBackgroundSpan mRoundedBackgroundSpan) {
        this.mRoundedBackgroundSpan = mRoundedBackgroundSpan;
    }

}
