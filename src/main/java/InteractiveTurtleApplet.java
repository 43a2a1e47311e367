/*
 * Interactive drawing applet that turns single keystrokes into commands on a PersistentTurtle.
 * Keys move or turn the turtle, lift or lower the pen, undo, and change the step length. The
 * m_uiNeedsUpdate flag is set only by commands that move the turtle, home it, reset it or undo. A
 * keystroke triggers a repaint only when that flag is set. Each repaint re-centers the turtle and
 * draws it inside a 2-pixel margin. Pressing 'D' repeats the previous command.
 */
import com.lrdev.turtle.PersistentTurtle;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class InteractiveTurtleApplet extends Applet {
    private final static String m_version = "Version: 1.2 @(#)$" + "Id: InteractiveTurtleApplet.java,v 1.2 2003/02/16 12:40:56 sample Exp $";
    private final static String m_author = "Author: Sam Sample <sam@sample.example>";
    private final static String[][] m_usage = {
        // No parameters
    };
    /**
     * Holds every drawing state the keys change; paint renders it each time.
     */
    private PersistentTurtle m_turtle = new PersistentTurtle ();
    /**
     * Step used by the move keys and added or removed in whole units by '+' and '-'.
     */
    private final static double m_defaultLength = 16;
    private double m_length = m_defaultLength;
    /**
     * A quarter turn, used by the turn keys and restored by 'S'.
     */
    private final static double m_defaultOmega = Math.PI / 2;
    private double m_omega = m_defaultOmega;
    /**
     * Starts as 'h', so pressing 'D' before any other key sends the turtle home.
     */
    private int m_lastCommand = 'h';
    /**
     * Set by commands that change the drawing and cleared by paint, so repaint requests can be
     * skipped.
     */
    private boolean m_uiNeedsUpdate;

    public InteractiveTurtleApplet () {
    }

    public void start () {
    }

    public String[][] getParameterInfo () {
        return m_usage;
    }

    public void stop () {
    }

    public boolean keyDown (Event e, int k) {
        // The repaint check comes after the command so that it sees the flag the command just set.
        boolean result = doCommand (k);
        repaintIfNeeded ();
        return result;
    }

    /**
     * Turning, pen changes and length changes leave the flag unset, so their effect shows only at
     * the next repaint.
     */
    protected void repaintIfNeeded () {
        if (m_uiNeedsUpdate)
            repaint ();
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
            "u: penUp" + "\n" +
            "d: penDown" + "\n" +
            "f: Forward" + "\n" +
            "F: Forward less" + "\n" +
            "b: Back" + "\n" +
            "B: Back less" + "\n" +
            "l: Left" + "\n" +
            "L: Left less" + "\n" +
            "r: Right" + "\n" +
            "R: Right less" + "\n" +
            "h: Home" + "\n" +
            "S: reSet" + "\n" +
            "U: Undo" + "\n" +
            "D: reDo" + "\n" +
            "+: increase length" + "\n" +
            "-: decrease length" + "\n" +
            "*: double length" + "\n" +
            "/: half length" + "\n" +
            "\n";
    }

    public void destroy () {
    }

    public void init () {
        setBackground (Color.white);
        setForeground (Color.black);
    }

    public void paint (Graphics g) {
        // Cleared before drawing, so commands run during painting can set it again.
        m_uiNeedsUpdate = false;
        Rectangle r = bounds ();
        // Example: a 100x50 area becomes 96x46 at (2,2).
        int inner = 2;
        r.width -= inner * 2;
        r.height -= inner * 2;
        r.x += inner;
        r.y += inner;
        // Skips drawing when the component is smaller than the two margins.
        if (r.width < 0 || r.height < 0)
            return;
        m_turtle.center ();
        m_turtle.paint (g, r);
    }

    /**
     * @return true if the key was a known command.
     */
    protected boolean doCommand (int opt) {
        // 'D' is replaced before it is stored, so it never records itself and pressing it
        // repeatedly keeps repeating one command. Unknown keys are stored too, so after one of
        // them 'D' does nothing and returns false.
        if (opt == 'D')
            opt = m_lastCommand;
        m_lastCommand = opt;
        switch (opt) {
        case 'u':
            m_turtle.penUp ();
            return true;
        case 'd':
            m_turtle.penDown ();
            return true;
        case 'f':
            m_turtle.forward (m_length);
            m_uiNeedsUpdate = true;
            return true;
        case 'F':
            // The uppercase move and turn variants use a quarter of the current length or angle.
            m_turtle.forward (m_length / 4);
            m_uiNeedsUpdate = true;
            return true;
        case 'b':
            m_turtle.back (m_length);
            m_uiNeedsUpdate = true;
            return true;
        case 'B':
            m_turtle.back (m_length / 4);
            m_uiNeedsUpdate = true;
            return true;
        case 'l':
            m_turtle.left (m_omega);
            return true;
        case 'L':
            m_turtle.left (m_omega / 4);
            return true;
        case 'r':
            m_turtle.right (m_omega);
            return true;
        case 'R':
            m_turtle.right (m_omega / 4);
            return true;
        case 'h':
            m_turtle.home ();
            m_uiNeedsUpdate = true;
            return true;
        case 'S':
            m_turtle.reset ();
            // Reset also restores the length and angle that the other keys may have changed.
            m_length = m_defaultLength;
            m_omega = m_defaultOmega;
            m_uiNeedsUpdate = true;
            return true;
        case 'U':
            m_turtle.undo ();
            m_uiNeedsUpdate = true;
            return true;
        case '-':
            // Steps in whole units of 16 with a floor of 1, so 16 goes to 0 and is raised to 1.
            m_length -= m_defaultLength;
            if (m_length < 1)
                m_length = 1;
            return true;
        case '+':
            m_length += m_defaultLength;
            return true;
        case '/':
            // Halving also keeps the floor, so 1 becomes 0.5 and then goes back to 1; '*' has no
            // upper limit.
            m_length /= 2;
            if (m_length < 1)
                m_length = 1;
            return true;
        case '*':
            m_length *= 2;
            return true;
        default:
            return false;
        }
    }
}
