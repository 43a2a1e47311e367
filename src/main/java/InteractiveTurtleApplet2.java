/*
 * Extends the interactive applet so the "rc" applet parameter can run a command script at startup.
 * DirectiveParser expands counts and brackets in the script, and each instruction string comes
 * back through callback, one keystroke command per character. If "synchronize" is true, both
 * running the script and painting hold the lock on this applet.
 */
import java.awt.Graphics;

public class InteractiveTurtleApplet2 extends InteractiveTurtleApplet implements Callback {
    private final static String m_version = "Version: 1.1 @(#)$" + "Id: InteractiveTurtleApplet2.java,v 1.1 2003/02/16 12:41:06 sample Exp $";
    private final static String m_author = "Author: Sam Sample <sam@sample.example>";
    /**
     * Stays false unless the "synchronize" parameter parses as true, so no locking happens by
     * default.
     */
    private boolean m_synchronized;

    public void unsynchronizedPaint (Graphics g) {
        super.paint (g);
    }

    protected void rc (String commands) {
        if (m_synchronized) {
            synchronized (this) {
                unsynchronizedRc (commands);
            }
        } else {
            unsynchronizedRc (commands);
        }
    }

    protected void unsynchronizedRc (String commands) {
        // A missing "rc" parameter arrives here as null and runs nothing.
        if (commands == null)
            return;
        doString (commands);
        repaintIfNeeded ();
    }

    protected void doSimpleString (String commands) {
        for (int n = 0; n < commands.length (); n++)
            doCommand (commands.charAt (n));
    }

    public Object callback (Object argument) {
        // The parser only passes substrings of the script, so the cast holds for calls made by
        // doString.
        doSimpleString ((String)argument);
        return null;
    }

    public InteractiveTurtleApplet2 () {
    }

    public void init () {
        super.init ();
        // Read before rc runs, so the script already uses the chosen locking mode.
        String synchronize = getParameter ("synchronize");
        if (synchronize != null)
            m_synchronized = Boolean.valueOf (synchronize).booleanValue ();
        String rc = getParameter ("rc");
        rc (rc);
    }

    public void paint (Graphics g) {
        if (m_synchronized) {
            synchronized (this) {
                unsynchronizedPaint (g);
            }
        } else {
            unsynchronizedPaint (g);
        }
    }

    protected void doString (String commands) {
        DirectiveParser.execute (commands, this);
    }
}
