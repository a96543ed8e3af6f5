/*
 * Assigns the web page activity's five required views, including the bridge web view and a
 * full-screen video container, to its fields. No listeners are set, so unbind only nulls those
 * fields, and it throws if run twice.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.jsbridge.BridgeWebView;

public class WebPageActivity_ViewBinding implements Unbinder {

    private WebPageActivity target;

    @UiThread
    public WebPageActivity_ViewBinding(WebPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is not final here because no listener captures it.
     */
    @UiThread
    public WebPageActivity_ViewBinding(WebPageActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong type throws, naming the field in the
        // message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webView'", BridgeWebView.class);
        target.loadingAnimLayout = Utils.findRequiredViewAsType(source, R.id.loading_anim_layout, "field 'loadingAnimLayout'", LinearLayout.class);
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", ImageView.class);
        target.videoFullScreenContainer = Utils.findRequiredViewAsType(source, R.id.video_full_screen_container, "field 'videoFullScreenContainer'", FrameLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebPageActivity target = this.target;
        // target is nulled next, which is how a second unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.loadingAnimLayout = null;
        target.loadingAnimation = null;
        target.videoFullScreenContainer = null;
        target.container = null;
    }
}
