/*
 * Pairs one nearby stop with its distance in whole metres and the lines passing it; it is a plain
 * holder that keeps the list reference as passed in.
 */
package com.almefen.dto;

import java.util.List;

/**
 * 附近站点：站点、距离(米)和经过的线路
 */
public class BusStopNearStation {
	private BusStop busStop;
	private int distance;
	private List<BusLine> busLines;

	public BusStop getBusStop() {
		return busStop;
	}

	public void setBusStop(BusStop busStop) {
		this.busStop = busStop;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public List<BusLine> getBusLines() {
		return busLines;
	}

	public void setBusLines(List<BusLine> busLines) {
		this.busLines = busLines;
	}
}
