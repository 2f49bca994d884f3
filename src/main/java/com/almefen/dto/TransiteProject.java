/*
 * Transfer plan for display, pairing start and end BusStop objects with line names, a content
 * string and a stop count kept as text. Unlike the other beans here it is not Serializable.
 */
package com.almefen.dto;

/*换乘方案*/
public class TransiteProject {
    //出发站点
    private BusStop stratBusStop;

    //到达站点
    private BusStop endBusStop;

    //换乘内容
    private String projectContent;
    //出发线点
    private String startBusLine;
    //到达线点
    private String endBusLine;
    //总共多少站 >换乘站点的  listView展示
    private String busStopCount;

    /**
     * Returns the stored reference itself, so changes made through it also change this plan's
     * stop.
     */
    public BusStop getStratBusStop() {
        return stratBusStop;
    }

    public void setStratBusStop(BusStop stratBusStop) {
        this.stratBusStop = stratBusStop;
    }

    public BusStop getEndBusStop() {
        return endBusStop;
    }

    public void setEndBusStop(BusStop endBusStop) {
        this.endBusStop = endBusStop;
    }

    public String getProjectContent() {
        return projectContent;
    }

    public void setProjectContent(String projectContent) {
        this.projectContent = projectContent;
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

    /**
     * The count is a String, so no numeric checks or arithmetic apply here.
     */
    public String getBusStopCount() {
        return busStopCount;
    }

    public void setBusStopCount(String busStopCount) {
        this.busStopCount = busStopCount;
    }


}
