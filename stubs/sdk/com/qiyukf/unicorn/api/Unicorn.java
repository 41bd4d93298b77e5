/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: opens
 * a plain conversation screen (ServiceMessageActivity) that shows where the user came from and
 * lists what the user sends. There is no service desk behind it: no agent answers.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public final class Unicorn {

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceMessageActivity.SOURCE_TITLE, source.title);
            intent.putExtra(ServiceMessageActivity.SOURCE_URI, source.uri);
        }
        context.startActivity(intent);
    }
}
