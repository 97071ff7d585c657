/*
 * Stand-in for the Eyes Selenium SDK's StitchMode, written for this project's tests: how a full capture
 * moves through its content, by scrolling (SCROLL) or by a CSS translate of the content (CSS).
 */
package com.applitools.eyes.selenium;

public enum StitchMode {
    SCROLL,
    CSS
}
