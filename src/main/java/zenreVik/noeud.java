package zenreVik;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the base (root, year, formation, student) or of the window's table: a name, its
 * attributes in insertion order, and its children in order.
 */
public class noeud implements Cloneable {

	private String name;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<noeud> children = new ArrayList<noeud>();

	public noeud(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<noeud> getChildren() {
		return children;
	}

	/**
	 * This returns the first child with that name, or null if there is none.
	 */
	public noeud getChild(String name) {
		for (noeud nChild : children) {
			if (nChild.getName().equals(name)) return nChild;
		}
		return null;
	}

	public noeud getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * The live map is returned, so changes made through it change the node.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	// An absent attribute reads as "".
	public String getAttributes(String key) {
		return attributes.getOrDefault(key, "");
	}

	public void setAttribut(String key, String value) {
		attributes.put(key, value);
	}

	public void addChild(noeud nChild) {
		children.add(nChild);
	}

	@Override
	public noeud clone() throws CloneNotSupportedException {
		noeud copie = (noeud) super.clone();
		copie.attributes = new LinkedHashMap<String, String>(attributes);
		copie.children = new ArrayList<noeud>(children);
		return copie;
	}

}
