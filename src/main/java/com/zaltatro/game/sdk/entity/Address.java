/*
 * Database entity built on BaseDbEntity that adds only a long primary key. A new instance has id 0
 * until setId is called.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.db.BaseDbEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class Address extends BaseDbEntity {

    // 主键
    private long id;

    public Address() {
        super();
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
