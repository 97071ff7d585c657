/*
 * Sets up visual tests. initEyes makes the Eyes checker on a visual grid or classic runner, with a
 * stitch mode and a branch. The nested builder makes a Chrome browser, either locally or on a
 * remote execution grid. setBranchName, setHideScrollbars and open forward to the eyes field,
 * which stays null until initEyes has run. hover acts on the protected driver field, and neither
 * build nor open fills that field.
 */
package generic;

import com.applitools.eyes.EyesRunner;
import com.applitools.eyes.RectangleSize;
import com.applitools.eyes.selenium.ClassicRunner;
import com.applitools.eyes.selenium.Eyes;
import com.applitools.eyes.selenium.StitchMode;
import com.applitools.eyes.visualgrid.services.VisualGridRunner;

import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.RemoteWebDriver;

public class TestSetup {

    protected WebDriver driver;
    protected Eyes eyes;
    protected EyesRunner runner;

    /**
     * Each call makes a new runner and Eyes and replaces any earlier pair, so settings made on the
     * old eyes do not carry over.
     */
    public void initEyes(boolean isVisualGrid, StitchMode stitchMode, String branchName) {
        runner = isVisualGrid ? new VisualGridRunner() : new ClassicRunner();
        eyes = new Eyes(runner);
        eyes.setStitchMode(stitchMode);
        eyes.setBranchName(branchName);
    }

    public DriverBuilder buildDriver() {
        return new DriverBuilder();
    }

    public WebDriver getDriver() {
        return driver;
    }

    public void setBranchName(String branchName) {
        eyes.setBranchName(branchName);
    }

    public void setHideScrollbars(boolean hideScrollbars) {
        eyes.setHideScrollbars(hideScrollbars);
    }

    /**
     * The driver that eyes returns goes back to the caller and is not stored in the driver field.
     */
    public WebDriver open(WebDriver driver, String appName, String testName, RectangleSize viewportSize) {
        return eyes.open(driver, appName, testName, viewportSize);
    }

    public void hover(WebElement element) {
        new Actions(driver).moveToElement(element).perform();
    }

    public static class DriverBuilder {

        private String browser;
        private boolean headless;
        private boolean legacy;
        private boolean executionGrid;

        public DriverBuilder browser(String browser) {
            this.browser = browser;
            return this;
        }

        public DriverBuilder headless(boolean headless) {
            this.headless = headless;
            return this;
        }

        public DriverBuilder legacy(boolean legacy) {
            this.legacy = legacy;
            return this;
        }

        public DriverBuilder executionGrid(boolean executionGrid) {
            this.executionGrid = executionGrid;
            return this;
        }

        public WebDriver build() throws MalformedURLException {
            // An unset browser is null, and equalsIgnoreCase then returns false, so build throws;
            // "Chrome" or "CHROME" pass this check.
            if (!"chrome".equalsIgnoreCase(browser)) {
                throw new IllegalArgumentException("Unsupported browser '" + browser + "': only chrome can be built");
            }
            ChromeOptions options = new ChromeOptions();
            options.addArguments("--no-sandbox");
            if (headless) {
                options.addArguments("--headless");
            }
            if (legacy) {
                // legacy switches Chrome's W3C protocol mode off through the w3c experimental
                // option.
                options.setExperimentalOption("w3c", false);
            }
            // Points the demo pages' host at the stand-in page server when set (see stubs/run).
            String hostResolverRules = System.getenv("HOST_RESOLVER_RULES");
            if (hostResolverRules != null) {
                options.addArguments("--host-resolver-rules=" + hostResolverRules, "--ignore-certificate-errors");
            }
            // Without executionGrid the browser starts locally; with it, EXECUTION_GRID_URL must
            // be set, and a malformed value makes new URL throw MalformedURLException, which build
            // declares.
            if (!executionGrid) {
                return new ChromeDriver(options);
            }
            String gridUrl = System.getenv("EXECUTION_GRID_URL");
            if (gridUrl == null) {
                throw new IllegalStateException("EXECUTION_GRID_URL is not set: it must name the execution grid's URL");
            }
            return new RemoteWebDriver(new URL(gridUrl), options);
        }
    }
}
