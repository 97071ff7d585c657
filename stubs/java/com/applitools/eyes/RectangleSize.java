/*
 * Stand-in for the Eyes SDK's RectangleSize, written for this project's tests: a viewport's width and height.
 */
package com.applitools.eyes;

public class RectangleSize {

    private final int width;
    private final int height;

    public RectangleSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
