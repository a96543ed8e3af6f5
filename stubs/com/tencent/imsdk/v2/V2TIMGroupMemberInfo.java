// Stand-in for the Tencent IM SDK (com.tencent.imsdk).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {}
