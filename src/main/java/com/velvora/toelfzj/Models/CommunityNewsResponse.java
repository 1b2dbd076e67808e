/*
 * Community post list response: BaseBean fields plus one CommunityNewsListData page, with a fixed
 * serialVersionUID for serialization.
 */
package com.velvora.toelfzj.Models;

public class CommunityNewsResponse extends BaseBean {


    /**
     * data: 					对应“数据格式定义”6
     */

    private static final long serialVersionUID = -5016168883484762669L;
    private CommunityNewsListData data;

    public CommunityNewsListData getData() {
        return data;
    }

    public void setData(CommunityNewsListData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the payload, not the base fields.
        return "DownloadListenListResponse [data=" + data + "]";
    }
}
