/*
 * API response carrying a list of MessageInfo items, a message version ID string and a list of
 * message ID strings. All three are null until their setters run.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.List;

public class MessageResponse extends ApiResponse {
	private static final long serialVersionUID = 2337673563759891867L;
	
	private List<MessageInfo> messageInfoList;
	private String mesVersionId;
	private List<String> messageIdList;
	public MessageResponse() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	public String getMesVersionId() {
		return mesVersionId;
	}
	public void setMesVersionId(String mesVersionId) {
		this.mesVersionId = mesVersionId;
	}
	
	public List<MessageInfo> getMessageInfoList() {
		return messageInfoList;
	}
	public void setMessageInfoList(List<MessageInfo> messageInfoList) {
		this.messageInfoList = messageInfoList;
	}
	/**
	 * Includes only the info list and the version ID under the label "MessageHttpResponse".
	 * messageIdList is not printed.
	 */
	@Override
	public String toString() {
		return "MessageHttpResponse [messageInfoList=" + messageInfoList
				+ ", MesVersionId=" + mesVersionId + "]";
	}
	/**
	 * Keeps the caller's list reference itself. Later changes the caller makes to that list show
	 * through getMessageIdList.
	 */
	public void setMessageIdList(List<String> list) {
		this.messageIdList = list;
	}
	public List<String> getMessageIdList() {
		return messageIdList;
	}
	
	
}
