package zenreVik;

import java.awt.EventQueue;

/**
 * Start class: opens the main window.
 */
public class demarre {

	public static void main(String[] args) {
		// The window is built on the Swing event thread, as Swing requires.
		EventQueue.invokeLater(() -> new gestionnaire());
	}

}
