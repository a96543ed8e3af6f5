/*
 * Holds a replay video address and a time offset for a live goods item.
 */
package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;

/**
 * 直播商品重现回放实体类
 */

public class LiveReplayInfo implements Serializable {
    public String videoUlr;
    public Integer timeOffset;
}
