/*
 * Checks the whole content of the frame named frame1 on the frames demo page, using CSS stitching
 * in headless Chrome at a 700x460 viewport. before sets up Eyes, builds the driver and sets the
 * branch name. The test then opens a session, checks and closes, and after gathers results, quits
 * the browser and aborts Eyes.
 */
package generated;

import com.applitools.eyes.RectangleSize;
import com.applitools.eyes.selenium.StitchMode;
import com.applitools.eyes.selenium.fluent.Target;

import generic.TestSetup;

import java.net.MalformedURLException;

import org.openqa.selenium.By;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class CheckFrameFullyWithCssStitching extends TestSetup {

    @BeforeMethod(alwaysRun = true)
    public void before() throws MalformedURLException {
        initEyes(false, StitchMode.CSS, "master");
        driver = buildDriver().browser("chrome").headless(true).legacy(false).build();
        System.out.println(this.getClass().getName());
        setBranchName("universal-sdk");
    }

    @AfterMethod(alwaysRun = true)
    public void after() {
        runner.getAllTestResults(false);
        // If the driver build throws, driver may still be null here, and alwaysRun calls after
        // anyway, so this check keeps quit from failing on it.
        if (driver != null) {
            driver.quit();
        }
        eyes.abort();
    }

    @Test (groups = {})
    public void
    CheckFrameFullyWithCssStitching(){
        getDriver().get("https://applitools.github.io/demo/TestPages/FramesTestPage/");

        open(driver, "Eyes Selenium SDK - Fluent API", "TestCheckFrameFully_Fluent", new RectangleSize(700, 460));
        eyes.check(Target.frame(By.cssSelector("[name=\"frame1\"]")).fully());
        eyes.close(true);

    }
}
