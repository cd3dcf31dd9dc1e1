/*
 * Shows a screen with the support email address taken from Constants.Email, and closes it when the
 * close button is tapped.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.hegsld.hcrdtx.vivo.R;

public class E_mail extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain textView and auth_close_btn, because initView calls methods on
        // what findViewById returns, and that is null for a missing ID.
        setContentView(R.layout.email);
        initView();
    }
    public void initView() {
        TextView tv = findViewById(R.id.textView);
        tv.setText("客服邮箱："+Constants.Email);
        findViewById(R.id.auth_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
