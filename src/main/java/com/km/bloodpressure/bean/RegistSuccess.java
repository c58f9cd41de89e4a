/*
 * Mirrors a registration reply: a message, a result code, and nested account data. The result code
 * stays -1 unless the parsed reply sets it.
 */
package com.km.bloodpressure.bean;

public class RegistSuccess {

    public String ResultMessage;
    public int ResultCode = -1;
    public DataBean Data;

    public class DataBean {
        public String AccountName;
        public int AccountType;
        public int ID;
        public String Email;
        public String RegisterTime;
        public String Token;
        public Object UserName;
    }
}
