/*
 * Pager adapter that wraps each writing practice item in a WriteContentFragment, passing its
 * index, the list size and the shared exam date, description and download count. The values are
 * copied into arguments when getItem runs, and FragmentPagerAdapter keeps the fragments it has
 * built, so the setters should be called before the pager shows pages.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvora.toelfzj.Models.WritePracticeBean;

import java.util.List;

public class WriteContentPagerAdapter extends FragmentPagerAdapter {
    private List<WritePracticeBean> items;
    private String downloadCount;
    private String examDate;
    private String description;
    public WriteContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setItems(List<WritePracticeBean> items){
        this.items = items;
    }
    public void setExamDate(String examDate){
        this.examDate = examDate;
    }
    public void setDescription(String description){
        this.description = description;
    }
    public void setDownloadCount(String downloadCount){
        this.downloadCount = downloadCount;
    }
    @Override
    public Fragment getItem(int position) {
        WritePracticeBean item = items.get(position);
        return WriteContentFragment.newInstance(position,items.size(),item,examDate,description,downloadCount);
    }

    @Override
    public int getCount() {
        // An unset list yields no pages.
        return items == null ? 0 : items.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the item labels.
        return items == null ? super.getPageTitle(position) : items.get(position).getLabel();
    }
}
