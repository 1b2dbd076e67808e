/*
 * Flattens letter groups into one row list: each letter adds a placeholder NewWordDetail with a
 * null key, followed by its words. letters and letterPositions run in parallel and hold each
 * letter and its header's row index. Views and view types tell headers from words by that null
 * key. removeWord must keep rows and both lists in step. selectedPosition marks the one expanded
 * word, and changed records deletions for the caller.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The list mode of the new-word book: a header row for each first letter (view type 0), then the
 * letter's words with their first meaning (view type 1). A tapped word row shows its detail.
 */
public class NewWordListAdapter extends BaseAdapter {
    private final Context context;
    /** Rows; a header row holds a detail with no key. */
    private final List<NewWordDetail> rows = new ArrayList<NewWordDetail>();
    private final List<Character> letters = new ArrayList<Character>();
    private final List<Integer> letterPositions = new ArrayList<Integer>();
    private int selectedPosition = -1;
    private boolean changed;

    /**
     * Groups follow the map's iteration order. {A:[w1,w2], B:[w3]} gives rows [hA,w1,w2,hB,w3] and
     * letterPositions [0,3]. A null map gives an empty adapter.
     */
    public NewWordListAdapter(Context context, LinkedHashMap<Character, List<NewWordDetail>> wordGroups) {
        this.context = context;
        if (wordGroups != null) {
            for (Character letter : wordGroups.keySet()) {
                letters.add(letter);
                letterPositions.add(rows.size());
                rows.add(new NewWordDetail());
                rows.addAll(wordGroups.get(letter));
            }
        }
    }

    public Character[] getSectionLetters() {
        return letters.toArray(new Character[0]);
    }

    /** The header row of the letter, or -1 when no word starts with it. */
    public int indexOfLetter(Character letter) {
        int i = letters.indexOf(letter);
        // A letter with no words returns -1 rather than a row.
        return i < 0 ? -1 : letterPositions.get(i);
    }

    /** Whether words were deleted in list mode since the last reload. */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setSelectedPosition(int position) {
        // Tapping the expanded row again collapses it; tapping another row moves the expansion
        // there.
        selectedPosition = selectedPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    public NewWordDetail getDetail(int position) {
        return rows.get(position);
    }

    /** Removes a word row (and its letter's header when it was the letter's last word). */
    public void removeWord(int position) {
        // Expects a word row; the loop below finds its header by scanning back to the last header
        // before position.
        rows.remove(position);
        int header = -1;
        for (int i = letterPositions.size() - 1; i >= 0; i--) {
            if (letterPositions.get(i) < position) {
                header = i;
                break;
            }
        }
        // The letter is empty when its header sits just before position and the row now there is
        // another header or the list's end. In [hA,w1,hB,w2], removing 3 leaves [hA,w1,hB], so hB
        // goes too.
        boolean emptyLetter = header >= 0 && (position >= rows.size() || rows.get(position).key == null)
                && letterPositions.get(header) == position - 1;
        if (emptyLetter) {
            rows.remove(position - 1);
            letters.remove(header);
            letterPositions.remove(header);
        }
        // Headers after the removed rows move up by one, or by two when the header went as well.
        // Removing w1 from [hA,w1,w2,hB,w3] moves B from 3 to 2.
        for (int i = 0; i < letterPositions.size(); i++) {
            if (letterPositions.get(i) > position - 1) {
                letterPositions.set(i, letterPositions.get(i) - (emptyLetter ? 2 : 1));
            }
        }
        // The selection is cleared because row indexes have shifted.
        selectedPosition = -1;
        changed = true;
        notifyDataSetChanged();
    }

    /** The number of words (rows less headers). */
    public int getWordCount() {
        // Five rows with two headers hold three words.
        return rows.size() - letters.size();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).key == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Both row types use one layout, and every section's visibility is set on each call,
            // so a reused view keeps nothing from its last row.
            view = LayoutInflater.from(context).inflate(R.layout.layout_new_word_content_item, parent, false);
        }
        NewWordDetail detail = rows.get(position);
        boolean header = detail.key == null;
        view.findViewById(R.id.ll_new_word_letter).setVisibility(header ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_new_word_simple).setVisibility(header ? View.GONE : View.VISIBLE);
        // Only the word row at selectedPosition shows its detail.
        view.findViewById(R.id.ll_new_word_detail).setVisibility(!header && position == selectedPosition ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_add_word).setVisibility(View.GONE);
        if (header) {
            ((TextView) view.findViewById(R.id.tv_word_letter_navi))
                    .setText(String.valueOf(letters.get(letterPositions.indexOf(position))));
        } else {
            // The first meaning, as part of speech plus text, is used; no meanings gives an empty
            // string.
            String meaning = detail.meanings == null || detail.meanings.isEmpty() ? ""
                    : detail.meanings.get(0).pos + " " + detail.meanings.get(0).text;
            ((TextView) view.findViewById(R.id.tv_word)).setText(detail.key.word);
            ((TextView) view.findViewById(R.id.tv_word_meaning)).setText(meaning);
            ((TextView) view.findViewById(R.id.tv_word_detail)).setText(detail.key.word);
            ((TextView) view.findViewById(R.id.tv_phonetic)).setText(detail.key.ph_am == null ? "" : detail.key.ph_am);
            ((TextView) view.findViewById(R.id.tv_meaning_detail)).setText(meaning);
        }
        return view;
    }
}
