/*
 * Checked exception holding only a message; RespException adds a code.
 */
package com.galbeto.fauna.squpyun.exception;

public class UpYunException extends Exception {

    private static final long serialVersionUID = 3854772125385537971L;

    public UpYunException(String msg) {
        super(msg);
    }
}
