/*
 * Classic-API form of the frame1 check on the frames demo page, using CSS stitching in headless
 * Chrome at 700x460. The test finds the frame element itself and passes it to checkFrame instead
 * of building a Target. before sets no branch name.
 */
package generated;

import com.applitools.eyes.RectangleSize;
import com.applitools.eyes.selenium.StitchMode;

import generic.TestSetup;

import java.net.MalformedURLException;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class CheckFrameWithCssStitchingClassic extends TestSetup {

    @BeforeMethod(alwaysRun = true)
    public void before() throws MalformedURLException {
        initEyes(false, StitchMode.CSS, "master");
        driver = buildDriver().browser("chrome").headless(true).legacy(false).build();
        System.out.println(this.getClass().getName());
    }

    @AfterMethod(alwaysRun = true)
    public void after() {
        runner.getAllTestResults(false);
        if (driver != null) {
            driver.quit();
        }
        eyes.abort();
    }

    @Test (groups = {})
    public void
    CheckFrameWithCssStitchingClassic(){
        getDriver().get("https://applitools.github.io/demo/TestPages/FramesTestPage/");

        open(driver, "Eyes Selenium SDK - Classic API", "TestCheckFrame", new RectangleSize(700, 460));
        // findElement throws NoSuchElementException if frame1 is absent, which fails the test
        // before any checkpoint; after still runs and aborts the session.
        WebElement frame = getDriver().findElement(By.cssSelector("[name=\"frame1\"]"));
        eyes.checkFrame(frame);
        eyes.close(true);

    }
}
