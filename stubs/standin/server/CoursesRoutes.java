// Stand-in server (not part of the app): the course paths.
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The course paths (framework ApiConfig.BASE_URL "courseapi", BASE_URL_ALT "pageapi"): course
 * lists by type and topic, a course's intro, lessons, related courses (the other courses) and
 * comments (with its lessons' ratings), whether its goods is bought (never, here: nothing is
 * paid), packages by goods_id, a teacher by teacher_id (its courses are those whose teacher_id it
 * is), my courses (logged in only), the full course index, the course tab's sections and live
 * list, a consult page by consult_id, page blocks (more picks, the four teacher tabs, the seat
 * month banners of SeatRoutes), whether a lesson can be rated, the user's redeemed coupons and
 * their instructions, the unfinished homework, ad clicks, course package orders, and the pictures
 * that the data names (/images/NAME.png, one plain colour each). The data is in data/courses.json.
 */
final class CoursesRoutes {

    static final String COURSE = "courseapi";
    static final String PAGE = "pageapi";

    private CoursesRoutes() {
    }

    static void register(Router router) {
        router.add(COURSE, "/Class/List", CoursesRoutes::classList)
                .add(COURSE, "/course/detail", CoursesRoutes::detail)
                .add(COURSE, "/user/logincourses", CoursesRoutes::lessonBells)
                .add(COURSE, "/course/reviews", CoursesRoutes::lessons)
                .add(COURSE, "/course/outline", CoursesRoutes::related)
                .add(COURSE, "/course/page", CoursesRoutes::comments)
                .add(COURSE, "/goods/isbuy", CoursesRoutes::isBuy)
                .add(COURSE, "/class/package", CoursesRoutes::coursePackage)
                .add(COURSE, "/teacher/info", call -> byId(call, "teachers", call.param("teacher_id")))
                .add(COURSE, "/teacher/courses", call -> call.ok(teacherCourses(call.param("teacher_id"))))
                .add(COURSE, "/teacher/comments", CoursesRoutes::teacherComments)
                .add(COURSE, "/consult/page", call -> byId(call, "consults", call.param("consult_id")))
                .add(COURSE, "/images/*", CoursesRoutes::image)
                .add(COURSE, "/coupon/instructions", CoursesRoutes::couponInstructions)
                .add(COURSE, "/coupon/mine", CoursesRoutes::myCoupons)
                .add(COURSE, "/Homework/List", call -> call.user == null ? call.needLogin() : call.ok(homework()))
                .add(COURSE, "/lesson/underway", CoursesRoutes::underway)
                .add(COURSE, "/course/index", CoursesRoutes::index)
                .add(COURSE, "/course/catalog", CoursesRoutes::catalog)
                .add(PAGE, "/page/page/", CoursesRoutes::page)
                .add(PAGE, "/page/page", CoursesRoutes::page)
                .add(PAGE, "/page/sections", CoursesRoutes::sections)
                .add(PAGE, "/page/recommendations", call -> call.ok(single("live_list", block(data().get("home_items")))))
                .add(PAGE, "/page/adclick", CoursesRoutes::adClick)
                // a course package's order: the same order as a goods order, unpaid
                .add(FviewRoutes.PAY, "/order/create", FviewRoutes::createOrder);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data() {
        return (Map<String, Object>) Store.data("courses.json");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> courses() {
        return (List<Map<String, Object>>) data().get("courses");
    }

    /** The unfinished homework, grouped by course, with the number of lessons that have some. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> homework() {
        List<Map<String, Object>> groups = (List<Map<String, Object>>) data().get("homework");
        int lessons = 0;
        for (Map<String, Object> group : groups) {
            lessons += ((List<Object>) group.get("lesson")).size();
        }
        Map<String, Object> body = single("homework", groups);
        body.put("lesson_count", String.valueOf(lessons));
        return body;
    }

    private static Map<String, Object> course(String id) {
        for (Map<String, Object> course : courses()) {
            if (String.valueOf(course.get("course_id")).equals(id)) {
                return course;
            }
        }
        return null;
    }

    /** A lesson's row in the lesson list of its course, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> lesson(String id) {
        for (Object list : ((Map<String, Object>) data().get("lessons")).values()) {
            for (Map<String, Object> lesson : (List<Map<String, Object>>) list) {
                if (lesson.get("lesson_id").equals(id)) {
                    return lesson;
                }
            }
        }
        return null;
    }

    /** The row with this id of a list of courses.json (teachers, consults), or 404. */
    @SuppressWarnings("unchecked")
    private static Object byId(Call call, String list, String id) {
        for (Map<String, Object> row : (List<Map<String, Object>>) data().get(list)) {
            if (row.get("id").equals(id)) {
                return call.ok(row);
            }
        }
        return call.fail(404, "内容不存在", "not found");
    }

    /** The courses whose teacher_id this is, each with its picture as logo. */
    private static List<Map<String, Object>> teacherCourses(String teacherId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : courses()) {
            if (course.get("teacher_id").equals(teacherId)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("course_id", course.get("course_id"));
                row.put("logo", course.get("course_img"));
                row.put("play_times", course.get("purchase_num"));
                list.add(row);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static Object teacherComments(Call call) {
        Object list = ((Map<String, Object>) data().get("teacher_comments")).get(call.param("teacher_id"));
        return call.ok(list == null ? new ArrayList<Object>() : list);
    }

    /** The teachers for the teacher tabs: each with its label, its id and its courses. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> masters() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> teacher : (List<Map<String, Object>>) data().get("teachers")) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(teacher);
            item.put("courses", teacherCourses((String) teacher.get("id")));
            Map<String, Object> master = new LinkedHashMap<String, Object>();
            master.put("label", item.remove("label"));
            master.put("item_data", item);
            list.add(master);
        }
        return list;
    }

    /** The courses related to one: all the others. */
    static Object related(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : courses()) {
            if (!course.get("course_id").equals(call.param("course_id"))) {
                list.add(course);
            }
        }
        return call.ok(list);
    }

    /** Every course, by id and name. */
    static Object index(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : courses()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("course_id", course.get("course_id"));
            row.put("course_name", course.get("course_name"));
            list.add(row);
        }
        return call.ok(list);
    }

    /** A picture that the data names: one plain colour, chosen by its name. */
    static Object image(Call call) throws Exception {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((call.path.hashCode() & 0xffff) * 0.618034f, 0.5f, 0.75f));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The courses of a topic (topic_id, those whose topic_ids hold it, with the topic's header;
     * an unknown topic is 404) or else of a type (type_id, Easy Lab: those of that type_id).
     */
    @SuppressWarnings("unchecked")
    static Object classList(Call call) {
        String topic = call.param("topic_id");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : courses()) {
            if (topic != null ? ((List<Object>) course.get("topic_ids")).contains(topic)
                    : course.get("type_id").equals(call.param("type_id"))) {
                list.add(course);
            }
        }
        Map<String, Object> body = single("course", list);
        if (topic != null) {
            Object header = ((Map<String, Object>) data().get("topics")).get(topic);
            if (header == null) {
                return call.fail(404, "专题不存在", "no such topic");
            }
            body.put("topic", header);
        }
        return call.ok(body);
    }

    static Object detail(Call call) {
        Map<String, Object> course = course(call.param("course_id"));
        if (course == null) {
            return call.fail(404, "课程不存在", "no such course");
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("course", course);
        return call.ok(body);
    }

    @SuppressWarnings("unchecked")
    static Object lessons(Call call) {
        Map<String, Object> lessons = (Map<String, Object>) data().get("lessons");
        Object list = lessons.get(call.param("course_id"));
        Map<String, Object> course = new LinkedHashMap<String, Object>();
        course.put("lesson", list == null ? new ArrayList<Object>() : list);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("course", course);
        return call.ok(body);
    }

    /** The lessons of the user's courses, for the course bell of the task poll; only when logged in. */
    @SuppressWarnings("unchecked")
    static Object lessonBells(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> lessons = (Map<String, Object>) data().get("lessons");
        List<Object> bells = new ArrayList<Object>();
        for (Map<String, Object> course : (List<Map<String, Object>>) data().get("my_courses")) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) lessons.get(course.get("course_id"));
            for (Map<String, Object> lesson : list == null ? new ArrayList<Map<String, Object>>() : list) {
                Map<String, Object> bell = new LinkedHashMap<String, Object>();
                bell.put("is_show", false);
                bell.put("lessons", Collections.singletonMap("lesson_id", lesson.get("lesson_id")));
                bells.add(bell);
            }
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("is_live", "0");
        body.put("courses", bells);
        return call.ok(body);
    }

    /** My courses (the free ones that the user joined); only for a logged-in user. */
    static Object catalog(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("myCourse", data().get("my_courses"));
        body.put("lesson_count", "1");
        return call.ok(body);
    }

    /**
     * One page of a course's comments (all fit on page 1): those of the data, then the ratings
     * that users sent for its lessons (FviewRoutes "lesson_evaluations"), with the user's name.
     */
    @SuppressWarnings("unchecked")
    static Object comments(Call call) {
        String course = call.param("course_id");
        List<Object> list = new ArrayList<Object>();
        Object given = ((Map<String, Object>) data().get("comments")).get(course);
        if (given != null) {
            list.addAll((List<Object>) given);
        }
        List<Object> lessonIds = new ArrayList<Object>();
        Object lessons = ((Map<String, Object>) data().get("lessons")).get(course);
        for (Map<String, Object> lesson : lessons == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) lessons) {
            lessonIds.add(lesson.get("lesson_id"));
        }
        synchronized (call.store) {
            for (Map<String, Object> rating : call.store.table("lesson_evaluations")) {
                if (lessonIds.contains(rating.get("lesson_id"))) {
                    Store.User user = call.store.user((Integer) rating.get("uid"));
                    Map<String, Object> comment = new LinkedHashMap<String, Object>();
                    comment.put("user_id", String.valueOf(user.uid));
                    comment.put("user_name", user.nickName);
                    comment.put("user_photo", user.headUrl);
                    comment.put("mark", rating.get("score"));
                    comment.put("content", rating.get("content"));
                    list.add(comment);
                }
            }
        }
        Map<String, Object> cls = new LinkedHashMap<String, Object>();
        cls.put("total_page", 1);
        cls.put("comment", "1".equals(call.param("page")) ? list : new ArrayList<Object>());
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("class", cls);
        return call.ok(body);
    }

