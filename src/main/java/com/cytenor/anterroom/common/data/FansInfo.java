package com.cytenor.anterroom.common.data;

/**
 * A visitor (fan) of a space, as the space browsing log lists it.
 */
public class FansInfo extends UserInfo {
}
