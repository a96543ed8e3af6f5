/*
 * Data for an error or empty-state view: title, message, button text, an icon as an Integer, and
 * two Boolean switches. Overloaded constructors each set a different subset of these and leave the
 * rest null.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class NetworkErrorInfo implements Serializable {
    public String titleText;
    public String errorText;
    public String btnText;
    public Integer errorIconRes;

    public Boolean showView;
    public Boolean isError;

    public NetworkErrorInfo() {

    }

    public NetworkErrorInfo(String errorText, String btnText, Boolean isError) {
        this.errorText = errorText;
        this.btnText = btnText;
        this.isError = isError;
    }

    /**
     * The overload is chosen by the type of the fourth argument (String, Boolean or Integer). A
     * literal null there matches several overloads and does not compile unless it is cast.
     */
    public NetworkErrorInfo(String errorText, String btnText, Boolean isError, String titleText) {
        this(errorText, btnText, isError);
        this.titleText = titleText;
    }

    public NetworkErrorInfo(String errorText, String btnText, Boolean isError, Boolean showView) {
        this(errorText, btnText, isError);
        this.showView = showView;
    }

    /**
     * Here the third argument is showView, not isError. new NetworkErrorInfo("e", "b", true, 5)
     * yields isError null, showView true and errorIconRes 5.
     */
    public NetworkErrorInfo(String errorText, String btnText, Boolean showView, Integer errorIconRes) {
        // showView is a Boolean, so this resolves to the (…, Boolean isError, Boolean showView)
        // constructor with isError set to null.
        this(errorText, btnText, null, showView);
        this.errorIconRes = errorIconRes;
    }
}
