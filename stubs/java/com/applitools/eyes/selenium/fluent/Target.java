/*
 * Stand-in for the Eyes Selenium SDK's fluent Target, written for this project's tests:
 * it starts the check settings of a frame or of a region.
 */
package com.applitools.eyes.selenium.fluent;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.WebElement;

public class Target {

    public static CheckSettings frame(By frame) {
        return new CheckSettings(null).frame(frame);
    }

    /** The frame given as an element, for Eyes.checkFrame. */
    public static CheckSettings frame(WebElement frame) {
        return frame(located(frame));
    }

    public static CheckSettings region(By region) {
        return new CheckSettings(region);
    }

    public static CheckSettings region(WebElement region) {
        return new CheckSettings(located(region));
    }

    private static By located(WebElement element) {
        return new By() {
            @Override
            public List<WebElement> findElements(SearchContext context) {
                return List.of(element);
            }
        };
    }
}
