// Stand-in for ShareSDK (cn.sharesdk.framework): a share/sign-in platform. No platform service is reachable: a share is reported complete (handed on), a sign-in (showUser) is reported failed, on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account of this platform is signed in: never, here. */
    public boolean isValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here, while ShareSDK uses true to turn off sign-in through the platform's
     * installed app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    /** Signs in and reads the user: no account is available, so the listener hears an error. */
    public void showUser(String account) {
        final PlatformActionListener target = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(getName() + " sign-in is not available"));
                }
            }
        });
    }

    /**
     * Nothing is sent here. The listener always hears onComplete with an empty map on the main
     * thread, whereas ShareSDK passes the content to the platform and reports its actual outcome,
     * including errors and cancels.
     */
    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public String getText() {
            return (String) values.get("text");
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public String getUrl() {
            return (String) values.get("url");
        }
    }
}
