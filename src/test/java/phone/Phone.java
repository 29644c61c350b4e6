package phone;

import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts a MIDlet on MicroEmulator's headless phone, waits for it, and presses its commands.
 */
public class Phone {
	/** Starts the MIDlet and returns the screen that it shows. */
	public static Displayable start(String midlet) throws Exception {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", midlet});
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		waitFor(() -> display.getCurrent() != null);
		return display.getCurrent();
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Counts the threads that run the MIDlet's loop. */
	public static int loops(Class<?> midlet) {
		int loops = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(midlet.getName()) && frame.getMethodName().equals("run")) {
					loops++;
				}
			}
		}
		return loops;
	}

	/** Pauses the MIDlet and starts it again, as the phone does around a call. */
	public static void pauseAndResume() throws Exception {
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		// till the new loop is in its run
		Thread.sleep(100);
	}

	/** Presses the Exit command as the soft key does, and tells whether the MIDlet was ended. */
	public static boolean exit() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Vector commands = display.getCurrentUI().getCommandsUI();
		for (Object command : commands) {
			Command c = ((CommandUI) command).getCommand();
			if (c.getLabel().equals("Exit")) {
				display.commandAction(c, display.getCurrent());
			}
		}
		return MIDletBridge.getMIDletContext(midlet) == null;
	}
}
