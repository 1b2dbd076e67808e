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
    private static NewWordService instance = null;
    private OfflineWordManager remote;
    private UserInfo userInfo;

    /**
     * This lazy singleton is not synchronized, and the context from the first call is the one
     * kept.
     */
    public static NewWordService getInstance(Context paramContext)
    {
      if (instance == null)
        instance = new NewWordService(paramContext);
      return instance;
    }

    public NewWordService(Context paramContext)
    {
      this.remote = new OfflineWordManager(paramContext);
      this.userInfo = UserInfo.getInstance(paramContext);
    }
    public String getNewWordsJson()
    {
    	// Each call reads userId from the UserInfo captured when this service was constructed.
    	return JSON.toJSONString(this.remote.getCandidateWords(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), Boolean.valueOf(true)));
    }
    
    public String getNewWordsJsonByWord(String paramString)
    {
      return JSON.toJSONString(this.remote.getCandidateWordsExcluding(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), paramString, Boolean.valueOf(true)));
    }

    public String getNewWordsJsonByIndex(Integer paramInteger)
    {
      return JSON.toJSONString(this.remote.getHomePage(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), paramInteger));
    }

    public String addNewWordJson(String paramString1, String paramString2, String paramString3, Integer paramInteger)
    {
      return JSON.toJSONString(this.remote.createWordGroup(paramString1, Integer.valueOf(this.userInfo.userId), Integer.valueOf(1), paramString2, paramString3, paramInteger));
    }

    public String getReviewWordsJson()
    {
      return JSON.toJSONString(this.remote.getStudyGroup(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), Boolean.valueOf(true)));
    }

    /**
     * Returns "" rather than JSON when the group is not owned by the user or the update returns
     * null. Callers must check for an empty string.
     */
    public String saveWordJson(String paramString1, Integer paramInteger, Boolean paramBoolean, String paramString2)
    {
      String str = "";

      if (!this.remote.isGroupOwnedBy(paramString1, Integer.valueOf(this.userInfo.userId)))
      {
        str = "";
      }
      else
      {
        CommonResponse localCommonResponse = this.remote.updateGroupStatus(paramString1, paramInteger, paramBoolean, paramString2);

        if (localCommonResponse == null)
          str = "";
        else
          str = JSON.toJSONString(localCommonResponse);
      }
      return str;
    }

    public String getNewWordsJsonBetween(Date paramDate1, Date paramDate2, Integer paramInteger)
    {
      return JSON.toJSONString(this.remote.getAgenda(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), paramDate1, paramDate2, paramInteger));
    }

    /**
     * Uses the same ownership check as saveWordJson. Any group not owned by the user gives "".
     */
    public String getWordDetailJson(String paramString)
    {
      String str = "";

      if (!this.remote.isGroupOwnedBy(paramString, Integer.valueOf(this.userInfo.userId)))
      {
        str = "";
      }
      else
      {
        str = JSON.toJSONString(this.remote.getCompleteGroup(paramString, Boolean.valueOf(true)));
      }
      return str;
    }

    public String getNewWordsJsonPage(Integer paramInteger)
    {
      return JSON.toJSONString(this.remote.getBasicGroups(Integer.valueOf(1), Integer.valueOf(this.userInfo.userId), paramInteger));
    }

    /**
     * Returns the raw count, not JSON.
     */
    public int getNewWordCount(Integer paramInteger)
    {
      return this.remote.countGroups(1, this.userInfo.userId, paramInteger);
    }

    /**
     * Only calls updateAgendasForTimezones on the manager.
     */
    public void closeDatabase()
    {
      this.remote.updateAgendasForTimezones();
    }
}
