/*
 * Fetches a URI through an OkHttp call factory, turning a bit-flag network policy into HTTP cache
 * directives and the reply into a Response that notes whether it came from the HTTP cache.
 * Constructors either wrap a caller's client, whose cache counts as shared, or build a private
 * client with its own disk Cache, which shutdown closes.
 */
package com.sobot.picasso;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public final class OkHttp3Downloader implements Downloader {
	private final Call.Factory callFactory;
	private final Cache cache;
	/**
	 * False only after the File-and-size constructor builds the client, meaning this instance owns
	 * the cache and may close it.
	 */
	private boolean sharedCache;

	public OkHttp3Downloader(Call.Factory client) {
		this.sharedCache = true;
		this.callFactory = client;
		this.cache = null;
	}

	public OkHttp3Downloader(OkHttpClient client) {
		this.sharedCache = true;
		this.callFactory = client;
		this.cache = client.cache();
	}

	public OkHttp3Downloader(Context context) {
		this(Utils.createDefaultCacheDir(context));
	}

	public OkHttp3Downloader(File cacheDir) {
		this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
	}

	public OkHttp3Downloader(Context context, long maxSize) {
		this(Utils.createDefaultCacheDir(context), maxSize);
	}

	public OkHttp3Downloader(File cacheDir, long maxSize) {
		// Delegating to the OkHttpClient constructor stores the new client's cache in the cache
		// field; the shared flag is cleared afterwards.
		this((new OkHttpClient.Builder()).cache(new Cache(cacheDir, maxSize)).build());
		this.sharedCache = false;
	}

	Cache getCache() {
		return ((OkHttpClient)this.callFactory).cache();
	}

	@Override
	public Response load(@NonNull Uri uri, int networkPolicy) throws IOException {
		CacheControl cacheControl = null;
		// A policy of 0 leaves cacheControl null, so the request keeps OkHttp's default cache
		// behaviour.
		if(networkPolicy != 0) {
			if(NetworkPolicy.isOfflineOnly(networkPolicy)) {
				cacheControl = CacheControl.FORCE_CACHE;
			} else {
				CacheControl.Builder builder = new CacheControl.Builder();
				if(!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
					builder = builder.noCache();
				}

				if(!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
					builder = builder.noStore();
				}

				cacheControl = builder.build();
			}
		}

		okhttp3.Request.Builder builder1 = (new okhttp3.Request.Builder()).url(uri.toString());
		if(cacheControl != null) {
			builder1.cacheControl(cacheControl);
		}

		okhttp3.Response response = this.callFactory.newCall(builder1.build()).execute();
		int responseCode = response.code();
		// Any status of 300 or more closes the body to release the connection, then throws with
		// the code and the policy.
		if(responseCode >= 300) {
			response.body().close();
			throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
		} else {
			boolean fromCache = response.cacheResponse() != null;
			ResponseBody responseBody = response.body();
			// The stream goes to the caller unclosed and must be closed there; contentLength is -1
			// when the server sends no length.
			return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
		}
	}

	@Override
	public void shutdown() {
		if(!this.sharedCache && this.cache != null) {
			try {
				this.cache.close();
			} catch (IOException ignored) {
				// closing the cache is best effort
			}
		}
	}
}
