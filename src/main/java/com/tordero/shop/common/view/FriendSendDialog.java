/*
 * Shows a bottom-anchored share dialog with two buttons. The static start method packs noteId and
 * userId into the fragment arguments and shows the dialog under TAG. The open button reads those
 * arguments back, fires a GET request to the community share endpoint with them, then launches an
 * external app's launcher activity by explicit component and dismisses. Cancel only dismisses.
 * onStart stretches the window to full width at the bottom over a transparent background.
 */
package com.tordero.shop.common.view;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.R;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * FriendSendDialog(朋友圈弹窗)
 */
public class FriendSendDialog extends DialogFragment {
    private static final String TAG = "FriendSendDialog";

    public static void start(FragmentActivity activity, String noteId, String userId) {
        // Showing a fragment after the manager has saved its state throws IllegalStateException,
        // so in that case the call quietly does nothing.
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }

        FriendSendDialog dialog = new FriendSendDialog();
        Bundle bundle = new Bundle();
        bundle.putString("noteId", noteId);
        bundle.putString("userId", userId);
        dialog.setArguments(bundle);
        dialog.show(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run before the dialog is created, so it sits in onCreate: no title bar,
        // with the ShareDialog theme.
        super.onCreate(savedInstanceState);
        // style
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_friend_send, container, false);
        final TextView cancel = (TextView) view.findViewById(R.id.friend_share_cancel);
        final View open = view.findViewById(R.id.friend_share_open);
        cancel.setOnClickListener(v -> dismiss());

        // The share request is started and not awaited, so the app launch below runs whatever the
        // request's outcome, and also when arguments are null. A missing key is sent as an empty
        // string.
        open.setOnClickListener(v -> {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String noteId = arguments.getString("noteId", "");
                String userId = arguments.getString("userId", "");
                requestShare(noteId, userId);
            }

            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The launch targets a fixed package and activity. It is started with
            // FLAG_ACTIVITY_NEW_TASK, so it opens in that app's own task rather than on this back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so these attributes override the theme's: full
        // width, pinned to the bottom. A transparent background lets the layout's own background
        // show without the default frame.
        Window window = getDialog().getWindow();
        FragmentActivity activity = getActivity();
        if (window != null && activity != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;

            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0x0));
        }
    }

    public void show(FragmentActivity activity) {
        super.show(activity.getSupportFragmentManager(), TAG);
    }

    public void requestShare(String noteId, String userId) {
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.requestShare(noteId, userId);
    }

    /**
     * GET request whose response data is typed as plain Object. requestShare clears earlier params
     * first, so reusing an instance does not pile up old values.
     */
    public static class ShareRequest extends SHGetRequest<Object> {
        public void requestShare(String noteId, String userId) {
            clearParams();
            addParam("noteId", noteId);
            addParam("userId", userId);
            start();
        }

        @Override
        protected Class<Object> getDataClass() {
            return null;
        }

        @Override
        protected TypeReference<Object> getDataTypeReference() {
            return new TypeReference<Object>() {
            };
        }

        @NonNull
        @Override
        protected String getRequestUrl() {
            // The path is appended to the host string directly, with no separator added here.
            return SHHost.getShopMobileHost() + "api/community/share";
        }
    }
}
