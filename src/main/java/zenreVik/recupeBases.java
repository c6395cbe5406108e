/*
 * Builds the noeud tree from the XML file at commandes.fichierBase with a StAX reader, one noeud
 * per element with its attributes in document order. A stack holds the open elements: each start
 * element becomes a child of the top one, and each end element pops it. Text and whitespace events
 * are ignored, and any failure is rethrown as an IllegalStateException naming the file.
 */
package zenreVik;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the base from its XML file: one element per noeud, its XML attributes in document order.
 */
public class recupeBases {

	public static noeud recupeLaBase() {
		try (InputStream in = new FileInputStream(commandes.fichierBase)) {
			XMLStreamReader lecteur = XMLInputFactory.newInstance().createXMLStreamReader(in);
			Deque<noeud> pile = new ArrayDeque<noeud>();
			noeud nRacine = null;
			while (lecteur.hasNext()) {
				int evenement = lecteur.next();
				if (evenement == XMLStreamConstants.START_ELEMENT) {
					noeud n = new noeud(lecteur.getLocalName());
					for (int i = 0; i < lecteur.getAttributeCount(); i++) {
						n.setAttribut(lecteur.getAttributeLocalName(i), lecteur.getAttributeValue(i));
					}
					if (pile.isEmpty()) nRacine = n;
					else pile.peek().addChild(n);
					pile.push(n);
				} else if (evenement == XMLStreamConstants.END_ELEMENT) {
					pile.pop();
				}
			}
			return nRacine;
		} catch (Exception e) {
			throw new IllegalStateException("Impossible de lire la base " + commandes.fichierBase, e);
		}
	}

}
