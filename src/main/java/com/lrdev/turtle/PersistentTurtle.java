package com.lrdev.turtle;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A turtle that records its lines instead of drawing them, paints them on request and can undo
 * its commands.
 */
public class PersistentTurtle extends Turtle {
    /**
     * x0, y0, x1, y1 in turtle units.
     */
    private final List<double[]> m_lines = new ArrayList<double[]> ();
    /**
     * The state before each command, followed by the number of lines then recorded.
     */
    private final List<double[]> m_history = new ArrayList<double[]> ();
    private boolean m_center;

    public PersistentTurtle () {
        super (null, null);
    }

    protected void command () {
        double[] state = state ();
        double[] entry = new double[state.length + 1];
        System.arraycopy (state, 0, entry, 0, state.length);
        entry[state.length] = m_lines.size ();
        m_history.add (entry);
    }

    protected void line (double x0, double y0, double x1, double y1) {
        m_lines.add (new double[] {x0, y0, x1, y1});
    }

    /**
     * Reverts the last command; does nothing when none is left.
     */
    public void undo () {
        if (m_history.isEmpty ())
            return;
        double[] entry = m_history.remove (m_history.size () - 1);
        state (entry);
        m_lines.subList ((int) entry[entry.length - 1], m_lines.size ()).clear ();
    }

    public void reset () {
        m_lines.clear ();
        m_history.clear ();
        state (new double[] {1, 0, 0, 0});
        setHeadingMode (0);
        setScale (1, 1);
        m_center = false;
    }

    /**
     * Makes paint fit the recorded lines into its bounds and centre them.
     */
    public void center () {
        m_center = true;
    }

    /**
     * @return minX, minY, maxX, maxY of the recorded lines, or null when none is recorded.
     */
    public double[] getMinMax () {
        if (m_lines.isEmpty ())
            return null;
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] line : m_lines) {
            for (int i = 0; i < 4; i += 2) {
                box[0] = Math.min (box[0], line[i]);
                box[1] = Math.min (box[1], line[i + 1]);
                box[2] = Math.max (box[2], line[i]);
                box[3] = Math.max (box[3], line[i + 1]);
            }
        }
        return box;
    }

    /**
     * @return width and height of the box of the recorded lines, or null.
     */
    public double[] getExtent () {
        double[] box = getMinMax ();
        return box == null ? null : new double[] {box[2] - box[0], box[3] - box[1]};
    }

    /**
     * @return the centre of the box of the recorded lines, or null.
     */
    public double[] getPivot () {
        double[] box = getMinMax ();
        return box == null ? null : new double[] {(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    public void paint (Graphics g, Rectangle r) {
        Turtle painter = new Turtle (g, r);
        painter.setScale (m_scaleX, m_scaleY);
        double[] pivot = {0, 0};
        if (m_center && !m_lines.isEmpty ()) {
            double[] extent = getExtent ();
            pivot = getPivot ();
            // One scale for both axes; a box without width or height is scaled by its other side.
            double scale = 1;
            if (extent[0] > 0 && extent[1] > 0)
                scale = Math.min (r.width / extent[0], r.height / extent[1]);
            else if (extent[0] > 0)
                scale = r.width / extent[0];
            else if (extent[1] > 0)
                scale = r.height / extent[1];
            painter.setScale (scale, scale);
        }
        for (double[] line : m_lines)
            painter.line (line[0] - pivot[0], line[1] - pivot[1], line[2] - pivot[0], line[3] - pivot[1]);
    }
}
