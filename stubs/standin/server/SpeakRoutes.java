package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the speaking paths (ServerConfig.easyApiUrl "mainapi"):
 * a TPO's speaking questions (/tpospeak/tasks/task), a predict set's questions
 * (/toeflpractice/question/predict), the answers recorded for a question (GET lists them, POST
 * adds one; pages of pagesize by page; /tpospeak/voices by speak_id, /toeflpractice/voices by question_id), a voice's audio
 * address (getvoiceurl) and likes (praisevoice: GET likes, DELETE takes the like back). Answers
 * and likes are kept in the store's tables "speak_voices" and "speak_praises". Also the speaking
 * home (/topic/speakindex: the topic of the day, the newest predict set, the TPO progress) and
 * the exam-experience rankings (/toeflexp/new: speaking and writing predict sets), the topic of
 * the day (/topic/topic?id=) and the questions of a topic or set (/toeflpractice/Tasks).
 */
final class SpeakRoutes {

    private SpeakRoutes() {
    }

    static void register(Router router) {
        router.add("mainapi", "/tpospeak/tasks/task", SpeakRoutes::tpoQuestions)
                .add("mainapi", "/toeflpractice/question/predict", SpeakRoutes::predictQuestions)
                .add("mainapi", "/tpospeak/voices", SpeakRoutes::voices)
                .add("mainapi", "/toeflpractice/voices", SpeakRoutes::voices)
                .add("mainapi", "/toeflpractice/voices/getvoiceurl",
                        call -> call.ok(row("message", "http://media.example/voice/" + call.param("v_id") + ".amr")))
                .add("mainapi", "/toeflpractice/voices/praisevoice", SpeakRoutes::praise)
                .add("mainapi", "/tpospeak/voices/praisevoice", SpeakRoutes::praise)
                .add("mainapi", "/topic/speakindex", call -> call.ok(row(
                        "topic", row("t_id", "12", "title", "Describe a teacher", "content", "", "follow", "3"),
                        "jj", row("predict_id", "9", "predict_name", "December predictions", "exam_date", "2026-12-05",
                                "follow", 4),
                        "tpo", row("practice_num", "2", "total_num", "204", "follow", 6))))
                .add("mainapi", "/toeflexp/new", SpeakRoutes::rankings)
                .add("mainapi", "/topic/topic", call -> call.ok(row("t_id", call.param("id"), "title", "Describe a teacher",
                        "content", "Who taught you the most?", "android_img", "", "follow", "3", "comment", "",
                        "comment_audio", "")))
                .add("mainapi", "/toeflpractice/Tasks", SpeakRoutes::taskQuestions);
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    static Object rankings(Call call) {
        List<Object> speaking = new ArrayList<Object>();
        List<Object> writing = new ArrayList<Object>();
        for (int i = 1; i <= 3; i++) {
            speaking.add(row("base_type", "2", "display_name", "Speaking set " + i, "is_new", i == 1 ? 1 : 0,
                    "practice_count", String.valueOf(10 * i), "predict_id", String.valueOf(i), "predict_name",
                    "Speaking set " + i, "publish_date", "2026-12-0" + i));
            writing.add(row("base_type", "3", "display_name", "Writing set " + i, "is_new", 0,
                    "practice_count", String.valueOf(5 * i), "predict_id", String.valueOf(10 + i), "predict_name",
                    "Writing set " + i, "publish_date", "2026-11-2" + i));
        }
        String type = call.param("type");
        if (type != null) {
            return call.ok("writing".equals(type) ? writing : speaking);
        }
        return call.ok(row("speaking", speaking, "writing", writing));
    }

    /** The questions of a topic (t_id), a collected set (predict_id, base_type) or a task of a set. */
    static Object taskQuestions(Call call) {
        String key = call.param("t_id", "predict_id");
        List<Object> rows = new ArrayList<Object>();
        for (int i = 1; i <= 2; i++) {
            rows.add(row("question_id", "q" + key + i, "question", "Question " + i + " of " + key,
                    "thought", "Say why.", "label", "", "follow_num", "0"));
        }
        return call.ok(rows);
    }

    static Object tpoQuestions(Call call) {
        String tpo = call.param("tpo_id", "classify_id", "lesson_id");
        List<Object> rows = new ArrayList<Object>();
        for (int task = 1; task <= 4; task++) {
            rows.add(row("question_id", tpo + "0" + task, "task", String.valueOf(task), "tpo_id", tpo,
                    "tpo_title", "TPO " + tpo, "follow_num", "0", "question", "TPO " + tpo + " Task " + task,
                    "title_cn", "任务 " + task, "title_en", "Task " + task, "idea", "Give two reasons.",
                    "passage", "", "passage_audio", ""));
        }
        return call.ok(rows);
    }

    static Object predictQuestions(Call call) {
        String predict = call.param("predict_id");
        List<Object> list = new ArrayList<Object>();
        for (int i = 1; i <= 3; i++) {
            list.add(row("question_id", predict + "0" + i, "question", "Predicted question " + i,
                    "thought", "Think of an example.", "label", "", "follow_num", "0", "predict_ques_id", predict));
        }
        return call.ok(row("total_num", 3, "total_page", 1, "exam_date", "", "predict_name", "Predict " + predict,
                "list", list));
    }

    static Object voices(Call call) {
        String question = call.param("speak_id", "question_id");
        List<Map<String, Object>> table = call.store.table("speak_voices");
        if ("POST".equals(call.method)) {
            if (call.user == null) {
                return call.needLogin();
            }
            Map<String, Object> voice = row("v_id", String.valueOf(table.size() + 1), "question", question,
                    "u_id", String.valueOf(call.user.uid), "nick_name", call.user.nickName, "photo", "",
                    "is_certified", "0", "length", call.param("length") == null ? "30" : call.param("length"),
                    "praise_num", "0", "is_praise", "0", "is_best", "0");
            table.add(voice);
            return call.ok(row("state", "1", "v_id", voice.get("v_id")));
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> voice : table) {
            if (question != null && question.equals(voice.get("question"))) {
                rows.add(voice);
            }
        }
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int size = call.param("pagesize") == null ? 20 : Integer.parseInt(call.param("pagesize"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return call.ok(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    static Object praise(Call call) {
        String vid = call.param("v_id");
        for (Map<String, Object> voice : call.store.table("speak_voices")) {
            if (vid != null && vid.equals(voice.get("v_id"))) {
                int count = Integer.parseInt((String) voice.get("praise_num"));
                boolean like = !"DELETE".equals(call.method);
                voice.put("praise_num", String.valueOf(Math.max(0, count + (like ? 1 : -1))));
                voice.put("is_praise", like ? "1" : "0");
                call.store.table("speak_praises").add(row("v_id", vid, "like", like));
                return call.ok(row("message", like ? "点赞成功" : "取消成功"));
            }
        }
        return call.fail(404, "没有这条录音", "No such voice");
    }
}
