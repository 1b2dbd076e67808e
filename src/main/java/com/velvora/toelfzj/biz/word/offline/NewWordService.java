/*
 * Every method reads the user id from the UserInfo captured when the service was built and passes
 * it, together with the fixed value 1, to OfflineWordManager. The two calls that act on one group
 * by wguid first confirm that the group belongs to that user. getNewWordCount and
 * updateAgendasForTimezones return no JSON. getInstance lazily creates one shared service on first
 * use.
 */
package com.velvora.toelfzj.biz.word.offline;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.bean.CommonResponse;
import com.velvora.toelfzj.biz.word.offline.db.OfflineWordManager;

import java.sql.Date;

/**
 * Wraps OfflineWordManager calls for the current user and returns their results as fastjson
 * strings.
 */
public class NewWordService {
    /**
     * Shared instance made by getInstance. The public constructor can still create separate
     * services, each with its own manager.
     */
    private static NewWordService instance = null;
    private OfflineWordManager manager;
    private UserInfo userInfo;

    public static NewWordService getInstance(Context context)
    {
      if (instance == null)
        instance = new NewWordService(context);
      return instance;
    }

    public NewWordService(Context context)
    {
      this.manager = new OfflineWordManager(context);
      this.userInfo = UserInfo.getInstance(context);
    }
    public String getNewWordsJson()
    {
    	return JSON.toJSONString(this.manager.getCandidateWords(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), Boolean.valueOf(true)));
    }
    
    public String getNewWordsJsonByWord(String excludedWords)
    {
      return JSON.toJSONString(this.manager.getCandidateWordsExcluding(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), excludedWords, Boolean.valueOf(true)));
    }

    public String getNewWordsJsonByIndex(Integer timezone)
    {
      return JSON.toJSONString(this.manager.getHomePage(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), timezone));
    }

    public String addNewWordJson(String wguid, String knownWords, String newWords, Integer timezone)
    {
      return JSON.toJSONString(this.manager.createWordGroup(wguid, Integer.valueOf(this.userInfo.userId), Integer.valueOf(1), knownWords, newWords, timezone));
    }

    public String getReviewWordsJson()
    {
      return JSON.toJSONString(this.manager.getStudyGroup(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), Boolean.valueOf(true)));
    }

    public String saveWordJson(String wguid, Integer status, Boolean isPause, String practiceSequence)
    {
      String str = "";

      // An empty string is returned both when the group is not this user's and when the update
      // returns null, so callers cannot tell the two cases apart.
      if (!this.manager.isGroupOwnedBy(wguid, Integer.valueOf(this.userInfo.userId)))
      {
        str = "";
      }
      else
      {
        CommonResponse response = this.manager.updateGroupStatus(wguid, status, isPause, practiceSequence);

        if (response == null)
          str = "";
        else
          str = JSON.toJSONString(response);
      }
      return str;
    }

    public String getNewWordsJsonBetween(Date from, Date to, Integer timezone)
    {
      return JSON.toJSONString(this.manager.getAgenda(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), from, to, timezone));
    }

    public String getWordDetailJson(String wguid)
    {
      String str = "";

      // Same ownership guard as saveWordJson: the full group is loaded only for its owner.
      if (!this.manager.isGroupOwnedBy(wguid, Integer.valueOf(this.userInfo.userId)))
      {
        str = "";
      }
      else
      {
        str = JSON.toJSONString(this.manager.getCompleteGroup(wguid, Boolean.valueOf(true)));
      }
      return str;
    }

    public String getNewWordsJsonPage(Integer timezone)
    {
      return JSON.toJSONString(this.manager.getBasicGroups(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), timezone));
    }

    public int getNewWordCount(Integer timezone)
    {
      // Passes plain ints and returns the raw count rather than a JSON string.
      return this.manager.countGroups(1, this.userInfo.userId, timezone);
    }

    public void updateAgendasForTimezones()
    {
      this.manager.updateAgendasForTimezones();
    }
}
