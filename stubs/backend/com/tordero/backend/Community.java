/*
 * Part of the backend stand-in (see Backend): the talent circle's notes, with the likes,
 * collections and comments users give them, the follows between users, and the lives on air
 * that a user's follows run.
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
            int id = b.nextId("comments");
            comment.put("id", id);
            comment.put("commentId", id);
            comment.put("content", call.param("content"));
            comment.put("noteId", String.valueOf(note.get("noteId")));
            comment.put("userId", String.valueOf(user.get("id")));
            comment.put("userName", user.get("nick"));
            comment.put("commentedUser", "0");
            comment.put("commentedUserName", "");
            JSONObject replied = b.find("users", "id", call.param("userId"));
            if ("1".equals(call.param("needReply")) && replied != null) {
                comment.put("commentedUser", String.valueOf(replied.get("id")));
                comment.put("commentedUserName", replied.get("nick"));
            }
            b.list("comments").add(comment);
            return Backend.ok(comment.get("commentId"));
        });
        b.route("api/community/removeComment", call -> {
            JSONObject user = call.user();
            JSONObject comment = b.find("comments", "commentId", call.param("commentId"));
            if (user == null || comment == null || !String.valueOf(user.get("id")).equals(comment.get("userId"))) {
                return Backend.fail("评论不存在");
            }
            b.list("comments").remove(comment);
            return Backend.ok(true);
        });
        b.route("api/community/pageQueryComents", call -> {
            JSONArray comments = comments(b, call.param("noteId"));
            JSONObject reply = Backend.ok(page(comments, call));
            reply.put("count", comments.size());
            return reply;
        });
        b.route("api/community/collection", call -> {
            JSONObject user = call.user();
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null || note == null) {
                return Backend.fail("笔记不存在");
            }
            JSONArray collects = array(note, "collects");
            if (!collects.remove(user.get("id"))) {
                collects.add(user.get("id"));
            }
            return Backend.ok(true);
        });
        b.route("api/community/publishNote", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (note == null) {
                note = new JSONObject(true);
                note.put("id", b.nextId("notes"));
                note.put("noteId", note.get("id"));
                note.put("userId", user.get("id"));
                note.put("publicTime", new java.text.SimpleDateFormat("M月d日").format(new java.util.Date()));
                note.put("likes", new JSONArray());
                b.list("notes").add(0, note);
            } else if (!note.get("userId").equals(user.get("id"))) {
                return Backend.fail("只能编辑自己的笔记");
            }
            String images = call.param("images");
            note.put("content", call.param("content"));
            note.put("imageList", images == null || images.isEmpty() ? new JSONArray() : JSONArray.toJSON(images.split(",")));
            note.put("video", call.param("video"));
            note.put("spuId", call.intParam("spuId", 0));
            note.put("watermark", "true".equals(call.param("watermark")));
            note.put("noteType", call.intParam("noteType", 0));
            if (note.getIntValue("noteType") == 1) {
                // A live: on air from now, pushed to its own stream address.
                note.put("liveStatus", 1);
                note.put("goodIds", call.param("goodIds"));
                note.put("playBack", call.intParam("playBack", 0));
            }
            JSONObject published = new JSONObject(true);
            published.put("noteId", String.valueOf(note.get("noteId")));
            published.put("noteUserName", user.get("nick"));
            if (note.getIntValue("noteType") == 1) {
                published.put("pushLiveUrl", "rtmp://live.store-test.example/push/" + note.get("noteId"));
            }
            return Backend.ok(published);
        });
        b.route("api/community/removeNote", call -> {
            JSONObject user = call.user();
            JSONObject note = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null || note == null || !note.get("userId").equals(user.get("id"))) {
                return Backend.fail("笔记不存在");
            }
            b.list("notes").remove(note);
            return Backend.ok(true);
        });
        b.route("api/image/community/upload", call -> Backend.ok(Routes.upload(b, call, "file")));

        // Note lists: follow (followed users and one's own), recommend (all), a user's
        // collection and a user's own notes.
        b.route("api/community/getFollowNote", call -> notes(b, call, (user, note) ->
                note.get("userId").equals(user.get("id")) || array(user, "follows").contains(note.get("userId"))));
        b.route("api/community/getRecommendNote", call -> notes(b, call, (user, note) -> true));
        b.route("api/community/getUserCollection", call -> notes(b, call, (user, note) ->
                array(note, "collects").contains(ownerId(call, user))));
        b.route("api/community/getUserPublish", call -> notes(b, call, (user, note) ->
                note.get("userId").equals(ownerId(call, user))));

        b.route("api/community/follow", call -> {
            JSONObject user = call.user();
            JSONObject other = b.find("users", "id", call.param("userId"));
            if (user == null || other == null || other == user) {
                return Backend.fail("用户不存在");
            }
            JSONArray follows = array(user, "follows");
            if (!follows.remove(other.get("id"))) {
                follows.add(other.get("id"));
            }
            return Backend.ok(followStatus(user, other));
        });
        b.route("api/community/getUserIndexInfo", call -> {
            JSONObject user = call.user();
            JSONObject person = b.find("users", "id", call.param("userId"));
            if (user == null || person == null) {
                return user == null ? Backend.status(401) : Backend.fail("用户不存在");
            }
            JSONObject shop = b.find("shops", "userId", person.get("id"));
            JSONObject info = new JSONObject(true);
            info.put("userId", person.get("id"));
            info.put("userName", person.get("nick"));
            info.put("headImage", person.get("headImage"));
            info.put("userType", shop == null ? 0 : 1);
            info.put("inviteCode", person.get("inviteCode"));
            info.put("shopId", shop == null ? 0 : shop.get("id"));
            info.put("own", person == user);
            info.put("followStatus", followStatus(user, person));
            info.put("followNum", array(person, "follows").size());
            info.put("fansNum", fans(b, person).size());
            int published = 0;
            int collected = 0;
            int liked = 0;
            for (Object o : b.list("notes")) {
                JSONObject note = (JSONObject) o;
                if (note.get("userId").equals(person.get("id"))) {
                    published++;
                    liked += array(note, "likes").size();
                }
                if (array(note, "collects").contains(person.get("id"))) {
                    collected++;
                }
            }
            info.put("publishNoteNum", published);
            info.put("collectionNoteNum", collected);
            info.put("likedNum", liked);
            return Backend.ok(info);
        });
        b.route("api/community/getFollowList", call -> {
            JSONObject person = b.find("users", "id", call.param("userId"));
            JSONArray people = new JSONArray();
            for (Object id : person == null ? new JSONArray() : array(person, "follows")) {
                people.add(b.find("users", "id", id));
            }
            return Backend.ok(page(followEntities(call.user(), people), call));
        });
        b.route("api/community/getFansList", call -> {
            JSONObject person = b.find("users", "id", call.param("userId"));
            JSONArray people = person == null ? new JSONArray() : fans(b, person);
            return Backend.ok(page(followEntities(call.user(), people), call));
        });

        // Who may start a live: not blacklisted (no data), certified ("1"), a member keeps replays.
        b.route("api/community/isBlack", call -> call.user() == null ? Backend.status(401)
                : Backend.ok(call.user().getBooleanValue("black") ? "1" : null));
        b.route("api/community/certification", call -> call.user() == null ? Backend.status(401)
                : Backend.ok(call.user().getBooleanValue("kol") ? "1" : "0"));
        b.route("s/community-server/api/community/live/host/info", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject info = new JSONObject();
            info.put("isVip", user.getBooleanValue("vip"));
            return Backend.ok(info);
        });

        // The living pop-up: the first of the lives on air by users the user follows, and how many.
        b.route("api/community/getLiving", call -> {
            JSONObject user = call.user();
            JSONArray living = new JSONArray();
            for (Object o : b.list("notes")) {
                JSONObject note = (JSONObject) o;
                if (user != null && note.getIntValue("noteType") == 1 && note.getIntValue("liveStatus") == 1
                        && array(user, "follows").contains(note.get("userId"))) {
                    JSONObject author = b.find("users", "id", note.get("userId"));
                    JSONObject live = new JSONObject(true);
                    live.put("userId", author.get("id"));
                    live.put("userType", b.find("shops", "userId", author.get("id")) == null ? 0 : 1);
                    live.put("headImage", author.get("headImage"));
                    live.put("userName", author.get("nick"));
                    live.put("noteId", note.get("noteId"));
                    living.add(live);
                }
            }
            JSONObject reply = Backend.ok(living.isEmpty() ? null : living.get(0));
            reply.put("count", living.size());
            return reply;
        });
        // The banners are not served yet: they stay empty.
        b.route("api/getCommunityBanner", call -> Backend.ok(new JSONArray()));
    }

    interface NoteFilter {
        boolean keep(JSONObject user, JSONObject note);
    }

    /** One page (page from 1, pageSize) of the notes the filter keeps, as the feed shows them. */
    static Object notes(Backend b, Call call, NoteFilter filter) {
        JSONObject user = call.user();
        JSONArray notes = new JSONArray();
        if (user == null) {
            // Logged out, the feed is empty (the tabs ask for a login when they are chosen).
            return Backend.ok(notes);
        }
        for (Object o : b.list("notes")) {
            if (filter.keep(user, (JSONObject) o)) {
                notes.add(o);
            }
        }
        JSONArray infos = new JSONArray();
        for (Object o : page(notes, call)) {
            infos.add(info(b, (JSONObject) o, user));
        }
        return Backend.ok(infos);
    }

    static JSONArray page(JSONArray all, Call call) {
        int size = call.intParam("pageSize", 10);
        int from = Math.max(0, (call.intParam("page", 1) - 1) * size);
        return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The id named by the userId parameter, else the caller's. */
    static Object ownerId(Call call, JSONObject user) {
        int id = call.intParam("userId", 0);
        return id > 0 ? Integer.valueOf(id) : user.get("id");
    }

    static JSONArray array(JSONObject object, String key) {
        if (object.getJSONArray(key) == null) {
            object.put(key, new JSONArray());
        }
        return object.getJSONArray(key);
    }

    /** 0 not followed, 1 followed, 2 following each other. */
    static int followStatus(JSONObject user, JSONObject other) {
        if (!array(user, "follows").contains(other.get("id"))) {
            return 0;
        }
        return array(other, "follows").contains(user.get("id")) ? 2 : 1;
    }

    static JSONArray fans(Backend b, JSONObject person) {
        JSONArray fans = new JSONArray();
        for (Object o : b.list("users")) {
            if (array((JSONObject) o, "follows").contains(person.get("id"))) {
                fans.add(o);
            }
        }
        return fans;
    }

    static JSONArray followEntities(JSONObject user, JSONArray people) {
        JSONArray list = new JSONArray();
        for (Object o : people) {
            JSONObject person = (JSONObject) o;
            JSONObject entity = new JSONObject(true);
            entity.put("userId", person.get("id"));
            entity.put("userName", person.get("nick"));
            entity.put("headImage", person.get("headImage"));
            entity.put("followStatus", user == null ? 0 : followStatus(user, person));
            list.add(entity);
        }
        return list;
    }

    static JSONArray comments(Backend b, String noteId) {
        JSONArray comments = new JSONArray();
        for (Object o : b.list("comments")) {
            if (String.valueOf(noteId).equals(((JSONObject) o).getString("noteId"))) {
                comments.add(o);
            }
        }
        return comments;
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
        base.put("noteType", note.getIntValue("noteType"));
        if (note.getString("video") != null && !note.getString("video").isEmpty()) {
            JSONObject play = new JSONObject(true);
            play.put("videoId", note.get("video"));
            play.put("videoUrl", "http://img.store-test.example/video/" + note.get("video") + ".mp4");
            base.put("playInfo", play);
        }
        JSONObject live = new JSONObject();
        live.put("liveStatus", note.getIntValue("liveStatus"));
        base.put("liveInfo", live);
        base.put("likeCount", note.getJSONArray("likes").size());
        base.put("likeStatus", note.getJSONArray("likes").contains(user.get("id")) ? 1 : 0);
        base.put("collectionCount", array(note, "collects").size());
        base.put("collectionStatus", array(note, "collects").contains(user.get("id")) ? 1 : 0);
        JSONObject author2 = new JSONObject(true);
        author2.put("userId", author.get("id"));
        author2.put("userName", author.get("nick"));
        author2.put("headImage", author.get("headImage"));
        author2.put("inviteCode", author.get("inviteCode"));
        author2.put("followStatus", user.get("id").equals(author.get("id")) ? -1 : array(user, "follows").contains(author.get("id")) ? 1 : 0);
        JSONObject current = new JSONObject(true);
        current.put("userId", user.get("id"));
        current.put("userName", user.get("nick"));
        current.put("headImage", user.get("headImage"));
        JSONArray comments = comments(b, String.valueOf(note.get("noteId")));
        JSONObject info = new JSONObject(true);
        info.put("allowEdit", user.get("id").equals(author.get("id")));
        info.put("noteBaseInfo", base);
        info.put("userInfoVO", author2);
        info.put("commentList", comments);
        info.put("currentUser", current);
        return info;
    }
}
