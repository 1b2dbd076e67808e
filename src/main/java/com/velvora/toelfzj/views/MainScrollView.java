/*
 * ScrollView with a pull-to-stretch effect on its first child: dragging shifts the child by a
 * third of the finger travel, and releasing animates it back. A release with the child pulled more
 * than 15 dp down also logs an event and shows an AdPopupWindow centred on this view. The normal
 * rect holds the child's resting bounds from the first move of a drag until the release clears it.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.util.DensityUtil;

public class MainScrollView extends ScrollView {

    private View inner;
    private Rect normal = new Rect();
    private static final int size = 3;// 位移量的除数
    private float y;
    private Context mContext;
    private AdPopupWindow window;

    public MainScrollView(Context context) {
        super(context);
        mContext = context;
        window = new AdPopupWindow(context);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        window = new AdPopupWindow(context);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; with no child, touches go straight to ScrollView.
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        } else {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // In the deltaY line below, the int cast happens before the division. A move from
                // y 300 to 330 gives -30 / 3 = -10, which shifts the child down 10 px.
                float preY = y;
                float nowY = ev.getY();
                /**
                 * 手指划过的距离除以size得到布局的位移，size变大时会让位移变小。
                 */
                int deltaY = (int) (preY - nowY) / size;
                y = nowY;
                // The first move of a drag only saves the resting bounds; moving starts with the
                // next event.
                if (normal.isEmpty()) {
                    // 保存正常的布局位置
                    normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                } else {
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY, inner.getRight(), inner.getBottom() - deltaY);
                }

                break;
            default:
                break;
        }
    }

    // 回缩动画
    public void animation() {
        if (inner.getTop()>DensityUtil.dpToPx(mContext,15)) {
            EventTracker.onEvent(mContext,"home_pullAd");
            window.onStart();
            window.showWindow();
            window.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
        // Animates from the current offset back to zero over 200 ms, while the child is laid out
        // at top 0 straight away. Then normal is cleared so the next drag saves fresh bounds.
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop() - normal.top, 0);
        ta.setDuration(200);
        inner.startAnimation(ta);

        inner.layout(normal.left, 0, normal.right, normal.bottom);
        normal.setEmpty();

    }

    // 是否需要动画
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    // 是否需要移动布局
    public boolean isNeedMove() {
        // True only when scrolled to the very top or to the bottom, where scrollY equals the
        // content height minus the view height.
        int offset = inner.getMeasuredHeight() - getHeight();// 获得内容高度与可视区域高度差
        int scrollY = getScrollY();// 屏幕滚动的距离

        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

}
