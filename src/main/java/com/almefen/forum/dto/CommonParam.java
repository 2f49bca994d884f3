/*
 * Static values shared across the whole process. Every field except jsnumber can be reassigned,
 * and each write is seen by all callers without synchronization.
 */
package com.almefen.forum.dto;

public class CommonParam {

    //版本控制
    public static String serverVersion = "";

    /**
     * 设备唯一标识，参数名称jsnumber
     */
    public static final String jsnumber = "No_forumportal";

    /**
     * 帖子的id
     */
    public static String typeid;

    /**
     * 帖子的标题
     */
    public static String map_ItemName;

    /**
     * 子版块名称
     */
    public static String publicName;

    /**
     * 保存终端领取的最后一条消息的实时通话商获取的消息id
     */
    public static String lastnum;
}
