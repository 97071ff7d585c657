/*
 * Stand-in for the Eyes SDK's VisualGridRunner, written for this project's tests. The visual grid's
 * cloud renderer is not rebuilt: its Eyes capture in the test's own browser, as the ClassicRunner's do.
 */
package com.applitools.eyes.visualgrid.services;

import com.applitools.eyes.EyesRunner;

public class VisualGridRunner extends EyesRunner {
}
