/*
 * Fills the text box from the intent's data, if there is any, and on confirm returns whatever the
 * box holds, then finishes.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltetix.news.zunyirb.R;

/**
 * 扫一扫. No camera here: the code to "scan" is the data the screen is handed (or typed in); on
 * confirm it is returned under INTENT_SCAN_CODE_RESULT with result code 2 for a web address and
 * 3 for plain text, the codes the callers' onActivityResult read.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        final EditText code = (EditText) findViewById(R.id.capture_code);
        // Without data the box starts empty for typing.
        if (getIntent().getDataString() != null) {
            code.setText(getIntent().getDataString());
        }
        findViewById(R.id.capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = code.getText().toString();
                Intent data = new Intent();
                // Callers read the result under this exact key.
                data.putExtra("INTENT_SCAN_CODE_RESULT", result);
                setResult(result.startsWith("http://") || result.startsWith("https://") ? 2 : 3, data);
                finish();
            }
        });
    }
}
