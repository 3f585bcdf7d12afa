/*
 * Entity implementing IEntity for a stored message: int id, title, content, read flag, class id,
 * insert time as text and a page index. Unlike MessageInfo, the id here is an int.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class MessageRecord implements IEntity {
	private static final long serialVersionUID = 1668005166546554995L;
	private int messageId;
	private String title;
	private String content;
	/**
	 * Stored as an int rather than a boolean, and the setter accepts any value.
	 */
	private int isRead;
	private int classId;
	/**
	 * Kept as text; the setter does not parse or check its format.
	 */
	private String insertTime;
	/**
	 * Stays 0 until setPageIndex is called.
	 */
	private int pageIndex;

	public MessageRecord() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageid){
		this.messageId=messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title){
		this.title=title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isread) {
		isRead = isread;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classid) {
		classId = classid;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String inserttime){
		insertTime = inserttime;
	}
	
	public void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

}
