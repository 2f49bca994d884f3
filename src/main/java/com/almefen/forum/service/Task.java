/*
 * Task pairs an integer command code with a parameter map, and the class only stores and returns
 * that pair. The constants hold each value from 0 to 23 exactly once, so a code chosen from them
 * maps to a single command.
 */
package com.almefen.forum.service;

import java.util.Map;

public class Task
{
    /**
     * 下载标题的指令.
     */

    public static final int Title_List = 0;
    public static final int AUTHORIZE = 8;
    /**
     * 下载图片 并保存在本地的ID
     */
    public static final int SAVA_PIC_DATA = 9;
    public static final int FIRST_CONTENT = 10;
    public static final int SAVA_COMMENT = 11;
    public static final int PIC_MORE_TITLE_LIST = 12;

    public static final int CHANNEL_SELECT_TYPE = 6;
    /**
     * 栏目 选择 完数据 重新执行刷新 的操作
     */
    public static final int CHANNEL_SELECT_DATA = 7;
    public static final int Flush_Content = 5;

    /**
     * 更多标题
     */
    public static final int More_Title_List = 4;

    /**
     * 信道里选中一个值之后 返回的信息
     */
    public static final int Map_List = 3;

    /**
     * 栏目列表的id
     */
    public static final int Chanel_SelectList = 2;

    /**
     * 文本内容
     */
    public static final int CONTENT = 1;

    public static final int WEIBO_CONTENT = 23;// 微博内容

    /**
     * 跟贴论坛主题
     */
    public static final int FORUM_RE_SUBJECT = 16;
    /**
     * 新帖子 带图片
     */
    public static final int FORUM_NEW_SUBJECT = 15;
    /**
     * 帖子内容
     */
    public static final int FORUM_CONTENT = 14;
    /**
     * 根据版面 id 获取相关的帖子列表
     */
    public static final int FORUM_LIST = 13;

    /**
     * 用户注册/登陆
     */
    public static final int FORUM_USER_LIST = 17;

    /**
     * 评论
     */
    public static final int FORUM_USER_COMMENT_LIST = 18;

    /**
     * 检查APP版本
     */
    public static final int CHECK_SERVER_VERSION = 19;
    /**
     * 获取论坛区域
     */
    public static final int FORUM_SECTION_LIST = 20;

    public static final int PIC_TITLE_RELOAD_DATA = 21;

    public static final int PAGE_TITLE_RELOAD_DATA = 22;

    /**
     * Any int is accepted here, including values outside the constants, because neither the
     * constructor nor the setter checks the code.
     */
    private int taskID;
    /**
     * The raw Map carries no key or value types, so callers must agree on what each command
     * expects; it may also be null.
     */
    private Map taskParam;

    /**
     * The map reference is stored as given, not copied, so later changes by the caller show
     * through getTaskParam.
     */
    public Task(int taskID, Map dataParam)
    {
        this.taskID = taskID;
        this.taskParam = dataParam;
    }

    public int getTaskID()
    {
        return taskID;
    }

    public void setTaskID(int taskID)
    {
        this.taskID = taskID;
    }

    public Map getTaskParam()
    {
        return taskParam;
    }

    /**
     * Like the constructor, this replaces the reference without copying, so caller and task share
     * one map afterwards.
     */
    public void setTaskParam(Map taskParam)
    {
        this.taskParam = taskParam;
    }

}
