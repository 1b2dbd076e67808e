/*
 * Chat list response: BaseBean fields plus one CommunityChatData page.
 */
package com.velvora.toelfzj.Models;

public class CommunityChatResponse extends BaseBean {


    /**
     * data:               				Map<String, Object>
     */

    private CommunityChatData data;

    public CommunityChatData getData() {
        return data;
    }

    public void setData(CommunityChatData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the payload is printed; the inherited base fields are not.
        return "CommunityChatResponse [data=" + data + "]";
    }
}
