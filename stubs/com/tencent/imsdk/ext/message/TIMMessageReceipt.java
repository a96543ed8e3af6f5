// Stand-in for the Tencent IM SDK (com.tencent.imsdk).
package com.tencent.imsdk.ext.message;

public class TIMMessageReceipt {}
