// Stand-in for Umeng push (com.umeng.message).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
