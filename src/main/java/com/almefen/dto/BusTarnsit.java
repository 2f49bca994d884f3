/*
 * Serializable bean for a transfer between two routes: start and end line names, the stop names
 * involved and two stop counts. Unset strings read as null and unset counts as 0. Two setter names
 * do not mirror their getters, so callers must use each method's exact name.
 */
package com.almefen.dto;

import java.io.Serializable;

public class BusTarnsit implements Serializable {
    /*ID*/
    private int id;
    /*初始路线*/
    private String startBusLine;
    /*到达路线*/
    private String endBusLine;
    /*名字*/
    private String busStopName;
    /*换乘站点*/
    private String aBusStop;
    private String ABusStopName;

    /*初始路线站点 结束路线终点  本站)*/
    private int sBusStopCount;
    /*过X站到达*/
    private int eBusStopCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartBusLine() {
        return startBusLine;
    }

    public void setStartBusLine(String startBusLine) {
        this.startBusLine = startBusLine;
    }

    public String getEndBusLine() {
        return endBusLine;
    }

    public void setEndBusLine(String endBusLine) {
        this.endBusLine = endBusLine;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }


    /**
     * aBusStop and ABusStopName are separate fields with separate accessors that differ only in
     * letter case.
     */
    public String getaBusStop() {
        return aBusStop;
    }

    public void setaBusStop(String aBusStop) {
        this.aBusStop = aBusStop;
    }


    public int getsBusStopCount() {
        return sBusStopCount;
    }

    /**
     * Writes the value that getsBusStopCount reads, though the names differ.
     */
    public void setStartBusStopCount(int sBusStopCount) {
        this.sBusStopCount = sBusStopCount;
    }


    public int geteBusStopCount() {
        return eBusStopCount;
    }

    /**
     * Writes the value that geteBusStopCount reads. Bean tools that pair accessors by name will
     * not link the two.
     */
    public void setEndBusStopCount(int eBusStopCount) {
        this.eBusStopCount = eBusStopCount;
    }

    public String getABusStopName() {
        return ABusStopName;
    }

    public void setABusStopName(String ABusStopName) {
        this.ABusStopName = ABusStopName;
    }
}
