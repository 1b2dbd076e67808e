/*
 * Scroll view for content nested inside another ScrollView. It can jump to a view or to the line
 * holding a text, and can later undo the jump. scrollTo(View) records how far it moved in
 * lastScrollDelta, and resume scrolls back by that amount. When parentScrollView is set, the touch
 * handlers stop the parent from intercepting while the inner content can still scroll in the drag
 * direction. They hand the gesture back once the content reaches its top or bottom edge.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvora.framework.view.ExerciseInnerScrollView;

/**
 * 自定义可以滚动到某个位置的
 */
public class InnerScrollView extends ExerciseInnerScrollView {
    /**
     * Created in the constructor, so the delayed scroll runs on the looper of the thread that
     * built the view.
     */
    Handler handler;
    int lastScrollDelta = 0;
    public ScrollView parentScrollView;

    int currentY;
    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        handler = new Handler();
    }

    @Override
    public void resume() {
        // Scrolls back by the last recorded delta. overScrollBy clamps the result to
        // 0..getScrollRange() because both overscroll allowances are 0. The delta is then cleared,
        // so a second resume does nothing.
        overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0,
                getScrollRange(), 0, 0, true);
        lastScrollDelta = 0;
    }

    @Override
    public void scrollTo(final View view) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int from = getScrollY();//现在滑动到的位置
                // The target position is the view's top minus mTop, which leaves a 10 px gap above
                // it. A view at top 310 while scrollY is 120 gives distance 300 and
                // lastScrollDelta 180.
                int distance = view.getTop() - mTop;//对控件的View距离顶布局的高度
                lastScrollDelta = distance - from;
                smoothScrollTo(0, distance);
            }
        }, 50);

    }

    /**
     * A child 1200 px tall in an 800 px view gives 400; a shorter child, or no child, gives 0.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0)
            scrollRange = Math.max(0, getChildAt(0).getHeight() - getHeight());

        return scrollRange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Stores the down position for the direction check in onTouchEvent.
            currentY = (int) ev.getY();
            setParentScrollAble(false);// 当手指按下时，让父ScrollView交出ontouch权限，也就是让父ScrollView上下不能滚动
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
        }
        return super.onInterceptTouchEvent(ev);
    }

    int mTop = 10;

    @Override
    public void scrollToStr(final String string) {
        // The first child must be a TextView; anything else throws ClassCastException.
        final TextView textView = (TextView) this.getChildAt(0);// 得到ScrollView中的TextView
        final String content=textView.getText().toString();//取TextView中的所有内容

        ViewTreeObserver vto = textView.getViewTreeObserver();// 获取ViewTreeObserver
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Layout layout = textView.getLayout();
                if(layout!=null){
                    // The listener removes itself once a layout exists, so the search and scroll
                    // happen only once.
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int pos=0;//关键词所在的最后一行
                    int count=layout.getLineCount();//获取textview总行数
                    if(count>0){
                        // Matches line by line and keeps the last line that contains the text.
                        // With no match, pos stays 0 and the view scrolls to the top.
                        for(int i=0;i<count;i++){
                            int start=layout.getLineStart(i);
                            int end=layout.getLineEnd(i);
                            String substring=content.substring(start, end);
                            if(substring.contains(string)){
                                pos=i;
                            }
                        }
                    }

                    int y = layout.getLineTop(pos);//将文字定位到指定行位置
                    InnerScrollView.this.scrollTo(0, y);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (parentScrollView == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int innerHeight = child.getMeasuredHeight() - getMeasuredHeight();
            int scrollY = getScrollY();
            int nowY = (int) ev.getY();
            // A finger moving down scrolls toward the top, so at scrollY 0 the parent takes over.
            // A finger moving up hands over at the bottom, when scrollY reaches innerHeight; for
            // example, a 1500 px child in a 1000 px view gives 500.
            if (currentY < nowY) {
                if (scrollY <= 0) {
                    setParentScrollAble(true);
                    return false;
                }
                setParentScrollAble(false);
            } else if (currentY > nowY) {
                if (scrollY >= innerHeight) {
                    setParentScrollAble(true);
                    return false;
                }
                setParentScrollAble(false);
            }
            currentY = nowY;
        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);// flag为true时，允许父ScrollView拦截触摸事件，也就是让父ScrollView可以上下滚动
    }
}
