// Stand-in for the QQ Connect SDK (com.tencent.tauth): an error report (its fields are not read).
package com.tencent.tauth;

public class UiError {}
