/*
 * Orders GreSpeakTpoBean items by the number in their titles, ascending or descending as chosen at
 * construction.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import com.velvora.toelfzj.Models.GreSpeakTpoBean;

import java.util.Comparator;

class TpoTitleComparator implements Comparator {
    final GreSpeakTpoListFragment fragment;
    final boolean ascending;

    TpoTitleComparator(GreSpeakTpoListFragment fragment, boolean ascending) {
        super();
        this.fragment = fragment;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Uses a raw Comparator, so passing anything other than GreSpeakTpoBean fails with
        // ClassCastException.
        return compareTpo((GreSpeakTpoBean) o1, (GreSpeakTpoBean) o2);
    }

    // Compares the number that follows the three-character title prefix
    public int compareTpo(GreSpeakTpoBean bean1, GreSpeakTpoBean bean2) {
        // All spaces are removed first, so a title "XYZ 12" becomes "XYZ12" and substring(3) gives
        // "12".
        String title1 = bean1.getTpo_title().replace(" ", "");
        String title2 = bean2.getTpo_title().replace(" ", "");
        // A title shorter than three characters, or with non-digits after them, throws and aborts
        // the sort.
        int number1 = Integer.parseInt(title1.substring(3));
        int number2 = Integer.parseInt(title2.substring(3));
        // Example: 3 and 12 ascending give -9, so 3 comes first; descending gives 9, so 12 comes
        // first.
        return ascending ? number1 - number2 : number2 - number1;
    }
}
