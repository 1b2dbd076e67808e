/*
 * Drives ThematicVoteAdapter in a multiple-choice poll through Robolectric. show fills it with
 * five unchosen options in the vote form, tap clicks the layout of a freshly built row view, and
 * chosen joins the ids of the rows the adapter reports as checked. Each boolean the adapter passes
 * to its listener is kept in selections, so a test can read the last one.
 */
package com.velvora.toelfzj.biz.community.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

import com.velvora.toelfzj.Models.ThematicVoteBean;
import com.velvora.toelfzj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A multiple-choice poll (ThematicVoteAdapter with VoteClickListener): at most three (single choice: TopicsAndTagsTest). */
@RunWith(RobolectricTestRunner.class)
public class ThematicVoteAdapterTest {

    private ThematicVoteAdapter adapter;
    /**
     * Holds every boolean the adapter hands its listener, in call order, because setUp passes
     * selections::add as the listener.
     */
    private final List<Boolean> selections = new ArrayList<Boolean>();
    private FrameLayout parent;

    @Before
    public void setUp() {
        // Rows need a parent view to inflate against; this FrameLayout serves only that purpose.
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter = new ThematicVoteAdapter(RuntimeEnvironment.getApplication(), selections::add);
    }

    /**
     * Ids run from 1 to 5, so if rows 0, 2 and 4 are checked, chosen returns "135".
     */
    private void show(String voteMode) {
        ArrayList<ThematicVoteBean> items = new ArrayList<ThematicVoteBean>();
        for (int i = 1; i <= 5; i++) {
            ThematicVoteBean bean = new ThematicVoteBean();
            bean.setThematic_vote_id(String.valueOf(i));
            bean.setContent("choice " + i);
            bean.setVote_percent("0");
            bean.setIs_choice("0");
            items.add(bean);
        }
        // vote state "0": the form, whose rows take taps
        adapter.setData(items, "0", voteMode);
    }

    private void tap(int row) {
        // A new row view is built on each tap (convertView is null), so the click acts on the
        // adapter's own state and not on a view kept from an earlier tap.
        adapter.getView(row, null, parent).findViewById(R.id.ll_thematicvote_layout).performClick();
    }

    private String chosen() {
        StringBuilder ids = new StringBuilder();
        for (ThematicVoteBean bean : adapter.getCheckedItems()) {
            ids.append(bean.getThematic_vote_id());
        }
        return ids.toString();
    }

    @Test
    public void multipleChoiceStopsAtThreeButStillUnchecks() {
        show("2");
        tap(0);
        tap(1);
        tap(2);
        tap(4);
        // The tap on row 4 comes while three rows are already checked, so it is refused and the
        // ids stay "123".
        assertEquals("123", chosen());

        tap(1);
        // Unchecking still works at the cap; removing row 1 frees a slot, which the next tap on
        // row 4 then takes.
        assertEquals("13", chosen());
        tap(4);
        assertEquals("135", chosen());
    }

    @Test
    public void uncheckingTheLastChoiceReportsNothingChosen() {
        show("2");
        tap(2);
        tap(2);

        assertEquals("", chosen());
        // After the only choice is unchecked, the last value sent to the listener is false.
        assertFalse(selections.get(selections.size() - 1));
    }
}
