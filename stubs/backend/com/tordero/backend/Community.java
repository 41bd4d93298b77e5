/*
 * Part of the backend stand-in (see Backend): the talent circle's notes, with the likes and
 * comments users give them.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Community {

    static void install(final Backend b) {
        b.route("api/community/getNoteInfoById", call -> {
            JSONObject user = call.user();
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null) {
                return Backend.status(401);
            }
            return note == null ? Backend.fail("笔记不存在") : Backend.ok(info(b, note, user));
        });
        b.route("api/community/like", call -> {
            JSONObject user = call.user();
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null || note == null) {
                return Backend.fail("笔记不存在");
            }
            JSONArray likes = note.getJSONArray("likes");
            if (!likes.remove(user.get("id"))) {
                likes.add(user.get("id"));
            }
            return Routes.ok(true, "");
        });
        b.route("api/community/comment", call -> {
            JSONObject user = call.user();
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null || note == null) {
                return Backend.fail("笔记不存在");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("commentId", b.nextId("comments"));
            comment.put("content", call.param("content"));
            comment.put("noteId", String.valueOf(note.get("noteId")));
            comment.put("userId", String.valueOf(user.get("id")));
            comment.put("userName", user.get("nick"));
            b.list("comments").add(comment);
            return Backend.ok(comment.get("commentId"));
        });
    }

    /** A note as its detail shows it to this user. */
    static JSONObject info(Backend b, JSONObject note, JSONObject user) {
        JSONObject author = b.find("users", "id", note.get("userId"));
        JSONObject base = new JSONObject(true);
        base.put("noteId", note.get("noteId"));
        base.put("publicTime", note.get("publicTime"));
        base.put("content", note.get("content"));
        base.put("imageList", note.get("imageList"));
        base.put("userId", note.get("userId"));
        base.put("noteType", 2);
        JSONObject live = new JSONObject();
        live.put("liveStatus", 0);
        base.put("liveInfo", live);
        base.put("likeCount", note.getJSONArray("likes").size());
        base.put("likeStatus", note.getJSONArray("likes").contains(user.get("id")) ? 1 : 0);
        JSONObject author2 = new JSONObject(true);
        author2.put("userId", author.get("id"));
        author2.put("userName", author.get("nick"));
        author2.put("headImage", author.get("headImage"));
        author2.put("followStatus", user.get("id").equals(author.get("id")) ? -1 : 0);
        JSONObject current = new JSONObject(true);
        current.put("userId", user.get("id"));
        current.put("userName", user.get("nick"));
        current.put("headImage", user.get("headImage"));
        JSONArray comments = new JSONArray();
        for (Object o : b.list("comments")) {
            if (String.valueOf(note.get("noteId")).equals(((JSONObject) o).getString("noteId"))) {
                comments.add(o);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("allowEdit", user.get("id").equals(author.get("id")));
        info.put("noteBaseInfo", base);
        info.put("userInfoVO", author2);
        info.put("commentList", comments);
        info.put("currentUser", current);
        return info;
    }
}
