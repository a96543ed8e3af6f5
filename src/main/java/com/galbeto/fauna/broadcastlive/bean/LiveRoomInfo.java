package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable {
    public Long id; //Long 主键
    public String expireTime; //String  过期时间
    public Long hostId; //Long  主播用户ID
    public String anchorName; //String  主播名称
    public String anchorImgUrl; //String  头像
    public String isSilenceAll; //String  是否全体禁言
    /**
     * roomId is a Long and chatRoomId is a String; both refer to the chat room.
     */
    public Long roomId; //Long  聊天室ID
    public String liveTile; //String  直播标题
    public String liveUrl; //String   直播地址
    public String liveImgVt; //String   直播竖屏图
    public String liveImgHz; //String   直播横屏图
    public String pauseImgHz; //String   错误提示横屏图
    public String pauseImgVt; //String   错误提示竖屏图
    /**
     * A primitive, so it reads 0 when not set.
     */
    public int status; //int     直播间状态
    public String screenDisplay; //String     屏幕显示方式
    public String isReplay; //String     是否允许回放
    /**
     * Besides liveUrl, a stream address is given per protocol: flv, hls and rtmp.
     */
    public String flvLiveUrl; //String     flv直播流地址
    public String hlsLiveUrl; //String     hls直播流地址
    public String rtmpLiveUrl; //String     rtmp直播流地址
    public String playMode; //String     直播播放方式
    public String appName; //String     rtmp推流中的应用名称
    public Long storeId; //Long
    public String helperIds;  // 助播相关
    public String chatRoomId; //String  聊天室id
    public String termKey;  // 聊天室特殊Key

    /**
     * Both counts default to 0 when absent.
     */
    public int likeNum;
    public int onlineNum;

    public String testCurrentUserName;
    public String testCurrentUserImage;

}
