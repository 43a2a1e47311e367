/*
 * Checks Turtle and PersistentTurtle directly against a 100x50 image. Coverage spans heading
 * units, where lines land on screen, how paint fits recorded lines, and how undo walks back one
 * command at a time.
 */
package com.lrdev.turtle;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TurtleTest {
    /**
     * A new image is all black, so drawn looks for any non-black pixel, and tests set white before
     * drawing.
     */
    private final BufferedImage m_image = new BufferedImage (100, 50, BufferedImage.TYPE_INT_RGB);
    private final Graphics m_graphics = m_image.getGraphics ();

    private boolean drawn (int x, int y) {
        return (m_image.getRGB (x, y) & 0xffffff) != 0;
    }

    @Test
    public void anglesAreRadiansByDefaultAndDegreesInMode2 () {
        Turtle turtle = new PersistentTurtle ();
        // Heading 0 points right, so a left turn of pi/2 and 2 forward end at (0,2).
        turtle.left (Math.PI / 2).forward (2);
        assertEquals (0, turtle.xCor (), 1e-9);
        assertEquals (2, turtle.yCor (), 1e-9);
        turtle.setHeadingMode (2);
        // The heading is kept in radians; mode 2 divides by pi/180, so pi/2 reads 90.
        assertEquals (90, turtle.heading (), 1e-9);
        turtle.right (135);
        // 90 - 135 gives -45, and -45 - 45 sets -90.
        turtle.setHeading (turtle.heading () - 45);
        assertEquals (-90, turtle.heading (), 1e-9);
        turtle.setHeadingMode (0);
        assertEquals (-Math.PI / 2, turtle.heading (), 1e-9);
    }

    @Test
    public void drawsFromTheCentreUpwardAtItsScaleWithThePenDown () {
        m_graphics.setColor (Color.WHITE);
        Turtle turtle = new Turtle (m_graphics, new Rectangle (0, 0, 100, 50));
        turtle.setScale (10, 10);
        turtle.left (Math.PI / 2).forward (2);
        // From the centre (50,25), 2 units up at scale 10 end at row 5, so (50,6) is on the line
        // and (50,30), below the centre, is not.
        assertTrue (drawn (50, 6));
        assertFalse (drawn (50, 30));
        // With the pen up, neither the move to (1,2), pixel (60,5), nor setXY draws.
        turtle.penUp ().right (Math.PI / 2).forward (1);
        turtle.setXY (-1, -1);
        assertFalse (turtle.drawState ());
        assertFalse (drawn (60, 5));
        assertFalse (drawn (45, 35));
    }

    @Test
    public void paintFitsAndCentresTheLinesOnlyAfterCenter () {
        PersistentTurtle turtle = new PersistentTurtle ();
        turtle.paint (m_graphics, new Rectangle (0, 0, 100, 50));
        assertNull (turtle.getExtent ());
        m_graphics.setColor (Color.WHITE);
        turtle.left (Math.PI / 2).forward (5);
        turtle.setScale (2, 2);
        // Without center the origin is the centre of the bounds, at the turtle's scale.
        turtle.paint (m_graphics, new Rectangle (0, 0, 100, 50));
        // 5 units at scale 2 run from row 25 up to row 15.
        assertTrue (drawn (50, 18));
        assertFalse (drawn (50, 10));
        m_graphics.clearRect (0, 0, 100, 50);
        // A box without width is scaled by its height.
        turtle.center ();
        turtle.paint (m_graphics, new Rectangle (0, 0, 100, 50));
        // Extent 0 by 5 gives scale 50 / 5 = 10 about pivot 2.5, so the line spans rows 0 to 50 in
        // a single column.
        assertTrue (drawn (50, 1) && drawn (50, 49) && !drawn (49, 25));
        assertArrayEquals (new double[] {0, 2.5}, turtle.getPivot (), 1e-9);
    }

    @Test
    public void undoRevertsEachCommandAndResetForgetsAll () {
        PersistentTurtle turtle = new PersistentTurtle ();
        turtle.forward (3);
        turtle.left (Math.PI / 2).penUp ().forward (4);
        // Six commands record two lines: (0,0)-(3,0), then from (3,4) home with the pen down.
        turtle.penDown ().home ();
        assertArrayEquals (new double[] {0, 0, 3, 4}, turtle.getMinMax (), 1e-9);
        assertEquals (0, turtle.heading (), 1e-9);
        // Reverting home restores (3,4) and drops the second line.
        turtle.undo ();
        assertArrayEquals (new double[] {3, 4}, new double[] {turtle.xCor (), turtle.yCor ()}, 1e-9);
        assertArrayEquals (new double[] {0, 0, 3, 0}, turtle.getMinMax (), 1e-9);
        turtle.undo ();
        turtle.undo ();
        assertFalse (turtle.drawState ());
        assertEquals (0, turtle.yCor (), 1e-9);
        turtle.undo ();
        turtle.undo ();
        assertEquals (0, turtle.heading (), 1e-9);
        assertTrue (turtle.drawState ());
        turtle.undo ();
        assertNull (turtle.getMinMax ());
        // A seventh undo finds no history and changes nothing.
        turtle.undo ();
        assertEquals (0, turtle.xCor (), 1e-9);
        turtle.forward (1);
        turtle.setHeadingMode (2);
        // reset also restores heading mode 0, and an undo after it has nothing to revert.
        turtle.reset ();
        turtle.undo ();
        assertNull (turtle.getMinMax ());
        assertEquals (0, turtle.getHeadingMode ());
    }
}
