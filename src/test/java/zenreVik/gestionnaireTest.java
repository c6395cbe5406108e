/*
 * Drives the gestionnaire window against a copy of baseInscriptions.xml in a temporary folder,
 * with commandes.fichierBase pointing at the copy so saving never touches the sample file. Private
 * widgets are reached by reflection through champ, and choisir selects combo items through
 * setSelectedItem, which notifies the combo's listeners. Exports go through ecrireClasseur into
 * temporary files that POI reads back.
 */
package zenreVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's jobs on a temporary copy of the sample base. No test opens a modal dialog.
 */
public class gestionnaireTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();
	private gestionnaire g;

	/**
	 * Resets the static shared state before each window is built: fichierBase points to a fresh
	 * copy, and nBase is null, so no tree from an earlier test remains.
	 */
	@Before
	public void ouvrir() throws Exception {
		File base = dossier.newFile("base.xml");
		Files.copy(Paths.get("baseInscriptions.xml"), base.toPath(), StandardCopyOption.REPLACE_EXISTING);
		commandes.fichierBase = base.getPath();
		commandes.nBase = null;
		g = new gestionnaire();
	}

	@After
	public void fermer() {
		// Disposes every frame, not only this test's window, so windows do not pile up across
		// tests and frame checks see only the current one.
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	@SuppressWarnings("unchecked")
	private <T> T champ(String nom) throws Exception {
		// Reads a private gestionnaire field by name; the cast to T is unchecked, so a wrong
		// expected type fails only where the caller uses the value.
		Field f = gestionnaire.class.getDeclaredField(nom);
		f.setAccessible(true);
		return (T) f.get(g);
	}

	private List<String> items(String combo) throws Exception {
		JComboBox<String> c = champ(combo);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < c.getItemCount(); i++) l.add(c.getItemAt(i));
		return l;
	}

	private void choisir(String combo, String valeur) throws Exception {
		this.<JComboBox<String>>champ(combo).setSelectedItem(valeur);
	}

	private static List<String> ligne(Sheet feuille, int i) {
		List<String> l = new ArrayList<String>();
		// The row iterator yields only cells that were created, so a row without a signature cell
		// gives three values, not four.
		for (Cell c : feuille.getRow(i)) l.add(c.getStringCellValue());
		return l;
	}

	private Sheet exporter(exportBaseToExcel.exportType type) throws Exception {
		// Writes the current nTable to a fresh temporary file, then reopens it with POI to read
		// its first sheet.
		File fichier = dossier.newFile();
		exportBaseToExcel.ecrireClasseur(g.nTable, type, fichier);
		try (Workbook classeur = WorkbookFactory.create(fichier)) {
			return classeur.getSheetAt(0);
		}
	}

	@Test
	public void demarrageOuvreLaFormationParDefaut() throws Exception {
		assertEquals("A2025-2026", this.<JComboBox<String>>champ("cYears").getSelectedItem());
		assertEquals("L1_Informatique", this.<JComboBox<String>>champ("cFormations").getSelectedItem());
		assertEquals(List.of("L1_Informatique", "L2_Mathematiques"), items("cFormations"));
		JTable table = champ("table");
		assertEquals(4, table.getRowCount());
		assertEquals("20250001", table.getValueAt(0, 0));
		assertEquals("Informations : Nombre d'étudaint = 4", g.lblInformation.getText());
	}

	@Test
	public void choixFormationRemplitLesFiltresSansLesEspaces() throws Exception {
		// Each filter list starts with " - " followed by the values of the chosen formation;
		// selecting the second formation replaces them.
		assertEquals(List.of(" - ", "Allemand", "Espagnol"), items("cLV2"));
		this.<JComboBox<String>>champ("cFormations").setSelectedIndex(1);
		assertEquals(List.of(" - ", "TD3", "TD4"), items("cGroupeTD"));
		assertEquals(List.of(" - ", "Allemand", "Anglais"), items("cLV1"));

		// Another year lists its own formations and shows the first one.
		choisir("cYears", "A2024-2025");
		// Formations keep the order of the year's children rather than being sorted, so
		// L3_Physique comes before L1_Informatique.
		assertEquals(List.of("L3_Physique", "L1_Informatique"), items("cFormations"));
		JTable table = champ("table");
		assertEquals(1, table.getRowCount());
		assertEquals("20240003", table.getValueAt(0, 0));
	}

	@Test
	public void filtresRestreignentLaTable() throws Exception {
		// Filters combine: TD1 alone keeps 20250002 and 20250003, and adding GL1 keeps only
		// 20250003.
		choisir("cGroupeTD", "TD1");
		choisir("cLangue", "GL1");
		JTable table = champ("table");
		assertEquals(1, table.getRowCount());
		assertEquals("20250003", table.getValueAt(0, 0));
		assertEquals(1, g.nTable.getChildren().size());
		assertEquals("Informations : Nombre d'étudaint = 1", g.lblInformation.getText());
	}

	@Test
	public void editionEnregistreLaValeurDansLaBase() throws Exception {
		JTable table = champ("table");
		// The padded value must be stored trimmed, in both the in-memory base and the file, which
		// is reread here to show that editing also saves.
		table.setValueAt("  Durand ", 0, table.getColumnModel().getColumnIndex("Individu_-_Nom"));
		String chemin = "A2025-2026/L1_Informatique/n20250001";
		assertEquals("Durand", etudiant(commandes.nBase, chemin).getAttributes("Individu_-_Nom"));
		assertEquals("Durand", etudiant(recupeBases.recupeLaBase(), chemin).getAttributes("Individu_-_Nom"));

		// Columns moved in the view: the edited column's own value is stored.
		table.moveColumn(1, 2);
		// After moveColumn, the name column's view index is looked up again; the assertion shows
		// the edited column's own attribute got the value.
		table.setValueAt("Dupont", 1, table.getColumnModel().getColumnIndex("Individu_-_Nom"));
		assertEquals("Dupont", etudiant(commandes.nBase, "A2025-2026/L1_Informatique/n20250002").getAttributes("Individu_-_Nom"));

		// An edit in another year goes to that year's student.
		choisir("cYears", "A2024-2025");
		// After the year switch, row 0 must map to 20240003 of A2024-2025, not to a student of the
		// year shown before.
		table.setValueAt("Roux", 0, 1);
		assertEquals("Roux", etudiant(commandes.nBase, "A2024-2025/L3_Physique/n20240003").getAttributes("Individu_-_Nom"));
	}

	private static noeud etudiant(noeud n, String chemin) {
		// Follows the path one child name at a time; a name that is missing gives null, and the
		// next step throws NullPointerException.
		for (String nom : chemin.split("/")) n = n.getChild(nom);
		return n;
	}

	@Test
	public void sauvegardeReecritLaBaseTelleQuelle() throws Exception {
		// Loading and then saving must give back the sample file's exact text, which ties the
		// indentation and attribute order written by sauvegardeXMLBase to the layout of
		// baseInscriptions.xml.
		sauvegardeXMLBase.save(recupeBases.recupeLaBase(), sauvegardeXMLBase.saveType.SANS_MESSAGE);
		assertEquals(Files.readString(Paths.get("baseInscriptions.xml")), Files.readString(Paths.get(commandes.fichierBase)));
	}

	@Test
	public void quitterFermeLaFenetre() throws Exception {
		JFrame frame = champ("frame");
		// The menu bar is found by position, as the first child of the content pane's second
		// component; if no item reads Quitter, quitter stays null and doClick throws.
		JMenuBar barre = (JMenuBar) ((Container) frame.getContentPane().getComponent(1)).getComponent(0);
		JMenuItem quitter = null;
		for (Component c : barre.getMenu(0).getMenuComponents()) {
			if (c instanceof JMenuItem && "Quitter".equals(((JMenuItem) c).getText())) quitter = (JMenuItem) c;
		}
		quitter.doClick();
		// A disposed frame is no longer displayable, while a frame that is only hidden still is,
		// so this checks disposal.
		for (Frame f : Frame.getFrames()) assertFalse(f.isDisplayable());
	}

	@Test
	public void exportTableEcritLesEtudiantsFiltres() throws Exception {
		choisir("cGroupeTD", "TD1");
		Sheet feuille = exporter(exportBaseToExcel.exportType.TABLE);
		// Nine columns come from the first student's attribute keys; rows 1 and 2 are the two TD1
		// students, and a last row number of 2 shows that no other row follows.
		assertEquals(9, ligne(feuille, 0).size());
		assertEquals("Individu_-_Code_Etudiant", ligne(feuille, 0).get(0));
		assertEquals(List.of("20250002", "Moreau"), ligne(feuille, 1).subList(0, 2));
		assertEquals("20250003", ligne(feuille, 2).get(0));
		assertEquals(2, feuille.getLastRowNum());
	}

	@Test
	public void exportEmargementEcritEnteteEtSignatures() throws Exception {
		choisir("cGroupeTD", "TD1");
		Sheet feuille = exporter(exportBaseToExcel.exportType.EMARGEMENT);
		// Only filters not set to " - " are listed: here the year, the TD group and the formation,
		// with row 3 left empty before the headings.
		assertEquals(List.of("defaut_Year", "A2025-2026"), ligne(feuille, 0));
		assertEquals(List.of("GroupeTD", "TD1"), ligne(feuille, 1));
		assertEquals(List.of("Formation", "L1_Informatique"), ligne(feuille, 2));
		assertEquals(List.of("Code étudiant", "Nom", "Prénom", "Signature"), ligne(feuille, 4));
		assertEquals(List.of("20250002", "Moreau", "Lucas"), ligne(feuille, 5));
		// The Signature column has a heading but no cell in the student rows.
		assertNull(feuille.getRow(5).getCell(3));
		assertEquals(6, feuille.getLastRowNum());

		// No student matches: the headings alone are written.
		choisir("cLangue", "GL2");
		// GL2 with Espagnol as LV1 matches no student; the headings still land on row 6 because
		// two more filter lines now precede them, which makes five in all.
		choisir("cLV1", "Espagnol");
		feuille = exporter(exportBaseToExcel.exportType.EMARGEMENT);
		assertEquals(6, feuille.getLastRowNum());
		assertEquals("Code étudiant", ligne(feuille, 6).get(0));

		// Another year: its name heads the sheet.
		choisir("cYears", "A2024-2025");
		// The year heading comes from the table rebuilt for the new year, so the sheet starts with
		// A2024-2025.
		assertEquals(List.of("defaut_Year", "A2024-2025"), ligne(exporter(exportBaseToExcel.exportType.EMARGEMENT), 0));
	}

}
