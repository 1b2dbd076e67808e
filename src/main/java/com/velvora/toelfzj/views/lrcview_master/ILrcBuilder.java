/*
 * Turns raw lyric text into a list of LrcRow entries.
 */
package com.velvora.toelfzj.views.lrcview_master;

import java.util.List;

public interface ILrcBuilder {

    public List<LrcRow> getLrcRows(String rawLrc);

}
