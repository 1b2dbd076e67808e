// Stand-in server (not part of the app): the word paths.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The word paths. The word home's update check
 * (ServerConfig.easyApiUrl "mainapi" /word/news: no new word data) and the word sync of
 * OfflineDataService on the "data" host: /Wordprocess answers the user's progress and mastered
 * words, /sync the user's word groups, each with the time of the answer as last_upload_time. The
 * user's rows come from the store's tables "word_progress" and "word_groups" (rows with a "uid").
 */
final class WordRoutes {

    private WordRoutes() {
    }

    static void register(Router router) {
        router.add("mainapi", "/word/news", WordRoutes::news)
                .add("data", "/Wordprocess", WordRoutes::progress)
                .add("data", "/sync", WordRoutes::sync);
    }

    static Object news(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("state", "0");
        return call.ok(data);
    }

    static Object progress(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("uid", call.user.uid);
        for (Map<String, Object> row : call.store.table("word_progress")) {
            if (Integer.valueOf(call.user.uid).equals(row.get("uid"))) {
                data.put("progress", row.get("progress"));
                data.put("complete_words", row.get("complete_words"));
            }
        }
        data.put("last_upload_time", System.currentTimeMillis());
        return call.ok(data);
    }

    static Object sync(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map<String, Object> row : call.store.table("word_groups")) {
            if (Integer.valueOf(call.user.uid).equals(row.get("uid"))) {
                groups.add(row.get("group"));
            }
        }
        Map<String, Object> word = new LinkedHashMap<String, Object>();
        word.put("w_groups", groups);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("uid", call.user.uid);
        data.put("word", word);
        data.put("last_upload_time", System.currentTimeMillis());
        return call.ok(data);
    }
}
