/*
 * Saves the loaded base in commandes.nBase to the XML file at commandes.fichierBase when chosen
 * from a menu, a button or Ctrl+S, and reports the outcome in a dialog.
 */
package zenreVik.actions;

import zenreVik.commandes;
import zenreVik.gestionnaire;
import zenreVik.sauvegardeXMLBase;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Swing action saving the base to its XML file, bound to Ctrl+S.
 */
public class saveTable extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets the label, the two icons, the tooltip and the Ctrl+S accelerator that Swing menus and
	 * buttons read from this action.
	 */
	public saveTable(gestionnaire instance) {
		// définition du texte
		putValue(Action.NAME, "Sauvegarder la base");

		// définition de l'image
		putValue(SMALL_ICON, new ImageIcon(gestionnaire.class.getResource("/resources/saveTable.png")));
		putValue(Action.LARGE_ICON_KEY, new ImageIcon(gestionnaire.class.getResource("/resources/saveTable.png")));
		// définition de la description
		putValue(SHORT_DESCRIPTION, "Sauvegarder la base des inscriptions.");

		// définition du raccourci-clavier
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// AVEC_MESSAGE makes save show its own confirmation once the file is written; any
			// exception from opening the file or writing the XML is turned into the generic error
			// dialog below.
			sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.AVEC_MESSAGE);
		} catch (Exception ec) {
			JOptionPane.showMessageDialog(null, "Impossible de sauvegarder la base.", "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}

}
