package com.facebook.ads.internal.dto;

/**
 * Stand-in for the Audience Network SDK's (an ad service, not rebuilt) owner of an ItemQueue; the
 * SDK's own name for it is a minified one.
 */
public class d {
}
