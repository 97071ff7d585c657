/*
 * Opens the simple modal on the modals demo page and checks its .modal-content region, using
 * SCROLL stitching in headless Chrome at 700x460. before sets up Eyes and the driver, the test
 * clicks, checks and closes, and after collects results, quits and aborts.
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

public class CheckModalRegionBySelectorWithScrollStitching extends TestSetup {

    @BeforeMethod(alwaysRun = true)
    public void before() throws MalformedURLException {
        initEyes(false, StitchMode.SCROLL, "master");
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
    CheckModalRegionBySelectorWithScrollStitching(){
        getDriver().get("https://applitools.github.io/demo/TestPages/ModalsPage/index.html");

        open(driver, "Eyes Selenium SDK - Fluent API", "TestSimpleModal_Scroll", new RectangleSize(700, 460));
        getDriver().findElement(By.cssSelector("#open_simple_modal")).click();
        // The region is given by selector and has no fully(), so only the modal content as Eyes
        // captures it by default is compared.
        eyes.check(Target.region(By.cssSelector("#simple_modal > .modal-content")));
        eyes.close(true);

    }
}
