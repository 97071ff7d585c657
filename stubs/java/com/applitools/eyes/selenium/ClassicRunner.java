/*
 * Stand-in for the Eyes Selenium SDK's ClassicRunner, written for this project's tests:
 * its Eyes capture in the test's own browser.
 */
package com.applitools.eyes.selenium;

import com.applitools.eyes.EyesRunner;

public class ClassicRunner extends EyesRunner {
}
