/*
 * Checks the #input element of the sticky-header demo page after the pointer is moved over it,
 * using CSS stitching in headless Chrome at 700x460. before also calls setHideScrollbars(false).
 * The test scrolls the element into view with a script, hovers it, checks its region and closes,
 * and after collects results, quits and aborts.
 */
package generated;

import com.applitools.eyes.RectangleSize;
import com.applitools.eyes.selenium.StitchMode;
import com.applitools.eyes.selenium.fluent.Target;

import generic.TestSetup;

import java.net.MalformedURLException;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class CheckHoveredRegionByElementWithCssStitching extends TestSetup {

    @BeforeMethod(alwaysRun = true)
    public void before() throws MalformedURLException {
        initEyes(false, StitchMode.CSS, "master");
        driver = buildDriver().browser("chrome").headless(true).legacy(false).build();
        System.out.println(this.getClass().getName());
        setHideScrollbars(false);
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
    CheckHoveredRegionByElementWithCssStitching(){
        getDriver().get("https://applitools.github.io/demo/TestPages/StickyHeaderWithRegions");

        open(driver, "Applitools Eyes SDK", "CheckHoveredRegionByElementWithCssStitching", new RectangleSize(700, 460));
        // The script that follows runs scrollIntoView(false), which aligns the element's bottom
        // edge with the bottom of the visible area instead of its top with the top.
        WebElement input = getDriver().findElement(By.cssSelector("#input"));
        ((JavascriptExecutor) getDriver()).executeScript("arguments[0].scrollIntoView(false)", input);
        hover(input);
        // Target.region(input) limits the check to the element's own bounds, captured while the
        // hover from the previous step is in effect.
        eyes.check(Target.region(input));
        eyes.close(true);

    }
}
