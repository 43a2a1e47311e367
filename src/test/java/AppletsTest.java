/*
 * Tests the applets through four helpers that must run in order: start gives an applet an
 * AppletViewer stub holding its name=value parameters, a 104x104 size, then init and start; paint
 * renders it black on white; drawn tells whether a pixel is not white; keys feeds characters to
 * keyDown. polygon recovers order and suborder from doPolygon by counting the moves and turns of a
 * Turtle subclass.
 */
import static org.junit.Assert.*;

import com.lrdev.turtle.Turtle;
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AppletsTest {

    /** Created and started as AppletViewer does, with its stub answering the parameters. */
    static <A extends Applet> A start (A applet, String... parameters) {
        // AppletViewer keeps only entries with a name before '=', so getParameter answers null for
        // every other name.
        applet.setStub (new AppletViewer (parameters));
        applet.setSize (104, 104);
        applet.init ();
        applet.start ();
        return applet;
    }

    /** Paints into a white 104x104 image; the drawing area is 100x100 at (2,2). */
    static BufferedImage paint (Applet applet) {
        BufferedImage image = new BufferedImage (104, 104, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics ();
        g.setColor (Color.WHITE);
        g.fillRect (0, 0, 104, 104);
        g.setColor (Color.BLACK);
        applet.paint (g);
        return image;
    }

    static boolean drawn (BufferedImage image, int x, int y) {
        // Alpha is masked off, and any colour other than pure white counts as drawn.
        return (image.getRGB (x, y) & 0xffffff) != 0xffffff;
    }

    static void keys (Applet applet, String keys) {
        // Only the character reaches keyDown; the event is null.
        for (char key : keys.toCharArray ())
            applet.keyDown (null, key);
    }

    @Test
    public void interactiveKeysDrawUndoRepeatAndReset () {
        InteractiveTurtleApplet applet = start (new InteractiveTurtleApplet ());
        // 'D' repeats 'f': 32 right, then 16 up, fitted as 100x50 at the bottom of 27 to 77.
        keys (applet, "fDlf");
        BufferedImage image = paint (applet);
        // (50,77) lies on the bottom line and (102,40) on the right one, while row 52, the middle
        // of the drawing area, stays empty.
        assertTrue (drawn (image, 50, 77) && drawn (image, 102, 40));
        assertFalse (drawn (image, 50, 52));
        keys (applet, "U");
        image = paint (applet);
        // With the vertical line undone, the remaining horizontal line has no height and is
        // expected to be centred on row 52.
        assertTrue (drawn (image, 50, 52));
        assertFalse (drawn (image, 102, 40));
        // A key with no command is expected to return false.
        assertFalse (applet.keyDown (null, 'x'));
        keys (applet, "S");
        image = paint (applet);
        for (int x = 0; x < 104; x++)
            assertFalse (drawn (image, x, 52));
    }

    @Test
    public void rcRunsCountsAndBracketsAtInit () {
        BufferedImage image = paint (start (new InteractiveTurtleApplet2 (), "rc=4[fl]", "synchronize=true"));
        // A square filling the drawing area.
        assertTrue (drawn (image, 2, 50) && drawn (image, 102, 50) && drawn (image, 50, 2) && drawn (image, 50, 102));
        assertFalse (drawn (image, 50, 50));
    }

    @Test
    public void directiveParserRepeatsNestedGroupsAndRejectsLooseCountsAndBrackets () {
        final List<Object> calls = new ArrayList<Object> ();
        Callback callback = new Callback () {
            public Object callback (Object argument) {
                // Records each argument in the order the parser hands them over.
                return calls.add (argument);
            }
        };
        // Two passes of a followed by three b, then only c: neither the 0 nor the x reaches the
        // callback.
        DirectiveParser.execute ("2[a3[b]]0xc", callback);
        assertEquals (List.of ("a", "b", "b", "b", "a", "b", "b", "b", "c"), calls);
        // Each pair is an input and its exact expected message; a trailing number, a missing ] and
        // a stray ] must each throw.
        for (String[] wrong : new String[][] {{"f12", "isolated numerical argument"}, {"2[f[l]", "unmatched braket"}, {"f]", "unmatched braket"}}) {
            try {
                DirectiveParser.execute (wrong[0], callback);
                fail (wrong[0]);
            } catch (IllegalArgumentException e) {
                assertEquals (wrong[1], e.getMessage ());
            }
        }
    }

    /** Order and suborder, read off what doPolygon draws: 2 legs a pass with a suborder, right turns of 2 pi each. */
    static int[] polygon (PolygonApplet applet) {
        // counts[0] counts forward calls, counts[1] sums the angles of right turns.
        final double[] counts = {0, 0};
        Turtle turtle = new Turtle (new BufferedImage (1, 1, BufferedImage.TYPE_INT_RGB).getGraphics (), new java.awt.Rectangle (1, 1)) {
            public Turtle forward (double distance) {
                counts[0]++;
                return super.forward (distance);
            }

            public Turtle right (double angle) {
                counts[1] += angle;
                return super.right (angle);
            }
        };
        applet.doPolygon (turtle, 1);
        // For order 9 and suborder 2, the right turns total 4 pi, which rounds to 2, and 18
        // forward calls divided by 2 give order 9.
        int suborder = (int) Math.round (counts[1] / (2 * Math.PI));
        return new int[] {(int) counts[0] / (suborder == 0 ? 1 : 2), suborder};
    }

    @Test
    public void polygonKeysStepAcrossOrdersAndClamp () {
        PolygonApplet applet = start (new PolygonApplet (), "order=9", "suborder=2", "center=false");
        assertArrayEquals (new int[] {9, 2}, polygon (applet));
        // Each key is followed by the order and suborder expected after it: n takes 9 2 to 9 3,
        // then to 10 0; d takes 9 to 18 and h back to 9; r gives 3 0.
        String[] steps = {"n", "9 3", "n", "10 0", "p", "9 3", "o", "10 3", "O", "9 3", "d", "18 3", "h", "9 3", "s", "9 3", "r", "3 0", "S", "3 0", "h", "3 0"};
        for (int i = 0; i < steps.length; i += 2) {
            assertTrue (applet.keyDown (null, steps[i].charAt (0)));
            // The key serves as the failure message, so a failing step names its key.
            assertEquals (steps[i], steps[i + 1], polygon (applet)[0] + " " + polygon (applet)[1]);
        }
        assertFalse (applet.keyDown (null, 'x'));
    }

    @Test
    public void polygonInitRefusesOrder2AndTooLargeSuborders () {
        // The second message shows order 7 in force when only a suborder is given.
        for (String[] wrong : new String[][] {{"order=2", "order must be 3 or greater"}, {"suborder=3", "suborder for order 7 must be smaller than 3"}}) {
            try {
                start (new PolygonApplet (), wrong[0]);
                fail (wrong[0]);
            } catch (IllegalArgumentException e) {
                assertEquals (wrong[1], e.getMessage ());
            }
        }
    }

    @Test
    public void polygonIsCentredAndFitted () {
        BufferedImage image = paint (start (new PolygonApplet ()));
        // The bounds start reversed, so the first drawn pixel sets all four.
        int left = 104, right = 0, top = 104, bottom = 0;
        for (int x = 0; x < 104; x++) {
            for (int y = 0; y < 104; y++) {
                if (drawn (image, x, y)) {
                    left = Math.min (left, x);
                    right = Math.max (right, x);
                    top = Math.min (top, y);
                    bottom = Math.max (bottom, y);
                }
            }
        }
        // One side spans the drawing area, and the margins match on both axes.
        assertTrue (right - left >= 99 || bottom - top >= 99);
        // 103 - right is the margin on the right edge; it must match the left margin within one
        // pixel.
        assertEquals (left, 103 - right, 1);
        assertEquals (top, 103 - bottom, 1);
    }
}
