import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an applet viewer, which the JDK no longer ships: not a browser, no document, code
 * base or applet context.
 * Usage: AppletViewer <applet class> [name=value ...]; width and height size the window.
 */
public class AppletViewer implements AppletStub {
    private final static int m_defaultSize = 400;
    private final Map<String, String> m_parameters = new HashMap<String, String> ();
    private boolean m_active;

    /**
     * @param parameters name=value pairs, answered by getParameter.
     */
    public AppletViewer (String[] parameters) {
        for (String parameter : parameters) {
            int equals = parameter.indexOf ('=');
            if (equals > 0)
                m_parameters.put (parameter.substring (0, equals), parameter.substring (equals + 1));
        }
    }

    public String getParameter (String name) {
        return m_parameters.get (name);
    }

    public boolean isActive () {
        return m_active;
    }

    public URL getDocumentBase () {
        return null;
    }

    public URL getCodeBase () {
        return null;
    }

    public AppletContext getAppletContext () {
        return null;
    }

    public void appletResize (int width, int height) {
    }

    private int size (String name) {
        String value = getParameter (name);
        return value == null ? m_defaultSize : Integer.parseInt (value);
    }

    public static void main (String[] args) throws Exception {
        final Applet applet = (Applet) Class.forName (args[0]).getDeclaredConstructor ().newInstance ();
        String[] parameters = new String[args.length - 1];
        System.arraycopy (args, 1, parameters, 0, parameters.length);
        final AppletViewer viewer = new AppletViewer (parameters);
        applet.setStub (viewer);
        final Frame frame = new Frame (args[0]);
        // No listener is added to the applet itself: keys reach its keyDown only then.
        frame.addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                viewer.m_active = false;
                applet.stop ();
                applet.destroy ();
                frame.dispose ();
                System.exit (0);
            }
        });
        applet.setPreferredSize (new Dimension (viewer.size ("width"), viewer.size ("height")));
        // In a panel of its own the applet's bounds start at 0,0, as on a page, whatever the
        // window's insets.
        Panel panel = new Panel ();
        panel.setLayout (new BorderLayout ());
        panel.add (applet);
        frame.add (panel);
        applet.init ();
        applet.start ();
        viewer.m_active = true;
        frame.pack ();
        frame.setVisible (true);
        applet.requestFocus ();
    }
}
