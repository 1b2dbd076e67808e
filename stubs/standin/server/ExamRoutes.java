package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server (not part of the app): the exam paths. Reading categories
 * (ServerConfig.dataUrl /Readingcategory; their ids are the question type_id values of the bundled
 * res/raw/question.db) and the writing bank (easyApiUrl /write/...): classes, TPOs, their
 * questions, and the click counts that a POST with class_id or tpo_id raises; the scores that
 * FirstKeyManager pulls (dataUrl /pull/reading, /pull/listening) for passages of that database, and
 * the wrong-question practice's count done (/pull/error).
 */
final class ExamRoutes {

    private static final Map<String, Integer> CLICKS = new ConcurrentHashMap<String, Integer>();

    private ExamRoutes() {
    }

    static void register(Router router) {
        router.add("data", "/Readingcategory", call -> call.ok(list(
                map("id", "1", "name", "细节题", "name_en", "Factual information", "question_total", "3", "finish_num", "0", "right_num", "0", "position", "0"),
                map("id", "2", "name", "词汇题", "name_en", "Vocabulary", "question_total", "2", "finish_num", "0", "right_num", "0", "position", "0"))))
                .add("data", "/pull/reading", call -> call.ok(list(
                        map("user_id", call.user == null ? null : "" + call.user.uid, "passage_id", "1", "right_num", "2", "total", "3", "device_id", "", "last_upload_time", "2016-01-01 00:00:00"))))
                .add("data", "/pull/listening", call -> call.ok(list(
                        map("user_id", call.user == null ? null : "" + call.user.uid, "paragraph_id", "5", "right_num", "1", "total", "1", "device_id", "", "last_upload_time", "2016-01-01 00:00:00"))))
                .add("data", "/pull/error", call -> call.ok(
                        map("user_id", call.user == null ? null : "" + call.user.uid, "correct_num", "3", "device_id", "", "last_upload_time", "2016-01-01 00:00:00")))
                .add("mainapi", "/write/classify", ExamRoutes::classify)
                .add("mainapi", "/write/tpos", ExamRoutes::tpos)
                .add("mainapi", "/write/classquestions", call -> {
                    Map<String, Object> second = question(call.param("class_id"), null);
                    second.put("write_id", call.param("class_id") + "-2");
                    second.put("title", second.get("title") + " 2");
                    return call.ok(list(question(call.param("class_id"), null), second));
                })
                .add("mainapi", "/write/tpoquestions", call -> call.ok(list(
                        question(null, call.param("tpo_id")), question("i" + call.param("tpo_id"), call.param("tpo_id")))));
    }

    private static Object classify(Call call) {
        if ("POST".equals(call.method)) {
            return call.ok(click(call.param("class_id")));
        }
        boolean integrate = !"independent".equals(call.param("type"));
        List<Object> classes = new ArrayList<Object>();
        for (int i = 1; i <= 2; i++) {
            String id = (integrate ? "c" : "d") + i;
            classes.add(map("class_id", id, "class_name", (integrate ? "综合写作 " : "独立写作 ") + i,
                    "class_type", integrate ? "integrate" : "independent", "question_num", "1", "class_img", "",
                    "is_show", "1", "order", "" + i, "click_num", CLICKS.getOrDefault(id, 0)));
        }
        return call.ok(classes);
    }

    private static Object tpos(Call call) {
        if ("POST".equals(call.method)) {
            return call.ok(click(call.param("tpo_id")));
        }
        List<Object> tpos = new ArrayList<Object>();
        for (int i = 1; i <= 2; i++) {
            tpos.add(map("tpo_id", "" + i, "tpo_name", "TPO" + i, "tpo_img", "", "click_num", CLICKS.getOrDefault("" + i, 0)));
        }
        return call.ok(tpos);
    }

    private static Object click(String id) {
        if (id != null) {
            CLICKS.merge(id, 1, Integer::sum);
        }
        return map("click_num", id == null ? 0 : CLICKS.get(id));
    }

    private static Map<String, Object> question(String classId, String tpoId) {
        boolean independent = classId != null && (classId.startsWith("d") || classId.startsWith("i"));
        return map("type", independent ? "independent" : "integrate", "class_id", classId, "tpo_id", tpoId,
                "tpo_name", tpoId == null ? null : "TPO" + tpoId, "write_id", (classId == null ? "t" + tpoId : classId) + "-1",
                "title", independent ? "Working at home" : "Dinosaur extinction",
                "article", independent ? "" : "Scientists have offered three explanations for why dinosaurs died out.",
                "audio", independent ? "" : "http://data.studyapp.example/audio/write_lecture.mp3",
                "audio_text", independent ? "" : "The professor says none of the three explanations holds.",
                "question", independent ? "Do you agree that working at home is better than working in an office?"
                        : "Summarize the points made in the lecture and explain how they challenge the reading.",
                "idea", "State your position, give two reasons with examples, and conclude.");
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
