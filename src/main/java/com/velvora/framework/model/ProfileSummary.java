/*
 * A contract for a profile item: an identity, a name, a description, an avatar as a resource id or
 * a URL, and what a click does given a Context.
 */
package com.velvora.framework.model;

import android.content.Context;

public interface ProfileSummary {
    void onClick(Context context);

    String getIdentify();

    int getAvatarRes();

    String getAvatarUrl();

    String getName();

    String getDescription();
}
