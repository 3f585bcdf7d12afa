package com.zaltatro.game.sdk.api.common;

/**
 * Event 数据字段定义
 *
 */
public interface IEventDataField {
    
    /**
     * 用户信息 
     */
    public static final String EXTRA_USER = "extra_user";
    
    /**
     * 错误信息
     */
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
}
