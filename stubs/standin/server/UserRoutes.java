// Stand-in server (not part of the app): the user server's paths.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user server's paths (ServerConfig.userApiUrl,
 * LoginConfig.BASE_URL and the hosts written into the login fragments): codes, register, login,
 * WeChat login, password reset, phone binding, profile, avatar, logout.
 */
final class UserRoutes {

    static final String HOSTS = "userapi,api,easyapi";

    private UserRoutes() {
    }

    static void register(Router router) {
        router.add(HOSTS, "/user/sendsmscode", UserRoutes::sendCode)
                .add(HOSTS, "/user/sendemailcode", UserRoutes::sendCode)
                .add(HOSTS, "/user/checksmscode", UserRoutes::checkCode)
                .add(HOSTS, "/user/checkemailcode", UserRoutes::checkCode)
                .add(HOSTS, "/user/register", UserRoutes::register)
                .add(HOSTS, "/user/login", UserRoutes::login)
                .add(HOSTS, "/user/wxlogin", UserRoutes::wxLogin)
                .add(HOSTS, "/user/resetpassword", UserRoutes::resetPassword)
                .add(HOSTS, "/user/bindmobile", UserRoutes::bindMobile)
                .add(HOSTS, "/user/user", UserRoutes::self)
                .add(HOSTS, "/user/profile", UserRoutes::profile)
                .add(HOSTS, "/user/image", UserRoutes::uploadAvatar)
                .add(HOSTS, "/user/avatar/*", UserRoutes::avatar)
                .add(HOSTS, "/user/logout", UserRoutes::logout);
    }

    /** mobile (type "0" SMS, "1" voice) or email: a new code, written to the log. */
    static Object sendCode(Call call) {
        String account = call.param("mobile", "email");
        if (account == null) {
            return call.fail(400, "请输入手机号或邮箱", "Enter a mobile number or email");
        }
        String way = call.param("mobile") == null ? "email" : "1".equals(call.param("type")) ? "voice" : "SMS";
        call.log(way + " code for " + account + ": " + call.store.newCode(account));
        return call.ok(new LinkedHashMap<String, Object>());
    }

    static Object checkCode(Call call) {
        if (!call.store.checkCode(call.param("mobile", "email"), call.param("verify_code"))) {
            return call.fail(400, "验证码错误", "Wrong verification code");
        }
        return call.ok(new LinkedHashMap<String, Object>());
    }

    /** A new user (by mobile with its code, or by email); the reply logs them in. */
    static Object register(Call call) {
        String mobile = call.param("mobile");
        String email = call.param("email");
        String password = call.param("password");
        if ((mobile == null && email == null) || password == null || password.length() == 0) {
            return call.fail(400, "注册信息不完整", "Registration details are missing");
        }
        if (mobile != null && !call.store.checkCode(mobile, call.param("verify_code"))) {
            return call.fail(400, "验证码错误", "Wrong verification code");
        }
        if (call.store.findUser(mobile != null ? mobile : email) != null) {
            return call.fail(400, "该账号已注册", "This account is already registered");
        }
        String nickName = call.param("nick_name");
        if (nickName != null && call.store.findUser(nickName) != null) {
            return call.fail(400, "该昵称已被使用", "This nickname is taken");
        }
        return loggedIn(call, call.store.addUser(mobile, email, nickName, password));
    }

    static Object login(Call call) {
        Store.User user = call.store.findUser(call.param("mobile", "email", "account", "username"));
        if (user == null || user.password == null || !user.password.equals(call.param("password"))) {
            return call.fail(400, "用户名或密码错误", "Wrong account or password");
        }
        return loggedIn(call, user);
    }

    /** WeChat: the openid names the user; a new openid makes a new user. */
    static Object wxLogin(Call call) {
        String openid = call.param("openid");
        if (openid == null || call.param("access_token") == null) {
            return call.fail(400, "微信授权失败", "WeChat authorization failed");
        }
        Store.User user = call.store.findUser(openid);
        if (user == null) {
            user = call.store.addUser(null, null, "wx_" + openid, null);
            user.openid = openid;
        }
        return loggedIn(call, user);
    }

    static Object resetPassword(Call call) {
        String account = call.param("mobile", "email");
        Store.User user = call.store.findUser(account);
        if (user == null || !call.store.checkCode(account, call.param("verify_code"))) {
            return call.fail(400, "验证码错误", "Wrong verification code");
        }
        String password = call.param("new_password");
        if (password == null || password.length() == 0) {
            return call.fail(400, "请输入新的密码", "Enter the new password");
        }
        user.password = password;
        return call.ok(new LinkedHashMap<String, Object>());
    }

    static Object bindMobile(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        String mobile = call.param("mobile");
        if (!call.store.checkCode(mobile, call.param("verify_code"))) {
            return call.fail(400, "验证码错误", "Wrong verification code");
        }
        call.user.mobile = mobile;
        return call.ok(call.user.toMap());
    }

    /** The logged-in user's own profile. */
    static Object self(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        Map<String, Object> data = call.user.toMap();
        if (call.param("is_free") != null) {
            // a free course asks for a contact number only from users without a mobile
            data.put("free_course_need_contact", call.user.mobile == null || call.user.mobile.isEmpty() ? "1" : "0");
        }
        return call.ok(data);
    }

    /** Another user's public profile (user_id), as Models.ProfileData reads it. */
    static Object profile(Call call) {
        String id = call.param("user_id", "uid");
        Store.User user = id == null ? call.user : call.store.user(Integer.parseInt(id));
        if (user == null) {
            return call.fail(404, "用户不存在", "No such user");
        }
        Map<String, Object> data = user.toMap();
        data.remove("email");
        data.remove("mobile");
        data.remove("contact_mobile");
        return call.ok(data);
    }

    /** The avatar upload (multipart field "image"); the reply's data is UploadPhotoData. */
    static Object uploadAvatar(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        byte[] image = call.files.isEmpty() ? null : call.files.values().iterator().next();
        if (image == null || image.length == 0) {
            return call.fail(400, "请选择图片", "Choose a picture");
        }
        call.user.avatar = image;
        call.user.headUrl = "http://" + call.host + "/user/avatar/" + call.user.uid + "?v=" + call.store.nextId();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", "1");
        data.put("url", call.user.headUrl);
        data.put("message", "");
        return call.ok(data);
    }

    /** The uploaded avatar's bytes (the head_url that the upload gave). */
    static Object avatar(Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        Store.User user = id.matches("\\d+") ? call.store.user(Integer.parseInt(id)) : null;
        return user == null || user.avatar == null ? call.fail(404, "没有头像", "No avatar") : user.avatar;
    }

    static Object logout(Call call) {
        if (call.user == null) {
            return call.needLogin();
        }
        call.store.logout(call.cookie.get("login_key"));
        Map<String, Object> reply = call.ok(new LinkedHashMap<String, Object>());
        reply.put("is_login", false);
        // the settings screen compares the logout reply's status_code with the string "200"
        reply.put("status_code", "200");
        return reply;
    }

    /** The login reply: data {login_key (= login_token), is_certified, user}. */
    private static Object loggedIn(Call call, Store.User user) {
        String key = call.store.login(user);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("login_key", key);
        data.put("login_token", key);
        data.put("is_certified", user.isCertified);
        data.put("user", user.toMap());
        Map<String, Object> reply = call.ok(data);
        reply.put("is_login", true);
        return reply;
    }
}
