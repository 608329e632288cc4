package com.facebook.ads.internal.dto;

/**
 * Stand-in for the Audience Network SDK's (an ad service, not rebuilt) ad item that ItemQueue
 * holds; the SDK's own name for it is a minified one.
 */
public class a_2 {
}
