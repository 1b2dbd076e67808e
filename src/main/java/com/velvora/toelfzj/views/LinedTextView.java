/*
 * TextView that draws a dashed red rule under each text line and can fill itself with a styled
 * yearly summary from YearPersonInfo. onDraw paints the rules first and then lets TextView draw
 * the text over them. setHtmlText builds the summary string and colours each inserted value by
 * finding it after its fixed label.
 */
package com.velvora.toelfzj.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velvora.toelfzj.Models.YearPersonInfo;
import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;

/**
 * 多行textview,带下划线
 *
 */
public class LinedTextView extends TextView {

    public LinedTextView(Context context) {
        super(context);
        initPaint();
    }

    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {

    }

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        // A new Paint is made on every draw, dashed 10 px on and 10 px off, in the same red used
        // for the highlighted values.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(186, 38, 9));
        PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10, 10 }, 0);
        paint.setPathEffect(effects);
        int left = getLeft();
        int right = getRight();
        int top = getPaddingTop();
        int buttom = getPaddingBottom();
        int paddingleft = getPaddingLeft();
        int paddingright = getPaddingRight();
        int height = getHeight();
        int lineht = getLineHeight();
        int spac = (int) getLineSpacingExtra();
        // Number of whole lines that fit between the paddings: height 300, paddings 10 and 10, and
        // line height 40 give 7.
        int linecout = (height - top - buttom) / lineht;
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        for (int i = 0; i < linecout; i++) {
            int starttop = i * lineht + top + lineht - spac / 2 + DensityUtil.dpToPx(getContext(), 3.2f);
            canvas.drawLine(0, starttop, right - paddingright, starttop, paint);
        }
        // Drawing the text after the rules keeps the text on top of them.
        super.onDraw(canvas);
    }



    public void setHtmlText(YearPersonInfo info) {
        if (info != null) {
            // Null fields are replaced with empty strings and written back into info, so the
            // caller's object is changed too.
            String nickName=info.nick_name=info.nick_name==null?"":info.nick_name;
            String wordNum=info.word_num=info.word_num==null?"":info.word_num;
            String topicNum=info.topic_num=info.topic_num==null?"":info.topic_num;
            String listenVoicesNum=info.listen_voices_num=info.listen_voices_num==null?"":info.listen_voices_num;
            String usernumber=info.user_number=info.user_number==null?"":info.user_number;
            String text = String.format("亲爱的 %1$s 同志：\n" +
                    "在托福EASY姐陪伴的 %2$s 年里，你学习了 %3$s 个单词，练习了 %4$s 道模考题，发布了 %5$s 条模范声。\n" +
                    "请在新的一年里，和 %6$s EASY考托同胞一起继续努力！",nickName,"2015",wordNum,topicNum,listenVoicesNum,usernumber);
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(text);
            // The nickname starts at index 4, right after the three-character greeting and its
            // space; an empty nickname gives an empty span.
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), 4, 4+nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each value is found by its preceding label plus one space, so the offset is the
            // label length: 4 here and 2 for the last label. For example, a wordNum of "120" is
            // coloured from indexOf(label)+4 for 3 characters. indexOf finds the first occurrence
            // of the label.
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), text.indexOf("陪伴的 ") + 4, text.indexOf("陪伴的 ") + 4 + "2015".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), text.indexOf("学习了 ") + 4, text.indexOf("学习了 ") + 4 + wordNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), text.indexOf("练习了 ") + 4, text.indexOf("练习了 ") + 4 + topicNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), text.indexOf("发布了 ") + 4, text.indexOf("发布了 ") + 4 + listenVoicesNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.rgb(186, 38, 9)), text.indexOf("和 ") + 2, text.indexOf("和 ") + 2 + usernumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int textSize=getContext().getResources().getDimensionPixelSize(R.dimen.title_size);

            span.setSpan(new AbsoluteSizeSpan(textSize),4, 4+nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(span);

        }
    }
}
