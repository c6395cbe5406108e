package zenreVik.actions;

import zenreVik.exportBaseToExcel;
import zenreVik.gestionnaire;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Swing action exporting the sign-in sheet of the current table to an Excel workbook, bound to Ctrl+M.
 */
public class exportEmargement extends AbstractAction {

	private gestionnaire instance = null;
	private static final long serialVersionUID = 1L;

	/**
	 * The window is kept so that a click refreshes its table and reads nTable at that moment, not
	 * at construction.
	 */
	public exportEmargement(gestionnaire instance) {
		this.instance = instance;
		// définition du texte
		putValue(Action.NAME, "Exporter la feuille d'émargement Ms Excel");

		// définition de l'image
		putValue(SMALL_ICON, new ImageIcon(gestionnaire.class.getResource("/resources/exportEmargement.png")));
		putValue(Action.LARGE_ICON_KEY, new ImageIcon(gestionnaire.class.getResource("/resources/exportEmargement.png")));
		// définition de la description
		putValue(SHORT_DESCRIPTION, "Exporter la feuille d'émargement dans un classeur Ms Excel.");

		// définition du raccourci-clavier
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		//on met à jour le jTableGroupes
		this.instance.majTableGroupes();
		// When nTable is null nothing is exported and no file chooser opens.
		if (this.instance.nTable != null) exportBaseToExcel.exportTable(this.instance.nTable, exportBaseToExcel.exportType.EMARGEMENT);
	}

}
