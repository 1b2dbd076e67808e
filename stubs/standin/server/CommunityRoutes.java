// Stand-in server (not part of the app): the community paths.
package standin.server;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The community paths (toelfzj ServerConfig.communityUrl,
 * host "community"): the feeds, a post with its likes, favourites, comments and replies, writing
 * and deleting posts, tags, topics, the thematics (curated, chat, poll) and my community. The
 * first data comes from data/community.json; the store's tables "community_posts",
 * "community_comments", "community_topics", "community_thematics", "community_chats",
 * "community_tags", "community_reports" and "community_ballots" hold what requests change;
 * "community_banned" (rows with a uid) names the users banned from writing, which every reply
 * to a logged-in user tells the app (is_community_banned). Paths that act for a user need the
 * login Cookie.
 */
final class CommunityRoutes {

    static final String HOST = "community";
    static final int PAGE = 20;

    private CommunityRoutes() {
    }

    static void register(Router router) {
        router.add(HOST, "/community/recommend", ban(call -> feed(call, posts(call, null, null))))
                .add(HOST, "/community/found", ban(call -> feed(call, posts(call, "tags_id", call.param("tags_id")))))
                .add(HOST, "/community/posts", ban(CommunityRoutes::topicPosts))
                .add(HOST, "/community/userpost", ban(call -> feed(call, posts(call, "uid", call.param("user_id")))))
                .add(HOST, "/community/myposts", ban(call -> call.user == null ? call.needLogin() : feed(call, posts(call, "uid", String.valueOf(call.user.uid)))))
                .add(HOST, "/community/myfavorites", ban(CommunityRoutes::myFavorites))
                .add(HOST, "/community/mymessage", ban(CommunityRoutes::myMessages))
                .add(HOST, "/community/tagpost", ban(CommunityRoutes::postDetail))
                .add(HOST, "/community/voteuserphoto", ban(CommunityRoutes::voters))
                .add(HOST, "/community/vote", ban(call -> toggle(call, "voters")))
                .add(HOST, "/community/favorite", ban(call -> toggle(call, "favorites")))
                .add(HOST, "/community/report", ban(CommunityRoutes::report))
                .add(HOST, "/community/comment", ban(CommunityRoutes::comment))
                .add(HOST, "/community/tagcomment", ban(CommunityRoutes::comments))
                .add(HOST, "/community/tagposts", ban(CommunityRoutes::writeOrDelete))
                .add(HOST, "/community/hottags", ban(call -> tags(call, true)))
                .add(HOST, "/community/tags", ban(call -> tags(call, false)))
                .add(HOST, "/community/topics", ban(CommunityRoutes::topics))
                .add(HOST, "/thematic/thematics", ban(CommunityRoutes::thematics))
                .add(HOST, "/thematic/thematic", ban(call -> call.ok(thematicView(thematic(call)))))
                .add(HOST, "/thematic/choiceness", ban(CommunityRoutes::choiceness))
                .add(HOST, "/thematic/votes", ban(CommunityRoutes::votes))
                .add(HOST, "/thematic/chats", ban(CommunityRoutes::chats))
                .add(HOST, "/thematic/praise", ban(CommunityRoutes::praise));
    }

    /**
     * Every reply to a logged-in user says whether the user is banned from the community (the
     * store's table "community_banned" holds rows with the uid); the app keeps the flag.
     */
    static Router.Route ban(Router.Route route) {
        return call -> withBan(call, route.answer(call));
    }

    @SuppressWarnings("unchecked")
    static Object withBan(Call call, Object reply) {
        if (reply instanceof Map && call.user != null) {
            boolean banned = false;
            synchronized (call.store) {
                for (Map<String, Object> row : call.store.table("community_banned")) {
                    banned |= uid(call).equals(String.valueOf(row.get("uid")));
                }
            }
            ((Map<String, Object>) reply).put("is_community_banned", banned ? "1" : "0");
        }
        return reply;
    }

