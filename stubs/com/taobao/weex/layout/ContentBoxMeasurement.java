// Stand-in for the Weex engine (com.taobao.weex): a component's own measuring; there is no layout
// engine here, so it is never run.
package com.taobao.weex.layout;

public abstract class ContentBoxMeasurement {
    protected float mMeasureWidth;
    protected float mMeasureHeight;

    public abstract void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode);

    public abstract void layoutBefore();

    public abstract void layoutAfter(float computedWidth, float computedHeight);
}
