/**
 * Draws a recursive binary tree with a turtle: each branch moves forward, turns, recurses twice
 * with the distance and angle multiplied by their factors, and returns to where it started. main
 * applies command-line arguments to the parameters, then builds a frame split between a drawing
 * panel and one slider per parameter except the first. A released slider stores its value and
 * calls redoTree, which on the event thread records a new tree into turtle_ with the selected draw
 * mode and repaints. paintComponent replays that recording into the panel, or draws live onto the
 * Graphics when the mode yields no recording, as the graphicsdraw modes do. doArgs must run before
 * createFrame and createUI, because those read geometry_ and the parameter values and ranges when
 * they build the window and sliders.
 */
public class fractaltree {

    /**
     * sqrt(1.25)+0.5 is about 1.618, so 1/GR is about 0.618 and 45/GR is about 27.8 degrees; these
     * serve as defaults for the distance factor, omega, divider position and colour brightness.
     */
    protected final static double GR=java.lang.Math.sqrt(1.25)+0.5;
    
    protected final static String TITLE="fractal tree";
    /**
     * Array order is the draw-mode number; the last two entries are both graphicsdraw, so modes 3
     * and 4 paint live instead of recording.
     */
    private final abstractdraw[] DRAWS={new simpledraw(),new penupdraw(),new pushstatedraw(),new graphicsdraw(),new colorgraphicsdraw()};
    
    /**
     * min, max and value are all 1 and no slider is made for it, so only a command-line value can
     * change it, and setValue then widens the range to that value.
     */
    private final parameter initialDistance_=new parameter(1,"distance");
    /**
     * Scale 100 maps 0..1 onto slider steps 0..100, so the slider moves in steps of 0.01.
     */
    private final parameter distanceFactor_=new parameter(1/GR,0,1,100,"distance factor");
    private final parameter initialOmega_=new parameter(45/GR,0,180,1,"omega");
    private final parameter omegaFactor_=new parameter(1.0,0,1,100,"omega factor");
    /**
     * Each level doubles the branches, so depth d makes 2^d-1 forward moves, e.g. 65535 at the
     * maximum of 16.
     */
    private final parameter depth_=new parameter(6,0,16,1,"depth");
    private final parameter colorSaturation_=new parameter(0.0,0.0,1.0,100,"color saturation");
    private final parameter stemFactor_=new parameter(1.0,0.0,1.0,100,"stem factor");
    private final parameter drawMode_=new parameter(0.0,0.0,DRAWS.length-1,1,"draw mode");
    /**
     * Order matters: createSliders skips index 0, and drawMode_ comes after colorSaturation_ and
     * stemFactor_, so their sliders already exist when its slider is built.
     */
    private final parameter[] parameters_={initialDistance_,distanceFactor_,initialOmega_,omegaFactor_,depth_,colorSaturation_,stemFactor_,drawMode_};
    
    /**
     * Set by -geometry; null leaves createFrame to pick a size and position from the screen.
     */
    private java.awt.Rectangle geometry_=null;
    private javax.swing.JPanel panel_=null;
    /**
     * Latest recorded tree; null makes paintComponent draw live instead of replaying.
     */
    private volatile com.lrdev.turtle.PersistentTurtle turtle_=null;
    /**
     * Counts -d flags: 1 or more logs slider changes and the tree extent, 2 or more logs painting
     * and timing, 3 or more traces every turtle move.
     */
    private volatile int debug_=0;
    
    /**
     * A zero width or height falls back to half the screen, e.g. 960x540 on a 1920x1080 screen;
     * zero x and y place the frame a quarter of the screen in, at 480,270 there.
     */
    protected final javax.swing.JFrame createFrame() {
        javax.swing.JFrame rc=new javax.swing.JFrame(TITLE);
        rc.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        int width=0;
        int height=0;
        int x=0;
        int y=0;
        java.awt.Rectangle geometry=geometry_;
        if(geometry!=null) {
            width=geometry.width;
            height=geometry.height;
            x=geometry.x;
            y=geometry.y;
        }
        java.awt.Rectangle graphicsBounds=rc.getGraphicsConfiguration().getBounds();
        if(width==0||height==0) {
            width=graphicsBounds.width/2;
            height=graphicsBounds.height/2;
        }
// negative positions count from the right / bottom screen edge
        if(x!=0||y!=0) {
            // A negative offset counts from the far edge, e.g. x=-100 on a 1920-wide screen gives
            // 1820.
            if(x<0) x+=graphicsBounds.width;
            if(y<0) y+=graphicsBounds.height;
        } else {
            x=graphicsBounds.x+graphicsBounds.width/4;
            y=graphicsBounds.y+graphicsBounds.height/4;
        }
        rc.setBounds(x,y,width,height);
        // Setting the preferred size to the bounds just set keeps the later pack() in createUI
        // from shrinking the frame to its content.
        rc.setPreferredSize(rc.getSize());
        return rc;
    }
    
