/*
 * Carries a numeric response code with an UpYunException message, readable through code().
 */
package com.galbeto.fauna.squpyun.exception;

public class RespException extends UpYunException {

    private int code;

    public RespException(int code, String msg) {
        super(msg);
        this.code = code;
    }
    public int code(){
        return code;
    }
}
