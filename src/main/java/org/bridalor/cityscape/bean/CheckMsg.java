package org.bridalor.cityscape.bean;

/**
 * Answer to the message-update check; the app reads none of its fields.
 */
public class CheckMsg {
}
