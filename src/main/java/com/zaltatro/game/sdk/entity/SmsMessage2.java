/*
 * Abstract serializable base for one SMS record: id, sender and recipient numbers, type, Date
 * time, thread ID and read flag. Only type has a getter here. Every other field is written through
 * setters and is read only through serialization or by subclasses.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.io.Serializable;
import java.util.Date;

public abstract class SmsMessage2 implements Serializable {

    private static final long serialVersionUID = -4840968840672002853L;

    private int id;

    private String fromNumber;

    private String toNumber;

    private int type;

    private Date time;

    private int threadId;

    private int read;

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public SmsMessage2() {
        super();
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the Date reference itself, not a copy. Changing the passed Date afterwards changes
     * this message's time.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
