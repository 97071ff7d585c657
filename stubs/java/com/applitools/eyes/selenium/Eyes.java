/*
 * Stand-in for the Eyes Selenium SDK's Eyes and for the Eyes server, written for this project's tests:
 * it captures frames and regions in the test's own browser, stitches the whole content of a target with
 * fully(), and compares each capture pixel by pixel with its baseline at
 * stubs/baselines/<branch>/<app name>/<test name>/<step>.png, saving a missing baseline there.
 */
package com.applitools.eyes.selenium;

import com.applitools.eyes.EyesRunner;
import com.applitools.eyes.EyesRunner.TestResult;
import com.applitools.eyes.RectangleSize;
import com.applitools.eyes.selenium.fluent.CheckSettings;
import com.applitools.eyes.selenium.fluent.Target;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class Eyes {

    private static final Path BASELINES = Paths.get("stubs", "baselines");

    private static final String VIEWPORT = "return [window.innerWidth, window.innerHeight];";
    private static final String RECT = "var r = arguments[0].getBoundingClientRect();"
            + " return [r.left, r.top, r.width, r.height];";
    private static final String VISIBLE_AREA = "var d = document.documentElement;"
            + " return [0, 0, d.clientWidth, d.clientHeight];";
    // The scroll root's visible box in its frame, and the height of its content.
    private static final String SCROLL_VIEW = "var e = arguments[0];"
            + " var b = e === document.scrollingElement ? new DOMRect() : e.getBoundingClientRect();"
            + " return [b.left + e.clientLeft, b.top + e.clientTop, e.clientWidth, e.clientHeight, e.scrollHeight];";
    private static final String SAVE_STATE = "var e = arguments[0];"
            + " return [document.documentElement.style.overflow, e.style.overflow, e.scrollTop,"
            + " Array.from(e.children, c => c.style.transform)];";
    private static final String RESTORE_STATE = "var e = arguments[0], s = arguments[1];"
            + " document.documentElement.style.overflow = s[0]; e.style.overflow = s[1];"
            + " Array.from(e.children).forEach((c, i) => c.style.transform = s[3][i]); e.scrollTop = s[2];";

    private final EyesRunner runner;
    private StitchMode stitchMode = StitchMode.SCROLL;
    private String branchName = "default";
    private boolean hideScrollbars = true;
    private WebDriver driver;
    private String appName;
    private String testName;
    private List<BufferedImage> steps;

    public Eyes(EyesRunner runner) {
        this.runner = runner;
    }

    public void setStitchMode(StitchMode stitchMode) {
        this.stitchMode = stitchMode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setHideScrollbars(boolean hideScrollbars) {
        this.hideScrollbars = hideScrollbars;
    }

    public WebDriver open(WebDriver driver, String appName, String testName, RectangleSize viewportSize) {
        this.driver = driver;
        this.appName = appName;
        this.testName = testName;
        steps = new ArrayList<>();
        // The window is larger than its viewport: grow it by the difference.
        Dimension window = driver.manage().window().getSize();
        int[] viewport = numbers(script(VIEWPORT));
        driver.manage().window().setSize(new Dimension(window.getWidth() + viewportSize.getWidth() - viewport[0],
                window.getHeight() + viewportSize.getHeight() - viewport[1]));
        viewport = numbers(script(VIEWPORT));
        if (viewport[0] != viewportSize.getWidth() || viewport[1] != viewportSize.getHeight()) {
            throw new IllegalStateException("The viewport is " + viewport[0] + "x" + viewport[1] + ", not "
                    + viewportSize.getWidth() + "x" + viewportSize.getHeight());
        }
        return driver;
    }

    public void checkFrame(WebElement frame) {
        check(Target.frame(frame));
    }

    public void check(CheckSettings settings) {
        int frameX = 0;
        int frameY = 0;
        try {
            for (By frame : settings.getFrames()) {
                WebElement element = driver.findElement(frame);
                int[] place = numbers(script("var f = arguments[0], r = f.getBoundingClientRect();"
                        + " return [r.left + f.clientLeft, r.top + f.clientTop];", element));
                frameX += place[0];
                frameY += place[1];
                driver.switchTo().frame(element);
            }
            WebElement root = settings.getScrollRoot() == null
                    ? (WebElement) script("return document.scrollingElement;")
                    : driver.findElement(settings.getScrollRoot());
            WebElement target = settings.getRegion() == null ? null : driver.findElement(settings.getRegion());
            Object saved = script(SAVE_STATE, root);
            try {
                if (hideScrollbars) {
                    script("document.documentElement.style.overflow = 'hidden';"
                            + " arguments[0].style.overflow = 'hidden';", root);
                }
                steps.add(settings.isFully() ? stitch(frameX, frameY, root, target) : seen(frameX, frameY, target));
            } finally {
                script(RESTORE_STATE, root, saved);
            }
        } finally {
            driver.switchTo().defaultContent();
        }
    }

    /** The target as it is seen in the frame at (frameX, frameY) of the window. */
    private BufferedImage seen(int frameX, int frameY, WebElement target) {
        Rectangle area = rectangle(script(VISIBLE_AREA));
        if (target != null) {
            area = area.intersection(rectangle(script(RECT, target)));
        }
        area.translate(frameX, frameY);
        return crop(screenshot(), area);
    }

    /** The target's whole content, its scroll root moved through it one visible height at a time. */
    private BufferedImage stitch(int frameX, int frameY, WebElement root, WebElement target) {
        script("arguments[0].scrollTop = 0;", root);
        int[] view = numbers(script(SCROLL_VIEW, root));
        int visibleHeight = view[3];
        int contentHeight = view[4];
        Rectangle whole = new Rectangle(0, 0, view[2], contentHeight);
        if (target != null) {
            whole = rectangle(script(RECT, target));
            whole.translate(-view[0], -view[1]);
        }
        BufferedImage canvas = new BufferedImage(view[2], Math.max(contentHeight, whole.y + whole.height),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = canvas.createGraphics();
        Rectangle visible = new Rectangle(frameX + view[0], frameY + view[1], view[2], visibleHeight);
        int end = Math.max(0, contentHeight - visibleHeight);
        for (int position = 0; ; position += visibleHeight) {
            int shown = moveTo(root, Math.min(position, end));
            graphics.drawImage(crop(screenshot(), visible), 0, shown, null);
            if (shown >= end || shown + visibleHeight >= whole.y + whole.height) {
                break;
            }
        }
        graphics.dispose();
        return crop(canvas, whole);
    }

    /** Moves the scroll root's content to the position, and returns the position that it really shows. */
    private int moveTo(WebElement root, int position) {
        if (stitchMode == StitchMode.CSS) {
            script("for (var c of arguments[0].children) c.style.transform = 'translate(0px, -' + arguments[1] + 'px)';",
                    root, position);
            return position;
        }
        return numbers(script("arguments[0].scrollTop = arguments[1]; return [arguments[0].scrollTop];",
                root, position))[0];
    }

    /**
     * Results are settled here from local files, and a new or differing test raises an
     * AssertionError when throwEx is set; the Eyes SDK gets results from its server and throws its
     * own exception types instead.
     */
    public TestResult close(boolean throwEx) {
        Path folder = BASELINES.resolve(branchName).resolve(appName).resolve(testName);
        String status = "Passed";
        StringBuilder message = new StringBuilder("Test '" + testName + "' of '" + appName + "'");
        try {
            for (int step = 1; step <= steps.size(); step++) {
                BufferedImage image = steps.get(step - 1);
                Path baseline = folder.resolve(step + ".png");
                if (Files.notExists(baseline)) {
                    Files.createDirectories(folder);
                    ImageIO.write(image, "png", baseline.toFile());
                    status = status.equals("Passed") ? "New" : status;
                    message.append(", step ").append(step).append(": new, its baseline saved at ").append(baseline);
                    continue;
                }
                BufferedImage expected = ImageIO.read(baseline.toFile());
                long differing = differingPixels(expected, image);
                if (differing > 0) {
                    status = "Differences";
                    message.append(", step ").append(step).append(": ").append(differing)
                            .append(" pixels differ from its baseline ").append(baseline)
                            .append(" (captured ").append(image.getWidth()).append('x').append(image.getHeight())
                            .append(", baseline ").append(expected.getWidth()).append('x')
                            .append(expected.getHeight()).append(')');
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            steps = null;
        }
        TestResult result = new TestResult(testName, status, message.append(": ").append(status).toString());
        runner.addResult(result);
        if (throwEx && !result.isPassed()) {
            throw new AssertionError(result.message());
        }
        return result;
    }

    /**
     * Only the captured steps are dropped, and no result reaches the runner; the SDK's abort ends
     * the test on the Eyes server.
     */
    public void abort() {
        steps = null;
    }

    /** Counts the pixels that differ, a pixel that only one of the two images has among them. */
    private static long differingPixels(BufferedImage expected, BufferedImage actual) {
        int width = Math.max(expected.getWidth(), actual.getWidth());
        int height = Math.max(expected.getHeight(), actual.getHeight());
        long differing = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inBoth = x < expected.getWidth() && y < expected.getHeight()
                        && x < actual.getWidth() && y < actual.getHeight();
                // Any change in a pixel's red, green or blue bits counts, and alpha is ignored,
                // with no tolerance at all; the Eyes server instead compares by a match level
                // rather than requiring exactly equal pixels.
                if (!inBoth || ((expected.getRGB(x, y) ^ actual.getRGB(x, y)) & 0xFFFFFF) != 0) {
                    differing++;
                }
            }
        }
        return differing;
    }

    private BufferedImage screenshot() {
        try {
            byte[] png = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
            return ImageIO.read(new ByteArrayInputStream(png));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The part of the image inside the area, as an image of its own. */
    private static BufferedImage crop(BufferedImage image, Rectangle area) {
        Rectangle inside = area.intersection(new Rectangle(image.getWidth(), image.getHeight()));
        BufferedImage part = new BufferedImage(inside.width, inside.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = part.createGraphics();
        graphics.drawImage(image.getSubimage(inside.x, inside.y, inside.width, inside.height), 0, 0, null);
        graphics.dispose();
        return part;
    }

    private Object script(String script, Object... arguments) {
        return ((JavascriptExecutor) driver).executeScript(script, arguments);
    }

    private static int[] numbers(Object list) {
        return ((List<?>) list).stream().mapToInt(n -> (int) Math.round(((Number) n).doubleValue())).toArray();
    }

    private static Rectangle rectangle(Object list) {
        int[] n = numbers(list);
        return new Rectangle(n[0], n[1], n[2], n[3]);
    }
}
