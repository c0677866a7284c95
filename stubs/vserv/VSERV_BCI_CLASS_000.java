// Stand-in for the Vserv ad SDK's VSERV_BCI_CLASS_000 (not to be had here): like the
// VservAgent stand-in, shows no ad; the end-of-app call ends the MIDlet.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 extends VservAgent {
	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
		super(midlet, config);
	}
}
