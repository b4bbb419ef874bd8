package org.bridalor.cityscape.bean;

/**
 * Answer to a feedback post, only logged.
 */
public class NetResult {
}
