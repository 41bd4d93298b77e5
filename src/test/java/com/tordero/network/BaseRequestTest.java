/*
 * Checks the request base classes against routes registered on the fake backend: how GET and POST
 * send parameters and files, how replies are parsed, which error code each failure maps to, and
 * that stop() silences callbacks. run() is the shared driver. It attaches an Outcome, starts the
 * request and polls until either callback has fired. It then requires that the request is no
 * longer running.
 */
package com.tordero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.backend.Backend;
import com.tordero.network.base.BaseGetRequest;
import com.tordero.network.base.BasePostRequest;
import com.tordero.network.base.BaseRequest;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.shop.Waits;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.request.SHResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private static final String HOST = "http://api.store-test.example/";

    /** What a request reported: the result, or the error code. */
    private static class Outcome<T> implements IRequestCallBack<T> {
        T result;
        Integer error;
        boolean done;

        @Override
        public void onResponseSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onResponseError(int errorCode) {
            error = errorCode;
            done = true;
        }
    }

    private static <T> Outcome<T> run(BaseRequest<T> request) {
        Outcome<T> outcome = new Outcome<>();
        request.setCallBack(outcome);
        request.start();
        Waits.until(() -> outcome.done);
        // A request must no longer count as running once it has reported.
        assertTrue(!request.isRunning());
        return outcome;
    }

    /**
     * A minimal GET for a path under the test host; its body is parsed straight into a JSONObject,
     * with no response wrapper.
     */
    private static BaseRequest<JSONObject> get(String path) {
        return new BaseGetRequest<JSONObject>() {
            @Override
            protected String getRequestUrl() {
                return HOST + path;
            }

            @Override
            protected TypeReference<JSONObject> getTypeReference() {
                return new TypeReference<JSONObject>() {
                };
            }
        };
    }

    @Test
    public void paramsGoInTheQueryOfAGetAndTheDataIsTypedByTheDataClass() {
        // The echo route answers with the parameters it received, so the response data shows how
        // they arrived.
        Backend.start().route("test/echo", call -> Backend.ok(call.params));
        SHGetRequest<JSONObject> request = new SHGetRequest<JSONObject>() {
            @Override
            protected Class<JSONObject> getDataClass() {
                return JSONObject.class;
            }

            @Override
            protected TypeReference<JSONObject> getDataTypeReference() {
                // Returning null here leaves typing to getDataClass, which is what the test name
                // checks.
                return null;
            }

            @Override
            protected String getRequestUrl() {
                return HOST + "test/echo";
            }
        };
        // The name holds a space and an ampersand, so it comes back intact only if the query is
        // encoded.
        request.addParam("id", 7).addParam("name", "a b&c");

        SHResponse<JSONObject> response = run(request).result;

        assertTrue(response.isSuccess);
        // Query parameters arrive as strings, so the int 7 comes back as "7".
        assertEquals("7", response.data.getString("id"));
        assertEquals("a b&c", response.data.getString("name"));
        // Only the start of the query is checked, leaving the exact encoding of the name open.
        assertTrue(request.getUrl().contains("?id=7&name="));
    }

    @Test
    public void aPostSendsAFormOrAMultipartBodyWithItsFiles() throws Exception {
        Backend backend = Backend.start();
        // The route returns the title and the names of the uploaded files, so a plain form yields
        // [] and a multipart body yields [image].
        backend.route("test/form", call -> Backend.ok(call.params.get("title") + "|" + call.files.keySet()));
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // The same title and file are sent both ways; only isMultipartRequest differs.
        for (boolean multipart : new boolean[]{false, true}) {
            BaseRequest<SHResponse<String>> request = new BasePostRequest<SHResponse<String>>() {
                @Override
                protected String getRequestUrl() {
                    return HOST + "test/form";
                }

                @Override
                protected TypeReference<SHResponse<String>> getTypeReference() {
                    return new TypeReference<SHResponse<String>>() {
                    };
                }

                @Override
                protected boolean isMultipartRequest() {
                    return multipart;
                }
            };
            request.addParam("title", "标题");
            request.addFile("image", file);

            String data = run(request).result.data;

            // The file reaches the server only in the multipart case; the plain form sends just
            // the title.
            assertEquals(multipart ? "标题|[image]" : "标题|[]", data);
        }
    }

    @Test
    public void failuresAreReportedAsTheirErrorCodes() {
        Backend backend = Backend.start();
        // One route for each failure: an empty body, a non-JSON body, a 401, a 500 and a dropped
        // connection.
        backend.route("test/empty", call -> new Backend.Raw("application/json", new byte[0]));
        backend.route("test/broken", call -> new Backend.Raw("application/json", "<html>".getBytes(StandardCharsets.UTF_8)));
        backend.route("test/login", call -> Backend.status(401));
        backend.route("test/error", call -> Backend.status(500));
        backend.route("test/lost", call -> Backend.DROP);

        assertEquals(SHNetworkError.ERROR_REQUEST_EMPTY, (int) run(get("test/empty")).error);
        assertEquals(SHNetworkError.ERROR_PARSE_FAILED, (int) run(get("test/broken")).error);
        assertEquals(SHNetworkError.ERROR_NO_LOGIN, (int) run(get("test/login")).error);
        // A 500 gets the generic unknown code, while a 401 has its own login code.
        assertEquals(SHNetworkError.ERROR_UNKNOWN, (int) run(get("test/error")).error);
        assertEquals(SHNetworkError.ERROR_UNAVAILABLE, (int) run(get("test/lost")).error);
    }

    @Test
    public void aStoppedRequestReportsNothing() {
        // The route sleeps 300 ms, so stop() lands while the request is still waiting for its
        // answer.
        Backend.start().route("test/slow", call -> {
            Thread.sleep(300);
            return Backend.ok(null);
        });
        Outcome<JSONObject> outcome = new Outcome<>();
        BaseRequest<JSONObject> request = get("test/slow");
        request.setCallBack(outcome);
        request.start();
        // Calling stop() right after start() must keep both callbacks from firing, even though the
        // server still answers.
        request.stop();

        // run() can't be used because done never turns true. Waiting 600 ms, twice the route's
        // delay, gives a late answer time to arrive and be dropped.
        long end = System.currentTimeMillis() + 600;
        Waits.until(() -> System.currentTimeMillis() > end);
        assertNull(outcome.error);
        assertNull(outcome.result);
    }
}
