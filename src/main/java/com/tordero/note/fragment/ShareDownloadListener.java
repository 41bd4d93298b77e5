/*
 * Finishes the share flow once the share image download completes. It builds a file URI for the
 * downloaded file and clears the image cache for it. It then opens the talent share page with the
 * author's name and avatar, that image, the note id, the current shop id and the note content.
 */
package com.tordero.note.fragment;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tordero.image.SHImageView;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.common.base.BaseDownloadListener;
import com.tordero.shop.common.user.UserDataManager;

@SuppressWarnings("unused")
class ShareDownloadListener extends BaseDownloadListener {

    final DarenIndexInfoAdapter adapter;
    final NoteListEntity.UserInfoVOEntity userInfo;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    ShareDownloadListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo,
                          NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            String path = "file://" + task.getFile();
            SHImageView.clearCache(Uri.parse(path));
            // This cast requires the adapter's context to be an Activity. A download that ends
            // with any cause other than COMPLETED opens nothing.
            RouterHelper.openTalentShare((Activity) adapter.mContext, userInfo.userName, userInfo.headImage,
                    path, noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content);
        }
    }
}
