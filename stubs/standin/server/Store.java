// Stand-in server (not part of the app): the in-memory store and its data files.
package standin.server;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The in-memory store that requests change (users,
 * sessions, verification codes, and named tables of rows for the other parts), and the small
 * data files beside it (stubs/standin/data, or the folder named by -Dstandin.data).
 */
public final class Store {

    /** A registered user. */
    public static final class User {
        public int uid;
        public String mobile;
        public String email;
        public String nickName;
        public String password;
        public String openid;
        public int sex;
        public String headUrl = "";
        public String isCertified = "0";
        public byte[] avatar;

        /** The user as the app's beans read it (login.model.UserDetail, Models.UserInfo). */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("uid", uid);
            map.put("nick_name", nickName);
            map.put("email", email == null ? "" : email);
            map.put("mobile", mobile == null ? "" : mobile);
            map.put("contact_mobile", mobile == null ? "" : mobile);
            map.put("sex", sex);
            map.put("head_url", headUrl);
            map.put("is_certified", isCertified);
            return map;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** login_key -> uid */
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** mobile or email -> the last code sent to it */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    private final Random random = new Random();
    private int lastId = 1000;

    Store() {
        Object seed = data("users.json");
        if (seed instanceof List) {
            for (Object row : (List<?>) seed) {
                Map<?, ?> map = (Map<?, ?>) row;
                User user = addUser((String) map.get("mobile"), (String) map.get("email"),
                        (String) map.get("nick_name"), (String) map.get("password"));
                user.headUrl = map.get("head_url") == null ? "" : (String) map.get("head_url");
            }
        }
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public synchronized User addUser(String mobile, String email, String nickName, String password) {
        User user = new User();
        user.uid = nextId();
        user.mobile = mobile;
        user.email = email;
        user.nickName = nickName;
        user.password = password;
        users.put(user.uid, user);
        return user;
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    /** The user with this mobile, email or nickname, or null. */
    public synchronized User findUser(String account) {
        if (account == null || account.length() == 0) {
            return null;
        }
        for (User user : users.values()) {
            if (account.equals(user.mobile) || account.equalsIgnoreCase(String.valueOf(user.email))
                    || account.equals(user.nickName) || account.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a session for the user and returns its login_key. */
    public synchronized String login(User user) {
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(key, user.uid);
        return key;
    }

    /** The user whose session this is (uid and login_key from the app's Cookie), or null. */
    public synchronized User session(String uid, String loginKey) {
        Integer owner = loginKey == null ? null : sessions.get(loginKey);
        return owner != null && String.valueOf(owner).equals(uid) ? users.get(owner) : null;
    }

    public synchronized void logout(String loginKey) {
        sessions.remove(loginKey);
    }

    /** Issues a new 6-digit code for the mobile or email. */
    public synchronized String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        return code;
    }

    public synchronized boolean checkCode(String account, String code) {
        return account != null && code != null && code.equals(codes.get(account));
    }

    /** A named table of rows that the requests of a part change (posts, subscriptions ...). */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** A data file parsed as JSON (a Map or List), or null when there is none. */
    public static Object data(String name) {
        File file = new File(dataDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(file + ": " + e, e);
        }
    }

    static File dataDir() {
        String dir = System.getProperty("standin.data");
        if (dir != null) {
            return new File(dir);
        }
        // the working directory is the project (mvn) or one below it
        for (File base = new File("").getAbsoluteFile(); base != null; base = base.getParentFile()) {
            File candidate = new File(base, "stubs/standin/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return new File("stubs/standin/data");
    }
}
