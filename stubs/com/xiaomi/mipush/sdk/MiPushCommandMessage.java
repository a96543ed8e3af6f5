// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): the result of a command such as register.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {}
