/*
 * Exports a table noeud, whose attributes hold the chosen filters and whose children are the
 * matching students, to an .xlsx workbook through Apache POI. exportTable asks for a target file
 * in a save dialog and reports success or an I/O failure in a message box. ecrireClasseur does the
 * writing without any dialog, which is why the tests call it directly. Every row is appended
 * through ajouterLigne at the next free row index.
 */
package zenreVik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports the window's table (its filters as attributes, the matching students as children) to a
 * Ms Excel workbook: the table itself, or the sign-in sheet of its students.
 */
public class exportBaseToExcel {

	/**
	 * TABLE writes a header of attribute keys and then one row per student; EMARGEMENT writes the
	 * filter lines, an empty row, the headings, then code, name and first name per student.
	 */
	public enum exportType { TABLE, EMARGEMENT }

	public static void exportTable(noeud nTable, exportType type) {
		JFileChooser choix = new JFileChooser();
		choix.setFileFilter(new FileNameExtensionFilter("Classeur Ms Excel (*.xlsx)", "xlsx"));
		// Cancelling or closing the dialog returns without writing anything.
		if (choix.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
		File fichier = choix.getSelectedFile();
		// Adds the extension when it is missing, so "liste" becomes "liste.xlsx"; the check
		// ignores case, so "LISTE.XLSX" is kept as it is.
		if (!fichier.getName().toLowerCase().endsWith(".xlsx")) fichier = new File(fichier.getPath() + ".xlsx");
		try {
			ecrireClasseur(nTable, type, fichier);
			JOptionPane.showMessageDialog(null, "Le classeur a été enregistré dans " + fichier.getPath() + ".",
					"Export", JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Impossible d'enregistrer le classeur " + fichier.getPath() + ".",
					"Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void ecrireClasseur(noeud nTable, exportType type, File fichier) throws IOException {
		// Try-with-resources closes both the workbook and the stream even when writing fails;
		// FileOutputStream empties an existing file before anything is written.
		try (Workbook classeur = new XSSFWorkbook(); OutputStream out = new FileOutputStream(fichier)) {
			Sheet feuille = classeur.createSheet(type == exportType.TABLE ? "Table" : "Emargement");
			List<String> colonnes = new ArrayList<String>();
			if (type == exportType.TABLE) {
				// The columns are those the window shows: the first student's attribute keys.
				if (nTable.getFirstChild() != null) colonnes.addAll(nTable.getFirstChild().getAttributes().keySet());
				ajouterLigne(feuille, colonnes);
			} else {
				// Entries whose value is " - " are left out; the others keep the table's attribute
				// order.
				for (Map.Entry<String, String> entry : nTable.getAttributes().entrySet()) {
					if (!entry.getValue().equals(" - ")) ajouterLigne(feuille, List.of(entry.getKey(), entry.getValue()));
				}
				// This empty row separates the filter lines from the headings; with three filter
				// lines it is row 3, and the headings land on row 4.
				feuille.createRow(feuille.getPhysicalNumberOfRows());
				ajouterLigne(feuille, List.of("Code étudiant", "Nom", "Prénom", "Signature"));
				// The signature cell is left empty.
				colonnes.addAll(List.of("Individu_-_Code_Etudiant", "Individu_-_Nom", "Individu_-_Prenom"));
			}
			// A column the student lacks reads as "" through getAttributes(key), so each row gets
			// one cell per column; with no students, only the rows written above remain.
			for (noeud nStudent : nTable.getChildren()) {
				List<String> valeurs = new ArrayList<String>();
				for (String colonne : colonnes) valeurs.add(nStudent.getAttributes(colonne));
				ajouterLigne(feuille, valeurs);
			}
			classeur.write(out);
		}
	}

	private static void ajouterLigne(Sheet feuille, List<String> valeurs) {
		// The count of existing rows serves as the next index, which holds because every row here
		// is created in order from 0.
		Row ligne = feuille.createRow(feuille.getPhysicalNumberOfRows());
		for (int i = 0; i < valeurs.size(); i++) ligne.createCell(i).setCellValue(valeurs.get(i));
	}

}
