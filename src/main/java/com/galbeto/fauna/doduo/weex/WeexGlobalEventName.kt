/*
 * Global event names that native code sends to Weex pages, such as live-room and widget events.
 */
package com.galbeto.fauna.doduo.weex

enum class WeexGlobalEventName {
    // 直播间人数改变
    onLiveRoomMemberCountChange,
    // 直播间消息
    onRecvLiveRoomMessage,
    // 悬浮窗点击
    floatWidgetClicked,
    // 救援通知
    rescueMissionNotice
}
