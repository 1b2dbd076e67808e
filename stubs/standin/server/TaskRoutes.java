// Stand-in server (not part of the app): the task system's paths.
package standin.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The task system's paths on adaptivelearningapi: the
 * pretests (/pretest/question, /pretest/answer, /pretest/timeout), the stats and reports
 * (/user/stats, /tasks/clearinfo, /tasks/upgradeinfo), the tasks (/tasks/questions,
 * /tasks/answer, /tasks/complete), the address of their audio (/file/url on mainapi) and the
 * level-up screen's community post (/community/rankpost, /community/clearancepost), from
 * data/tasks.json and the store's tables "pretest_answers", "pretest_reports", "task_answers",
 * "task_completes" and "community_posts"; the rows carry the uid of the user who sent them.
 * Levels (the stand-in's own rule): the latest pretest of a learning type sets its start level,
 * 1 + score / 6 (levels 1 to 5; level n covers the scores 6(n-1) to 6n-1, level 5 up to 30); every
 * STAGE_TASKS tasks of that type done pass a stage (message TASK_LEVEL_CLEAR for the task poll) and
 * every LEVEL_TASKS raise the level by one (TASK_LEVEL_UPGRADE instead), up to level 5; past it the
 * type is cleared (is_clear_all). The days to the next level are the tasks left to it over that
 * type's tasks a day.
 */
final class TaskRoutes {

    static final int STAGE_TASKS = 6;
    static final int LEVEL_TASKS = 12;
    static final int TOP_LEVEL = 5;
    static final String[] TYPES = {"LISTENING", "READING"};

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

    /** The rows of a table that this user sent, of this type (LISTENING or READING) when one is given. */
    static List<Map<String, Object>> rows(Call call, String table, String type) {
        Integer uid = call.user == null ? null : call.user.uid;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : call.store.table(table)) {
            if (Objects.equals(uid, row.get("uid")) && (type == null || type.equals(row.get("learning_type")))) {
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
        row.put("uid", call.user == null ? null : call.user.uid);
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
        report.put("level", String.valueOf(Math.min(TOP_LEVEL, 1 + score / 6)));
        report.put("level_reviews", right + "/" + answers.size());
        Map<String, Object> ability = new LinkedHashMap<String, Object>();
        String[] skills = {"word", "词汇难度", "semantic", "长难句理解", "structure", "文章结构", "logic", "阅读逻辑",
            "pronunciation", "语音语调", "grammar", "语法水平", "position", "文章定位"};
        for (int i = 0; i < skills.length; i += 2) {
            ability.put(skills[i], skills[i + 1] + "#" + (answers.isEmpty() ? 0 : right * 100 / answers.size()) + "%#" + report.get("level"));
        }
        report.put("ability", ability);
        report.put("uid", call.user == null ? null : call.user.uid);
        report.put("date", LocalDate.now().toString());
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

    /** One learning type's figures for the user of the call (all types when type is null). */
    static final class Progress {
        final List<Map<String, Object>> completes;
        final int base;
        final int done;
        final int level;
        final boolean clearedAll;
        final int daysToNext;
        final double rate;

        @SuppressWarnings("unchecked")
        Progress(Call call, String type) {
            List<Map<String, Object>> reports = rows(call, "pretest_reports", type);
            completes = rows(call, "task_completes", type);
            base = reports.isEmpty() ? 1 : Integer.parseInt((String) reports.get(reports.size() - 1).get("level"));
            done = completes.size();
            level = Math.min(TOP_LEVEL, base + done / LEVEL_TASKS);
            clearedAll = base + done / LEVEL_TASKS > TOP_LEVEL;
            int perDay = 0;
            for (Map<String, Object> task : (List<Map<String, Object>>) data().get("tasks")) {
                perDay += type == null || type.equals(learningType(task)) ? 1 : 0;
            }
            daysToNext = (LEVEL_TASKS - done % LEVEL_TASKS + perDay - 1) / Math.max(1, perDay);
            int right = 0;
            int judged = 0;
            for (Map<String, Object> answer : rows(call, "task_answers", type)) {
                judged += answer.get("is_right") == null ? 0 : 1;
                right += Boolean.TRUE.equals(answer.get("is_right")) ? 1 : 0;
            }
            rate = judged == 0 ? 0.0 : (double) right / judged;
        }

        /** The days on which tasks were done. */
        int days() {
            Set<Object> days = new LinkedHashSet<Object>();
            for (Map<String, Object> complete : completes) {
                days.add(complete.get("date"));
            }
            return days.size();
        }
    }

    static String learningType(Map<String, Object> task) {
        return String.valueOf(task.get("task_type")).startsWith("LISTENING") ? "LISTENING" : "READING";
    }

    /** The scores a level covers. */
    static Map<String, Object> range(int level) {
        Map<String, Object> range = new LinkedHashMap<String, Object>();
        range.put("start", String.valueOf(6 * (level - 1)));
        range.put("end", String.valueOf(level == TOP_LEVEL ? 30 : 6 * level - 1));
        return range;
    }

    /** Each type's level ranges, days to the next level, level record (the pretest's level, then
     * each level-up with its day) and pretest reports. */
    static Object stats(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String type : TYPES) {
            Progress progress = new Progress(call, type);
            List<Map<String, Object>> reports = rows(call, "pretest_reports", type);
            List<Object> record = new ArrayList<Object>();
            Object start = !reports.isEmpty() ? reports.get(reports.size() - 1).get("date")
                    : progress.completes.isEmpty() ? null : progress.completes.get(0).get("date");
            if (start != null) {
                record.add(row("level", String.valueOf(progress.base), "date", start));
            }
            for (int up = 1; up * LEVEL_TASKS <= progress.done && progress.base + up <= TOP_LEVEL; up++) {
                record.add(row("level", String.valueOf(progress.base + up),
                        "date", progress.completes.get(up * LEVEL_TASKS - 1).get("date")));
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("expected_upgrade_days", String.valueOf(progress.daysToNext));
            info.put("current_level_score_range", range(progress.level));
            info.put("next_level_score_range", progress.level < TOP_LEVEL ? range(progress.level + 1) : null);
            info.put("upgrade_record", record);
            info.put("test_reports", reports);
            data.put(type.equals("LISTENING") ? "listening_data" : "reading_data", info);
        }
        return call.ok(data);
    }

    /** Clearance figures of a learning type: the tasks done, the days they were done on, the share
     * of right answers among the judged ones, and the user's rank by tasks done. */
    static Object clearInfo(Call call) {
        String type = call.param("learning_type");
        Progress progress = new Progress(call, type);
        Map<Object, Integer> doneBy = new HashMap<Object, Integer>();
        for (Map<String, Object> done : call.store.table("task_completes")) {
            if (type == null || type.equals(done.get("learning_type"))) {
                doneBy.merge(done.get("uid"), 1, Integer::sum);
            }
        }
        int rank = 1;
        for (int count : doneBy.values()) {
            rank += count > progress.done ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("complete_tasks", String.valueOf(progress.done));
        data.put("level_days", String.valueOf(progress.days()));
        data.put("level_rank", String.valueOf(rank));
        data.put("correct_rate", progress.rate);
        return call.ok(data);
    }

    /** The figures of a level upgrade: the clearance figures, the level before and the level now. */
    @SuppressWarnings("unchecked")
    static Object upgradeInfo(Call call) {
        Progress progress = new Progress(call, call.param("learning_type"));
        Map<String, Object> reply = (Map<String, Object>) clearInfo(call);
        ((Map<String, Object>) reply.get("data")).put("old_level", String.valueOf(Math.max(progress.base, progress.level - 1)));
        ((Map<String, Object>) reply.get("data")).put("new_level", String.valueOf(progress.level));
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
        data.put("read_upgrade_days", String.valueOf(new Progress(call, "READING").daysToNext));
        data.put("listen_upgrade_days", String.valueOf(new Progress(call, "LISTENING").daysToNext));
        return data;
    }

    /** The task_data of /user/status (MainRoutes): each type's level figures, the tasks done in
     * all and of today's list today. */
    static Map<String, Object> taskData(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        int total = 0;
        for (String type : TYPES) {
            Progress progress = new Progress(call, type);
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("level", String.valueOf(progress.level));
            info.put("level_days", String.valueOf(progress.days()));
            info.put("complete_level_tasks", String.valueOf(progress.done % LEVEL_TASKS));
            info.put("level_correct_rate", String.valueOf(progress.rate));
            info.put("level_expected_upgrade_days", String.valueOf(progress.daysToNext));
            info.put("period_expected_upgrade_days", String.valueOf(progress.daysToNext));
            info.put("is_clear_all", progress.clearedAll ? "1" : "0");
            data.put(type.equals("LISTENING") ? "listening_data" : "reading_data", info);
            total += progress.done;
        }
        int today = 0;
        List<Object> tasks = todayTasks(call);
        for (Object task : tasks) {
            today += "DONE".equals(((Map<?, ?>) task).get("status")) ? 1 : 0;
        }
        data.put("total_tasks", String.valueOf(total));
        data.put("today_total_tasks", today);
        data.put("is_complete_all_tasks", today == tasks.size() ? 1 : 0);
        return data;
    }

    /** Today's tasks of /user/status (MainRoutes), DONE once this user's /tasks/complete named them today. */
    @SuppressWarnings("unchecked")
    static List<Object> todayTasks(Call call) {
        List<Object> tasks = new ArrayList<Object>();
        for (Map<String, Object> task : (List<Map<String, Object>>) data().get("tasks")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(task);
            row.put("status", doneToday(call, (String) task.get("task_id")) ? "DONE" : "TODO");
            tasks.add(row);
        }
        return tasks;
    }

    static boolean doneToday(Call call, String taskId) {
        for (Map<String, Object> done : rows(call, "task_completes", null)) {
            if (taskId.equals(done.get("task_id")) && LocalDate.now().toString().equals(done.get("date"))) {
                return true;
            }
        }
        return false;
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

    /** One task answer (the question's question_data as JSON in "data"), judged against the
     * question's key: the same answers, in order for gap-filling and sorting questions, case and
     * blanks around them aside; a question with no key (translation, key words, extensive
     * listening) is stored unjudged. */
    @SuppressWarnings("unchecked")
    static Object answer(Call call) {
        JSONObject answer = JSON.parseObject(call.param("data"));
        if (answer == null || answer.getString("question_id") == null) {
            return call.fail(400, "缺少答案", "No answer");
        }
        for (Map<String, Object> task : (List<Map<String, Object>>) data().get("task_details")) {
            for (Map<String, Object> question : (List<Map<String, Object>>) task.get("questions")) {
                if (answer.getString("question_id").equals(question.get("question_id"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(answer);
                    row.put("uid", call.user == null ? null : call.user.uid);
                    row.put("learning_type", learningType(task));
                    row.put("is_right", judge(question, answer.get("answer")));
                    call.store.table("task_answers").add(row);
                    return call.ok(null);
                }
            }
        }
        return call.fail(404, "没有这道题", "No such question");
    }

    /** Whether the answer is right, or null when the question has no key. */
    static Boolean judge(Map<String, Object> question, Object answer) {
        List<String> key = strings(((Map<?, ?>) question.get("question_desc")).get("key"));
        if (key.isEmpty()) {
            return null;
        }
        List<String> given = strings(answer);
        String type = String.valueOf(question.get("question_type"));
        if (!type.contains("GAP_FILLING") && !type.contains("SORTING")) {
            Collections.sort(key);
            Collections.sort(given);
        }
        return key.equals(given);
    }

    /** A key or answer as a list of texts; an {answer_type, answer_value} item (a sentence part) as "type:value". */
    static List<String> strings(Object list) {
        List<String> out = new ArrayList<String>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                Object text = item instanceof Map ? ((Map<?, ?>) item).get("answer_type") + ":" + ((Map<?, ?>) item).get("answer_value") : item;
                out.add(String.valueOf(text).trim().toLowerCase());
            }
        }
        return out;
    }

    /** A finished task {task_id, used time}: counted once a day; every STAGE_TASKS of its learning
     * type leave the task poll a stage-pass message, every LEVEL_TASKS a level-up one (see above). */
    @SuppressWarnings("unchecked")
    static Object complete(Call call) {
        JSONObject done = JSON.parseObject(call.param("data"));
        if (done == null || done.getString("task_id") == null) {
            return call.fail(400, "缺少任务", "No task");
        }
        String type = null;
        for (Map<String, Object> task : (List<Map<String, Object>>) data().get("task_details")) {
            type = done.getString("task_id").equals(task.get("task_id")) ? learningType(task) : type;
        }
        if (type == null) {
            return call.fail(404, "没有这个任务", "No such task");
        }
        if (doneToday(call, done.getString("task_id"))) {
            return call.ok(null);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(done);
        row.put("uid", call.user == null ? null : call.user.uid);
        row.put("learning_type", type);
        row.put("date", LocalDate.now().toString());
        call.store.table("task_completes").add(row);
        Progress progress = new Progress(call, type);
        String event = progress.done % LEVEL_TASKS == 0 && progress.base + progress.done / LEVEL_TASKS <= TOP_LEVEL
                ? "ADAPTIVE_LEARNING_TASK_LEVEL_UPGRADE"
                : progress.done % STAGE_TASKS == 0 ? "ADAPTIVE_LEARNING_TASK_LEVEL_CLEAR" : null;
        if (event != null) {
            call.store.table("messages").add(row("uid", row.get("uid"), "event_code", event,
                    "parameters", row("learning_type", type)));
        }
        return call.ok(null);
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
