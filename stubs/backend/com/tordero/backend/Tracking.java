/*
 * Part of the backend stand-in (see Backend): the analytics services. They keep every event they
 * receive, so a run can read back what the app uploaded.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class Tracking {

    static void install(final Backend b) {
        b.route("daservice/clientReport/byKeys", call -> {
            b.list("clientReports").addAll(JSON.parseArray(call.param("data")));
            return code(1);
        });
        b.route("uba/v1/app/data-upload", call -> {
            b.list("ubaEvents").addAll(JSON.parseObject(call.body).getJSONArray("data"));
            return code(1);
        });
        b.route("dashboard/v1/uba/element-manage/pageId", call -> Backend.ok(b.list("pageIds")));
    }

    private static JSONObject code(int code) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        return reply;
    }
}
