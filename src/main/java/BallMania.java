/*
 * MIDlet entry point: on first start it builds the ShowAd canvas, makes it current and starts a
 * thread running its loop; when resumed with a screen already shown it does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class BallMania extends MIDlet{
	
    int keyfactor;
    Screen scr;

    public void startApp() {
        if (Display.getDisplay(this).getCurrent() != null)
            return; // resumed: the screen shown goes on
        try {
            ShowAd ad=new ShowAd(this);
		Display.getDisplay(this).setCurrent(ad);
		Thread myThread = new Thread(ad);
		myThread.start();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}
}
