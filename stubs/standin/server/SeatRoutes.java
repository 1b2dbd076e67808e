// Stand-in server (not part of the app): the exam seat paths.
package standin.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The exam seat paths (ServerConfig.easyApiUrl): provinces,
 * seat counts per month and the seats of a month (data/seats.json), seat reminders (table
 * "seat_subscriptions"), the seat robbing process and its registration-site steps (table
 * "seat_processes"; robbing is refused unless the user has a row in "seat_services", which only
 * a test adds, and until this process's site login and verify steps passed), the exam date
 * (table "exam_times"), invitations (table "invitation_joins") and the seat detail's month
 * banners (CoursesRoutes' page seat_month: one for each month that has seats).
 * Captcha codes are not shown as text anywhere but in the image and in the server's log.
 */
final class SeatRoutes {

    private static final Random RANDOM = new Random();

    private SeatRoutes() {
    }

    static void register(Router router) {
        router.add("mainapi", "/toeflseat/provinces", call -> call.ok(data("provinces")))
                .add("mainapi", "/toeflseat/seats", SeatRoutes::seats)
                .add("mainapi", "/toeflseat/details", SeatRoutes::details)
                .add("mainapi", "/toeflseat/subscriptions", SeatRoutes::subscriptions)
                .add("mainapi", "/toeflapply/processes", SeatRoutes::processes)
                .add("mainapi", "/toeflapply/captcha", SeatRoutes::captcha)
                .add("mainapi", "/toeflapply/login", SeatRoutes::neeaLogin)
                .add("mainapi", "/toeflapply/register", SeatRoutes::neeaRegister)
                .add("mainapi", "/toeflapply/verify", SeatRoutes::neeaVerify)
                .add("mainapi", "/toeflapply/rob", SeatRoutes::rob)
                .add("mainapi", "/user/examtime", SeatRoutes::examTime)
                .add("mainapi", "/activities/invitation", SeatRoutes::invitation)
                .add("mainapi", "/activities/poster/*", call -> png("TOEFL", 320, 180, new Color(0x2B6CB0)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> data(String key) {
        Object seed = Store.data("seats.json");
        Object list = seed instanceof Map ? ((Map<?, ?>) seed).get(key) : null;
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    private static int places(Map<String, Object> seat) {
        return ((Number) seat.get("places")).intValue();
    }

    private static Map<String, Object> province(String code) {
        for (Map<String, Object> p : data("provinces")) {
            if (p.get("code").equals(code) || p.get("name").equals(code)) {
                return p;
            }
        }
        return null;
    }

    /** seat_month_banner_N for each month N that has seats: the jump of "month_banner" and a picture. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> monthBanners() {
        Map<String, Object> banner = (Map<String, Object>) ((Map<String, Object>) Store.data("seats.json")).get("month_banner");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Map<String, Object> seat : data("seats")) {
            int month = Integer.parseInt(((String) seat.get("exam_time")).substring(5, 7));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", "seat_month_" + month);
            item.put("title", month + "月" + banner.get("title"));
            item.put("img_url", "http://courseapi.studyapp.example/images/seat_month_" + month + ".png");
            item.put("item_data", new LinkedHashMap<String, Object>(banner));
            Map<String, Object> block = new LinkedHashMap<String, Object>();
            block.put("position_items", java.util.Collections.singletonList(item));
            data.put("seat_month_banner_" + month, block);
        }
        return data;
    }

    /** Seat counts of one province (all without one), per month. */
    static Object seats(Call call) {
        String province = call.param("province");
        Map<String, int[]> months = new java.util.TreeMap<String, int[]>();
        int total = 0;
        for (Map<String, Object> seat : data("seats")) {
            if (province == null || province.equals(seat.get("province"))) {
                String month = ((String) seat.get("exam_time")).substring(0, 7);
                int[] num = months.get(month);
                if (num == null) {
                    months.put(month, num = new int[1]);
                }
                num[0] += places(seat);
                total += places(seat);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, int[]> e : months.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("month", e.getKey());
            m.put("num", e.getValue()[0]);
            m.put("no_seats", e.getValue()[0] == 0);
            list.add(m);
        }
        boolean subscribed = false;
        if (call.user != null) {
            for (Map<String, Object> row : call.store.table("seat_subscriptions")) {
                subscribed |= row.get("uid").equals(call.user.uid)
                        && (province == null || province.equals(row.get("province")));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total", total);
        data.put("subscribed", subscribed);
        data.put("seats", list);
        return call.ok(data);
    }

    /** The seats of one province in one month (yyyy-MM), with the user's reminders. */
    static Object details(Call call) {
        String month = call.param("month");
        String province = call.param("province");
        Set<String> dates = new LinkedHashSet<String>();
        List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> seat : data("seats")) {
            String time = (String) seat.get("exam_time");
            if (month != null && time.startsWith(month) && seat.get("province").equals(province)) {
                dates.add(time.substring(0, 10));
                Map<String, Object> s = new LinkedHashMap<String, Object>(seat);
                s.remove("places");
                s.remove("province");
                s.put("is_full", places(seat) == 0 ? 1 : 0);
                s.put("subscribed", call.user != null && findSubscription(call, (String) seat.get("seat_code"), time) != null);
                seats.add(s);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("dates", new ArrayList<String>(dates));
        data.put("seats", seats);
        return call.ok(data);
    }

    private static Map<String, Object> findSubscription(Call call, String seatCode, String examTime) {
        for (Map<String, Object> row : call.store.table("seat_subscriptions")) {
            if (row.get("uid").equals(call.user.uid) && row.get("seat_code").equals(seatCode)
                    && row.get("exam_time").equals(examTime)) {
                return row;
            }
        }
        return null;
    }

    /**
     * GET: the user's reminders, one row per province and month. POST: a reminder for one seat
     * (seat_code, exam_time) or for every full seat of a day (exam_date, province). DELETE: of
     * one seat, of a day, or of a province's month (province, exam_month).
     */
    static Object subscriptions(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> table = call.store.table("seat_subscriptions");
        String seatCode = call.param("seat_code");
        String day = call.param("exam_date");
        String province = call.param("province");
        synchronized (call.store) {
            if ("GET".equals(call.method)) {
                Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> row : table) {
                    if (row.get("uid").equals(call.user.uid)) {
                        Map<String, Object> p = province((String) row.get("province"));
                        Map<String, Object> g = new LinkedHashMap<String, Object>();
                        g.put("province", p == null ? row.get("province") : p.get("name"));
                        g.put("province_code", row.get("province"));
                        g.put("exam_month", ((String) row.get("exam_time")).substring(0, 7));
                        groups.put(g.get("province_code") + " " + g.get("exam_month"), g);
                    }
                }
                return call.ok(new ArrayList<Map<String, Object>>(groups.values()));
            }
            if ("POST".equals(call.method)) {
                for (Map<String, Object> seat : data("seats")) {
                    String time = (String) seat.get("exam_time");
                    boolean one = seatCode != null && seatCode.equals(seat.get("seat_code")) && time.equals(call.param("exam_time"));
                    boolean ofDay = seatCode == null && day != null && time.startsWith(day)
                            && seat.get("province").equals(province) && places(seat) == 0;
                    if ((one || ofDay) && findSubscription(call, (String) seat.get("seat_code"), time) == null) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("uid", call.user.uid);
                        row.put("seat_code", seat.get("seat_code"));
                        row.put("exam_time", time);
                        row.put("province", seat.get("province"));
                        table.add(row);
                    }
                }
                return message(call, "已开启余位提醒");
            }
            Map<String, Object> p = province(province);
            String code = p == null ? province : (String) p.get("code");
            for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                String time = (String) row.get("exam_time");
                if (row.get("uid").equals(call.user.uid)
                        && (seatCode != null ? seatCode.equals(row.get("seat_code")) && time.equals(call.param("exam_time"))
                        : row.get("province").equals(code) && (day != null ? time.startsWith(day)
                        : call.param("exam_month") != null && time.startsWith(call.param("exam_month"))))) {
                    it.remove();
                }
            }
            return message(call, "已取消余位提醒");
        }
    }

    private static Map<String, Object> message(Call call, String msg) {
        Map<String, Object> reply = call.ok(new LinkedHashMap<String, Object>());
        reply.put("msg", msg);
        return reply;
    }

    /** The user's robbing process (created on first use). */
    private static Map<String, Object> process(Call call) {
        for (Map<String, Object> row : call.store.table("seat_processes")) {
            if (row.get("uid").equals(call.user.uid)) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", call.user.uid);
        row.put("process_status_code", 0);
        call.store.table("seat_processes").add(row);
        return row;
    }

    private static void state(Map<String, Object> process, int code, double rate, String msg) {
        process.put("process_status_code", code);
        process.put("rate", rate);
        process.put("msg", msg);
    }

    private static boolean entitled(Call call) {
        for (Map<String, Object> row : call.store.table("seat_services")) {
            if (row.get("uid").equals(call.user.uid)) {
                return true;
            }
        }
        return false;
    }

    /** POST: start robbing (201 when the user has the seat service, else 401); GET: its status. */
    static Object processes(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        synchronized (call.store) {
            Map<String, Object> process = process(call);
            if ("POST".equals(call.method)) {
                process.remove("site_login");
                process.remove("site_verified");
                if (entitled(call)) {
                    state(process, 201, 0, "");
                } else {
                    state(process, 401, 0, "开通考位服务后才能代抢考位");
                }
                Map<String, Object> reply = call.ok(new LinkedHashMap<String, Object>());
                reply.put("status_code", "201");
                return reply;
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>(process);
            data.remove("uid");
            data.remove("captcha_login");
            data.remove("captcha_verify");
            data.remove("site_login");
            data.remove("site_verified");
            return call.ok(data);
        }
    }

    /** A new code of the registration site (type login or verify), as an image; logged. */
    static Object captcha(Call call) throws Exception {
        if (call.user == null) {
            return call.needLogin();
        }
        String type = "verify".equals(call.param("type")) ? "verify" : "login";
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        synchronized (call.store) {
            process(call).put("captcha_" + type, code);
        }
        call.log("Captcha (" + type + ") for uid " + call.user.uid + ": " + code);
        return png(code, 96, 40, new Color(0x455A64));
    }

    private static Object neeaStep(Call call, int step) {
        if (call.user == null) {
            return call.needLogin();
        }
        synchronized (call.store) {
            Map<String, Object> process = process(call);
            int current = ((Number) process.get("process_status_code")).intValue();
            if (!entitled(call)) {
                state(process, 401, 0, "开通考位服务后才能代抢考位");
            } else if (step == 1) {
                if (call.param("captcha") == null || !call.param("captcha").equals(process.remove("captcha_login"))) {
                    state(process, 401, 0, "验证码错误，请重新登录");
                } else if (call.param("password") == null || call.param("password").length() == 0) {
                    state(process, 401, 0, "密码错误，请重新登录");
                } else {
                    process.put("seat_code", call.param("seat_code"));
                    process.put("exam_time", call.param("exam_time"));
                    process.put("site_login", true);
                    process.remove("site_verified");
                    state(process, 201, 1, "");
                }
            } else if (step == 2) {
                if (current == 201) {
                    state(process, 204, 1, "");
                } else {
                    state(process, 203, 0, "请先登录报名网站");
                }
            } else if (step == 3) {
                if (call.param("captcha") != null && call.param("captcha").equals(process.remove("captcha_verify"))) {
                    process.put("site_verified", true);
                    state(process, 204, 1, "");
                } else {
                    state(process, 401, 0, "验证码错误");
                }
            } else if (!Boolean.TRUE.equals(process.get("site_login")) || !Boolean.TRUE.equals(process.get("site_verified"))) {
                state(process, 207, 0, "请先登录报名网站并完成验证");
            } else {
                rob(call, process);
            }
        }
        return call.ok(new LinkedHashMap<String, Object>());
    }

    static Object neeaLogin(Call call) {
        return neeaStep(call, 1);
    }

    static Object neeaRegister(Call call) {
        return neeaStep(call, 2);
    }

    static Object neeaVerify(Call call) {
        return neeaStep(call, 3);
    }

    static Object rob(Call call) {
        return neeaStep(call, 4);
    }

    /** A free place of the seat becomes the user's registration (206), or none is left (402). */
    private static void rob(Call call, Map<String, Object> process) {
        String seatCode = call.param("seat_code");
        String examTime = call.param("exam_time");
        for (Map<String, Object> seat : data("seats")) {
            if (seat.get("seat_code").equals(seatCode) && seat.get("exam_time").equals(examTime)) {
                int taken = 0;
                for (Map<String, Object> row : call.store.table("seat_registers")) {
                    taken += seatCode.equals(row.get("seat_code")) && examTime.equals(row.get("exam_time")) ? 1 : 0;
                }
                if (places(seat) > taken) {
                    Map<String, Object> register = new LinkedHashMap<String, Object>();
                    register.put("uid", call.user.uid);
                    register.put("id", String.valueOf(call.store.nextId()));
                    Map<String, Object> p = province((String) seat.get("province"));
                    register.put("province_name", p == null ? seat.get("province") : p.get("name"));
                    register.put("seat_code", seatCode);
                    register.put("seat_name", seat.get("seat_name"));
                    register.put("exam_time", examTime);
                    call.store.table("seat_registers").add(register);
                    Map<String, Object> info = new LinkedHashMap<String, Object>();
                    info.put("exam_time", examTime);
                    info.put("seat_code", seatCode);
                    state(process, 206, 1, "");
                    process.put("seat_info", info);
                    return;
                }
            }
        }
        state(process, 402, 1, "考位已满");
    }

    /** GET: the user's exam date and the days until it; POST: a new exam_time (yyyy-MM-dd). */
    static Object examTime(Call call) throws Exception {
        if (call.user == null) {
            return call.needLogin();
        }
        List<Map<String, Object>> table = call.store.table("exam_times");
        synchronized (call.store) {
            Map<String, Object> row = null;
            for (Map<String, Object> r : table) {
                row = r.get("uid").equals(call.user.uid) ? r : row;
            }
            if ("POST".equals(call.method)) {
                if (row == null) {
                    row = new LinkedHashMap<String, Object>();
                    row.put("uid", call.user.uid);
                    table.add(row);
                }
                row.put("exam_time", call.param("exam_time"));
                return call.ok(new LinkedHashMap<String, Object>());
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            String time = row == null ? null : (String) row.get("exam_time");
            long days = 0;
            if (time != null && time.length() >= 10) {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time.substring(0, 10));
                days = Math.max(0, TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis()) + 1);
            }
            data.put("exam_time", time == null ? "" : time);
            data.put("line_days", days);
            data.put("show_msg", time == null ? "设置考试时间" : "考试时间已过");
            return call.ok(data);
        }
    }

    /** GET: an invitation (invitation_id); POST: the user joins it with a WeChat id. */
    static Object invitation(Call call) {
        String id = call.param("invitation_id");
        Map<String, Object> invitation = null;
        for (Map<String, Object> inv : data("invitations")) {
            invitation = inv.get("invitation_id").equals(id) ? inv : invitation;
        }
        if (invitation == null) {
            return call.fail(404, "邀请函不存在", "No such invitation");
        }
        List<Map<String, Object>> joins = call.store.table("invitation_joins");
        synchronized (call.store) {
            if ("POST".equals(call.method)) {
                if (call.user == null) {
                    return call.needLogin();
                }
                String weichat = call.param("weichat_id");
                if (weichat == null || weichat.trim().length() == 0) {
                    return call.fail(400, "请填写微信号", "Enter a WeChat id");
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("uid", call.user.uid);
                row.put("invitation_id", id);
                row.put("weichat_id", weichat.trim());
                joins.add(row);
                return call.ok(new LinkedHashMap<String, Object>());
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>(invitation);
            data.put("invitation_img", "http://mainapi.studyapp.example/activities/poster/" + id);
            int part = 0;
            for (Map<String, Object> row : joins) {
                part |= call.user != null && row.get("uid").equals(call.user.uid) && id.equals(row.get("invitation_id")) ? 1 : 0;
            }
            data.put("is_part", part);
            return call.ok(data);
        }
    }

    private static byte[] png(String text, int width, int height, Color background) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height / 2));
        g.drawString(text, width / 8, height * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
