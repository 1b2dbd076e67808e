package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server (not part of the app): the lesson paths (framework ApiConfig.BASE_URL
 * "courseapi", COURSE_UPDATE_URL "bundle"): progress reports, a lesson's content by type, page
 * questions, lesson status (praise), live lesson info, after-class exercises and their answers,
 * the device check, a lesson's state for the lesson list (open, in the player), the imitation-live
 * lesson's PPT resources (a zip of the page images) and the course bundle (a zip of the folder class/) with its MD5. The lessons are in data/lessons.json;
 * reports and answers go to the store's tables "lesson_progress" and "lesson_answers".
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

    /** A lesson's state for the lesson list: open, in the player of its type ("lesson_types", else "delayed"). */
    @SuppressWarnings("unchecked")
    static Object lessonState(Call call) {
        Map<String, Object> state = new LinkedHashMap<String, Object>((Map<String, Object>) lessons().get("lesson"));
        Object type = ((Map<String, Object>) lessons().get("lesson_types")).get(call.param("lesson_id"));
        if (type != null) {
            state.put("lesson_type", type);
        }
        return call.ok(state);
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

    /** A recorded (delayed, brief) or imitation-live lesson: pages, events, audio, chat. */
    static Object lessonByType(Call call) {
        return call.ok(lessons().get("imitation_live".equals(call.param("lesson_type")) ? "imitation_live" : "record"));
    }

    /** A page question: status "0" until this user answered it (type 1), then "1" with the choice. */
    static Object question(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", "0");
        data.put("question_id", call.param("question_id"));
        data.put("source", call.param("source"));
        List<Map<String, Object>> answers = call.store.table("lesson_answers");
        synchronized (call.store) {
            for (Map<String, Object> row : answers) {
                if ("1".equals(row.get("type")) && String.valueOf(call.param("question_id")).equals(row.get("question_id"))
                        && uid(call).equals(row.get("user_id"))) {
                    data.put("status", "1");
                    data.put("my_check", row.get("choice"));
                }
            }
        }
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
