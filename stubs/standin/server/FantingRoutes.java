// Stand-in server (not part of the app): the extensive-listening paths.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The extensive-listening paths (ServerConfig.easyApiUrl
 * "mainapi"): the track lists (listenlist, epolist) and a track's transcript (listeninfo?eid=),
 * from data/fanting.json (each line with the track's e_id and its number as l_id, as the app
 * stores them), and the tracks' audio on the media host (a short silent WAV, so a download writes
 * a real file). Every list answer is counted in the store's table "listen_lists". Also the live
 * course schedule and a course's detail (the course host "service", login needed); the courses'
 * times are given in data/fanting.json as offsets from now, in seconds. And the words of a
 * lesson's word question (the course host "course", by question_id), and the lesson detail with
 * the homework list that leads to them (courseapi /Homework/works).
 */
final class FantingRoutes {

    private FantingRoutes() {
    }

    static void register(Router router) {
        router.add("mainapi", "/tpolistening/listenlist", FantingRoutes::lists)
                .add("mainapi", "/tpolistening/epolist", FantingRoutes::lists)
                .add("mainapi", "/tpolistening/listeninfo", FantingRoutes::transcript)
                .add("media", "/listen/*", call -> audio())
                .add("service", "/course/schedule", FantingRoutes::schedule)
                .add("service", "/course/course", FantingRoutes::course)
                .add("course", "/Homework/Words", FantingRoutes::words)
                .add("courseapi", "/Homework/works", FantingRoutes::lessonWorks);
    }

    /** A lesson's detail with its homework list (data/fanting.json "lesson_works", by lesson_id). */
    @SuppressWarnings("unchecked")
    static Object lessonWorks(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Object works = ((Map<String, Object>) data().get("lesson_works")).get(call.param("lesson_id"));
        return works == null ? call.fail(404, "课时不存在", "No such lesson") : call.ok(works);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data() {
        return (Map<String, Object>) Store.data("fanting.json");
    }

    static Object lists(Call call) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("path", call.path);
        call.store.table("listen_lists").add(row);
        return call.ok(data().get("tracks"));
    }

    @SuppressWarnings("unchecked")
    static Object transcript(Call call) {
        String eid = call.param("eid");
        Object lines = eid == null ? null : ((Map<String, Object>) data().get("lrc")).get(eid);
        List<Object> lrc = new ArrayList<Object>();
        for (Object line : lines == null ? new ArrayList<Object>() : (List<Object>) lines) {
            Map<String, Object> row = new LinkedHashMap<String, Object>((Map<String, Object>) line);
            row.put("e_id", eid);
            row.put("l_id", String.valueOf(lrc.size() + 1));
            lrc.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("lrc", lrc);
        return call.ok(reply);
    }

    /** The words of a word question (question_id). */
    @SuppressWarnings("unchecked")
    static Object words(Call call) {
        Object words = ((Map<String, Object>) data().get("course_words")).get(call.param("question_id"));
        return words == null ? call.fail(404, "没有这道题", "No such question") : call.ok(words);
    }

    @SuppressWarnings("unchecked")
    static Object schedule(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        long now = System.currentTimeMillis() / 1000;
        List<Object> rows = new ArrayList<Object>();
        for (Object item : (List<Object>) data().get("courses")) {
            Map<String, Object> course = (Map<String, Object>) item;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("code", course.get("code"));
            row.put("title", course.get("title"));
            row.put("start_time", String.valueOf(now + ((Number) course.get("start_offset")).longValue()));
            row.put("end_time", String.valueOf(now + ((Number) course.get("end_offset")).longValue()));
            row.put("is_join", course.get("is_join"));
            rows.add(row);
        }
        return call.ok(rows);
    }

    @SuppressWarnings("unchecked")
    static Object course(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        for (Object item : (List<Object>) data().get("courses")) {
            Map<String, Object> course = (Map<String, Object>) item;
            if (course.get("code").equals(call.param("code"))) {
                Map<String, Object> detail = new LinkedHashMap<String, Object>();
                for (String key : new String[]{"content", "follow_num", "android_img", "type_name"}) {
                    detail.put(key, course.get(key));
                }
                return call.ok(detail);
            }
        }
        return call.fail(404, "课程不存在", "No such course");
    }

    /** Half a second of silence: 8 kHz, 8-bit mono PCM in a WAV header. */
    static byte[] audio() {
        int samples = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xFFFF);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
    }
}
