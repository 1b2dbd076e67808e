// Stand-in server (not part of the app): the lesson paths.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The lesson paths (framework ApiConfig.BASE_URL
 * "courseapi", COURSE_UPDATE_URL "bundle"): progress reports, a lesson's content by type, page
 * questions (with their stem, options and how many chose each), lesson status (praise), live
 * lesson info, after-class exercises and their answers, the device check, a lesson's state for
 * the lesson list (from its row in data/courses.json: its type and whether it opens in a player
 * or on the lesson page), the imitation-live lesson's PPT resources (a zip of the page images)
 * and the course bundle (a zip of the folder class/) with its MD5. The lessons are in
 * data/lessons.json; reports and answers go to the store's tables "lesson_progress" and
 * "lesson_answers", and a lesson that a user opened to "lesson_attended" (CoursesRoutes asks
 * for the rating after it).
 */
final class PlayRoutes {

    static final String COURSE = "courseapi";
    static final String BUNDLE = "bundle";
    /** The bundle's version; its zip holds the folder class/. */
    static final int BUNDLE_TIMESTAMP = 2;

    private PlayRoutes() {
    }

    static void register(Router router) {
        router.add(COURSE, "/lesson/progress", PlayRoutes::progress)
                .add(COURSE, "/lesson/bytype", PlayRoutes::lessonByType)
                .add(COURSE, "/lesson/question", PlayRoutes::question)
                .add(COURSE, "/lesson/status", PlayRoutes::status)
                .add(COURSE, "/lesson/info", PlayRoutes::liveInfo)
                .add(COURSE, "/lesson/video", call -> call.ok(new LinkedHashMap<String, Object>()))
                .add(COURSE, "/Lesson/Lesson", PlayRoutes::lessonState)
                .add(COURSE, "/lesson/exercise", PlayRoutes::exercise)
                .add(COURSE, "/course/type", PlayRoutes::answer)
                .add(COURSE, "/user/course", PlayRoutes::userCourse)
                .add(COURSE, "/files/ppt_resources.zip", call -> pptZip())
                .add(COURSE, "/files/*", call -> new byte[]{0, 0, 0, 0})
                .add("data", "/monitor/record", call -> call.ok(new LinkedHashMap<String, Object>()))
                .add(BUNDLE, "/update/", PlayRoutes::bundleVersion)
                .add(BUNDLE, "/files/class.zip", call -> bundleZip());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lessons() {
        return (Map<String, Object>) Store.data("lessons.json");
    }

    /** A lesson was opened on this device: the report is kept. */
    static Object progress(Call call) {
        if (call.param("lesson_id") == null) {
            return call.fail(400, "缺少课时", "lesson_id is missing");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("lesson_id", call.param("lesson_id"));
        row.put("uid", uid(call));
        row.put("device_id", call.cookie.get("device_id"));
        call.store.table("lesson_progress").add(row);
        return call.ok(new LinkedHashMap<String, Object>());
    }

    private static String uid(Call call) {
        return call.user == null ? "0" : String.valueOf(call.user.uid);
    }

    /** This user opened the lesson. */
    private static void attend(Call call) {
        if (call.user != null) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("uid", call.user.uid);
            row.put("lesson_id", call.param("lesson_id"));
            call.store.table("lesson_attended").add(row);
        }
    }

    /**
     * A lesson's state: status "0" with the reason for an unknown or locked one (unlock_type "0"),
     * else "1" with its type and location ("0" opens its player, any other the lesson page).
     */
    static Object lessonState(Call call) {
        Map<String, Object> lesson = CoursesRoutes.lesson(call.param("lesson_id"));
        boolean locked = lesson != null && "0".equals(lesson.get("unlock_type"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lesson_status", lesson == null || locked ? "0" : "1");
        data.put("lesson_msg", lesson == null ? "课时不存在" : locked ? "课时还没解锁" : "");
        data.put("location", lesson == null ? "0" : lesson.get("location"));
        data.put("lesson_type", lesson == null ? "" : lesson.get("lesson_type"));
        return call.ok(data);
    }

    /** A recorded (delayed, brief) or imitation-live lesson: pages, events, audio, chat. */
    static Object lessonByType(Call call) {
        attend(call);
        return call.ok(lessons().get("imitation_live".equals(call.param("lesson_type")) ? "imitation_live" : "record"));
    }

    /** A page question of the lessons' pages (data/lessons.json), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pptQuestion(String id) {
        for (String kind : new String[]{"record", "imitation_live"}) {
            for (Map<String, Object> page : (List<Map<String, Object>>) ((Map<String, Object>) lessons().get(kind)).get("ppt")) {
                Map<String, Object> question = (Map<String, Object>) page.get("question");
                if (question != null && question.get("question_id").equals(id)) {
                    return question;
                }
            }
        }
        return null;
    }

    /**
     * A page question: its stem and options, each option's number the count of answers (type 1)
     * that chose it; status "0" until this user answered it, then "1" with the choice.
     */
    @SuppressWarnings("unchecked")
    static Object question(Call call) {
        Map<String, Object> question = pptQuestion(call.param("question_id"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (question != null) {
            data.putAll(question);
        }
        data.put("status", "0");
        data.put("question_id", call.param("question_id"));
        data.put("source", call.param("source"));
        List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> answers = call.store.table("lesson_answers");
        synchronized (call.store) {
            for (Map<String, Object> given : question == null ? new ArrayList<Map<String, Object>>()
                    : (List<Map<String, Object>>) question.get("options")) {
                Map<String, Object> option = new LinkedHashMap<String, Object>(given);
                int number = 0;
                for (Map<String, Object> row : answers) {
                    number += "1".equals(row.get("type")) && data.get("question_id").equals(row.get("question_id"))
                            && Arrays.asList(String.valueOf(row.get("choice")).split(",")).contains(option.get("select_num")) ? 1 : 0;
                }
                option.put("number", number);
                options.add(option);
            }
            for (Map<String, Object> row : answers) {
                if ("1".equals(row.get("type")) && String.valueOf(call.param("question_id")).equals(row.get("question_id"))
                        && uid(call).equals(row.get("user_id"))) {
                    data.put("status", "1");
                    data.put("my_check", row.get("choice"));
                }
            }
        }
        data.put("options", options);
        return call.ok(data);
    }

    static Object status(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("praise", 12);
        data.put("outnumber", "35人在线");
        return call.ok(data);
    }

    /** A live lesson: its group and this user's chat sign-in. */
    @SuppressWarnings("unchecked")
    static Object liveInfo(Call call) {
        attend(call);
        Map<String, Object> data = new LinkedHashMap<String, Object>((Map<String, Object>) lessons().get("live"));
        data.put("group_id", data.get("group_id") + call.param("lesson_id"));
        String identifier = "user_" + (call.user == null ? "guest" : String.valueOf(call.user.uid));
        data.put("identifier", identifier);
        data.put("user_sig", "sig_" + identifier);
        return call.ok(data);
    }

    static Object exercise(Call call) {
        return call.ok(lessons().get("exercise"));
    }

    /** An answer of a question (type 1 page question, 2 after-class exercise) is kept. */
    static Object answer(Call call) {
        call.store.table("lesson_answers").add(new LinkedHashMap<String, Object>(call.params));
        return call.ok(new LinkedHashMap<String, Object>());
    }

    /**
     * The device that holds this user's lessons (the last one that opened a lesson) and, for a
     * logged-in user, the next enrolled course (the course tab's countdown: course_start 2, an hour ahead).
     */
    @SuppressWarnings("unchecked")
    static Object userCourse(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("device_id", "");
        data.put("uid", uid(call));
        if (call.user != null) {
            Map<String, Object> courses = (Map<String, Object>) Store.data("courses.json");
            data.put("course_id", ((List<Map<String, Object>>) courses.get("my_courses")).get(0).get("course_id"));
            data.put("course_start", "2");
            data.put("start_time", System.currentTimeMillis() + 3600000L);
        }
        List<Map<String, Object>> reports = call.store.table("lesson_progress");
        synchronized (call.store) {
            for (Map<String, Object> row : reports) {
                if (uid(call).equals(row.get("uid"))) {
                    data.put("device_id", row.get("device_id"));
                }
            }
        }
        return call.ok(data);
    }

    /** The bundle version answer: status 1 with the zip's address and MD5. */
    static Object bundleVersion(Call call) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status", 1);
        reply.put("timestamp", BUNDLE_TIMESTAMP);
        reply.put("url", "https://bundle.studyapp.example/files/class.zip");
        reply.put("checksum", md5(bundleZip()));
        return reply;
    }

    static byte[] bundleZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry("class/index.android.bundle");
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write("// course bundle\n".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** The imitation-live lesson's PPT resources: the images its pages show (a 1x1 PNG each). */
    static byte[] pptZip() throws IOException {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : new String[]{"img/page1.png", "img/page2.png"}) {
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(png);
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
