/*
 * Draws a star polygon with m_order points, stepping m_suborder points per edge, and lets keys
 * change the two values. Values from the applet parameters are validated once in init. After every
 * key command, doCommand forces order to be at least 3 and suborder to lie in 0 to
 * maximalSuborder(order) - 1. paint sets a 2-pixel margin. If "center" is true, the figure is
 * recorded on a PersistentTurtle and painted in the area; otherwise a Turtle draws straight onto
 * the graphics.
 */
import com.lrdev.turtle.PersistentTurtle;
import com.lrdev.turtle.Turtle;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PolygonApplet extends Applet {
    private final static String m_version = "Version: 1.3 @(#)$" + "Id: PolygonApplet.java,v 1.3 2003/02/16 12:41:22 sample Exp $";
    private final static String m_author = "Author: Sam Sample <sam@sample.example>";
    private final static String[][] m_usage = {
        { "order", "int", "initial order" },
        { "suborder", "int", "initial suborder" },
        { "center", "boolean", "center and scale the drawing" },
    };
    private int m_order = 7;
    private int m_suborder = 1;
    private boolean m_center = true;

    /**
     * Integer division: order 7 gives 3, so suborders 0 to 2 are allowed. Orders 3 and 4 give 1,
     * which allows only suborder 0.
     */
    protected static int maximalSuborder (int order) {
        return (order - 1) / 2;
    }

    public PolygonApplet () {
    }

    public void start () {
    }

    public String[][] getParameterInfo () {
        return m_usage;
    }

    public void stop () {
    }

    protected void paintPolygon (Graphics g, Rectangle r) {
        // Also stops at zero size, which paint itself lets through.
        if (r.width <= 0 || r.height <= 0)
            return;
        double length = 20;
        Turtle turtle = null;
        // Per the parameter description, this path centers and scales the figure; the other path
        // draws at fixed length 20 from where Turtle starts.
        if (m_center) {
            turtle = new PersistentTurtle ();
            ((PersistentTurtle) turtle).center ();
        } else
            turtle = new Turtle (g, r);
        doPolygon (turtle, length);
        if (turtle instanceof PersistentTurtle)
            ((PersistentTurtle) turtle).paint (g, r);
    }

    public boolean keyDown (Event e, int k) {
        boolean result = doCommand (k);
        // Only recognized keys cause a repaint.
        if (result)
            repaint ();
        return result;
    }

    public String getAppletInfo () {
        return "" +
            m_version + "\n" +
            m_author + "\n" +
            "\n" +
            "interactive usage:\n" +
            interactiveUsage ();
    }

    protected static String interactiveUsage () {
        return 
            "o: increase order, O: decrease" + "\n" +
            "s: increase suborder, S: decrease" + "\n" +
            "r: reset, R: reset suborder only" + "\n" +
            "n: next, p: previous" + "\n" +
            "d: double order, h: half" + "\n" +
            "";
    }

    protected void doPolygon (Turtle turtle, double length) {
        // Each pass turns right by omega*s and then left by omega*(s+1), a net of one omega left.
        // So order passes add up to a full turn, which closes the figure. Example: order 7,
        // suborder 1 turns right 2π/7, then left 4π/7. With suborder 0, the first leg is skipped
        // and the result is a plain regular polygon.
        double omega = 2 * Math.PI / m_order;
        for (int n = 0; n < m_order; n++) {
            if (m_suborder == 0)
                ;else
                turtle.forward (length).right (omega * m_suborder);
            turtle.forward (length).left (omega * (m_suborder + 1));
        }
    }

    public void destroy () {
    }

    public void init () {
        String order = getParameter ("order");
        // A value that is not an integer makes Integer.valueOf throw, and init fails.
        if (order != null)
            m_order = Integer.valueOf (order).intValue ();
        String suborder = getParameter ("suborder");
        if (suborder != null)
            m_suborder = Integer.valueOf (suborder).intValue ();
        String center = getParameter ("center");
        if (center != null)
            m_center = Boolean.valueOf (center).booleanValue ();
        // Order is checked first because the suborder limit depends on it.
        if (m_order < 3)
            throw new IllegalArgumentException ("order must be 3 or greater");
        int maximalSuborder = maximalSuborder (m_order);
        // With the defaults, order 7 and suborder 1, the limit is 3, so the check passes.
        if (m_suborder >= maximalSuborder)
            throw new IllegalArgumentException ("suborder for order " + m_order + " must be smaller than " + maximalSuborder);
        setBackground (Color.white);
        setForeground (Color.black);
    }

    public void paint (Graphics g) {
        Rectangle r = bounds ();
        int inner = 2;
        r.width -= inner * 2;
        r.height -= inner * 2;
        r.x += inner;
        r.y += inner;
        if (r.width < 0 || r.height < 0)
            return;
        paintPolygon (g, r);
    }

    /**
     * @return true if the key was a known command.
     */
    protected boolean doCommand (int opt) {
        switch (opt) {
        case 'R':
            m_suborder = 0;
            break;
        case 's':
            m_suborder++;
            break;
        case 'S':
            m_suborder--;
            break;
        // Next figure: the suborder rolls over into the following order. Example: order 7,
        // suborder 2 gives 3, which reaches the limit, so the result is order 8, suborder 0.
        // Uppercase 'P' also acts as next.
        case 'n':
        case 'P':
            m_suborder++;
            if (m_suborder >= maximalSuborder (m_order)) {
                m_order++;
                m_suborder = 0;
            }
            break;
        // Previous figure: order 8, suborder 0 goes to order 7 with the highest valid suborder, 2.
        // Uppercase 'N' also acts as previous.
        case 'p':
        case 'N':
            m_suborder--;
            if (m_suborder < 0) {
                m_order--;
                m_suborder = maximalSuborder (m_order) - 1;
            }
            break;
        case 'o':
            m_order++;
            break;
        case 'O':
            m_order--;
            break;
        case 'h':
        case 'D':
            m_order /= 2;
            break;
        case 'd':
        case 'H':
            m_order *= 2;
            break;
        case 'r':
            // Both are set to 0, and the clamps below then raise the order to 3, giving a
            // triangle.
            m_order = m_suborder = 0;
            break;
        default:
            return false;
        }
        // Any command can leave values out of range, such as halving order 5 to 2 or 'S' at
        // suborder 0. These loops bring them back.
        while (m_order < 3)
            m_order++;
        // Since order is now at least 3, the limit is at least 1, so this stops at 0 or above.
        // Example: 'O' from order 7, suborder 2 gives order 6, limit 2, so suborder drops to 1.
        while (m_suborder >= maximalSuborder (m_order))
            m_suborder--;
        while (m_suborder < 0)
            m_suborder++;
        return true;
    }
}
