package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not part of the app): the speaking paths (ServerConfig.easyApiUrl "mainapi"):
 * a TPO's speaking questions (/tpospeak/tasks/task), a predict set's questions
 * (/toeflpractice/question/predict), the answers recorded for a question (GET lists them, POST
 * adds one, the recording StartRecordPopupWindow uploads, answered by ViewsRoutes; pages of pagesize by page; /tpospeak/voices by speak_id, /toeflpractice/voices by question_id), a voice's audio
 * address (getvoiceurl) and likes (praisevoice: GET likes, DELETE takes the like back). Answers
 * and likes are kept in the store's tables "speak_voices" and "speak_praises". Also the speaking
 * home (/topic/speakindex: the topic of the day, the newest predict set, the TPO progress) and
 * the exam-experience rankings (/toeflexp/new: speaking and writing predict sets), the topic of
 * the day (/topic/topic?id=) and the past topics (/topic/topic/history), the questions of a topic
 * or set (/toeflpractice/Tasks; without one, the predicted sets, whose filter is Tasks/info), the
 * writing tasks of a set (tasks/basetype), the TPO list (/tpospeak/tasks) and a task's TPO items
 * (/tpospeak/category); the
 * exam reports of a site (expdetails, exphistorys), collecting them (collects, collections) and
 * their PDF files.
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
                .add("mainapi", "/toeflpractice/Tasks", SpeakRoutes::taskQuestions)
                .add("mainapi", "/toeflpractice/Tasks/info", call -> call.ok(List.of(row("type_id", "1", "name", "December predictions",
                        "exam_time", List.of(row("exam_id", "5", "exam_date", "2026-12-05"))))))
                .add("mainapi", "/toeflpractice/tasks/basetype", call -> call.ok(row("list", List.of(
                        row("question_id", "w1", "mark", "", "thought", "Pick a side.", "question", "Writing task 1 of " + call.param("predict_id"),
                                "label", "", "follow_num", "3"),
                        row("question_id", "w2", "mark", "", "thought", "Give examples.", "question", "Writing task 2 of " + call.param("predict_id"),
                                "label", "", "follow_num", "1")))))
                .add("mainapi", "/tpospeak/tasks", call -> call.ok(List.of(
                        row("tpo_id", "5", "tpo_title", "TPO 5", "android_img", "", "follow_num", "6", "total_num", "6", "practice_num", "2"),
                        row("tpo_id", "6", "tpo_title", "TPO 6", "android_img", "", "follow_num", "3", "total_num", "6", "practice_num", "0"))))
                .add("mainapi", "/tpospeak/category", call -> call.ok(List.of(row("classify_id", "c" + call.param("task"),
                        "class_name", "Task " + call.param("task"), "android_img", "", "task", call.param("task"), "follow_num", 4,
                        "practice_num", "1", "total_num", "10"))))
                .add("mainapi", "/topic/topic/history", call -> call.ok(row("total_page", 1, "list", List.of(
                        row("t_id", "12", "title", "Describe a teacher", "date", "2026-12-14", "follow", "3", "android_img", ""),
                        row("t_id", "11", "title", "A place you like", "date", "2026-12-13", "follow", "5", "android_img", "")))))
                .add("mainapi", "/toeflpractice/expdetails", SpeakRoutes::expDetails)
                .add("mainapi", "/toeflpractice/exphistorys", call -> call.ok(expHistory(call.param("site_id"))))
                .add("mainapi", "/toeflpractice/collects", SpeakRoutes::collect)
                .add("mainapi", "/toeflpractice/collections", SpeakRoutes::collections)
                .add("files", "/exp/*", call -> ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                        + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                        + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** A site's report items: its PDF (type 1, served under files/exp), a speaking set (2), a writing set (3). */
    static List<Object> expHistory(String site) {
        List<Object> rows = new ArrayList<Object>();
        rows.add(row("publish_id", site + "01", "type", 1, "exam_id", "e" + site, "type_id", "1",
                "uri", "http://files.example/exp/" + site + ".pdf", "description", "Site " + site + " report",
                "exam_date", "20261205", "download_count", "12", "creat_time", "20261210", "base_type", "", "predict_id", ""));
        rows.add(row("publish_id", site + "02", "type", 2, "exam_id", "e" + site, "type_id", "2", "uri", "",
                "description", "Site " + site + " speaking", "exam_date", "20261206", "download_count", "8",
                "creat_time", "20261211", "base_type", "2", "predict_id", "9"));
        rows.add(row("publish_id", site + "03", "type", 3, "exam_id", "e" + site, "type_id", "3", "uri", "",
                "description", "Site " + site + " writing", "exam_date", "20261207", "download_count", "5",
                "creat_time", "20261212", "base_type", "3", "predict_id", "11"));
        return rows;
    }

    /** A site's detail: one type with its year scores, its day and month trends and its two newest items. */
    static Object expDetails(Call call) {
        List<Object> items = expHistory(call.param("site_id"));
        Map<String, Object> type = row("type_id", "1", "name", "全部", "publish", items.subList(1, 3),
                "year", row("overall_score", "75", "speaking_score", "80", "writing_score", "70", "time", "2026"),
                "day", row("date", List.of("12-01", "12-02", "12-03"), "speaking_score", List.of("60", "72", "80"),
                        "writing_score", List.of("55", "65", "70"), "overall_score", List.of("58", "69", "75")),
                "month", row("date", List.of("10", "11"), "speaking_score", List.of("50", "66"),
                        "writing_score", List.of("48", "60"), "overall_score", List.of("49", "63")));
        return call.ok(row("type", List.of(type)));
    }

    /** Collects an item for the logged-in user (table "gre_collects"). */
    static Object collect(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        call.store.table("gre_collects").add(row("uid", call.user.uid, "publish_id", call.param("publish_id")));
        return call.ok(row("message", "收藏成功"));
    }

    /** The logged-in user's collected items. */
    static Object collections(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> collect : call.store.table("gre_collects")) {
            String id = (String) collect.get("publish_id");
            if (call.user.uid == (Integer) collect.get("uid") && id != null && id.length() > 2) {
                Object item = expHistory(id.substring(0, id.length() - 2)).get(Integer.parseInt(id.substring(id.length() - 2)) - 1);
                if (!rows.contains(item)) {
                    rows.add(item);
                }
            }
        }
        return call.ok(rows);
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
        if (key == null) {
            // The predicted speaking sets (of an exam and type when given).
            return call.ok(row("add_time", 0, "list", List.of(row("predict_id", "9", "exam_id", "5", "type_id", "1",
                    "exam_date", "2026-12-05", "name", "December predictions", "task_no", "1", "is_best", "0", "follow_num", "4"))));
        }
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
                    "is_certified", "0", "length", call.param("voice_length", "length") == null ? "30" : call.param("voice_length", "length"),
                    "praise_num", "0", "is_praise", "0", "is_best", "0");
            table.add(voice);
            return ViewsRoutes.uploadVoice(call);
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
