/*
 * Swing action that exports the table node held by the shared gestionnaire to an Excel workbook.
 * The constructor sets the label, icon, tooltip and Ctrl+E shortcut. Each trigger first refreshes
 * the groups table, then reads the instance's nTable and passes it to exportBaseToExcel with the
 * TABLE export type.
 */
package zenreVik.actions;

import zenreVik.exportBaseToExcel;
import zenreVik.gestionnaire;
import zenreVik.noeud;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class exportTable extends AbstractAction {

	/**
	 * Overwritten from the gestionnaire on every trigger, so it only keeps the last node seen.
	 */
	private noeud nTable=null;
	private gestionnaire instance=null;
	private static final long serialVersionUID = 1L;

	public exportTable(gestionnaire instance) {
		this.instance=instance;
		// définition du texte
		putValue(Action.NAME, "Exporter la table Ms Excel");

		// définition de l'image
		putValue(SMALL_ICON, new ImageIcon(gestionnaire.class.getResource("/resources/exportTableToExcel.png")));
		putValue(Action.LARGE_ICON_KEY, new ImageIcon(gestionnaire.class.getResource("/resources/exportTableToExcel.png")));
		// définition de la description
		putValue(SHORT_DESCRIPTION, "Exporter la table dans un classeur Ms Excel.");
		
		// définition du raccourci-clavier
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		//on met à jour le jTableGroupes
		this.instance.majTableGroupes();
		nTable=this.instance.nTable;
		// A null node only prints a message on standard output; the user sees no dialog.
		if(nTable!=null) exportBaseToExcel.exportTable(nTable,exportBaseToExcel.exportType.TABLE);   
		else System.out.println("nTable = null");
	}

}
