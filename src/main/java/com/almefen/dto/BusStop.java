/*
 * Holds one stop row of the cnbus table as plain fields with no logic. It implements Serializable
 * because PartmentTransferActivity puts a single stop into an Intent extra, and SelectSiteActivity
 * reads a whole list of stops back from one.
 */
package com.almefen.dto;

import java.io.Serializable;

/**
 * 公交站点（cnbus表的一行）
 */
public class BusStop implements Serializable {
	// 线路ID（cnbusw.id）
	private int xid;
	// 在线路上的位置
	private int pm;
	private int j;
	// 排序用的站名
	private String eBusName;
	// 站点名称
	private String busStopName;
	// 站点别名，没有时为null
	private String busAnthorName;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;
	// 方向 1或2
	private int kind;

	public int getXid() {
		return xid;
	}

	public void setXid(int xid) {
		this.xid = xid;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public void setJ(int j) {
		this.j = j;
	}

	public void seteBusName(String eBusName) {
		this.eBusName = eBusName;
	}

	public String getBusStopName() {
		return busStopName;
	}

	public void setBusStopName(String busStopName) {
		this.busStopName = busStopName;
	}

	/**
	 * Null means the stop has no alias. SelectSiteActivity turns null into an empty string, and
	 * StringUtil adds the parentheses only when the alias is not null.
	 */
	public String getBusAnthorName() {
		return busAnthorName;
	}

	public void setBusAnthorName(String busAnthorName) {
		this.busAnthorName = busAnthorName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}
