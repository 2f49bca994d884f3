/*
 * Holds one saved line from the BusLineFavorites table as plain fields, plus a checked flag for
 * multi-select.
 */
package com.almefen.dto;

/**
 * 收藏的线路（BusLineFavorites表的一行）
 */
public class FavoriteBusLine {
	private int id;
	private String buslineName;
	// 收藏时间
	private String time;
	// 多选时是否选中
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBuslineName() {
		return buslineName;
	}

	public void setBuslineName(String buslineName) {
		this.buslineName = buslineName;
	}

	/**
	 * The time is returned as the stored string; nothing here parses it.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
