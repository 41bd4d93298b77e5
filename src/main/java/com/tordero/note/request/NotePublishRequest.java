/*
 * POST request that publishes a note to the community publishNote endpoint. Both publishNote
 * overloads end in the full one, which builds the parameters and then starts the request. The
 * reply is parsed as a LiveChatEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.LiveChatEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * 发布笔记
 */

public class NotePublishRequest extends SHPostRequest<LiveChatEntity> {

    /**
     * Shorthand for a note with no goods, coupons or playback: it passes empty goods and coupon
     * ids and playBack 0 to the full overload.
     */
    public void publishNote(String noteId, String images,String videos,String content, boolean mark, int id, int selectUserType, int noteType) {
       publishNote(noteId, images,videos, content, mark, id, selectUserType, noteType, "", 0, "");
    }

    public void publishNote(String noteId, String images,String video, String content, boolean mark, int id, int selectUserType, int noteType, String goodid, int playBack, String couponId) {
        // Cleared first so that parameters from an earlier publish on the same instance are not
        // sent again.
        clearParams();
        if (!TextUtils.isEmpty(noteId)) {
            addParam("noteId", noteId);
        }
        // Video and images exclude each other: a non-empty video sends only "video", and otherwise
        // "images" is sent with whatever it holds.
        if (!TextUtils.isEmpty(video)){
            addParam("video",video);
        }else {
            addParam("images", images);
        }
        // An id of 0 means no linked product, so spuId is left out.
        if(id!=0) {
            addParam("spuId", id);
        }
        addParam("content", content);
        addParam("watermark", mark);
        addParam("viewerType", selectUserType);
        addParam("noteType", noteType);
        if (!TextUtils.isEmpty(goodid)) {
            addParam("goodIds", goodid);//多个商品
        }
        if (!TextUtils.isEmpty(couponId)) {
            addParam("couponTemplateIds", couponId);//多个优惠券
        }
        addParam("playBack", playBack);
        start();
    }

    @Override
    protected Class<LiveChatEntity> getDataClass() {
        return LiveChatEntity.class;
    }

    @Override
    protected TypeReference<LiveChatEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/publishNote";
    }
}
