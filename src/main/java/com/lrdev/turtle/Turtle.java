package com.lrdev.turtle;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Turtle graphics drawing straight onto a Graphics. The origin is the centre of the bounds, y
 * grows upward, heading 0 points right and left turns counterclockwise.
 */
public class Turtle {
    private final Graphics m_graphics;
    private final Rectangle m_bounds;
    private double m_x;
    private double m_y;
    /**
     * Kept in radians; heading mode 2 reads and sets it in degrees.
     */
    private double m_heading;
    private boolean m_penDown = true;
    private int m_headingMode;
    protected double m_scaleX = 1;
    protected double m_scaleY = 1;

    public Turtle (Graphics g, Rectangle r) {
        m_graphics = g;
        m_bounds = r;
    }

    /**
     * Called before each turtle command; PersistentTurtle keeps the state for undo.
     */
    protected void command () {
    }

    /**
     * Draws a line given in turtle units, in the current colour and stroke.
     */
    protected void line (double x0, double y0, double x1, double y1) {
        double cx = m_bounds.x + m_bounds.width / 2.0, cy = m_bounds.y + m_bounds.height / 2.0;
        m_graphics.drawLine ((int) Math.round (cx + x0 * m_scaleX), (int) Math.round (cy - y0 * m_scaleY), (int) Math.round (cx + x1 * m_scaleX), (int) Math.round (cy - y1 * m_scaleY));
    }

    private void moveTo (double x, double y) {
        if (m_penDown)
            line (m_x, m_y, x, y);
        m_x = x;
        m_y = y;
    }

    /**
     * @return pen state as 1 or 0, x, y, heading in radians.
     */
    protected double[] state () {
        return new double[] {m_penDown ? 1 : 0, m_x, m_y, m_heading};
    }

    protected void state (double[] state) {
        m_penDown = state[0] != 0;
        m_x = state[1];
        m_y = state[2];
        m_heading = state[3];
    }

    private double unit () {
        return m_headingMode == 2 ? Math.PI / 180 : 1;
    }

    public Turtle forward (double distance) {
        command ();
        moveTo (m_x + distance * Math.cos (m_heading), m_y + distance * Math.sin (m_heading));
        return this;
    }

    public Turtle back (double distance) {
        return forward (-distance);
    }

    public Turtle left (double angle) {
        command ();
        m_heading += angle * unit ();
        return this;
    }

    public Turtle right (double angle) {
        return left (-angle);
    }

    public Turtle penUp () {
        command ();
        m_penDown = false;
        return this;
    }

    public Turtle penDown () {
        command ();
        m_penDown = true;
        return this;
    }

    public boolean drawState () {
        return m_penDown;
    }

    public Turtle home () {
        command ();
        moveTo (0, 0);
        m_heading = 0;
        return this;
    }

    public void setXY (double x, double y) {
        command ();
        moveTo (x, y);
    }

    public double xCor () {
        return m_x;
    }

    public double yCor () {
        return m_y;
    }

    public double heading () {
        return m_heading / unit ();
    }

    public void setHeading (double heading) {
        command ();
        m_heading = heading * unit ();
    }

    /**
     * @param mode 0 (the default) for radians, 2 for degrees.
     */
    public void setHeadingMode (int mode) {
        m_headingMode = mode;
    }

    public int getHeadingMode () {
        return m_headingMode;
    }

    /**
     * Pixels per turtle unit.
     */
    public void setScale (double sx, double sy) {
        m_scaleX = sx;
        m_scaleY = sy;
    }
}
