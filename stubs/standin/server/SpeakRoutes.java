// Stand-in server (not part of the app): the speaking paths.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The speaking paths (ServerConfig.easyApiUrl "mainapi"):
 * a TPO's speaking questions (/tpospeak/tasks/task; a TPO's four tasks, or a category's task of
 * each of its TPOs), a predict set's questions (/toeflpractice/question/predict), the answers
 * recorded for a question (GET lists them, POST adds one, the recording StartRecordPopupWindow
 * uploads, answered by ViewsRoutes; pages of pagesize by page; /tpospeak/voices by speak_id,
 * /toeflpractice/voices by question_id), a voice's audio address (getvoiceurl: the stand-in's
 * /toeflpractice/voicefile/<v_id>, the uploaded bytes) and likes
 * (praisevoice: GET likes, DELETE takes the like back). Answers and likes are kept in the store's
 * tables "speak_voices" and "speak_praises". The topics, predicted sets, TPOs and categories are
 * those of data/speak.json: the speaking home (/topic/speakindex: the newest topic, the newest
 * predicted set, the TPO questions this user answered), a topic by id (/topic/topic?id=), the
 * topics (/topic/topic/history, ten a page), the questions of a topic or set (/toeflpractice/Tasks;
 * without one, the predicted sets of exam_id and type_id, whose filter is Tasks/info), the TPO
 * list (/tpospeak/tasks) and a task's categories (/tpospeak/category?task=), each with the users
 * who recorded an answer to its questions (follow) and how many of them this user answered
 * (practice_num). Also the exam-experience rankings (/toeflexp/new: speaking and writing predict
 * sets), the writing tasks of a set (tasks/basetype), the exam reports of a site (expdetails,
 * exphistorys), collecting them (collects, collections) and their PDF files.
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
                        call -> call.ok(row("message", "http://mainapi.studyapp.example/toeflpractice/voicefile/" + call.param("v_id"))))
                .add("mainapi", "/toeflpractice/voices/praisevoice", SpeakRoutes::praise)
                .add("mainapi", "/tpospeak/voices/praisevoice", SpeakRoutes::praise)
                .add("mainapi", "/topic/speakindex", SpeakRoutes::speakIndex)
                .add("mainapi", "/toeflexp/new", SpeakRoutes::rankings)
                .add("mainapi", "/topic/topic", SpeakRoutes::topic)
                .add("mainapi", "/toeflpractice/Tasks", SpeakRoutes::taskQuestions)
                .add("mainapi", "/toeflpractice/Tasks/info", SpeakRoutes::predictTypes)
                .add("mainapi", "/toeflpractice/tasks/basetype", call -> call.ok(row("list", List.of(
                        row("question_id", "w1", "mark", "", "thought", "Pick a side.", "question", "Writing task 1 of " + call.param("predict_id"),
                                "label", "", "follow_num", "3"),
                        row("question_id", "w2", "mark", "", "thought", "Give examples.", "question", "Writing task 2 of " + call.param("predict_id"),
                                "label", "", "follow_num", "1")))))
                .add("mainapi", "/tpospeak/tasks", SpeakRoutes::tpos)
                .add("mainapi", "/tpospeak/category", SpeakRoutes::categories)
                .add("mainapi", "/topic/topic/history", SpeakRoutes::topicHistory)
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
            List<Object> sets = new ArrayList<Object>();
            for (Map<String, Object> set : data("predicts")) {
                if ((call.param("exam_id") == null || call.param("exam_id").equals(set.get("exam_id")))
                        && (call.param("type_id") == null || call.param("type_id").equals(set.get("type_id")))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>(set);
                    item.put("is_best", "0");
                    item.put("follow_num", String.valueOf(speakers(call, predictQuestionIds(set.get("predict_id"))).size()));
                    sets.add(item);
                }
            }
            return call.ok(row("add_time", 0, "list", sets));
        }
        List<Object> rows = new ArrayList<Object>();
        for (int i = 1; i <= 2; i++) {
            rows.add(row("question_id", "q" + key + i, "question", "Question " + i + " of " + key,
                    "thought", "Say why.", "label", "", "follow_num", "0"));
        }
        return call.ok(rows);
    }

    /** A TPO's four questions (tpo_id), or the questions of a category: its task of each of its TPOs. */
    static Object tpoQuestions(Call call) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> category : data("categories")) {
            if (category.get("classify_id").equals(call.param("classify_id"))) {
                for (Object tpo : (List<?>) category.get("tpos")) {
                    rows.add(tpoQuestion((String) tpo, Integer.parseInt((String) category.get("task"))));
                }
                return call.ok(rows);
            }
        }
        String tpo = call.param("tpo_id", "classify_id", "lesson_id");
        for (int task = 1; task <= 4; task++) {
            rows.add(tpoQuestion(tpo, task));
        }
        return call.ok(rows);
    }

    static Map<String, Object> tpoQuestion(String tpo, int task) {
        return row("question_id", tpo + "0" + task, "task", String.valueOf(task), "tpo_id", tpo,
                "tpo_title", "TPO " + tpo, "follow_num", "0", "question", "TPO " + tpo + " Task " + task,
                "title_cn", "任务 " + task, "title_en", "Task " + task, "idea", "Give two reasons.",
                "passage", "", "passage_audio", "");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> data(String list) {
        return (List<Map<String, Object>>) ((Map<String, Object>) Store.data("speak.json")).get(list);
    }

    static List<String> topicQuestionIds(Object topic) {
        return List.of("q" + topic + "1", "q" + topic + "2");
    }

    static List<String> predictQuestionIds(Object predict) {
        return List.of(predict + "01", predict + "02", predict + "03");
    }

    /** The users who recorded an answer to one of these questions. */
    static Set<Object> speakers(Call call, List<String> questions) {
        Set<Object> users = new HashSet<Object>();
        for (Map<String, Object> voice : call.store.table("speak_voices")) {
            if (questions.contains(voice.get("question"))) {
                users.add(voice.get("u_id"));
            }
        }
        return users;
    }

    /** How many of these questions the user of the call answered. */
    static int answered(Call call, List<String> questions) {
        Set<Object> done = new HashSet<Object>();
        for (Map<String, Object> voice : call.store.table("speak_voices")) {
            if (call.user != null && String.valueOf(call.user.uid).equals(voice.get("u_id")) && questions.contains(voice.get("question"))) {
                done.add(voice.get("question"));
            }
        }
        return done.size();
    }

    /** The topic of the day (the newest), the newest predicted set and the TPOs, each with the users
     * who practised it; the TPO questions that this user answered. */
    static Object speakIndex(Call call) {
        Map<String, Object> topic = data("topics").get(0);
        Map<String, Object> predict = data("predicts").get(0);
        for (Map<String, Object> t : data("topics")) {
            topic = String.valueOf(t.get("date")).compareTo(String.valueOf(topic.get("date"))) > 0 ? t : topic;
        }
        for (Map<String, Object> p : data("predicts")) {
            predict = String.valueOf(p.get("exam_date")).compareTo(String.valueOf(predict.get("exam_date"))) > 0 ? p : predict;
        }
        List<String> tpoQuestions = new ArrayList<String>();
        for (Map<String, Object> tpo : data("tpos")) {
            for (int task = 1; task <= 4; task++) {
                tpoQuestions.add(tpo.get("tpo_id") + "0" + task);
            }
        }
        return call.ok(row(
                "topic", row("t_id", topic.get("t_id"), "title", topic.get("title"), "content", topic.get("content"),
                        "follow", String.valueOf(speakers(call, topicQuestionIds(topic.get("t_id"))).size())),
                "jj", row("predict_id", predict.get("predict_id"), "predict_name", predict.get("name"), "exam_date", predict.get("exam_date"),
                        "follow", speakers(call, predictQuestionIds(predict.get("predict_id"))).size()),
                "tpo", row("practice_num", String.valueOf(answered(call, tpoQuestions)), "total_num", String.valueOf(tpoQuestions.size()),
                        "follow", speakers(call, tpoQuestions).size())));
    }

    /** The topic asked for (id), with the users who practised it. */
    static Object topic(Call call) {
        for (Map<String, Object> topic : data("topics")) {
            if (topic.get("t_id").equals(call.param("id"))) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>(topic);
                reply.put("android_img", "");
                reply.put("follow", String.valueOf(speakers(call, topicQuestionIds(topic.get("t_id"))).size()));
                return call.ok(reply);
            }
        }
        return call.fail(404, "没有这个话题", "No such topic");
    }

    /** The topics, ten a page (page). */
    static Object topicHistory(Call call) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> topic : data("topics")) {
            rows.add(row("t_id", topic.get("t_id"), "title", topic.get("title"), "date", topic.get("date"),
                    "follow", String.valueOf(speakers(call, topicQuestionIds(topic.get("t_id"))).size()), "android_img", ""));
        }
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int from = Math.min(rows.size(), (page - 1) * 10);
        return call.ok(row("total_page", Math.max(1, (rows.size() + 9) / 10),
                "list", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + 10)))));
    }

    /** The filter of the predicted sets: each type with the exams that have a set of it. */
    static Object predictTypes(Call call) {
        List<Object> types = new ArrayList<Object>();
        for (Map<String, Object> type : data("predict_types")) {
            List<Object> exams = new ArrayList<Object>();
            for (Map<String, Object> set : data("predicts")) {
                if (type.get("type_id").equals(set.get("type_id"))) {
                    exams.add(row("exam_id", set.get("exam_id"), "exam_date", set.get("exam_date")));
                }
            }
            types.add(row("type_id", type.get("type_id"), "name", type.get("name"), "exam_time", exams));
        }
        return call.ok(types);
    }

    /** The TPOs, each with the users who practised it and how many of its four tasks this user answered. */
    static Object tpos(Call call) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> tpo : data("tpos")) {
            List<String> questions = new ArrayList<String>();
            for (int task = 1; task <= 4; task++) {
                questions.add(tpo.get("tpo_id") + "0" + task);
            }
            rows.add(row("tpo_id", tpo.get("tpo_id"), "tpo_title", tpo.get("tpo_title"), "android_img", "",
                    "follow_num", String.valueOf(speakers(call, questions).size()), "total_num", String.valueOf(questions.size()),
                    "practice_num", String.valueOf(answered(call, questions))));
        }
        return call.ok(rows);
    }

    /** The categories of a task (task), each with the users who practised it and how many of its
     * questions (that task of each of its TPOs) this user answered. */
    static Object categories(Call call) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> category : data("categories")) {
            if (category.get("task").equals(call.param("task"))) {
                List<String> questions = new ArrayList<String>();
                for (Object tpo : (List<?>) category.get("tpos")) {
                    questions.add(tpo + "0" + category.get("task"));
                }
                rows.add(row("classify_id", category.get("classify_id"), "class_name", category.get("class_name"), "android_img", "",
                        "task", category.get("task"), "follow_num", speakers(call, questions).size(),
                        "practice_num", String.valueOf(answered(call, questions)), "total_num", String.valueOf(questions.size())));
            }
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
            Map<String, Object> voice = row("v_id", String.valueOf(call.store.nextId()), "question", question,
                    "u_id", String.valueOf(call.user.uid), "nick_name", call.user.nickName, "photo", "",
                    "is_certified", "0", "length", call.param("voice_length", "length") == null ? "30" : call.param("voice_length", "length"),
                    "praise_num", "0", "is_praise", "0", "is_best", "0");
            table.add(voice);
            Object reply = ViewsRoutes.uploadVoice(call, (String) voice.get("v_id"));
            // a TPO answer is listed among the user's answers with its question and its task as
            // "T" + task, the label that MySpeakAdapter reads
            List<Map<String, Object>> kept = call.store.table("voices");
            if (call.path.startsWith("/tpospeak") && question != null && question.length() > 2 && !kept.isEmpty() && question.equals(kept.get(kept.size() - 1).get("question_id"))) {
                String task = question.substring(question.length() - 1);
                kept.get(kept.size() - 1).put("question", tpoQuestion(question.substring(0, question.length() - 2), Integer.parseInt(task)).get("question"));
                kept.get(kept.size() - 1).put("label", "T" + task);
            }
            return reply;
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
