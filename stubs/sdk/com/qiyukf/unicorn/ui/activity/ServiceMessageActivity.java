/*
 * Stand-in for the Qiyu customer-service SDK's conversation screen: the title, the page the user
 * came from (its title and link) and the messages the user sends, in order. No agent answers.
 */
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

public class ServiceMessageActivity extends Activity {

    public static final String TITLE = "title";
    public static final String SOURCE_TITLE = "sourceTitle";
    public static final String SOURCE_URI = "sourceUri";

    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_message_activity);
        ((TextView) findViewById(R.id.ysf_title)).setText(getIntent().getStringExtra(TITLE));
        String sourceTitle = getIntent().getStringExtra(SOURCE_TITLE);
        String sourceUri = getIntent().getStringExtra(SOURCE_URI);
        TextView source = findViewById(R.id.ysf_source);
        if (TextUtils.isEmpty(sourceTitle) && TextUtils.isEmpty(sourceUri)) {
            source.setVisibility(View.GONE);
        } else {
            source.setText("来自：" + (sourceTitle == null ? "" : sourceTitle) + (sourceUri == null ? "" : "\n" + sourceUri));
        }
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.ysf_message_list)).setAdapter(messages);
        final EditText input = findViewById(R.id.ysf_message_input);
        findViewById(R.id.ysf_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                messages.add(text);
                input.setText("");
            }
        });
        findViewById(R.id.ysf_back).setOnClickListener(v -> finish());
    }
}
