package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server (not part of the app): the task system's paths on adaptivelearningapi: the
 * pretests (/pretest/question, /pretest/answer, /pretest/timeout), the stats and reports
 * (/user/stats, /tasks/clearinfo, /tasks/upgradeinfo), the tasks (/tasks/questions,
 * /tasks/answer, /tasks/complete), the address of their audio (/file/url on mainapi) and the
 * level-up screen's community post (/community/rankpost, /community/clearancepost), from
 * data/tasks.json and the store's tables "pretest_answers", "pretest_reports", "task_answers",
 * "task_completes" and "community_posts".
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(Router router) {
        router.add("adaptivelearningapi", "/pretest/question", TaskRoutes::pretestQuestion)
                .add("adaptivelearningapi", "/pretest/answer", TaskRoutes::pretestAnswer)
                .add("adaptivelearningapi", "/pretest/timeout", TaskRoutes::pretestTimeout)
                .add("adaptivelearningapi", "/user/stats", TaskRoutes::stats)
                .add("adaptivelearningapi", "/tasks/clearinfo", TaskRoutes::clearInfo)
                .add("adaptivelearningapi", "/tasks/upgradeinfo", TaskRoutes::upgradeInfo)
                .add("adaptivelearningapi", "/tasks/questions", TaskRoutes::questions)
                .add("adaptivelearningapi", "/tasks/answer", TaskRoutes::answer)
                .add("adaptivelearningapi", "/tasks/complete", TaskRoutes::complete)
                .add("mainapi", "/file/url", TaskRoutes::fileUrl)
                .add("mainapi", "/files/*", call -> new byte[] {0, 0, 0, 0})
                .add(CommunityRoutes.HOST, "/community/rankpost", TaskRoutes::levelPost)
                .add(CommunityRoutes.HOST, "/community/clearancepost", TaskRoutes::levelPost);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() {
        return (Map<String, Object>) Store.data("tasks.json");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> pretest(String type) {
        return (List<Map<String, Object>>) ((Map<String, Object>) data().get("pretest")).get(type);
    }

    /** Rows of a table that belong to this type (LISTENING or READING). */
    static List<Map<String, Object>> rows(Call call, String table, String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : call.store.table(table)) {
            if (type == null || type.equals(row.get("learning_type"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The next unanswered question of the pretest, or is_complete 1 when all are answered. */
    static Object pretestQuestion(Call call) {
        String type = call.param("learning_type");
        if (type == null || pretest(type) == null) {
            return call.fail(400, "缺少类型", "No learning_type");
        }
        return call.ok(next(call, type));
    }

    static Map<String, Object> next(Call call, String type) {
        List<Map<String, Object>> questions = pretest(type);
        int answered = rows(call, "pretest_answers", type).size();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (answered >= questions.size()) {
            data.put("is_complete", 1);
        } else {
            data.put("is_complete", 0);
            data.put("question", questions.get(answered));
        }
        return data;
    }

    /** An answer {question_id, answer[], duration_in_sec}: stored; the reply is the next question,
     * and after the last one the test's report goes into "pretest_reports". */
    static Object pretestAnswer(Call call) {
        JSONObject answer = JSON.parseObject(call.param("data"));
        if (answer == null || answer.getString("question_id") == null) {
            return call.fail(400, "缺少答案", "No answer");
        }
        String id = answer.getString("question_id");
        String type = null;
        Map<String, Object> question = null;
        for (String t : new String[] {"LISTENING", "READING"}) {
            for (Map<String, Object> q : pretest(t)) {
                if (id.equals(q.get("question_id"))) {
                    type = t;
                    question = q;
                }
            }
        }
        if (question == null) {
            return call.fail(404, "没有这道题", "No such question");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(answer);
        row.put("learning_type", type);
        row.put("is_right", isRight(question, answer.getJSONArray("answer")));
        call.store.table("pretest_answers").add(row);
        Map<String, Object> next = next(call, type);
        if (Integer.valueOf(1).equals(next.get("is_complete"))) {
            report(call, type, "测评报告");
        }
        return call.ok(next);
    }

    @SuppressWarnings("unchecked")
    static boolean isRight(Map<String, Object> question, List<Object> picked) {
        List<String> right = new ArrayList<String>();
        for (Map<String, Object> option : (List<Map<String, Object>>) question.get("options")) {
            if (Integer.valueOf(1).equals(option.get("is_right"))) {
                right.add(String.valueOf(option.get("select_num")));
            }
        }
        List<String> given = new ArrayList<String>();
        if (picked != null) {
            for (Object p : picked) {
                given.add(String.valueOf(p));
            }
        }
        return !right.isEmpty() && right.containsAll(given) && given.containsAll(right);
    }

    /** A report from the answers so far: the share of right answers scaled to 0..30 (each ability
     * of the radar chart is "label#percent right%#level", the form Models.Ablility names). */
    static void report(Call call, String type, String title) {
        List<Map<String, Object>> answers = rows(call, "pretest_answers", type);
        int right = 0;
        for (Map<String, Object> a : answers) {
            if (Boolean.TRUE.equals(a.get("is_right"))) {
                right++;
            }
        }
        int score = pretest(type).isEmpty() ? 0 : right * 30 / pretest(type).size();
        Map<String, Object> range = new LinkedHashMap<String, Object>();
        range.put("start", String.valueOf(Math.max(0, score - 2)));
        range.put("end", String.valueOf(Math.min(30, score + 2)));
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("learning_type", type);
        report.put("title", title);
        report.put("score", String.valueOf(score));
        report.put("score_range", range);
        report.put("level", String.valueOf(1 + score / 10));
        report.put("level_reviews", right + "/" + answers.size());
        Map<String, Object> ability = new LinkedHashMap<String, Object>();
        String[] skills = {"word", "词汇难度", "semantic", "长难句理解", "structure", "文章结构", "logic", "阅读逻辑",
            "pronunciation", "语音语调", "grammar", "语法水平", "position", "文章定位"};
        for (int i = 0; i < skills.length; i += 2) {
            ability.put(skills[i], skills[i + 1] + "#" + (answers.isEmpty() ? 0 : right * 100 / answers.size()) + "%#" + report.get("level"));
        }
        report.put("ability", ability);
        call.store.table("pretest_reports").add(report);
    }

    /** The time ran out: the test ends with what was answered. */
    static Object pretestTimeout(Call call) {
        String type = call.param("learning_type");
        if (type == null || pretest(type) == null) {
            return call.fail(400, "缺少类型", "No learning_type");
        }
        report(call, type, "测评报告");
        return call.ok(null);
    }

    @SuppressWarnings("unchecked")
    static Object stats(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String type : new String[] {"LISTENING", "READING"}) {
            Map<String, Object> info = new LinkedHashMap<String, Object>((Map<String, Object>) data().get("stats"));
            info.put("test_reports", rows(call, "pretest_reports", type));
            data.put(type.equals("LISTENING") ? "listening_data" : "reading_data", info);
        }
        return call.ok(data);
    }

    /** Clearance figures: tasks completed and the share of right task answers. */
    static Object clearInfo(Call call) {
        List<Map<String, Object>> answers = call.store.table("task_answers");
        int right = 0;
        for (Map<String, Object> a : answers) {
            if (Boolean.TRUE.equals(a.get("is_right"))) {
                right++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("complete_tasks", String.valueOf(call.store.table("task_completes").size()));
        data.put("level_days", "1");
        data.put("level_rank", "1");
        data.put("correct_rate", answers.isEmpty() ? 0.0 : (double) right / answers.size());
        return call.ok(data);
    }

    /** The figures of a level upgrade: the clearance figures and the levels of data/tasks.json. */
    @SuppressWarnings("unchecked")
    static Object upgradeInfo(Call call) {
        Map<String, Object> reply = (Map<String, Object>) clearInfo(call);
        ((Map<String, Object>) reply.get("data")).putAll((Map<String, Object>) data().get("upgrade"));
        return reply;
    }

    /** The level-up (rankpost) or stage-pass (clearancepost) card: a community post of the user
     * with the figures sent (task_type, to_level, task_num, duration, accuracy, order_num, content). */
    static Object levelPost(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(call.params);
        row.put("post_id", String.valueOf(call.store.nextId()));
        row.put("uid", call.user.uid);
        row.put("nick_name", call.user.nickName);
        row.put("photo", call.user.headUrl);
        row.put("is_certified", call.user.isCertified);
        row.put("title", "");
        row.put("add_time", CommunityRoutes.now());
        for (String list : new String[] {"tags", "images", "voters", "favorites"}) {
            row.put(list, new ArrayList<Object>());
        }
        CommunityRoutes.table(call, "community_posts").add(row);
        return CommunityRoutes.withBan(call, call.ok(CommunityRoutes.postView(call, row)));
    }

    /** The pretest part of /user/status (MainRoutes): a pretest is needed until its report exists. */
    static Map<String, Object> preTestData(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String type : new String[] {"LISTENING", "READING"}) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("need_pre_test", rows(call, "pretest_reports", type).isEmpty() ? "1" : "0");
            int answered = Math.min(rows(call, "pretest_answers", type).size(), pretest(type).size());
            info.put("test_progress_rate", answered == 0 ? "0" : String.valueOf((float) answered / pretest(type).size()));
            info.put("time_limit_in_min", "30");
            data.put(type.equals("LISTENING") ? "listening_data" : "reading_data", info);
        }
        data.put("read_upgrade_days", "12");
        data.put("listen_upgrade_days", "12");
        return data;
    }

    /** Today's tasks of /user/status (MainRoutes), DONE once /tasks/complete named them. */
    @SuppressWarnings("unchecked")
    static List<Object> todayTasks(Call call) {
        List<Object> tasks = new ArrayList<Object>();
        for (Map<String, Object> task : (List<Map<String, Object>>) data().get("tasks")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(task);
            boolean done = false;
            for (Map<String, Object> c : call.store.table("task_completes")) {
                done |= task.get("task_id").equals(c.get("task_id"));
            }
            row.put("status", done ? "DONE" : "TODO");
            tasks.add(row);
        }
        return tasks;
    }

    static Object questions(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("task_details", data().get("task_details"));
        return call.ok(data);
    }

    /** The address of a stored file (a task's audio): {data: url}; no file key, no file. */
    static Object fileUrl(Call call) {
        String file = call.param("file");
        if (file == null || file.isEmpty()) {
            return call.fail(404, "没有文件", "No file");
        }
        return call.ok("http://mainapi.studyapp.example/files/" + file);
    }

    /** One task answer (the question's question_data as JSON in "data"). */
    static Object answer(Call call) {
        JSONObject answer = JSON.parseObject(call.param("data"));
        if (answer == null || answer.getString("question_id") == null) {
            return call.fail(400, "缺少答案", "No answer");
        }
        call.store.table("task_answers").add(new LinkedHashMap<String, Object>(answer));
        return call.ok(null);
    }

    /** A finished task {task_id, used time}. */
    static Object complete(Call call) {
        JSONObject done = JSON.parseObject(call.param("data"));
        if (done == null) {
            return call.fail(400, "缺少任务", "No task");
        }
        call.store.table("task_completes").add(new LinkedHashMap<String, Object>(done));
        return call.ok(null);
    }
}
