/*
 * Supplies one row per passage paragraph for the reading content list, each with a numbered
 * heading and the paragraph text. The stored text is first parsed from HTML and flattened to a
 * string; rows flagged is_epo have that string run through Decryption, then the paragraph tags are
 * stripped and the result is parsed as HTML again. The last row gets a rounded-bottom background,
 * and each text view gets a long-click listener built by WordIteratorTextView.
 */
package com.velvora.toelfzj.biz.reading;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.WordIteratorTextView;

import easy.core.Decryption;

import java.util.ArrayList;
import java.util.List;

public class ParagraphAdapter extends BaseAdapter {
    private Context context;

    private List<BaseDataBookParagraphs> paragraphs;

    public ParagraphAdapter(Context context, List<BaseDataBookParagraphs> paragraphs) {
        this.context = context;
        this.paragraphs = paragraphs;

        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (this.paragraphs == null) {
            this.paragraphs = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return paragraphs.size();
    }

    @Override
    public Object getItem(int position) {
        return paragraphs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The holder is built once per inflated row and read back from the view tag when a row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_reading_content_item, null);
            holder = new ViewHolder();
            holder.contentView = (WordIteratorTextView) convertView
                    .findViewById(R.id.tv_original_content);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_paragraph_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        BaseDataBookParagraphs paragraph = (BaseDataBookParagraphs) getItem(position);
        // fromHtml turns the stored markup into styled text and String.valueOf keeps only its
        // characters, so the later <p> removal acts on literal tags left in that text.
        Spanned paragraphSpanned = Html.fromHtml(paragraph.paragraph_content);
        Log.i("ParagraphAdapter", "paragraphSpanned=" + Html.fromHtml(String.valueOf(paragraphSpanned)));
        // For is_epo paragraphs the flattened text is decrypted first, and the decrypted string is
        // what gets parsed as HTML.
        if (1 == paragraph.is_epo) {
            String spannedStr = Decryption.instance().decrypt(String.valueOf(paragraphSpanned));
            spannedStr = spannedStr.replace("<p>", "");
            spannedStr = spannedStr.replace("</p>", "");
            holder.contentView.setText(Html.fromHtml(spannedStr), TextView.BufferType.SPANNABLE);
        } else {
            String str =String.valueOf(paragraphSpanned);

            str = str.replace("<p>", "");
            str = str.replace("</p>", "");
            holder.contentView.setText(Html.fromHtml(str), TextView.BufferType.SPANNABLE);
        }

        // The background is set on every bind because rows are recycled; only the last position
        // gets the rounded bottom, e.g. position 4 when there are 5 paragraphs.
        if (position == paragraphs.size() - 1) {
            convertView.setBackgroundResource(R.drawable.origin_bottom_radius);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        // Headings count from 1: position 0 is shown as paragraph 1 through the
        // read_original_paragraph format.
        holder.titleView.setText(context.getString(R.string.read_original_paragraph, position + 1));

        // Rebuilt on each bind from 5 dp and 15 dp converted to pixels for this screen's density,
        // plus the string "word".
        View.OnLongClickListener wordLister = holder.contentView.getOnLongClickListener(DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 15.0F), "word");
        holder.contentView.setOnLongClickListener(wordLister);

        return convertView;
    }

    class ViewHolder {
        WordIteratorTextView contentView;
        TextView titleView;
    }
}
