// Stand-in server (not part of the app): the profile and settings paths.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile and settings paths. The user's seat
 * registrations (table "seat_registers", rows with uid), spoken answers (the "voices" table that
 * ViewsRoutes fills, plus the rows of data/profile.json), the daily goal ("daily_aims"), written
 * feedback ("feedbacks") and the two agreements.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(Router router) {
        router.add("mainapi,userapi", "/toeflseat/registers", ProfileRoutes::seatRegisters)
                .add("mainapi", "/toeflpractice/myvoices", ProfileRoutes::myVoices)
                .add("mainapi", "/toeflpractice/myvoices/list", ProfileRoutes::myVoiceList)
                .add("mainapi", "/toeflpractice/myvoices/delete", ProfileRoutes::deleteVoice)
                .add("mainapi", "/toeflpractice/voiceurl", ProfileRoutes::voiceUrl)
                .add("mainapi", "/toeflpractice/voicefile/*", ProfileRoutes::voiceFile)
                .add("userapi", "/learning/dailyaims", ProfileRoutes::dailyAims)
                .add("mainapi", "/feedback/feedbacks", ProfileRoutes::feedback)
                .add("community", "/community/agreement", call -> agreement(call, "community_agreement"))
                .add("course", "/agreement/course", call -> agreement(call, "course_agreement"));
    }

    /** data/profile.json, once per store: its seats and voices for the account they name. */
    private static void seed(Call call) {
        synchronized (call.store) {
            if (!call.store.table("profile_seeded").isEmpty()) {
                return;
            }
            call.store.table("profile_seeded").add(new LinkedHashMap<String, Object>());
            Object seed = Store.data("profile.json");
            if (!(seed instanceof Map)) {
                return;
            }
            Map<?, ?> map = (Map<?, ?>) seed;
            for (String table : new String[]{"seat_registers", "voices"}) {
                Object rows = map.get(table);
                if (!(rows instanceof List)) {
                    continue;
                }
                for (Object row : (List<?>) rows) {
                    Map<String, Object> copy = new LinkedHashMap<String, Object>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) row).entrySet()) {
                        copy.put(String.valueOf(e.getKey()), e.getValue());
                    }
                    Store.User user = call.store.findUser((String) copy.remove("mobile"));
                    if (user != null) {
                        copy.put("uid", user.uid);
                        call.store.table(table).add(copy);
                    }
                }
            }
        }
    }

    private static List<Map<String, Object>> rowsOf(Call call, String table) {
        seed(call);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        synchronized (call.store) {
            for (Map<String, Object> row : call.store.table(table)) {
                if (row.get("uid") != null && ((Number) row.get("uid")).intValue() == call.user.uid) {
                    mine.add(row);
                }
            }
        }
        return mine;
    }

    /** data: the seats {id, province_name, seat_code, seat_name, exam_time} of the user. */
    static Object seatRegisters(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rowsOf(call, "seat_registers")) {
            Map<String, Object> seat = new LinkedHashMap<String, Object>(row);
            seat.remove("uid");
            seats.add(seat);
        }
        return call.ok(seats);
    }

    /** data: one entry per question the user answered {question_id, question, label, create_time}. */
    static Object myVoices(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Map<String, Object>> byQuestion = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> row : rowsOf(call, "voices")) {
            String qid = String.valueOf(row.get("question_id"));
            if (!byQuestion.containsKey(qid)) {
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                entry.put("question_id", qid);
                entry.put("question", row.get("question") == null ? "" : row.get("question"));
                entry.put("label", row.get("label") == null ? "" : row.get("label"));
                entry.put("create_time", row.get("create_time") == null ? "" : row.get("create_time"));
                byQuestion.put(qid, entry);
            }
        }
        return call.ok(new ArrayList<Map<String, Object>>(byQuestion.values()));
    }

    /** data: one page (page, pagesize) of the user's recordings of question_id. */
    static Object myVoiceList(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        String qid = call.param("question_id");
        int page = Math.max(1, intParam(call, "page", 1));
        int size = Math.max(1, intParam(call, "pagesize", 20));
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rowsOf(call, "voices")) {
            if (String.valueOf(row.get("question_id")).equals(qid)) {
                mine.add(row);
            }
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Map<String, Object> row = mine.get(i);
            Map<String, Object> voice = new LinkedHashMap<String, Object>();
            voice.put("v_id", vid(call, row));
            voice.put("u_id", String.valueOf(call.user.uid));
            voice.put("nick_name", call.user.nickName);
            voice.put("length", row.get("voice_length") == null ? "0" : String.valueOf(row.get("voice_length")));
            voice.put("filename", "http://mainapi.studyapp.example/toeflpractice/voicefile/" + vid(call, row));
            data.add(voice);
        }
        return call.ok(data);
    }

    private static String vid(Call call, Map<String, Object> row) {
        synchronized (call.store) {
            if (row.get("v_id") == null) {
                row.put("v_id", String.valueOf(call.store.nextId()));
            }
            return String.valueOf(row.get("v_id"));
        }
    }

    /** data {state "1"} when the recording v_id of the user was removed, else state "0". */
    static Object deleteVoice(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        String vid = call.param("v_id");
        boolean removed = false;
        for (Map<String, Object> row : rowsOf(call, "voices")) {
            if (vid != null && vid.equals(vid(call, row))) {
                synchronized (call.store) {
                    removed = call.store.table("voices").remove(row);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("state", removed ? "1" : "0");
        return call.ok(data);
    }

    /** data {message: the address to play}; the recording's file address stands for it. */
    static Object voiceUrl(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("message", "http://mainapi.studyapp.example/toeflpractice/voicefile/" + call.param("v_id"));
        return call.ok(data);
    }

    /** The bytes of the recording v_id (the path's last part): as uploaded, or as data/profile.json
     * gives them; null (HTTP 404) for an unknown one. */
    static Object voiceFile(Call call) {
        seed(call);
        String vid = call.path.substring(call.path.lastIndexOf('/') + 1);
        synchronized (call.store) {
            for (Map<String, Object> row : call.store.table("voices")) {
                if (vid.equals(row.get("v_id"))) {
                    Object voice = row.get("voice");
                    return voice instanceof String ? ((String) voice).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1) : voice;
                }
            }
        }
        return null;
    }

    /** Keeps weak_num, implove_num and is_rand as the user's daily goal. */
    static Object dailyAims(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", call.user.uid);
        row.put("weak_num", call.param("weak_num"));
        row.put("implove_num", call.param("implove_num"));
        row.put("is_rand", call.param("is_rand"));
        synchronized (call.store) {
            call.store.table("daily_aims").add(row);
        }
        return call.ok(new LinkedHashMap<String, Object>());
    }

    /** Keeps content and contact; an empty content is refused. */
    static Object feedback(Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return call.fail(400, "请输入反馈内容", "Enter your feedback");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", call.user == null ? null : call.user.uid);
        row.put("content", content);
        row.put("contact", call.param("contact"));
        synchronized (call.store) {
            call.store.table("feedbacks").add(row);
        }
        return call.ok(new LinkedHashMap<String, Object>());
    }

    /** data {content}: the agreement text of data/profile.json. */
    static Object agreement(Call call, String key) {
        Object seed = Store.data("profile.json");
        Object text = seed instanceof Map ? ((Map<?, ?>) seed).get(key) : null;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("content", text == null ? "" : text);
        return call.ok(data);
    }

    private static int intParam(Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (Exception e) {
            return otherwise;
        }
    }
}
