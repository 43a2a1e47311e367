import static org.junit.Assert.*;

import com.lrdev.turtle.PersistentTurtle;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import javax.swing.JFrame;
import org.junit.Test;

public class FractalTreeTest {

    /** A tree with its options read by fractaltree's own doArgs, as main does. */
    static fractaltree tree(String... args) throws Exception {
        fractaltree tree=new fractaltree();
        Method doArgs=fractaltree.class.getDeclaredMethod("doArgs",String[].class);
        doArgs.setAccessible(true);
        doArgs.invoke(tree,(Object)args);
        return tree;
    }

    @Test
    public void defaultTreeGrowsUpFromTheOriginInModes0To2() throws Exception {
        double[] first=null;
        for(String mode:new String[] {"0","1","2"}) {
            PersistentTurtle turtle=tree("-drawmode",mode).createTree();
            double[] box=turtle.getMinMax();
            // The trunk starts at the origin and points up; the tree is symmetric around it.
            assertEquals(0,box[1],1e-9);
            assertTrue(box[3]>1);
            assertEquals(-box[0],box[2],1e-9);
            if(first==null) first=box;
            else assertArrayEquals(first,box,1e-9);
        }
        assertNull(tree("-drawmode","3").createTree());
    }

    static BufferedImage paintLive(fractaltree tree) {
        BufferedImage image=new BufferedImage(200,200,BufferedImage.TYPE_INT_RGB);
        Graphics g=image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0,0,200,200);
        g.setColor(Color.BLACK);
        tree.draw(g,new Rectangle(0,0,200,200));
        return image;
    }

    @Test
    public void modes3And4PaintLiveFromTheCenterUp() throws Exception {
        BufferedImage plain=paintLive(tree("-drawmode","3"));
        // The trunk is a one pixel line up from the center; nothing is below it.
        assertEquals(0x000000,plain.getRGB(100,90)&0xffffff);
        assertEquals(0xffffff,plain.getRGB(103,90)&0xffffff);
        assertEquals(0xffffff,plain.getRGB(100,110)&0xffffff);
        // The longest path reaches half of the smaller side: something is painted near the top.
        boolean top=false;
        for(int x=0;x<200;x++) for(int y=0;y<30;y++) top|=(plain.getRGB(x,y)&0xffffff)!=0xffffff;
        assertTrue(top);
        BufferedImage color=paintLive(tree("-drawmode","4","-stemfactor","0.7","-colorsaturation","1"));
        // A wide red trunk, green at the last level.
        Color trunk=new Color(color.getRGB(103,90));
        assertTrue(trunk.getRed()>100&&trunk.getGreen()<trunk.getRed()/2);
        boolean green=false;
        for(int x=0;x<200;x++) for(int y=0;y<100;y++) {
            Color c=new Color(color.getRGB(x,y));
            green|=c.getGreen()>c.getRed()+40;
        }
        assertTrue(green);
    }

    @Test
    public void optionsSetParametersDebugAndGeometry() throws Exception {
        PrintStream out=System.out;
        ByteArrayOutputStream buffer=new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer,true));
        try {
            // An unknown option is skipped without taking the next argument.
            tree("-unknown","-d","-omega","0","-distancefactor","0.5","-depth","3").createTree();
        } finally {
            System.setOut(out);
        }
        // With no turns the tree is one line of length 1+0.5+0.25.
        assertEquals("turtle: extent 0.0 1.75 pivot 0.0 0.88 box 0.0 0.0 0.0 1.75",buffer.toString().trim());
        // A draw mode past the last one selects the last one.
        assertEquals("colorgraphicsdraw",tree("-drawmode","5").drawModeName());
        JFrame frame=tree("-geometry","300x200-10-20").createFrame();
        Rectangle screen=frame.getGraphicsConfiguration().getBounds();
        assertEquals(new Rectangle(screen.width-10,screen.height-20,300,200),frame.getBounds());
        frame.dispose();
    }
}
