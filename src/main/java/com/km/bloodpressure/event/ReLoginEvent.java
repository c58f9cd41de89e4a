/*
 * Holds one public int LOGIN_TYPE, which is zero until set and can be read or written directly or
 * through its getter and setter.
 */
package com.km.bloodpressure.event;

/**
 * 重新登录
 */
public class ReLoginEvent {

    public int LOGIN_TYPE;

    public int getLOGIN_TYPE() {
        return LOGIN_TYPE;
    }

		public void setLOGIN_TYPE(int LOGIN_TYPE) {
		this.LOGIN_TYPE = LOGIN_TYPE;
	}

}
