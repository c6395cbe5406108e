/*
 * Writes a noeud tree to commandes.fichierBase as UTF-8 XML, with ecrire recursing so that each
 * node becomes one element carrying its attributes in map order. Indentation is emitted as
 * character text: each element starts on a new line, one tab deeper than its parent.
 */
package zenreVik;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes the base back to its XML file, in the form recupeBases reads.
 */
public class sauvegardeXMLBase {

	public enum saveType { SANS_MESSAGE, AVEC_MESSAGE }

	public static void save(noeud nBase, saveType type) throws Exception {
		try (OutputStream out = new FileOutputStream(commandes.fichierBase)) {
			XMLStreamWriter ecrivain = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			ecrivain.writeStartDocument("UTF-8", "1.0");
			ecrire(ecrivain, nBase, "\n");
			ecrivain.writeCharacters("\n");
			ecrivain.writeEndDocument();
			ecrivain.close();
		}
		// The confirmation appears only after the file has been written and closed; an exception
		// skips it.
		if (type == saveType.AVEC_MESSAGE) {
			JOptionPane.showMessageDialog(null, "La base a été sauvegardée dans " + commandes.fichierBase + ".",
					"Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private static void ecrire(XMLStreamWriter ecrivain, noeud n, String retrait) throws XMLStreamException {
		ecrivain.writeCharacters(retrait);
		// A childless node becomes a self-closing element, so no closing tag or indentation
		// follows it.
		if (n.getChildren().isEmpty()) ecrivain.writeEmptyElement(n.getName());
		else ecrivain.writeStartElement(n.getName());
		for (Map.Entry<String, String> entry : n.getAttributes().entrySet()) {
			ecrivain.writeAttribute(entry.getKey(), entry.getValue());
		}
		if (n.getChildren().isEmpty()) return;
		for (noeud nChild : n.getChildren()) {
			ecrire(ecrivain, nChild, retrait + "\t");
		}
		// Puts the closing tag on its own line at the element's own indentation; for a root r with
		// one child c, the text after the declaration is "\n<r>\n\t<c/>\n</r>\n" once save adds
		// the final newline.
		ecrivain.writeCharacters(retrait);
		ecrivain.writeEndElement();
	}

}
