/*
 * JSON bean that holds one token string, with a plain getter and setter.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.message.json.JsonBean;

public class AuthToken implements JsonBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
