/*
 * List adapter that shows each string item as HTML-rendered text in a word-iterating text view,
 * one row per string. getView opens a local dictionary database when needed, renders the item into
 * plain text and a Spanned, splits the plain text on spaces, and binds the Spanned to the row. The
 * same database backs the word lookups: findKnownWords keeps the split words found in t_words,
 * buildHighlightedText spans each one's first occurrence with WordClickSpan, and showWordMeaning
 * loads a clicked word's meaning into a dialog. setTaskType must set a non-null type before rows
 * are drawn, because bindText calls equals on it.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.R;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private List<String> items = new ArrayList();
    /**
     * Dictionary handle, shared by all rows and reused while it stays open.
     */
    private SQLiteDatabase mDb;
    /**
     * mSpanned and mText hold only the row most recently rendered by getView, which bindText then
     * reads.
     */
    private Spanned mSpanned;
    private String mText;
    /**
     * Split words found in the dictionary, filled by findKnownWords.
     */
    private List<String> matchedWords;
    private String[] texts;
    /**
     * Type string that picks the HTML rendering path and whether rows get a long-click listener.
     */
    private String type;

    public WordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, so items is never null; a non-null list is kept by reference, not
     * copied.
     */
    public void setData(List<String> _items) {
        if (_items != null) {
            this.items = _items;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are positions, so an id names a different item after setData.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The database is opened once, when no open handle is held and the file exists; otherwise
        // mDb keeps its earlier value, which may be null.
        String file = DictionaryManager.easyDirPath + "/easy_dic.db";
        if ((this.mDb == null || !this.mDb.isOpen()) && new File(file).exists()) {
            // openOrCreateDatabase would create an empty file if none existed, which is why the
            // exists check comes first.
            this.mDb = SQLiteDatabase.openOrCreateDatabase(file, (SQLiteDatabase.CursorFactory) null);
        }
        // Reading-words and XUEKE items are parsed once. Other types are parsed twice, so escaped
        // markup first becomes tags and is then rendered, and any literal <p> tags still left are
        // stripped from the plain text.
        if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(this.type) || EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equals(this.type)) {
            this.mText = Html.fromHtml(this.items.get(position)).toString();
            this.mSpanned = Html.fromHtml(this.items.get(position));
        } else {
            this.mText = Html.fromHtml(String.valueOf(Html.fromHtml(this.items.get(position)))).toString().replace("<p>", "").replace("</p>", "");
            this.mSpanned = Html.fromHtml(String.valueOf(Html.fromHtml(this.items.get(position))));
        }
        // Example: "a cat sat" splits into [a, cat, sat]; punctuation stays attached to its word,
        // and runs of spaces give empty strings.
        this.texts = this.mText.split(" ");
        WordIteratorTextView tvContent;
        // The text view is stored as the tag on first inflation, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.original_content, (ViewGroup) null);
            tvContent = (WordIteratorTextView) convertView.findViewById(R.id.tv_original_content);
            convertView.setTag(tvContent);
        } else {
            tvContent = (WordIteratorTextView) convertView.getTag();
        }
        // Passing false binds mSpanned as it is, with no dictionary lookups.
        bindText(false, tvContent);
        // Only the last row gets the rounded bottom; others are set to white,
        // because a recycled view may still carry the rounded background.
        if (position == this.items.size() - 1) {
            convertView.setBackgroundResource(R.drawable.origin_bottom_radius);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    private void bindText(boolean isShowBZ, WordIteratorTextView tvOriginal) {
        if (!this.type.equals(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName())) {
            // Every type except READ_NIU gets the listener from the view's getOnLongClickListener,
            // built from 16dp and 15dp converted to pixels and the tag "task".
            tvOriginal.setOnLongClickListener(tvOriginal.getOnLongClickListener(DensityUtil.dpToPx(this.context, 16.0f), DensityUtil.dpToPx(this.context, 15.0f), "task"));
        }
        if (isShowBZ) {
            this.matchedWords = findKnownWords();
            // The movement method is set before the text, so taps on the word spans can be
            // dispatched.
            tvOriginal.setMovementMethod(LinkMovementClickMethod.getInstance());
            tvOriginal.setText(buildHighlightedText(this.mText), TextView.BufferType.SPANNABLE);
            return;
        }
        tvOriginal.setText(this.mSpanned, TextView.BufferType.SPANNABLE);
    }

    private List<String> findKnownWords() {
        List<String> ret = new ArrayList<>();
        if (this.texts != null && this.texts.length > 0) {
            for (String text : this.texts) {
                // One parameterised query runs per word, and each cursor is closed before the
                // next; a word is kept if any row matches, and repeated words are added again.
                Cursor query = this.mDb.rawQuery("select * from t_words where english = ?", new String[]{text});
                if (query.moveToNext()) {
                    ret.add(text);
                }
                query.close();
            }
        }
        return ret;
    }

    private SpannableStringBuilder buildHighlightedText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(text);
        // Only the first whole occurrence of each word gets a span.
        if (this.matchedWords.size() > 0) {
            int n = this.matchedWords.size();
            for (int i = 0; i < n; i++) {
                String word = this.matchedWords.get(i);
                int begin = StringUtils.findWord(text, word);
                // Example: in "a cat sat", begin is 2 and end 5; with no match, no span.
                if (begin < 0) {
                    continue;
                }
                int end = begin + word.length();
                builder.setSpan(new WordClickSpan(this, word), begin, end, 0);
            }
        }
        return builder;
    }

    final void showWordMeaning(String word) {
        EventTracker.onEvent(this.context, "readPractice_oneWordTransfer");
        // Only the first matching row's chinese column is used; with no match, the no-result
        // string stays.
        Cursor query = this.mDb.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String result = this.context.getResources().getString(R.string.exam_transfer_no_result);
        if (query.moveToNext()) {
            result = query.getString(0);
        }
        SizedDialog dialog = new SizedDialog(this.context, R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvSourceWord = (TextView) dialog.findViewById(R.id.tv_english);
        TextView tvWords = (TextView) dialog.findViewById(R.id.tv_chinese);
        // The word is wrapped in <u>, so it appears underlined like its span.
        tvSourceWord.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Turns literal backslash-n sequences from the database into real line breaks.
        tvWords.setText(result.replace("\\n", "\n"));
    }

    public void setTaskType(String type) {
        this.type = type;
    }
}
