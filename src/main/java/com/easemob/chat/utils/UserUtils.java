/*
 * Resolves chat users to display data and binds their avatars and nicknames to Android views.
 * getUserInfo looks a username up in the contact list held by the DemoHXSDKHelper singleton,
 * builds a new User on a miss and fills an empty nick with the username; setUserAvatar and
 * setUserNick both go through it. The current-user methods read the helper's profile manager
 * instead. Avatars load through Picasso, with the default drawable as placeholder or fallback.
 * saveUserInfo hands users that carry a username to the helper's saveContact.
 */
package com.easemob.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.DemoHXSDKHelper;
import com.easemob.chat.domain.User;
import com.velvora.toelfzj.R;
import com.squareup.picasso.Picasso;

public class UserUtils {
    /**
     * 根据username获取相应user，联系人中没有时创建一个，昵称为空时用username填充
     */
    public static User getUserInfo(String username){
        User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get(username);
        if(user == null){
            // The new User is not put into the contact list, so each miss returns a separate
            // object.
            user = new User(username);
        }

        if(user != null){
            // A null or empty nick becomes the username, so setUserNick shows at least the
            // username rather than blank text.
            if(TextUtils.isEmpty(user.getNick()))
                user.setNick(username);
        }
        return user;
    }

    /**
     * 设置用户头像
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView){
        User user = getUserInfo(username);
        // Only a null or empty avatar gets the default directly. Any other value is loaded as is, with
        // the default shown as placeholder.
        if(user != null && !TextUtils.isEmpty(user.getAvatar())){
            Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(imageView);
        }else{
            Picasso.with(context).load(R.drawable.default_avatar).into(imageView);
        }

    }

    /**
     * 设置当前用户头像
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        User currentUser = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();

        String avatar = "";
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getAvatar())) {
            // Trimmed so an avatar of only whitespace becomes empty and falls through to the
            // default drawable below.
            avatar = currentUser.getAvatar().trim();
        }
        if (!TextUtils.isEmpty(avatar))
        {
            Picasso.with(context).load(avatar).placeholder(R.drawable.default_avatar).into(imageView);
        } else {
            Picasso.with(context).load
                    (R.drawable.default_avatar).into(imageView);
        }
    }

    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username,TextView textView){
        User user = getUserInfo(username);
        if(user != null){
            textView.setText(user.getNick());
        }else{
            textView.setText(username);
        }
    }

    /**
     * 设置当前用户昵称
     */
    public static void setCurrentUserNick(TextView textView){
        User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
        if(textView != null)
            textView.setText(user.getNick());
    }

    /**
     * 保存或更新某个用户
     */
    public static void saveUserInfo(User newUser){
        // A null user or one without a username is dropped with no error and nothing is saved.
        if (newUser == null || newUser.getUsername() == null) {
            return;
        }
        ((DemoHXSDKHelper)HXSDKHelper.getInstance()).saveContact(newUser);
    }
}