    protected void createUI(javax.swing.JFrame frame) {
        final javax.swing.JPanel panel=new TreePanel(this);
        panel.setToolTipText(TITLE);
        // panel_ must be set before redoTree runs, or doTree has no panel to repaint.
        panel_=panel;
        javax.swing.JPanel sliderPanel=new javax.swing.JPanel(new java.awt.GridLayout(0,1));
        createSliders(sliderPanel);
        final javax.swing.JSplitPane splitPane=new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,panel,sliderPanel);
        frame.getContentPane().add(splitPane,java.awt.BorderLayout.CENTER);
        frame.pack();
        // Deferred so the proportional divider position is applied once the split pane has been
        // laid out with a real size.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                splitPane.setDividerLocation(1/GR);
            }
        });
        frame.setVisible(true);
        redoTree();
    }
    
    /**
     * Truncates instead of rounding, e.g. 0.618 at scale 100 gives slider position 61.
     */
    protected final static int scaleUp(double d,int scale) {
        return (int)(d*scale);
    }
    
    /**
     * Inverse of scaleUp, e.g. 61 at scale 100 gives 0.61, so a default such as 0.618 turns into
     * 0.61 once its slider is moved.
     */
    protected final static double scaleDown(int i,int scale) {
        return ((double)i)/scale;
    }
    
    protected String title(double d,String name) {
        return title(String.valueOf(d),name);
    }
    
    protected String title(String value,String name) {
        return new StringBuffer(String.valueOf(name)).append(": ").append(value).toString();
    }
    
    protected abstractdraw drawMode() {
        // The value is truncated to an index, so 0 to 4 select the five modes in DRAWS; a
        // command-line value outside them, which setValue lets in, selects the nearest one.
        return DRAWS[java.lang.Math.max(0,java.lang.Math.min(DRAWS.length-1,(int)drawMode_.getValue()))];
    }
    
    protected String drawModeName() {
        // The mode's class name, e.g. "simpledraw", is what the draw-mode slider title shows
        // instead of its number.
        return drawMode().getClass().getSimpleName();
    }
    
    /**
     * Null-tolerant, so it does nothing for a parameter whose slider has not been created.
     */
    protected void enable(javax.swing.JComponent component,boolean state) {
        if(component!=null) component.setEnabled(state);
    }
    
    protected void createSliders(javax.swing.JPanel sliderPanel) {
        // Starts at 1, so initialDistance_ gets no slider.
        for(int i=1;i<parameters_.length;i++) {
            sliderPanel.add(createSlider(parameters_[i]));
        }
    }
    
    protected javax.swing.JSlider createSlider(final parameter parm) {
        final String name=parm.getName();
        final int scale=parm.getScale();
        double value=parm.getValue();
        // Slider bounds and position are the parameter range and value times the scale, so the
        // slider works in integers.
        final javax.swing.JSlider slider=new javax.swing.JSlider(0,scaleUp(parm.getMin(),scale),scaleUp(parm.getMax(),scale),scaleUp(value,scale));
        final javax.swing.border.TitledBorder border=javax.swing.BorderFactory.createTitledBorder(title(value,name));
        slider.setBorder(border);
        parm.setSlider(slider);
        // Sets the mode title and the enabled state of the colour sliders right away, before any
        // change event fires.
        if(parm==drawMode_) drawModeDependencies();
        slider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                double newValue=scaleDown(slider.getValue(),scale);
                border.setTitle(title(newValue,name));
                // While dragging, only the title follows the knob; the value is stored and the
                // tree rebuilt only on release, so a drag rebuilds the tree once instead of on
                // every step.
                if(!slider.getValueIsAdjusting()) {
                    parm.setValue(newValue);
                    if(debug_>=1) System.out.println(new StringBuffer("changed: ").append(parm.getName()).append(": ").append(parm.getValue()).toString());
                    if(parm==drawMode_) drawModeDependencies();
                    redoTree();
                }
            }
        });
        return slider;
    }
    
    /**
     * Shows the mode's class name in its slider title and enables the saturation and stem sliders
     * only for colorgraphicsdraw, the one mode that reads them.
     */
    protected void drawModeDependencies() {
        ((javax.swing.border.TitledBorder)drawMode_.getSlider().getBorder()).setTitle(title(drawModeName(),drawMode_.getName()));
        boolean state=drawMode() instanceof colorgraphicsdraw;
        enable(colorSaturation_.getSlider(),state);
        enable(stemFactor_.getSlider(),state);
    }
    
    protected void redoTree() {
        // Queued on the event thread, so the rebuild and repaint run there even when called from
        // createUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doTree();
            }
        });
    }
    
    protected void doTree() {
        // Swaps in the new recording before the repaint so the repaint uses it; a null result
        // switches painting to the live path.
        turtle_=createTree();
        javax.swing.JPanel panel=panel_;
        if(panel!=null) panel.repaint();
    }
    
    protected com.lrdev.turtle.PersistentTurtle createTree() {
        long time=System.currentTimeMillis();
        com.lrdev.turtle.PersistentTurtle turtle=new com.lrdev.turtle.PersistentTurtle();
        turtle.center();
        // Same heading mode and left(90) as the live path in draw(Graphics, Rectangle), so both
        // start a tree facing the same way.
        turtle.setHeadingMode(2);
        turtle.left(90);
        com.lrdev.turtle.Turtle result=draw(turtle);
        long time1=System.currentTimeMillis()-time;
        if(debug_>=1&&result==turtle) System.out.println(new StringBuffer("turtle: extent ").append(format(turtle.getExtent())).append(" pivot ").append(format(turtle.getPivot())).append(" box ").append(format(turtle.getMinMax())).toString());
        if(debug_>=2&&time1>0) System.out.println(new StringBuffer("tree took: ").append(time1).append(" ms").toString());
        // graphicsdraw modes return null from this draw, so the result is null and paintComponent
        // draws live.
        return result==turtle?turtle:null;
    }
    
    private static String format(double[] extent) {
        // Null or empty arrays print as "null".
        if(extent==null||extent.length==0) return "null";
        else {
            StringBuilder buffer=new StringBuilder();
            for(int i=0;i<extent.length;i++) {
                if(i>0) buffer.append(" ");
                buffer.append(format(extent[i]));
            }
            return buffer.toString();
        }
    }
    
    private static String format(double value) {
        // Rounds to two decimals by adding .5 before truncation, e.g. 3.14159 becomes 314.659,
        // then 314, then 3.14.
        double d=((int)((100*value)+.5))/100.0;
        return String.valueOf(d);
    }
    
    protected com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle) {
        // The depth is truncated to an int, so a command-line depth of 6.9 draws 6 levels.
        return drawMode().draw(turtle,initialDistance_.getValue(),distanceFactor_.getValue(),initialOmega_.getValue(),omegaFactor_.getValue(),(int)depth_.getValue());
    }
    
    protected java.awt.Graphics draw(java.awt.Graphics graphics,java.awt.Rectangle bounds) {
        abstractdraw draw=drawMode();
        if(draw instanceof graphicsdraw) {
            graphicsdraw graphicsdraw=(graphicsdraw)draw;
            if(debug_>=2) System.out.println(new StringBuffer("graphics bounds: ").append(bounds.width).append("x").append(bounds.height).append(" at ").append(bounds.x).append(",").append(bounds.y).toString());
            // Half the shorter side, since the turtle path is scaled to fit the panel bounds; e.g.
            // 400x300 gives 150.
            int targetExtent=java.lang.Math.min(bounds.width,bounds.height)/2;
            // Longest trunk-to-tip path, e.g. distance 1, factor 0.5, depth 3 gives
            // 1+0.5+0.25=1.75, so scale is 150/1.75, about 85.7; at depth 0 the extent is 0 and
            // the scale is infinite, but nothing is drawn.
            double extent=initialDistance_.getValue()*maxExtent(distanceFactor_.getValue(),depth_.getValue());
            double scale=targetExtent/extent;
            if(debug_>=2) System.out.println(new StringBuffer("target extent: ").append(targetExtent).append("; maximal tree extent: ").append(format(extent)).append("; scale: ").append(format(scale)).toString());
            com.lrdev.turtle.Turtle turtle=new com.lrdev.turtle.Turtle(graphics,bounds);
            turtle.setHeadingMode(2);
            turtle.left(90);
            turtle.setScale(scale,scale);
            graphicsdraw.draw(graphics,turtle,initialDistance_.getValue(),distanceFactor_.getValue(),initialOmega_.getValue(),omegaFactor_.getValue(),(int)depth_.getValue());
        } else {
            if(debug_>=2) System.out.println("skip paint live");
        }
        return graphics;
    }
    
    protected double maxExtent(double factor,double depth) {
        // Sum of the geometric series 1+f+...+f^(n-1); factor 1 is handled apart because the
        // formula would be 0/0 there, and the sum is then just the depth.
        return factor==1?depth:((1-java.lang.Math.pow(factor,depth))/(1-factor));
    }
    
    protected void paintComponent(java.awt.Graphics g) {
        if(debug_>=2) System.out.println("paintComponent");
        javax.swing.JPanel panel=panel_;
        if(g==null||panel==null) ;
        else {
            int border=2;
            java.awt.Rectangle bounds=panel.getBounds();
            // Insets the drawing area by 2 pixels on each side, e.g. a 300x200 panel gives 296x196
            // shifted by 2,2.
            bounds.width-=2*border;
            bounds.height-=2*border;
            bounds.x+=border;
            bounds.y+=border;
            if(bounds.width<=0||bounds.height<=0) ;
            else {
                // Reads the field once so a rebuild replacing turtle_ does not change which path
                // this paint takes.
                com.lrdev.turtle.PersistentTurtle turtle=turtle_;
                if(turtle!=null) {
                    if(debug_>=2) System.out.println("paint PersistentTurtle");
                    turtle.paint(g,bounds);
                } else {
                    if(debug_>=2) System.out.println("paint live");
                    draw(g,bounds);
                }
            }
        }
    }
    
    public static void main(String[] args) {
        fractaltree aspect=new fractaltree();
        aspect.doArgs(args);
        // Arguments are applied first, so the frame geometry and the slider values and ranges
        // reflect them.
        aspect.createUI(aspect.createFrame());
    }
    
    private void doArgs(String[] args) {
        // Arguments that do not start with "-" and unknown flags are skipped without error.
        for(int i=0;args!=null&&i<args.length;i++) {
            String s=args[i];
            if(s.startsWith("-")) {
                // Each -d raises the debug level by one, so -d -d enables the level-2 output.
                if(s.equals("-d")) debug_++;
                else if (s.equals("-geometry")) {
                    // Takes the next argument as the geometry; i++ then skips it so it is not read
                    // as a flag.
                    geometry_=parseGeometry(args[i+1]);
                    i++;
                    continue;
                } else if(doParmArg(s,args,i+1)) {
                    i++;
                    continue;
                }
            }
        }
    }
    
    private static java.awt.Rectangle parseGeometry(String s) {
// WxH or WxH+-X+-Y
        int x=s.indexOf('x');
        if(x==-1) return null;
        int p=s.indexOf('+',x+1);
        int m=s.indexOf('-',x+1);
        // With no sign after the 'x' only a size is given, placed at 0,0 so createFrame centres
        // it.
        if(p==-1&&m==-1) return new java.awt.Rectangle(Integer.parseInt(s.substring(0,x)),Integer.parseInt(s.substring(x+1)));
        else {
            // d is the first sign after the height, whichever of + or - comes first; it ends the
            // height and starts the x offset.
            int d=p==-1?m:m==-1?p:java.lang.Math.min(p,m);
            p=s.indexOf('+',d+1);
            m=s.indexOf('-',d+1);
            int d1=p==-1?m:m==-1?p:java.lang.Math.min(p,m);
            // A single offset without a second signed number yields null, so createFrame uses
            // defaults.
            if(d1==-1) return null;
            else {
                // Each offset substring keeps its sign, and Integer.parseInt accepts a leading
                // '+', so "+10" gives 10.
                return new java.awt.Rectangle(Integer.parseInt(s.substring(d,d1)),Integer.parseInt(s.substring(d1)),Integer.parseInt(s.substring(0,x)),Integer.parseInt(s.substring(x+1,d)));
            }
        }
    }
    
    private boolean doParmArg(String arg,String[] args,int i) { 
        // Strips one leading dash, so "-depth" matches the parameter named "depth".
        String name=arg!=null&&arg.startsWith("-")?arg.substring(1):arg;
        for(int j=0;j<parameters_.length;j++) {
            parameter parm=parameters_[j];
            if(equalsIgnoreBlanks(name,parm.getName())) {
                // Double.parseDouble throws NumberFormatException on a non-numeric value; setValue
                // widens the range if the value lies outside it.
                parm.setValue(Double.parseDouble(args[i]));
                return true;
            }
        }
        return false;
    }
    
    /**
     * Compares while dropping leading spaces on either side, e.g. "distancefactor" and "distance
     * factor" match: after "distance" the second string's space is removed and "factor" equals
     * "factor"; case must match.
     */
    private static boolean equalsIgnoreBlanks(String value1,String value2) {
        if(value1==null&&value2==null) return true;
        else if(value1==null||value2==null) return false;
        else {
            String m=value1;
            String n=value2;
            while(!m.equals(n)) {
                if(m.startsWith(" ")) m=m.substring(1);
                else if(n.startsWith(" ")) n=n.substring(1);
                else {
                    // One side is used up while the other still has a non-space character, so they
                    // differ.
                    if(m.equals("")) return false;
                    else if(n.equals("")) return false;
                    else if(m.charAt(0)!=n.charAt(0)) return false;
                    else {
                        m=m.substring(1);
                        n=n.substring(1);
                    }
                }
            }
            return true;
        }
    }
    
    /**
     * Holds a value with its range, an integer slider scale and the slider built for it; the range
     * only ever grows to include the value.
     */
    protected static class parameter {
        
        private double value_;
        private double min_;
        private double max_;
        private final String name_;
        private final int scale_;
        private javax.swing.JSlider slider_=null;
        
        public parameter(double value,double min,double max,int scale,String name) {
            super();
            // min and max are widened to include the value, e.g. parameter(1,"distance") gets
            // range 1..1.
            min_=min(min,max,value);
            max_=max(max,min,value);
            value_=value;
            scale_=scale;
            name_=name;
        }
        
        public parameter(double value,String name) {
            // Fixed parameter whose min, max and value are all equal, with scale 1.
            this(value,value,value,1,name);
        }
        
        public void setValue(double value) {
            // Never narrows, so -depth 20 raises max to 20 and the depth slider built later
            // reaches 20.
            min_=min(min_,value);
            max_=max(max_,value);
            value_=value;
        }
        
        public void setSlider(javax.swing.JSlider slider) {
            // Stored so drawModeDependencies can reach the other parameters' sliders.
            slider_=slider;
        }
        
        public double getValue() {
            return value_;
        }
        
        public double getMin() {
            return min_;
        }
        
        public double getMax() {
            return max_;
        }
        
        public String getName() {
            return name_;
        }
        
        public int getScale() {
            return scale_;
        }
        
        public javax.swing.JSlider getSlider() {
            return slider_;
        }
        
        protected final static double min(double first,double second) {
            // Returns first on a tie.
            return second<first?second:first;
        }
        
        protected final static double max(double first,double second) {
            return second>first?second:first;
        }
        
        protected final static double min(double first,double second,double third) {
            return min(min(first,second),third);
        }
        
        protected final static double max(double first,double second,double third) {
            return max(max(first,second),third);
        }
        
    }
    
    /**
     * Inner class so the modes can read debug_ and stemFactor_ of the owning instance; draw
     * returns the turtle it moved, or null when it draws nothing through it.
     */
    protected abstract class abstractdraw {
        public abstract com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth);
    }
    
    /**
     * Undoes each move in reverse after the two sub-branches, so every call leaves the turtle at
     * the position and heading it started with and needs no saved state.
     */
    protected class simpledraw extends abstractdraw {
        protected simpledraw() {
            super();
        }
        
        public com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            if(depth>0) {
                if(debug_>=3) System.out.println(new StringBuffer("forward ").append(format(distance)).toString());
                turtle.forward(distance);
                if(debug_>=3) System.out.println(new StringBuffer("left ").append(format(omega)).toString());
                turtle.left(omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                if(debug_>=3) System.out.println(new StringBuffer("right ").append(format(2*omega)).toString());
                // The left sub-branch returns to heading +omega, so a right turn of 2*omega points
                // to the mirrored right branch at -omega.
                turtle.right(2*omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                if(debug_>=3) System.out.println(new StringBuffer("left ").append(format(omega)).toString());
                turtle.left(omega);
                if(debug_>=3) System.out.println(new StringBuffer("back ").append(format(distance)).toString());
                // The pen stays down, so backing up traces the trunk a second time.
                turtle.back(distance);
            }
            return turtle;
        }
    }

    /**
     * Same moves as simpledraw, but the pen is down only for the forward step, so turns and the
     * back step draw nothing; each call lowers it again before moving.
     */
    protected class penupdraw extends abstractdraw {
        protected penupdraw() {
            super();
        }
        
        public com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            if(depth>0) {
                if(debug_>=3) System.out.println(new StringBuffer("at depth ").append(depth).append(": draw: ").append(format(new double[] {distance,distanceFactor,omega,omegaFactor})).toString());
                turtle.penDown();
                turtle.forward(distance);
                turtle.penUp();
                turtle.left(omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                turtle.right(2*omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                turtle.left(omega);
                turtle.back(distance);
            }
            return turtle;
        }
    }

    /**
     * Saves the turtle state before and after the trunk and jumps back to it instead of reversing
     * moves, so no line is traced twice.
     */
    protected class pushstatedraw extends abstractdraw {
        protected pushstatedraw() {
            super();
        }
        
        public com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            if(depth>0) {
                double[] state0=state(turtle);
                if(debug_>=3) System.out.println(new StringBuffer("at depth ").append(depth).append(": turtle state: ").append(format(state0)).toString());
                turtle.forward(distance);
                double[] state1=state(turtle);
                turtle.left(omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                state(turtle,state1);
                // After restoring state1 the heading is that of the trunk again, so right(omega)
                // rather than right(2*omega) gives the right branch.
                turtle.right(omega);
                draw(turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,depth-1);
                state(turtle,state0);
            }
            return turtle;
        }
        
        protected double[] state(com.lrdev.turtle.Turtle turtle) {
            // Layout is pen (1 or 0), heading, heading mode, y, x; state(turtle, state) reads the
            // same indices back.
            return new double[] {turtle.drawState()?1:0,turtle.heading(),turtle.getHeadingMode(),turtle.yCor(),turtle.xCor()};
        }
        
        protected void state(com.lrdev.turtle.Turtle turtle,double[] state) {
            // Pen lifted first so the jump back to the saved position draws no line, then set to
            // the saved pen state last.
            turtle.penUp();
            turtle.setXY(state[4],state[3]);
            // Heading mode is restored before the heading, so the heading is set under the mode it
            // was read with.
            turtle.setHeadingMode((int)state[2]);
            turtle.setHeading(state[1]);
            if(state[0]==0) turtle.penUp();
            else turtle.penDown();
        }
    }

    /**
     * Returns null from the turtle-only draw, so createTree records nothing and painting takes the
     * live path, where the Graphics overload drives pushstatedraw on a turtle bound to that
     * Graphics.
     */
    protected class graphicsdraw extends abstractdraw {
        
        /**
         * pushstatedraw has no fields, so one instance can be reused for every draw.
         */
        protected final pushstatedraw proxy_;
        
        protected graphicsdraw() {
            super();
            proxy_=new pushstatedraw();
        }
        
        public com.lrdev.turtle.Turtle draw(com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            return null;
        }
        
        public java.awt.Graphics draw(java.awt.Graphics graphics,com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            proxy_.draw(turtle,distance,distanceFactor,omega,omegaFactor,depth);
            return graphics;
        }
    }

    /**
     * Draws live like graphicsdraw but thickens the stroke toward the trunk and shades branches by
     * depth; its sliders are the only ones enabled for this mode.
     */
    protected class colorgraphicsdraw extends graphicsdraw {
        
        protected colorgraphicsdraw() {
            super();
        }
        
        public java.awt.Graphics draw(java.awt.Graphics graphics,com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,int depth) {
            // Non-Graphics2D contexts draw nothing; depth is passed twice, as the current depth
            // and as the maximum used for the hue.
            if(graphics instanceof java.awt.Graphics2D) draw((java.awt.Graphics2D)graphics,turtle,distance,distanceFactor,omega,omegaFactor,maxStem(stemFactor_.getValue(),depth),stemFactor_.getValue(),depth,depth,colorSaturation_.getValue());
            return graphics;
        }
        
        protected double maxStem(double value,double depth) {
            // The trunk width is (1/f)^depth so that widths shrink by f per level, e.g. f=0.5 and
            // depth 3 give 8, 4 and 2; f=1 gives width 1 throughout and f=0 gives an infinite
            // width.
            return (value==0)?java.lang.Double.POSITIVE_INFINITY:java.lang.Math.pow(1/value,depth);
        }
        
        private double hue(java.awt.Color color) {
            // Hue in 0..1 from HSB, e.g. 0 for red and 1/3 for green.
            return java.awt.Color.RGBtoHSB(color.getRed(),color.getGreen(),color.getBlue(),null)[0];
        }

        public java.awt.Graphics2D draw(java.awt.Graphics2D graphics,com.lrdev.turtle.Turtle turtle,double distance,double distanceFactor,double omega,double omegaFactor,double stem,double stemFactor,int depth,int maxdepth,double colorSaturation) {
            if(depth>0) {
                // Stroke, colour and turtle state are saved so that after both sub-branches the
                // caller gets its own stroke, colour, position and heading back.
                Object[] gstate0=state(graphics);
                double[] state0=proxy_.state(turtle);
                graphics.setStroke(new java.awt.BasicStroke((float)stem,java.awt.BasicStroke.CAP_ROUND,java.awt.BasicStroke.JOIN_ROUND));
                // Saturation 0 leaves whatever colour the Graphics already has.
                if(colorSaturation!=0) {
                    // Moves from red at the trunk toward green at the tips, e.g. with maxdepth 4
                    // the depths 4, 3, 2 and 1 get hues 0, 1/12, 1/6 and 1/4.
                    double hue=(((double)(maxdepth-depth))/maxdepth)*(hue(java.awt.Color.GREEN)-hue(java.awt.Color.RED))+hue(java.awt.Color.RED);
                    double brightness=1/GR;
                    graphics.setColor(java.awt.Color.getHSBColor((float)hue,(float)colorSaturation,(float)brightness));
                }
                turtle.forward(distance);
                double[] state1=proxy_.state(turtle);
                turtle.left(omega);
                draw(graphics,turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,stem*stemFactor,stemFactor,depth-1,maxdepth,colorSaturation);
                proxy_.state(turtle,state1);
                turtle.right(omega);
                draw(graphics,turtle,distance*distanceFactor,distanceFactor,omega*omegaFactor,omegaFactor,stem*stemFactor,stemFactor,depth-1,maxdepth,colorSaturation);
                proxy_.state(turtle,state0);
                state(graphics,gstate0);
            }
            return graphics;
        }
        
// stroke, color
        protected Object[] state(java.awt.Graphics2D graphics) {
            // Read back by index in state(graphics, state), so the order of the two entries must
            // match.
            return new Object[] {graphics.getStroke(),graphics.getColor()};
        }
        
        protected void state(java.awt.Graphics2D graphics,Object[] state) {
            graphics.setColor((java.awt.Color)state[1]);
            graphics.setStroke((java.awt.Stroke)state[0]);
        }
    }
}
