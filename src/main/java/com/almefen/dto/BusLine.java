/*
 * Serializable bean for one bus route: ids, name, schedule type, company, stop list, fare text and
 * date strings. Each getter and setter stores or returns its value as given, with no validation,
 * copying or derived state.
 */
package com.almefen.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming fields stops older serialized instances from deserializing.
 */
public class BusLine implements Serializable {
    //ID（主键）
    private int id;
    //路线名称  323路(汉幸线)
    private String lineName;

    //日期时间
    private String time;
    //制定日期
    private String zxdate;

    //路线类型 平日
    private String lineType;
    //公交公司 天汽公司
    private String busCompanies;
    //时刻表
    private int j;
    //站点 1、白庄子_路->民园公交站   2、民园公交站->小村地铁站   3、小村地铁站->新开路口南
    private String busStops;
    //价格  首  2  末   3
    private String ticket;

    //路线编号
    private int lineNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * Both time and zxdate are plain strings that nothing here parses or checks, so callers must
     * agree on their format.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZxdate() {
        return zxdate;
    }

    public void setZxdate(String zxdate) {
        this.zxdate = zxdate;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getBusCompanies() {
        return busCompanies;
    }

    public void setBusCompanies(String busCompanies) {
        this.busCompanies = busCompanies;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    /**
     * The whole stop sequence is one string, and callers split it into segments themselves.
     */
    public String getBusStops() {
        return busStops;
    }

    public void setBusStops(String busStops) {
        this.busStops = busStops;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }


    /**
     * Kept apart from id, and stays 0 until set.
     */
    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }
}
