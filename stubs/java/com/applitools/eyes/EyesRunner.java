/*
 * Stand-in for the Eyes SDK's EyesRunner, written for this project's tests: it keeps the results
 * of the tests that its Eyes closed.
 */
package com.applitools.eyes;

import java.util.ArrayList;
import java.util.List;

public abstract class EyesRunner {

    /** A closed test's result: status is "Passed", "New" or "Differences"; message says why it did not pass. */
    public record TestResult(String testName, String status, String message) {

        public boolean isPassed() {
            return "Passed".equals(status);
        }
    }

    private final List<TestResult> results = new ArrayList<>();

    public void addResult(TestResult result) {
        results.add(result);
    }

    /**
     * Returns a plain list, where the SDK returns a TestResultsSummary.
     */
    public List<TestResult> getAllTestResults(boolean shouldThrow) {
        if (shouldThrow) {
            for (TestResult result : results) {
                if (!result.isPassed()) {
                    throw new AssertionError(result.message());
                }
            }
        }
        return new ArrayList<>(results);
    }
}
