/*
 * Opens the talent share screen once a share image has finished downloading, passing the user's
 * name and avatar, the local file URI, the note id, the current shop id and the note content. An
 * end cause other than COMPLETED does nothing.
 */
package com.tordero.note;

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

class ShareDownloadListener extends BaseDownloadListener {
    final NoteContentModel model;
    final NoteListEntity.UserInfoVOEntity userInfo;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    ShareDownloadListener(NoteContentModel model, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        super();
        this.model = model;
        this.userInfo = userInfo;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            String imageUri = "file://" + task.getFile();
            // Clears SHImageView's cache entry for this URI before the URI is handed to the share
            // screen.
            SHImageView.clearCache(Uri.parse(imageUri));
            RouterHelper.openTalentShare(model.activity, userInfo.userName, userInfo.headImage,
                    imageUri, noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content);
        }
    }
}
