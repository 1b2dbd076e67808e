/*
 * A lyric display that takes parsed rows, seeks to a playback time and reports seeks to a
 * listener.
 */
package com.velvora.toelfzj.views.lrcview_master;

import java.util.List;

public interface ILrcView {

    void setLrc(List<LrcRow> lrcRows);

    void seekLrcToTime(long time);

    void setListener(LrcViewListener listener);

    interface LrcViewListener {
        /**
         * Receives the index of the row that was sought to and the row itself.
         */
        public void onLrcSeeked(int newPosition, LrcRow row);
    }

}
