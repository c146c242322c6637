package com.game.sdk.domain;

/**
 * A popup the server pushes: its image, the page it links to, its title and its id.
 */
public class PushBean {
    public String icon, linkUrl, popTitle, id;
}
