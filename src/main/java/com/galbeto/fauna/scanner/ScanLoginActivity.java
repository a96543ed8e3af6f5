/*
 * Confirms a scanned login link. onCreate reads the "webUrl" and "broadcastPermission" extras set
 * by CaptureActivity, and the login button broadcasts that URL with the shared open-web-page
 * action; the close and cancel buttons and the back key finish without sending anything.
 */
package com.galbeto.fauna.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.galbeto.fauna.scanner.databinding.ScanLoginActivityBinding;

public class ScanLoginActivity extends Activity implements View.OnClickListener{
    private ScanLoginActivityBinding binding;
    private String loginUrl;
    private String broadcastPermission;

    /**
     * Delivery is limited to this package when no permission was passed, and otherwise requires
     * receivers to hold that permission; the screen closes after sending.
     */
    private void sendLoginResult() {
        Intent i = new Intent();
        i.setAction(ScannerUtils.OPEN_WEB_PAGE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", loginUrl);
        i.putExtras(bundle);

        if (TextUtils.isEmpty(broadcastPermission)) {
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else {
            sendBroadcast(i, broadcastPermission);
        }

        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_close) {
            finish();
        } else if (view.getId() == R.id.login_btn) {
            sendLoginResult();
        } else if (view.getId() == R.id.cancel_login) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ScanLoginActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.loginClose.setOnClickListener(this);
        binding.loginBtn.setOnClickListener(this);
        binding.cancelLogin.setOnClickListener(this);

        Intent i = getIntent();
        loginUrl = i.getStringExtra("webUrl");
        broadcastPermission = i.getStringExtra("broadcastPermission");
    }


    /**
     * Any back key event finishes the screen, and the event is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //返回按钮
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
