package zenreVik;

/**
 * State shared by the windows: the loaded base and the path of its XML file.
 */
public class commandes {

	/**
	 * This stays null until a base is assigned, and the test resets it before each window.
	 */
	public static noeud nBase = null;

	// Read by recupeBases and written by sauvegardeXMLBase.
	public static String fichierBase = "baseInscriptions.xml";

}
