/*
 * Holds one statistics type id for a request. TYPE_LOGIN, value 1, marks login; the id stays 0
 * until setStaticsTypeId is called, and no value is checked.
 */
package com.zaltatro.game.sdk.api.common;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 统计的每次请求所需要的参数保存类
 */
public class StaticsParams {
    /**
     * 登录统计发送时，标记的type
     */
    public static final int TYPE_LOGIN = 1;
    
    /**
     * 统计的标志符
     */
    private int staticsTypeId;

    public StaticsParams() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }
    
    public int getStaticsTypeId() {
        return staticsTypeId;
    }

    public void setStaticsTypeId(int staticsTypeId) {
        this.staticsTypeId = staticsTypeId;
    }
}
