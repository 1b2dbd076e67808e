// Stand-in server (not part of the app): the start and shell's paths.
package standin.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The start and shell's paths: the ads
 * (ServerConfig.adUrl: timestamp, list, click, images), the course-message and message polls, the
 * update info (/activities/activities, from data/update.json),
 * the event page (wap), the upload of the offline records (data: /collect) and the study home's
 * status (adaptivelearningapi: /user/status), module notes (/content/news) and figures (/learning/home).
 */
final class MainRoutes {

    private MainRoutes() {
    }

    static void register(Router router) {
        router.add("ad", "/ad/timestamp", MainRoutes::adTimestamp)
                .add("ad", "/ad/ad", MainRoutes::ads)
                .add("ad", "/ad/click", MainRoutes::adClick)
                .add("ad", "/ad/image/*", MainRoutes::adImage)
                .add("mainapi", "/activities/event", MainRoutes::courseMessage)
                .add("mainapi", "/activities/activities", MainRoutes::updateInfo)
                .add("messageapi", "/message/message", MainRoutes::messages)
                .add("wap", "/huodong", MainRoutes::eventPage)
                .add("data", "/collect", MainRoutes::collect)
                .add("adaptivelearningapi", "/user/status", MainRoutes::userStatus)
                .add("mainapi", "/content/news", MainRoutes::news)
                .add("mainapi", "/learning/home", MainRoutes::learningHome);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> adData() {
        return (Map<String, Object>) Store.data("ads.json");
    }

    /** The ads' version; the app asks for the list when it differs from the one it holds. */
    static Object adTimestamp(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("timestamp", adData().get("timestamp"));
        return call.ok(data);
    }

    static Object ads(Call call) {
        return call.ok(adData());
    }

    /** A click on an ad: stored in the table "ad_clicks". */
    static Object adClick(Call call) {
        if (call.param("ad_id") == null) {
            return call.fail(400, "缺少广告", "No ad_id");
        }
        call.store.table("ad_clicks").add(new LinkedHashMap<String, Object>(call.params));
        return call.ok(null);
    }

    /** The ad's image: its title on a coloured ground. */
    @SuppressWarnings("unchecked")
    static Object adImage(Call call) throws Exception {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".png", "");
        String title = id;
        for (Map<String, Object> ad : (List<Map<String, Object>>) adData().get("ads")) {
            if (id.equals(ad.get("ad_id"))) {
                title = String.valueOf(ad.get("title"));
            }
        }
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1565C0));
        g.fillRect(0, 0, 480, 320);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(title, 24, 170);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** What the home shows: a course for a logged-in user, the seat and TPO entries. */
    static Object courseMessage(Call call) {
        Map<String, Object> function = new LinkedHashMap<String, Object>();
        function.put("seat", "1");
        function.put("tpo", "1");
        function.put("is_have_course", call.user != null ? "1" : "0");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("function", function);
        return call.ok(data);
    }

    /** The newest version (data/update.json): has_update "1" while the version_code of the app's Cookie is lower. */
    @SuppressWarnings("unchecked")
    static Object updateInfo(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>((Map<String, Object>) Store.data("update.json"));
        int app;
        try {
            app = Integer.parseInt(call.cookie.get("version_code"));
        } catch (NumberFormatException e) {
            app = 0;
        }
        data.put("has_update", app < ((Number) data.remove("version_code")).intValue() ? "1" : "0");
        return call.ok(data);
    }

    /** The task messages of this user: none until a part's requests put some in the table
     * "messages" (TaskRoutes, as tasks are done); each is handed out once. */
    static Object messages(Call call) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("is_success", "1");
        List<Object> mine = new ArrayList<Object>();
        synchronized (call.store) {
            for (java.util.Iterator<Map<String, Object>> it = call.store.table("messages").iterator(); it.hasNext(); ) {
                Map<String, Object> message = it.next();
                if (java.util.Objects.equals(message.get("uid"), call.user == null ? null : call.user.uid)) {
                    mine.add(message);
                    it.remove();
                }
            }
        }
        reply.put("data", mine);
        return reply;
    }

    /** An upload of offline records (learning_record, behavior_record, exception_record, headers). */
    static Object collect(Call call) {
        if (call.params.isEmpty()) {
            return call.fail(400, "没有数据", "No records");
        }
        call.store.table("collected").add(new LinkedHashMap<String, Object>(call.params));
        return call.ok(null);
    }

    /** The study home's status: the levels and tasks done (TaskRoutes), today's tasks and the pretests. */
    static Object userStatus(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("task_data", TaskRoutes.taskData(call));
        data.put("last_update_device_id", "");
        data.put("tasks", TaskRoutes.todayTasks(call));
        data.put("pre_test_data", TaskRoutes.preTestData(call));
        return call.ok(data);
    }

    /** The study home's notes on its four modules (shown on the module's screen). */
    static Object news(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String module : new String[]{"word", "reading", "speaking", "listening"}) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("msg", "今日" + module + "练习建议：20分钟");
            data.put(module + "_info", info);
        }
        return call.ok(data);
    }

    /** The study home's module figures: average rates, recordings and writers. */
    static Object learningHome(Call call) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("listening_average", 62);
        data.put("reading_average", 71);
        data.put("spoken_sum", 1200);
        data.put("writing_num", 340);
        return call.ok(data);
    }

    static Object eventPage(Call call) {
        return "<html><body><h2>活动详情</h2><p>Event page of the stand-in server.</p></body></html>";
    }
}
