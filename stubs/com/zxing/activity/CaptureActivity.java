// Stands in for the QR-code capture screen (com.zxing.activity.CaptureActivity, a zxing camera
// scanner). There is no camera: the code's text is typed into the field, and OK returns it as a
// scan would, RESULT_OK with the String extra "result"; back returns RESULT_CANCELED.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setHint("QR code");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
