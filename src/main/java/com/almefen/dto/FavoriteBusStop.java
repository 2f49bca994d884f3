/*
 * Holds one saved stop from the BusStopFavorites table as plain fields, plus a checked flag for
 * multi-select; it mirrors FavoriteBusLine and adds an alias field.
 */
package com.almefen.dto;

/**
 * 收藏的站点（BusStopFavorites表的一行）
 */
public class FavoriteBusStop {
	private int id;
	private String busstopName;
	// 站点别名，没有时为null
	private String busstopAnthorName;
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

	public String getBusstopName() {
		return busstopName;
	}

	public void setBusstopName(String busstopName) {
		this.busstopName = busstopName;
	}

	/**
	 * Callers must handle null here, since the alias is null for stops that have none.
	 */
	public String getBusstopAnthorName() {
		return busstopAnthorName;
	}

	public void setBusstopAnthorName(String busstopAnthorName) {
		this.busstopAnthorName = busstopAnthorName;
	}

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
