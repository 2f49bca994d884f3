/*
 * Holds one forum board as strings: its id, parent board, name, and thread, post and today's post
 * counts. It has setters only, so nothing reads values back through this class.
 */
package com.almefen.forum.dto;

/**
 * 论坛版块
 */
public class ForumSectionsDataDto {

	private String fid;
	/** 上级版块 */
	private String fup;
	private String name;
	private String threads;
	private String posts;
	private String todayposts;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setFup(String fup) {
		this.fup = fup;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}
}
