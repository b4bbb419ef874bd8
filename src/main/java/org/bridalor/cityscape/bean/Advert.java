package org.bridalor.cityscape.bean;

/**
 * A start-page advert of the advert call; the app reads none of its fields.
 */
public class Advert {
}
