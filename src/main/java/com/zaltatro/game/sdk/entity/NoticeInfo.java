/*
 * IEntity bean for one notice: an item ID, a title, content and an int insert time.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class NoticeInfo implements IEntity {
	private int itemId;
	private String title;
	/**
	 * Stored as an int that only a setter reaches in this class. It starts at 0.
	 */
	private int insertTime;
	private String content;
	public NoticeInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	};
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}



}
