/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.entity.BaseType): the plain result the legacy
 * RPC server answers for calls without data of their own ({"result": "..."}), bound by fastjson.
 */
package com.cqtouch.entity;

import java.io.Serializable;

public class BaseType implements Serializable {

    public static final String BOOLEAN_TRUE = "true";
    public static final String BOOLEAN_FALSE = "false";

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
