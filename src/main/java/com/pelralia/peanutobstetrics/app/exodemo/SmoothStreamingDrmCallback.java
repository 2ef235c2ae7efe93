package com.pelralia.peanutobstetrics.app.exodemo;

/**
 * Licence requests for protected SmoothStreaming content.
 */
public class SmoothStreamingDrmCallback {
}
