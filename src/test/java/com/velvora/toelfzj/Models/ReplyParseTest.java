/*
 * Parses a comment-list reply with fastjson into CommentListResponse and checks every level of
 * nesting: the status fields, the data page with its total, the comment list, each comment's
 * replies and each reply's author.
 */
package com.velvora.toelfzj.Models;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** A comment page as the community server sends it, read into the beans the comment list shows. */
public class ReplyParseTest {

    @Test
    public void commentListReplyFillsTheNestedBeans() {
        // Numbers arrive as JSON strings, while is_login is a JSON boolean.
        String reply = "{\"status_code\":\"200\",\"msg\":\"\",\"is_login\":true,\"is_community_banned\":\"0\","
                + "\"data\":{\"total_page\":\"3\",\"list\":[{\"comment_id\":\"c1\",\"u_id\":\"7\",\"nick_name\":\"Ann\","
                + "\"content\":\"hi\",\"comments\":[{\"comment_id\":\"r1\",\"content\":\"re\","
                + "\"comment_user\":{\"nick_name\":\"Bob\"}}]}]}}";
        CommentListResponse response = JSON.parseObject(reply, CommentListResponse.class);

        assertEquals("200", response.getStatus_code());
        // The boolean comes back as the text "true", so the bean keeps it as a String.
        assertEquals("true", response.getIs_login());
        assertEquals("3", response.getData().getTotal_page());
        CommentBean comment = response.getData().getList().get(0);
        assertEquals("Ann", comment.getNick_name());
        // Replies nest under a comment's comments array, each with its own comment_user.
        ReplyBean reply1 = comment.getComments().get(0);
        assertEquals("r1", reply1.getComment_id());
        assertEquals("re", reply1.getContent());
        assertEquals("Bob", reply1.getComment_user().getNick_name());
    }
}
