// Stand-in server (not part of the app): the exam paths.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exam paths. Reading categories
 * (ServerConfig.dataUrl /Readingcategory; their ids are the question type_id values of the bundled
 * res/raw/question.db) and the writing bank (easyApiUrl /write/...): classes, TPOs, their
 * questions, and the click counts that a POST with class_id or tpo_id raises. What the user
 * answered comes from the learning records that the app uploads (MainRoutes /collect, table
 * "collected"; each record has the user's uid, a type and its answers in parameters.learn): a
 * category's questions done, right and last position (reading_category records of its type_id),
 * the scores that FirstKeyManager pulls (/pull/reading: the last reading_exam record of each
 * passage; /pull/listening: the last listen_exam record of each paragraph, as right answers of
 * all) and the wrong-question practice's right answers today (/pull/error, reading_error_category).
 */
final class ExamRoutes {

    private static final Map<String, Integer> CLICKS = new ConcurrentHashMap<String, Integer>();

    private ExamRoutes() {
    }

    static void register(Router router) {
        router.add("data", "/Readingcategory", ExamRoutes::categories)
                .add("data", "/pull/reading", call -> call.ok(scores(call, "reading_exam", "passage_id")))
                .add("data", "/pull/listening", call -> call.ok(scores(call, "listen_exam", "paragraph_id")))
                .add("data", "/pull/error", ExamRoutes::errorsDone)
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

    /** This user's uploaded learning records of a type, oldest first. */
    static List<JSONObject> records(Call call, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map<String, Object> upload : call.store.table("collected")) {
            JSONArray records = JSON.parseArray(String.valueOf(upload.get("learning_record")));
            for (int i = 0; call.user != null && records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (type.equals(record.getString("type")) && String.valueOf(call.user.uid).equals(record.getString("uid"))) {
                    out.add(record);
                }
            }
        }
        return out;
    }

    static JSONArray learn(JSONObject record) {
        JSONArray learn = record.getJSONObject("parameters").getJSONArray("learn");
        return learn == null ? new JSONArray() : learn;
    }

    static int right(JSONObject record) {
        int right = 0;
        for (int i = 0; i < learn(record).size(); i++) {
            right += "1".equals(learn(record).getJSONObject(i).getString("is_right")) ? 1 : 0;
        }
        return right;
    }

    /** The categories, each with the questions of it that this user did and got right (the last
     * answer counts) and the position the user left it at. */
    static Object categories(Call call) {
        String[][] categories = {{"1", "细节题", "Factual information", "3"}, {"2", "词汇题", "Vocabulary", "2"}};
        List<Object> rows = new ArrayList<Object>();
        for (String[] category : categories) {
            Set<String> done = new HashSet<String>();
            Set<String> right = new HashSet<String>();
            String position = "0";
            for (JSONObject record : records(call, "reading_category")) {
                if (category[0].equals(record.getJSONObject("parameters").getString("type_id"))) {
                    for (int i = 0; i < learn(record).size(); i++) {
                        String question = learn(record).getJSONObject(i).getString("question_id");
                        done.add(question);
                        if ("1".equals(learn(record).getJSONObject(i).getString("is_right"))) {
                            right.add(question);
                        } else {
                            right.remove(question);
                        }
                    }
                    position = record.getJSONObject("parameters").getString("position");
                }
            }
            rows.add(map("id", category[0], "name", category[1], "name_en", category[2], "question_total", category[3],
                    "finish_num", "" + done.size(), "right_num", "" + right.size(), "position", position));
        }
        return call.ok(rows);
    }

    /** The score of each passage or paragraph (key) from this user's last record of it. */
    static List<Object> scores(Call call, String type, String key) {
        Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
        for (JSONObject record : records(call, type)) {
            last.put(record.getJSONObject("parameters").getString(key), record);
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, JSONObject> score : last.entrySet()) {
            rows.add(map("user_id", "" + call.user.uid, key, score.getKey(), "right_num", "" + right(score.getValue()),
                    "total", "" + learn(score.getValue()).size(), "device_id", "", "last_upload_time", score.getValue().getString("finish_time")));
        }
        return rows;
    }

    /** The wrong questions that this user answered right today. */
    static Object errorsDone(Call call) {
        int right = 0;
        for (JSONObject record : records(call, "reading_error_category")) {
            right += String.valueOf(record.getString("finish_time")).startsWith(LocalDate.now().toString()) ? right(record) : 0;
        }
        return call.ok(map("user_id", call.user == null ? null : "" + call.user.uid, "correct_num", "" + right,
                "device_id", "", "last_upload_time", ""));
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
