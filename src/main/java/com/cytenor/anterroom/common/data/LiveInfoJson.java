package com.cytenor.anterroom.common.data;

/**
 * Reply of the server to the end of a live room.
 */
public class LiveInfoJson {
}