    /** Nothing is ever paid for here: every goods answers not bought. */
    static Object isBuy(Call call) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("is_buy", 0);
        return call.ok(body);
    }

    /** A package of courses.json "packages" by its goods_id, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> packageRow(String goodsId) {
        for (Map<String, Object> row : (List<Map<String, Object>>) data().get("packages")) {
            if (row.get("goods_id").equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** A goods' price: a course's price by its goods_id, or a package's current price; null if unknown. */
    static String goodsPrice(String goodsId) {
        for (Map<String, Object> course : courses()) {
            if (course.get("goods_id").equals(goodsId)) {
                return (String) course.get("price");
            }
        }
        Map<String, Object> row = packageRow(goodsId);
        return row == null ? null : (String) row.get("goods_current_price");
    }

    /** The package that goods_id names, with its own courses; an unknown one is refused. */
    @SuppressWarnings("unchecked")
    static Object coursePackage(Call call) {
        Map<String, Object> row = packageRow(call.param("goods_id"));
        if (row == null) {
            return call.fail(404, "课程包不存在", "no such package");
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>(row);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String id : (List<String>) body.remove("course_ids")) {
            list.add(course(id));
        }
        body.put("package_size", String.valueOf(list.size()));
        body.put("courses_info", list);
        return call.ok(body);
    }

    static Object couponInstructions(Call call) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("content", data().get("coupon_instructions"));
        Map<String, Object> reply = call.ok(body);
        reply.put("status_code", "200");
        return reply;
    }

    /** The user's coupons: those redeemed (FviewRoutes "redeemed_coupons") and not yet used. */
    static Object myCoupons(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> row : call.store.table("redeemed_coupons")) {
                if (row.get("uid").equals(call.user.uid) && !Boolean.TRUE.equals(row.get("used"))) {
                    Map<String, Object> coupon = new LinkedHashMap<String, Object>(row);
                    coupon.put("time", row.get("coupon_time"));
                    mine.add(coupon);
                }
            }
        }
        return call.ok(mine);
    }

    /**
     * Whether the lesson can be rated: is_underway "1" once this user attended it (PlayRoutes
     * "lesson_attended"), is_comment "1" once this user rated it (FviewRoutes "lesson_evaluations").
     */
    static Object underway(Call call) {
        boolean attended = false;
        boolean rated = false;
        if (call.user != null) {
            String lesson = call.param("lesson_id");
            synchronized (call.store) {
                for (Map<String, Object> row : call.store.table("lesson_attended")) {
                    attended |= row.get("uid").equals(call.user.uid) && row.get("lesson_id").equals(lesson);
                }
                for (Map<String, Object> row : call.store.table("lesson_evaluations")) {
                    rated |= row.get("uid").equals(call.user.uid) && row.get("lesson_id").equals(lesson);
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("is_comment", rated ? "1" : "0");
        body.put("is_underway", attended ? "1" : "0");
        return call.ok(body);
    }

    /** A tap on a picked item is counted (table "ad_clicks"). */
    static Object adClick(Call call) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("position_item_id", call.param("position_item_id"));
        row.put("user_id", call.param("user_id"));
        call.store.table("ad_clicks").add(row);
        return call.ok(new LinkedHashMap<String, Object>());
    }

    /**
     * A page's blocks: "slide_ad_more" for more picks, "masters_tab0".."3" for the teachers, the
     * month banners for "seat_month".
     */
    static Object page(Call call) {
        String code = call.param("page_code");
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        if ("seat_month".equals(code)) {
            return call.ok(SeatRoutes.monthBanners());
        }
        if ("course_the_masters".equals(code)) {
            for (int i = 0; i < 4; i++) {
                body.put("masters_tab" + i, block(masters()));
            }
        } else {
            body.put("slide_ad_more", block(data().get("more_select")));
        }
        return call.ok(body);
    }

    /** The course tab's sections: ads, banner, teachers, good lessons, picks and live forecasts. */
    static Object sections(Call call) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        for (String name : new String[]{"slide_ad", "banner", "the_master_recommend", "good_lesson", "editor_selected", "live_forecast"}) {
            body.put(name, block(data().get("home_items")));
        }
        return call.ok(body);
    }

    private static Map<String, Object> single(String name, Object value) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(name, value);
        return body;
    }

    private static Map<String, Object> block(Object items) {
        Map<String, Object> block = new LinkedHashMap<String, Object>();
        block.put("position_items", items);
        return block;
    }
}
