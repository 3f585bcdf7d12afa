package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID of 1. Adding fields keeps older serialized data
 * loadable, and the new fields come back with their defaults.
 */
public class SecurityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 安全等级
	 */
	private int securityScore;

	/**
	 * 安全问题ID
	 */
	private int securityQuestionId;

	/**
	 * 是否设置支付密码 -1/unkown 0/没有 1/已设置
	 */
	public static final int UNKOWN_SET_PAY_PASSWD = -1;
	public static final int UN_SET_PAY_PASSWD = 0;
	public static final int HAD_SET_PAY_PASSWD = 1;
	/**
	 * Starts at UNKOWN_SET_PAY_PASSWD (-1), so a new object means "not known yet" rather than "not
	 * set" (0).
	 */
	private int setPayPsd = UNKOWN_SET_PAY_PASSWD;
	/**
	 * 是否证件认证 false/没有 true/已认证
	 */
	private boolean setIdentity;

	/**
	 * 登录邮箱
	 */
	private String loginEmail;

	/**
	 * 安全邮箱
	 */
	private String securityEmail;

	/**
	 * <p>
	 * Title: getSecurityScore
	 * </p>
	 * <p>
	 * Description: 获取安全等级
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public int getSecurityScore() {
		return securityScore;
	}

	/**
	 * <p>
	 * Title: setSecurityScore
	 * </p>
	 * <p>
	 * Description: 设置安全等级
	 * </p>
	 * 
	 * @param securityScore
	 * 
	 */
	public void setSecurityScore(int securityScore) {
		this.securityScore = securityScore;
	}

	/**
	 * <p>
	 * Title: getSecurityQuestionId
	 * </p>
	 * <p>
	 * Description: 获取安全问题ID
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public int getSecurityQuestionId() {
		return securityQuestionId;
	}

	/**
	 * <p>
	 * Title: setSecurityQuestionId
	 * </p>
	 * <p>
	 * Description: 设置安全问题ID
	 * </p>
	 * 
	 * @param securityQuestionId
	 * 
	 */
	public void setSecurityQuestionId(int securityQuestionId) {
		this.securityQuestionId = securityQuestionId;
	}

	/**
	 * <p>
	 * Title: getPayPsd
	 * </p>
	 * <p>
	 * Description: 获取是否设置支付密码
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public int getPayPsd() {
		return setPayPsd;
	}

	/**
	 * <p>
	 * Title: setPayPsd
	 * </p>
	 * <p>
	 * Description: 设置是否设置支付密码
	 * </p>
	 * 
	 * @param setPayPsd
	 * 
	 */
	public void setPayPsd(int setPayPsd) {
		// No range check. Values other than -1, 0 and 1 are stored as given.
		this.setPayPsd = setPayPsd;
	}

	/**
	 * <p>
	 * Title: isSetIdentity
	 * </p>
	 * <p>
	 * Description: 获取是否证件认证
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public boolean isSetIdentity() {
		return setIdentity;
	}

	/**
	 * <p>
	 * Title: setSetIdentity
	 * </p>
	 * <p>
	 * Description: 设置是否证件认证
	 * </p>
	 * 
	 * @param setIdentity
	 * 
	 */
	public void setSetIdentity(boolean setIdentity) {
		this.setIdentity = setIdentity;
	}

	/**
	 * <p>
	 * Title: getLoginEmail
	 * </p>
	 * <p>
	 * Description: 获取登录邮箱
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public String getLoginEmail() {
		return loginEmail;
	}

	/**
	 * <p>
	 * Title: setLoginEmail
	 * </p>
	 * <p>
	 * Description: 设置登录邮箱
	 * </p>
	 * 
	 * @param loginEmail
	 * 
	 */
	public void setLoginEmail(String loginEmail) {
		this.loginEmail = loginEmail;
	}

	/**
	 * <p>
	 * Title: getSecurityEmail
	 * </p>
	 * <p>
	 * Description: 获取安全邮箱
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public String getSecurityEmail() {
		return securityEmail;
	}

	/**
	 * <p>
	 * Title: setSecurityEmail
	 * </p>
	 * <p>
	 * Description: 设置安全邮箱
	 * </p>
	 * 
	 * @param securityEmail
	 * 
	 */
	public void setSecurityEmail(String securityEmail) {
		this.securityEmail = securityEmail;
	}

	public SecurityInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
}
