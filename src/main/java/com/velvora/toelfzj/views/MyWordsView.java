/*
 * Frame layout that shows up to four keywords as faint lines of text, each sliding from right to
 * left forever in its own horizontal band. show replaces the current words: old children are
 * hidden or removed through disapper, then new TextViews get a random keyword, size, alpha and
 * speed, and switch to another random keyword on each repeat. Band positions use the height
 * learned from the global layout listener, which stays 300 until the first layout with a nonzero
 * height and a new width.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("ResourceType")
/**
 * 自定义View--{云词动态显示}
 */
public class MyWordsView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private int width;
    private int height = 300;
    /**
     * Base duration in milliseconds of one pass; show adds at least 6000 more.
     */
    private long animDuration = 10000; //持续时间
    private int keywordCount = 4;
    private int tsize = 22;
    /**
     * Static, so every instance shares the linear interpolator loaded by the latest init.
     */
    private static Interpolator interpolator;
    private List<String> keywords = new ArrayList<String>();

    public MyWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyWordsView(Context context) {
        super(context);
        init();
    }

    public MyWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator);
    }

    /**
     * Walks the children from the end so removals do not shift indices still to be visited.
     * Children hidden by an earlier call are removed now; the rest get an empty AnimationSet whose
     * end listener hides them, so the next show call removes them.
     */
    private void disapper() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final TextView child = (TextView) getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                removeView(child);
                continue;
            }
            AnimationSet animationSet = new AnimationSet(true);
            child.startAnimation(animationSet);
            animationSet.setFillBefore(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    child.setOnClickListener(null);
                    child.setClickable(true);
                    child.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 关键字显示
     *
     * @param keywords
     */
    public void show(List<String> keywords) {
        // A null or empty list leaves the current words running.
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        this.keywords = keywords;
        disapper();
        // keywordCount is set again on each call: four, or fewer when fewer keywords are given.
        this.keywordCount = Math.min(4, keywords.size());
        for (int i = 0; i < keywordCount; i++) {
            final TextView textView = new TextView(getContext());
            Random random = new Random();
            random.nextInt(keywords.size());
            // Each word gets a band of height / keywordCount, capped so that the top stays at
            // least 80 px above the bottom. Example: height 300 with four words gives tops 0, 75,
            // 150 and 225, the last capped to 220.
            int top = (height / keywordCount) * i;
            if (top > (height - 80)) {
                top = (height - 80);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = top < 0 ? 0 : top;
            textView.setText(Html.fromHtml(keywords.get(random.nextInt(keywords.size()))));
            //设置动画渐入效果
            int p = random.nextInt(Math.max(1, keywords.size() / 2));
            int f = 100 / (1 + p);
            if (f > 10) {
                f = 10;
            }
            //设置word颜色
            textView.setTextColor(Color.argb(f, 214, 214, 214));
            //设置文字大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsize + p * 2);
            //给文字加上阴影
            textView.setShadowLayer(2, 2, 2, 0xff696969);
            addView(textView, layoutParams);
            AnimationSet animationSet = new AnimationSet(true);
            // Moves from one own width right of its place to one own width left; the view fills
            // the parent's width, so each pass enters and leaves fully outside the frame.
            final TranslateAnimation mytransiteAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            mytransiteAnimation.setRepeatCount(Animation.INFINITE);
            animationSet.setInterpolator(interpolator);
            animationSet.addAnimation(mytransiteAnimation);
            // Example: with 10 keywords q is 4 to 9, giving 16000 to 23500 ms per pass with the
            // default duration.
            int q = random.nextInt(keywords.size());
            if (q < 4) {
                q = 4;
            }
            animationSet.setDuration(animDuration + q * 1500);
            animationSet.setFillBefore(true);
            textView.startAnimation(animationSet);
            // The listener reads the list passed to show, so setKeywords does not change the words
            // already moving.
            mytransiteAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //重复产生0到关键字总数字位数减1的整数 然后每次动画重复 textView 显示的文字就重新设置
                    int t = new Random().nextInt(keywords.size());
                    // Each repeat swaps in a random keyword, rendered through Html.fromHtml like
                    // the first text.
                    textView.setText(Html.fromHtml(keywords.get(t)));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    //getter and setter methods
    public long getDuration() {
        return animDuration;
    }

    public void setDuration(long animDuration) {
        this.animDuration = animDuration;
    }


    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public void onGlobalLayout() {
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // The size is taken only when the width changes and the height is nonzero; a height change
        // alone is ignored, and only later show calls use the new height.
        if (width != measuredWidth && measuredHeight != 0) {
            width = measuredWidth;
            height = measuredHeight;
        }
    }
}
