/*
 * A span over a piece of text in an SvoTypeFragment. A tap passes the span's own text to
 * showWordMeaning, and the span draws that text underlined in an orange-yellow color.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class GrammarClickableSpan extends ClickableSpan {
    final SvoTypeFragment fragment;
    final String spanText;

    GrammarClickableSpan(SvoTypeFragment paramSvoTypeFragment, String paramString) {
        this.fragment = paramSvoTypeFragment;
        this.spanText = paramString;
    }

    public void onClick(View paramView) {
        this.fragment.showWordMeaning(this.spanText);
    }

    public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        // Color.rgb(255, 178, 0) replaces the link color that the base class set just above.
        paramTextPaint.setColor(Color.rgb(255, 178, 0));
        paramTextPaint.setUnderlineText(true);
    }
}
