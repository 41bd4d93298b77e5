/*
 * Holds a video upload's request id, upload address, auth value and video id.
 */
package com.tordero.note.entities;

public class VideoResponseEntity {
    public String requestId;
    public String uploadAddress;
    public String uploadAuth;
    public String videoId;
}
