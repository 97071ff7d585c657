/*
 * Stand-in for the Eyes Selenium SDK's check settings, written for this project's tests: the frames to
 * enter in order, the region to capture (none: the visible area of the last frame), the scroll root,
 * and whether the target's whole content is captured.
 */
package com.applitools.eyes.selenium.fluent;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;

public class CheckSettings {

    private final List<By> frames = new ArrayList<>();
    private final By region;
    private By scrollRoot;
    private boolean fully;

    CheckSettings(By region) {
        this.region = region;
    }

    public CheckSettings frame(By frame) {
        frames.add(frame);
        return this;
    }

    public CheckSettings fully() {
        fully = true;
        return this;
    }

    public CheckSettings scrollRootElement(By scrollRoot) {
        this.scrollRoot = scrollRoot;
        return this;
    }

    public List<By> getFrames() {
        return frames;
    }

    public By getRegion() {
        return region;
    }

    public By getScrollRoot() {
        return scrollRoot;
    }

    public boolean isFully() {
        return fully;
    }
}