    /** Copies the data file into the store's tables once. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> table(Call call, String name) {
        synchronized (call.store) {
            if (call.store.table("community_tags").isEmpty()) {
                Map<String, Object> seed = (Map<String, Object>) Store.data("community.json");
                // the authors of the first posts become users of the store (with a profile page)
                Map<String, Integer> authors = new LinkedHashMap<String, Integer>();
                for (String key : new String[]{"posts", "comments", "chats"}) {
                    for (Object row : (List<Object>) seed.get(key)) {
                        Map<String, Object> map = (Map<String, Object>) row;
                        String seedUid = String.valueOf(map.get("uid"));
                        if (!authors.containsKey(seedUid)) {
                            Store.User author = call.store.addUser(null, null, (String) map.get("nick_name"), null);
                            author.isCertified = map.get("is_certified") == null ? "0" : (String) map.get("is_certified");
                            authors.put(seedUid, author.uid);
                        }
                    }
                }
                for (String key : new String[]{"tags", "posts", "comments", "topics", "thematics", "chats"}) {
                    List<Map<String, Object>> rows = call.store.table("community_" + key);
                    for (Object row : (List<Object>) seed.get(key)) {
                        Map<String, Object> copy = new LinkedHashMap<String, Object>((Map<String, Object>) row);
                        for (String uidKey : new String[]{"uid", "reply_uid"}) {
                            if (copy.containsKey(uidKey)) {
                                copy.put(uidKey, authors.get(String.valueOf(copy.get(uidKey))));
                            }
                        }
                        copy.put("voters", new ArrayList<Object>());
                        copy.put("favorites", new ArrayList<Object>());
                        rows.add(copy);
                    }
                }
            }
            return call.store.table(name);
        }
    }

    static Map<String, Object> find(Call call, String table, String idKey, String id) {
        synchronized (call.store) {
            for (Map<String, Object> row : table(call, table)) {
                if (String.valueOf(row.get(idKey)).equals(id)) {
                    return row;
                }
            }
        }
        return null;
    }

    static String uid(Call call) {
        return call.user == null ? "" : String.valueOf(call.user.uid);
    }

    /** Posts, newest first, where key (tags_id, uid or topic_id) has this value (null: all). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> posts(Call call, String key, String value) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> row : table(call, "community_posts")) {
                boolean match = value == null
                        || ("tags_id".equals(key) ? ((List<Object>) row.get("tags")).contains(value) : value.equals(String.valueOf(row.get(key))));
                if (match) {
                    list.add(0, postView(call, row));
                }
            }
        }
        return list;
    }

    /** A post as the app's beans read it (CommunityNewsBean, PostBean, PostDetailData ...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> postView(Call call, Map<String, Object> row) {
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"post_id", "nick_name", "title", "content", "add_time"}) {
            post.put(key, row.get(key));
        }
        post.put("u_id", String.valueOf(row.get("uid")));
        post.put("photo", row.get("photo") == null ? "" : row.get("photo"));
        post.put("is_certified", row.get("is_certified") == null ? "0" : row.get("is_certified"));
        post.put("comment_time", row.get("add_time"));
        int comments = 0;
        for (Map<String, Object> comment : table(call, "community_comments")) {
            if (row.get("post_id").equals(comment.get("post_id"))) {
                comments++;
            }
        }
        List<Object> voters = (List<Object>) row.get("voters");
        post.put("comment_num", String.valueOf(comments));
        post.put("vote_num", String.valueOf(voters.size()));
        post.put("is_vote", voters.contains(uid(call)) ? "1" : "0");
        post.put("is_favorite", ((List<Object>) row.get("favorites")).contains(uid(call)) ? "1" : "0");
        post.put("post_is_show", "1");
        post.put("images", row.get("images") == null ? new ArrayList<Object>() : row.get("images"));
        List<Object> tags = new ArrayList<Object>();
        for (Object tagId : (List<Object>) row.get("tags")) {
            Map<String, Object> tag = find(call, "community_tags", "tag_id", String.valueOf(tagId));
            if (tag != null) {
                tags.add(tagView(tag));
            }
        }
        post.put("hashtag", tags);
        post.put("thematics", new ArrayList<Object>());
        return post;
    }

    static Map<String, Object> tagView(Map<String, Object> tag) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"tag_id", "tag_name", "is_hot", "image"}) {
            view.put(key, tag.get(key));
        }
        return view;
    }

    /** One page (the "page" parameter, 20 a page) of the list, with total_page. */
    static Map<String, Object> page(Call call, List<?> all) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(call.param("page")));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        int from = Math.min(all.size(), (page - 1) * PAGE);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE))));
        data.put("total_page", String.valueOf(Math.max(1, (all.size() + PAGE - 1) / PAGE)));
        return data;
    }

    static Object feed(Call call, List<Map<String, Object>> posts) {
        Map<String, Object> data = page(call, posts);
        if (call.param("tags_id") != null) {
            Map<String, Object> tag = find(call, "community_tags", "tag_id", call.param("tags_id"));
            data.put("hashtag", tag == null ? null : tagView(tag));
        }
        return call.ok(data);
    }

    /** A topic's posts, newest first (type=new) or most liked first (type=hot). */
    static Object topicPosts(Call call) {
        List<Map<String, Object>> posts = posts(call, "topic_id", call.param("topic_id"));
        if ("hot".equals(call.param("type"))) {
            Collections.sort(posts, (a, b) -> Integer.parseInt((String) b.get("vote_num")) - Integer.parseInt((String) a.get("vote_num")));
        }
        Map<String, Object> data = page(call, posts);
        Map<String, Object> topic = find(call, "community_topics", "topic_id", call.param("topic_id"));
        if (topic != null) {
            data.put("topic_title", topic.get("title"));
            data.put("topic_sub_title", topic.get("sub_title"));
            data.put("android_img", topic.get("android_img"));
            data.put("post_num", String.valueOf(posts.size()));
        }
        return call.ok(data);
    }

    @SuppressWarnings("unchecked")
    static Object myFavorites(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> post : posts(call, null, null)) {
            if ("1".equals(post.get("is_favorite"))) {
                list.add(post);
            }
        }
        return call.ok(page(call, list));
    }

    /** Comments and replies that others wrote on my posts or to me, newest first. */
    static Object myMessages(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> comment : table(call, "community_comments")) {
                Map<String, Object> post = find(call, "community_posts", "post_id", (String) comment.get("post_id"));
                boolean toMe = uid(call).equals(String.valueOf(comment.get("reply_uid")))
                        || (post != null && uid(call).equals(String.valueOf(post.get("uid"))));
                if (toMe && !uid(call).equals(String.valueOf(comment.get("uid")))) {
                    Map<String, Object> message = new LinkedHashMap<String, Object>();
                    message.put("post_id", comment.get("post_id"));
                    message.put("type", "1");
                    message.put("u_id", String.valueOf(comment.get("uid")));
                    message.put("nick_name", comment.get("nick_name"));
                    message.put("photo", "");
                    message.put("is_certified", "0");
                    message.put("title", post == null ? "" : post.get("title"));
                    message.put("message", comment.get("content"));
                    message.put("add_time", comment.get("add_time"));
                    message.put("is_show", "1");
                    message.put("post_is_show", post == null ? "0" : "1");
                    message.put("is_click", "1");
                    list.add(0, message);
                }
            }
        }
        return call.ok(page(call, list));
    }

    static Object postDetail(Call call) {
        Map<String, Object> row = find(call, "community_posts", "post_id", call.param("post_id"));
        return row == null ? call.fail(404, "该帖已删除", "The post was deleted") : call.ok(postView(call, row));
    }

    @SuppressWarnings("unchecked")
    static Object voters(Call call) {
        Map<String, Object> row = find(call, "community_posts", "post_id", call.param("post_id"));
        List<Object> list = new ArrayList<Object>();
        if (row != null) {
            for (Object voter : (List<Object>) row.get("voters")) {
                Store.User user = call.store.user(Integer.parseInt(String.valueOf(voter)));
                Map<String, Object> view = new LinkedHashMap<String, Object>();
                view.put("u_id", String.valueOf(voter));
                view.put("nick_name", user == null ? "" : user.nickName);
                view.put("photo", user == null ? "" : user.headUrl);
                view.put("is_certified", user == null ? "0" : user.isCertified);
                list.add(view);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        return call.ok(data);
    }

    /** Like or favourite (POST) or take it back (DELETE) for the logged-in user. */
    @SuppressWarnings("unchecked")
    static Object toggle(Call call, String list) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> row = find(call, "community_posts", "post_id", call.param("post_id"));
        if (row == null) {
            return call.fail(404, "该帖已删除", "The post was deleted");
        }
        synchronized (call.store) {
            List<Object> users = (List<Object>) row.get(list);
            users.remove(uid(call));
            if (!"DELETE".equals(call.method)) {
                users.add(uid(call));
            }
        }
        return call.ok(state("1"));
    }

    static Map<String, Object> state(String state) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("state", state);
        return data;
    }

    static Object report(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(call.params);
        row.put("uid", uid(call));
        call.store.table("community_reports").add(row);
        return call.ok(state("1"));
    }

    /** A comment (comment_floor_id "0") or a reply under a floor, to comment_user_id. */
    static Object comment(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return call.fail(400, "内容不能为空", "The content is empty");
        }
        if (find(call, "community_posts", "post_id", call.param("post_id")) == null) {
            return call.fail(404, "该帖已删除", "The post was deleted");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("comment_id", String.valueOf(call.store.nextId()));
        row.put("post_id", call.param("post_id"));
        row.put("uid", call.user.uid);
        row.put("nick_name", call.user.nickName);
        row.put("content", content);
        String floor = call.param("comment_floor_id");
        row.put("floor", floor == null ? "0" : floor);
        row.put("reply_uid", call.param("comment_user_id"));
        row.put("add_time", now());
        table(call, "community_comments").add(row);
        Map<String, Object> data = state("1");
        data.put("comment_id", row.get("comment_id"));
        return call.ok(data);
    }

    /** GET: a post's floors with their replies; DELETE: one's own comment (and its replies). */
    static Object comments(Call call) {
        List<Map<String, Object>> all = table(call, "community_comments");
        if ("DELETE".equals(call.method)) {
            if (call.user == null) {
                return call.needLogin();
            }
            Map<String, Object> row = find(call, "community_comments", "comment_id", call.param("comment_id"));
            if (row == null || !uid(call).equals(String.valueOf(row.get("uid")))) {
                return call.fail(403, "只能删除自己的评论", "Only your own comments can be deleted");
            }
            synchronized (call.store) {
                all.removeIf(c -> c == row || row.get("comment_id").equals(c.get("floor")));
            }
            return call.ok(state("1"));
        }
        List<Map<String, Object>> floors = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> row : all) {
                if (!String.valueOf(row.get("post_id")).equals(call.param("post_id")) || !"0".equals(row.get("floor"))) {
                    continue;
                }
                Map<String, Object> floor = commentView(row);
                List<Object> replies = new ArrayList<Object>();
                for (Map<String, Object> reply : all) {
                    if (row.get("comment_id").equals(reply.get("floor"))) {
                        Map<String, Object> view = commentView(reply);
                        view.put("post_id", reply.get("post_id"));
                        Map<String, Object> to = new LinkedHashMap<String, Object>();
                        Store.User user = reply.get("reply_uid") == null ? null : call.store.user(toInt(reply.get("reply_uid")));
                        to.put("u_id", String.valueOf(reply.get("reply_uid")));
                        to.put("nick_name", user == null ? nickOf(all, reply.get("reply_uid")) : user.nickName);
                        to.put("photo", "");
                        to.put("is_certified", "0");
                        view.put("comment_user", to);
                        replies.add(view);
                    }
                }
                floor.put("comments", replies);
                floors.add(floor);
            }
        }
        return call.ok(page(call, floors));
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String nickOf(List<Map<String, Object>> comments, Object uid) {
        for (Map<String, Object> row : comments) {
            if (String.valueOf(row.get("uid")).equals(String.valueOf(uid))) {
                return (String) row.get("nick_name");
            }
        }
        return "";
    }

    static Map<String, Object> commentView(Map<String, Object> row) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("comment_id", row.get("comment_id"));
        view.put("u_id", String.valueOf(row.get("uid")));
        view.put("nick_name", row.get("nick_name"));
        view.put("photo", "");
        view.put("is_certified", "0");
        view.put("add_time", row.get("add_time"));
        view.put("content", row.get("content"));
        return view;
    }

    /** POST (multipart): a new post with tags_id (a JSON array), title, content, image[i]; DELETE: one's own post. */
    static Object writeOrDelete(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        if ("DELETE".equals(call.method)) {
            Map<String, Object> row = find(call, "community_posts", "post_id", call.param("post_id"));
            if (row == null || !uid(call).equals(String.valueOf(row.get("uid")))) {
                return call.fail(403, "只能删除自己的帖子", "Only your own posts can be deleted");
            }
            synchronized (call.store) {
                table(call, "community_posts").remove(row);
            }
            return call.ok(state("1"));
        }
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return call.fail(400, "内容不能为空", "The content is empty");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("post_id", String.valueOf(call.store.nextId()));
        row.put("uid", call.user.uid);
        row.put("nick_name", call.user.nickName);
        row.put("photo", call.user.headUrl);
        row.put("is_certified", call.user.isCertified);
        row.put("title", call.param("title") == null ? "" : call.param("title"));
        row.put("content", content);
        row.put("add_time", now());
        List<Object> tags = new ArrayList<Object>();
        if (call.param("tags_id") != null && call.param("tags_id").startsWith("[")) {
            tags.addAll(JSON.parseArray(call.param("tags_id")));
        }
        row.put("tags", tags);
        List<Object> images = new ArrayList<Object>();
        for (String name : call.files.keySet()) {
            if (name.startsWith("image[")) {
                images.add("https://images.example/community/" + row.get("post_id") + "/" + images.size() + ".jpg");
            }
        }
        row.put("images", images);
        row.put("voters", new ArrayList<Object>());
        row.put("favorites", new ArrayList<Object>());
        table(call, "community_posts").add(row);
        return call.ok(postView(call, row));
    }

    static Object tags(Call call, boolean hot) {
        List<Object> list = new ArrayList<Object>();
        synchronized (call.store) {
            for (Map<String, Object> tag : table(call, "community_tags")) {
                if ("1".equals(tag.get("is_hot")) == hot) {
                    list.add(tagView(tag));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        return call.ok(data);
    }

    static Object topics(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> topic : table(call, "community_topics")) {
                Map<String, Object> view = new LinkedHashMap<String, Object>(topic);
                view.remove("voters");
                view.remove("favorites");
                view.put("comment_num", String.valueOf(posts(call, "topic_id", (String) topic.get("topic_id")).size()));
                list.add(view);
            }
        }
        return call.ok(page(call, list));
    }

    static Map<String, Object> thematic(Call call) {
        return find(call, "community_thematics", "thematic_id", call.param("thematic_id"));
    }

    /** A thematic as ZhuanTiBean, ThematicBean and the headers of the sift and vote pages read it. */
    static Map<String, Object> thematicView(Map<String, Object> row) {
        if (row == null) {
            return null;
        }
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"thematic_id", "thematic_type", "name", "title", "synopsis", "android_img", "is_hot"}) {
            view.put(key, row.get(key));
        }
        view.put("thumbnail", row.get("android_img"));
        view.put("hot_img", row.get("android_img"));
        view.put("browse_num", "0");
        view.put("thematic_num", "0");
        return view;
    }

    /** is_hot=1: the hot ones; thematic_type=1|2|3: one kind. */
    static Object thematics(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> row : table(call, "community_thematics")) {
                boolean match = "1".equals(call.param("is_hot")) ? toInt(row.get("is_hot")) == 1
                        : call.param("thematic_type") == null || call.param("thematic_type").equals(String.valueOf(row.get("thematic_type")));
                if (match) {
                    list.add(thematicView(row));
                }
            }
        }
        Map<String, Object> data = page(call, list);
        data.put("total_page", toInt(data.get("total_page")));
        return call.ok(data);
    }

    @SuppressWarnings("unchecked")
    static Object choiceness(Call call) {
        Map<String, Object> row = thematic(call);
        if (row == null) {
            return call.fail(404, "专题不存在", "No such thematic");
        }
        Map<String, Object> data = thematicView(row);
        List<Object> posts = new ArrayList<Object>();
        for (Object postId : row.get("posts") == null ? new ArrayList<Object>() : (List<Object>) row.get("posts")) {
            Map<String, Object> post = find(call, "community_posts", "post_id", String.valueOf(postId));
            if (post != null) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("thematic_post_id", row.get("thematic_id") + "_" + postId);
                item.put("post_id", postId);
                item.put("thematic_id", row.get("thematic_id"));
                item.put("title", post.get("title"));
                item.put("browse_num", "0");
                item.put("image", "");
                posts.add(item);
            }
        }
        data.put("posts", posts);
        return call.ok(data);
    }

    /** GET: the poll with each choice's share and this user's choices; POST: this user's vote (thematic_vote_id, comma-separated). */
    @SuppressWarnings("unchecked")
    static Object votes(Call call) {
        Map<String, Object> row = thematic(call);
        if (row == null || row.get("options") == null) {
            return call.fail(404, "投票不存在", "No such poll");
        }
        List<Map<String, Object>> ballots = call.store.table("community_ballots");
        if ("POST".equals(call.method)) {
            if (call.user == null) {
                return call.needLogin();
            }
            String ids = call.param("thematic_vote_id");
            if (ids == null || ids.isEmpty()) {
                return call.fail(400, "请选择", "Nothing chosen");
            }
            synchronized (call.store) {
                for (Map<String, Object> ballot : ballots) {
                    if (uid(call).equals(ballot.get("uid")) && row.get("thematic_id").equals(ballot.get("thematic_id"))) {
                        return call.fail(400, "你已经投过票了", "You have voted already");
                    }
                }
                Map<String, Object> ballot = new LinkedHashMap<String, Object>();
                ballot.put("uid", uid(call));
                ballot.put("thematic_id", row.get("thematic_id"));
                ballot.put("choices", ids);
                ballots.add(ballot);
            }
            return call.ok(state("1"));
        }
        Map<String, Object> data = thematicView(row);
        String mine = null;
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        int total = 0;
        synchronized (call.store) {
            for (Map<String, Object> ballot : ballots) {
                if (!row.get("thematic_id").equals(ballot.get("thematic_id"))) {
                    continue;
                }
                if (uid(call).equals(ballot.get("uid"))) {
                    mine = "," + ballot.get("choices") + ",";
                }
                for (String id : String.valueOf(ballot.get("choices")).split(",")) {
                    counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
                    total++;
                }
            }
        }
        List<Object> options = new ArrayList<Object>();
        for (Map<String, Object> option : (List<Map<String, Object>>) row.get("options")) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(option);
            String id = String.valueOf(option.get("thematic_vote_id"));
            int count = counts.containsKey(id) ? counts.get(id) : 0;
            view.put("vote_percent", String.valueOf(total == 0 ? 0 : count * 100 / total));
            view.put("is_choice", mine != null && mine.contains("," + id + ",") ? "1" : "0");
            options.add(view);
        }
        data.put("thematic_vote", options);
        data.put("vote_state", mine == null ? "0" : "1");
        data.put("vote_type", row.get("vote_mode"));
        return call.ok(data);
    }

    /** GET: a chat page, newest first; POST: a new line; DELETE: one's own line. */
    @SuppressWarnings("unchecked")
    static Object chats(Call call) {
        List<Map<String, Object>> all = table(call, "community_chats");
        if ("GET".equals(call.method)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            synchronized (call.store) {
                for (Map<String, Object> row : all) {
                    if (String.valueOf(row.get("thematic_id")).equals(call.param("thematic_id"))) {
                        Map<String, Object> view = new LinkedHashMap<String, Object>();
                        view.put("thematic_id", row.get("thematic_id"));
                        view.put("thematic_chat_id", row.get("thematic_chat_id"));
                        view.put("content", row.get("content"));
                        view.put("u_id", String.valueOf(row.get("uid")));
                        view.put("nick_name", row.get("nick_name"));
                        view.put("photo", "");
                        List<Object> voters = (List<Object>) row.get("voters");
                        view.put("vote_num", String.valueOf(voters.size()));
                        view.put("is_vote", voters.contains(uid(call)) ? "1" : "0");
                        list.add(0, view);
                    }
                }
            }
            Map<String, Object> data = page(call, list);
            data.put("totle_page", data.remove("total_page"));
            return call.ok(data);
        }
        if (call.user == null) {
            return call.needLogin();
        }
        if ("DELETE".equals(call.method)) {
            Map<String, Object> row = find(call, "community_chats", "thematic_chat_id", call.param("thematic_chat_id"));
            if (row == null || !uid(call).equals(String.valueOf(row.get("uid")))) {
                return call.fail(403, "只能删除自己的发言", "Only your own lines can be deleted");
            }
            synchronized (call.store) {
                all.remove(row);
            }
            return call.ok(state("1"));
        }
        if (call.param("content") == null || call.param("content").isEmpty() || thematic(call) == null) {
            return call.fail(400, "内容不能为空", "The content is empty");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("thematic_chat_id", String.valueOf(call.store.nextId()));
        row.put("thematic_id", call.param("thematic_id"));
        row.put("uid", call.user.uid);
        row.put("nick_name", call.user.nickName);
        row.put("content", call.param("content"));
        row.put("voters", new ArrayList<Object>());
        all.add(row);
        return call.ok(state("1"));
    }

    @SuppressWarnings("unchecked")
    static Object praise(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> row = find(call, "community_chats", "thematic_chat_id", call.param("thematic_chat_id"));
        if (row == null) {
            return call.fail(404, "发言已删除", "The line was deleted");
        }
        synchronized (call.store) {
            List<Object> voters = (List<Object>) row.get("voters");
            voters.remove(uid(call));
            if (!"DELETE".equals(call.method)) {
                voters.add(uid(call));
            }
        }
        return call.ok(state("1"));
    }
}
