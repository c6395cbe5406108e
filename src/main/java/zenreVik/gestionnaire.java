/*
 * Shows a Swing window for browsing and editing the student records held in the shared tree
 * commandes.nBase, where the root's children are years, a year's children are formations, and a
 * formation's children are students with string attributes. The constructor loads that tree if it
 * is still null, then initialize builds a separate maximized frame holding year and formation
 * boxes, six filter boxes, a menu bar and the table. Choosing a year refills the formations.
 * Choosing a formation makes majTableFormation refill the filters from its students, and any
 * filter change makes majTableGroupes rebuild both the table and nTable. A cell edit is written
 * back into the tree, the tree is saved, and everything is refreshed.
 */
package zenreVik;

import zenreVik.actions.exportEmargement;
import zenreVik.actions.exportTable;
import zenreVik.actions.saveTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Extends JFrame, but the window actually displayed is the frame field. This instance only gets a
 * close operation and a null layout, and it is the object handed to the menu actions.
 */
public class gestionnaire extends JFrame {

    private static final long serialVersionUID = 1L;
    private JPanel contentPane;
    private JFrame frame;

    /**
     * Each of the six filter boxes starts with the " - " entry, meaning no filter. cYears and
     * cFormations together pick the formation node that is read.
     */
    private JComboBox<String> cYears, cFormations, cGroupeTD, cLV1, cLV2, cInformatique, cLangue, cProfil;
    /**
     * Footer label; majTableGroupes overwrites its text with the number of rows shown.
     */
    JLabel lblInformation = new JLabel("Information :");

    private JTable table;
    /**
     * Read from the root's defaut_Year attribute. If no year has that name, the first year added
     * stays selected.
     */
    private String defautYear = null;
    /**
     * Replaced by a new node on each majTableGroupes call. It holds the year, the formation and
     * the filter values, plus a clone of each student kept in the table.
     */
    public noeud nTable = null;

    public gestionnaire() {      
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(null);

        // nBase is static, so only the first window loads it. Later windows reuse the same tree,
        // including edits already made in memory.
        if ( commandes.nBase==null) commandes.nBase = recupeBases.recupeLaBase();

        initialize();
    }

    private void initialize() {
        // All visible components go into this separate frame rather than into this JFrame, and
        // quit disposes only this frame.
        frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setBounds(100, 100, 1800, 651);
        frame.setTitle("Gestionnaire Base des inscriptions des étudiants");
        frame.setLocationRelativeTo(null);
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);

        ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
        frame.setIconImage(img.getImage());

        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        frame.setContentPane(contentPane);

        cYears = new JComboBox<String>();
        cYears.setLocation(10, 25);
        cYears.setSize(168, 32);

        cFormations = new JComboBox<String>();
        cFormations.setSize(289, 32);
        cFormations.setLocation(10, 77);

        cGroupeTD = new JComboBox<String>();
       cGroupeTD.setBounds(309, 25, 180, 32);

        table = new JTable();
        table.setBorder(new BevelBorder(BevelBorder.LOWERED,
                null, null, null, null));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The year box lists the names of the root's children, and every later lookup passes one
        // of these names to getChild.
        for (noeud nChild : commandes.nBase.getChildren()) {
            cYears.addItem(nChild.getName());
        }

        defautYear  = commandes.nBase.getAttributes("defaut_Year");
        // On a non-editable box, setSelectedItem ignores a value that is not in the list, so an
        // unknown default leaves the first year selected.
        cYears.setSelectedItem(defautYear);
        // No listener is attached yet, so filling the formations here refreshes neither the
        // filters nor the table; the explicit calls at the end of initialize do that.
        majFormations();

        // The selected year must have at least one formation, or index 0 is out of range.
        cFormations.setSelectedIndex(0);
      
        cYears.setVisible(true); 
        cFormations.setVisible(true);
        cGroupeTD.setVisible(true);
       
        table.setBounds(38, 136, 496, 199);
        // Auto resize is off so the widths set from getMaxColumnWidth are kept, and the scroll
        // pane scrolls horizontally when they exceed the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        contentPane.setLayout(new BorderLayout(0, 0));

        JScrollPane scrollPane = new JScrollPane();
       
        scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        contentPane.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setViewportView(table);
        
        
         
        // Null layout, so every filter box and label is placed by absolute bounds; the preferred
        // height of 120 keeps both rows of boxes visible in the north area.
        final JPanel panelFiltre = new JPanel ();
        panelFiltre.setLayout(null);
        panelFiltre.setPreferredSize(new Dimension(400, 120));
        panelFiltre.setBackground(Color.gray);
        panelFiltre.add(cYears);
        panelFiltre.add(cFormations);
        
        JLabel lblYears = new JLabel("Année");
        lblYears.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblYears.setHorizontalAlignment(SwingConstants.LEFT);
        lblYears.setBounds(10, 11, 72, 14);
        panelFiltre.add(lblYears);
        
        JLabel lblFormation = new JLabel("Formation");
        lblFormation.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblFormation.setHorizontalAlignment(SwingConstants.LEFT);
        lblFormation.setBounds(10, 60, 101, 14);
        panelFiltre.add(lblFormation);
        
        JLabel lblGroupeTD = new JLabel("Groupe TD");
        lblGroupeTD.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblGroupeTD.setBounds(313, 11, 121, 14);
        panelFiltre.add(lblGroupeTD);
         panelFiltre.add(cGroupeTD);
         
        JPanel panelNorth = new JPanel();
        contentPane.add(panelNorth, BorderLayout.NORTH);
        panelNorth.setLayout(new BorderLayout(0, 0));
        
       //Les menus
         final JMenuBar menuBar = new JMenuBar ();
         
         //Fichier
         final JMenu menuFile = new JMenu ("Fichier");
         menuFile.setFont(new Font("Tahoma", Font.BOLD, 14));
         // add(Action) already creates the item and inserts it. Adding the returned item again
         // only moves it within the same menu, so it still appears once.
         final JMenuItem saveBaseItem = menuFile.add(new saveTable (this));
         menuFile.add(saveBaseItem);
         
         menuFile.addSeparator();

         final JMenuItem  exitItem = new JMenuItem("Quitter");
         exitItem.setIcon(new ImageIcon(gestionnaire.class.getResource("/resources/exit.png")));
         // Ctrl+Q closes the frame through quit, the same as the menu item.
         exitItem.setAccelerator(KeyStroke.getKeyStroke('Q', InputEvent.CTRL_DOWN_MASK)); 
         exitItem.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
               quit();
            }
         });
         

         menuFile.add(exitItem);
         
         menuBar.add(menuFile);
             
         panelNorth.add(menuBar, BorderLayout.NORTH);
        
        
         final JMenu menuExport = new JMenu ("Export");
         menuExport.setFont(new Font("Tahoma", Font.BOLD, 14));
        
         final JMenuItem  exportItem = menuExport.add(new exportTable(this));
         menuExport.add(exportItem);    
         
         menuExport.addSeparator();
         
         final JMenuItem  emargementItem = menuExport.add(new exportEmargement(this));
         menuExport.add(emargementItem);    

         menuBar.add(menuExport);
       
         
   
        // With BorderLayout's default constraint the filter panel takes the centre of panelNorth,
        // below the menu bar.
        panelNorth.add(panelFiltre);
        
        cLV1 = new JComboBox<String>();
        cLV1.setBounds(677, 77, 168, 32);
        panelFiltre.add(cLV1);
        
        JLabel lblLV1 = new JLabel("LV1");
        lblLV1.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblLV1.setBounds(677, 60, 84, 14);
        panelFiltre.add(lblLV1);
        
        cInformatique = new JComboBox<String>();
        cInformatique.setBounds(309, 77, 180, 32);
        panelFiltre.add(cInformatique);
        
        JLabel lblGroupeInformatique = new JLabel("Groupe Informatique");
        lblGroupeInformatique.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblGroupeInformatique.setBounds(313, 60, 146, 14);
        panelFiltre.add(lblGroupeInformatique);
        
        cLV2 = new JComboBox<String>();
        cLV2.setBounds(677, 25, 168, 32);
        panelFiltre.add(cLV2);
        
        JLabel lblLV2 = new JLabel("LV2");
        lblLV2.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblLV2.setBounds(677, 11, 46, 14);
        panelFiltre.add(lblLV2);
        
        cLangue = new JComboBox<String>();
        cLangue.setBounds(499, 25, 168, 32);
        panelFiltre.add(cLangue);
        
        JLabel lblGroupeLangue = new JLabel("Groupe Langue");
        lblGroupeLangue.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblGroupeLangue.setBounds(499, 11, 121, 14);
        panelFiltre.add(lblGroupeLangue);
        
        cProfil = new JComboBox<String>();
        cProfil.setBounds(855, 25, 168, 32);
        panelFiltre.add(cProfil);
        
        JLabel lblProfil = new JLabel("Profil étudiant");
        lblProfil.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblProfil.setBounds(855, 11, 127, 14);
        panelFiltre.add(lblProfil);
        
        
       JPanel panelSouth = new JPanel();
       panelSouth.setPreferredSize(new Dimension(400, 90));
       panelSouth.setBackground(Color.gray);
       contentPane.add(panelSouth, BorderLayout.SOUTH);
       // X_AXIS box layout lays out the information label along a single horizontal line.
       panelSouth.setLayout(new BoxLayout(panelSouth, BoxLayout.X_AXIS));
       
       
       lblInformation.setAlignmentX(10.0F);
       lblInformation.setForeground(new Color(255,255,255));
       lblInformation.setFont(new Font("Tahoma", Font.BOLD, 12));
       panelSouth.add(lblInformation);


        // Listeners are attached only after the first fill. From now on, a year change refills the
        // formations, and the first formation added fires the cFormations listener.
        cYears.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majFormations();
          }
        });
        // A formation change empties and refills all six filter boxes, and those refills in turn
        // fire the filter listeners.
        cFormations.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableFormation();
          }
        });
        
        // Every filter box uses the same handler, so a change in any one box rebuilds the table
        // from all six current selections.
        cGroupeTD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
        cLV1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
        cLV2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
        cLangue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
       
        cInformatique.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
    
        cProfil.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    majTableGroupes();
            }
        });
    
        // An explicit first refresh is needed because no listener ran during setup. The refill
        // inside majTableFormation already fires the filter listeners; the second call builds the
        // table once from the final selections.
        majTableFormation();
        majTableGroupes();     

        // The frame is shown only after every listener is attached and the first table is built.
        frame.setVisible(true); 
    }


    /**
     * Fills cFormations with the formations of the selected year only. The new model is empty and
     * fires nothing; the first formation added becomes the selection and, once its listener is
     * attached, refreshes the filters and the table.
     */
    private void majFormations() {
        cFormations.setModel(new DefaultComboBoxModel<String>());
        for (noeud nFormation : commandes.nBase.getChild(cYears.getSelectedItem().toString()).getChildren()) {
            cFormations.addItem(nFormation.getName());
        }
    }
      
    /*        Mise à jour des groupes de formation */

    public void majTableFormation () {
        // The lookup uses the chosen year, whose formations are the ones cFormations lists.
        noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());

        // If the selected year is not a child of the root, the filter boxes are left exactly as
        // they were.
        if ( nYears != null) {

            // A missing formation leaves all six lists empty, so each box ends up holding only " -
            // ".
            noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
            
            // Emptying and refilling fires each box's action listener, so majTableGroupes can run
            // while later boxes are still empty. It treats a null selection as no filter.
            cGroupeTD.removeAllItems();
            cLV1.removeAllItems();
            cLV2.removeAllItems();
            cLangue.removeAllItems();
            cInformatique.removeAllItems();
            cProfil.removeAllItems();

            // Each list collects distinct values in student order; the lists are sorted
            // afterwards.
            List<String> lGroupeTD = new ArrayList<String>();
            List<String> lLV1 = new ArrayList<String>();
            
            List<String> lLV2 = new ArrayList<String>();
            
            List<String> lGroupeLangue = new ArrayList<String>();
            List<String> lGroupeInformatique = new ArrayList<String>();
            
            List<String> lProfil = new ArrayList<String>();
            
            // The no-filter marker. It must equal the literal that majTableGroupes compares
            // against.
            String pasChoisi=" - ";
             
            if ( nFormation != null) {
                for (noeud nStudent : nFormation.getChildren()) {
                // on ignore les valeurs composées uniquement d'espaces
                	String GroupeTD    =  nStudent.getAttributes("Groupe_TD");
                	String LV1    =  nStudent.getAttributes("LV1");
                	String LV2    =  nStudent.getAttributes("LV2");
                	String GroupeLangue = nStudent.getAttributes("Groupe_Langue");
                	String GroupeInformatique    =  nStudent.getAttributes("Groupe_Informatique");
                	String Profil    =  nStudent.getAttributes("Profil_etudiant_lib.");
                	
                	// The pattern \s+ needs at least one character, so an empty value is still
                	// collected as an option and only whitespace-only values are skipped. Example:
                	// TD values "A", " ", "A", "B" give the options A and B.
                	boolean isOnlySpaces = GroupeTD.matches("\\s+");
                	if ( (!lGroupeTD.contains(GroupeTD)) && (!isOnlySpaces)) {
                		lGroupeTD.add(GroupeTD);
                    }
                	
                	isOnlySpaces = LV1.matches("\\s+");
                	if ( (!lLV1.contains(LV1)) && (!isOnlySpaces)) {
                		lLV1.add(LV1);
                    }
                	
                	isOnlySpaces = LV2.matches("\\s+");
                	if ( (!lLV2.contains(LV2)) && (!isOnlySpaces)) {
                		lLV2.add(LV2);
                    }
                	
                	isOnlySpaces = GroupeLangue.matches("\\s+");
                	 if ( (!lGroupeLangue.contains(GroupeLangue)) && (!isOnlySpaces)) {
                		 lGroupeLangue.add(GroupeLangue);
                    }
                	 
                	 isOnlySpaces = GroupeInformatique.matches("\\s+");
                	if ((!lGroupeInformatique.contains(GroupeInformatique)) && (!isOnlySpaces))  {
                		lGroupeInformatique.add(GroupeInformatique);
                    }
                	
                	isOnlySpaces = Profil.matches("\\s+");
                	if ((!lProfil.contains(Profil)) && (!isOnlySpaces))  {
                		lProfil.add(Profil);
                    }
                }
            }
            
                // Plain string ordering, so "10" sorts before "2".
                Collections.sort(lGroupeTD);
                // Because the marker is the first item of an emptied box, it becomes the
                // selection, so no filter is active after a formation change.
                cGroupeTD.addItem(pasChoisi);
                for (String option : lGroupeTD) {
                	cGroupeTD.addItem(option);
                }
                
                Collections.sort(lLV1);
                cLV1.addItem(pasChoisi);
                for (String option : lLV1) {
                	cLV1.addItem(option);
                }
                
                Collections.sort(lLV2);
                cLV2.addItem(pasChoisi);
                for (String option : lLV2) {
                	cLV2.addItem(option);
                }
                
                Collections.sort(lGroupeLangue);
                cLangue.addItem(pasChoisi);
                for (String option : lGroupeLangue) {
                	cLangue.addItem(option);
                }
                
                Collections.sort(lGroupeInformatique);
                cInformatique.addItem(pasChoisi);
                for (String option : lGroupeInformatique) {
                	cInformatique.addItem(option);
                }
                
                Collections.sort(lProfil);
                cProfil.addItem(pasChoisi);
                for (String option : lProfil) {
                	cProfil.addItem(option);
                }
        }
    }
  

    /*        Construire un noeud table            */

    public void majTableGroupes() {
        String pasChoisi=" - ";
    	// These values are read before the null checks. A box emptied during a refill gives null,
    	// and the checks below replace that with the marker.
    	String GroupeTD = (String) cGroupeTD.getSelectedItem();
        String LV1 = (String) cLV1.getSelectedItem();
        String LV2 = (String) cLV2.getSelectedItem();
        String GroupeLangue = (String) cLangue.getSelectedItem();
        String GroupeInformatique =(String) cInformatique.getSelectedItem();
        String Profil = (String) cProfil.getSelectedItem();
        
        // A fresh node on every call, so nTable never keeps students from an earlier filter.
        nTable = new noeud("Table");
       
        // The year shown, which the sign-in sheet writes above its students.
        nTable.setAttribut("defaut_Year",cYears.getSelectedItem().toString());
       
        // Each filter value is stored on nTable, with the marker used when the box has no
        // selection.
        if ( cGroupeTD.getSelectedItem() != null ) {
            nTable.setAttribut("GroupeTD",cGroupeTD.getSelectedItem().toString());
        } else {
    		nTable.setAttribut("GroupeTD",pasChoisi);
    		GroupeTD =pasChoisi;
    	}
        
        if ( cLV1.getSelectedItem() != null ) {
            nTable.setAttribut("LV1",cLV1.getSelectedItem().toString());
        } else {
 			nTable.setAttribut("LV1",pasChoisi);
 			LV1 =pasChoisi;
        }
        if ( cLV2.getSelectedItem() != null ) {
            nTable.setAttribut("LV2",cLV2.getSelectedItem().toString());
        } else {
  			nTable.setAttribut("LV2",pasChoisi);
  			LV2=pasChoisi;
        }
        if ( cLangue.getSelectedItem() != null ) {
            nTable.setAttribut("Groupe_Langue",cLangue.getSelectedItem().toString());
        } else {
   			nTable.setAttribut("Groupe_Langue",pasChoisi);
   			GroupeLangue=pasChoisi;
        }
        if ( cInformatique.getSelectedItem() != null ) {
            nTable.setAttribut("Groupe_Informatique",cInformatique.getSelectedItem().toString());
        } else {
     		nTable.setAttribut("Groupe_Informatique",pasChoisi);
     		GroupeInformatique=pasChoisi;
        }
        if ( cProfil.getSelectedItem() != null ) {
            nTable.setAttribut("Profil_etudiant_lib.",cProfil.getSelectedItem().toString());
        } else {
      		nTable.setAttribut("Profil_etudiant_lib.",pasChoisi);
      		Profil=pasChoisi;
        }
        
       
       
        // Maps each attribute key of the first student to its column index. Keys that only other
        // students have get no column and are never shown.
        Map<String, Integer> dictionary = new HashMap<String, Integer>();
        if (GroupeTD != null) {
            
            noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());  
            nTable.setAttribut("Formation", cFormations.getSelectedItem().toString()); 
            if ( nYears != null) {
                noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
                // Each row has 31 slots, so a student with more than 31 attribute keys in the
                // first student's order would overflow; only the rows kept reach the table.
                String[][] data = new String[nFormation.getChildren().size()][31];        
                // indexRow counts the kept students and is also the next free row; compteur copies
                // it for the footer count and the array trim.
                int indexRow = 0, indexCol = 0, compteur;
                
                // Both the set of columns and their order come from iterating this one student's
                // attributes.
                noeud firstStudent =  nFormation.getFirstChild();
                
                for (Map.Entry<String, String> entry : firstStudent.getAttributes().entrySet()) {            	
                	dictionary.put(entry.getKey(), indexCol);               
                	indexCol++;
                }
                
                compteur = indexRow;
                for (noeud nStudent : nFormation.getChildren()) {
                        boolean trouve=false;
                    	indexCol = 0;
                        // The six-way test does not depend on the entry, so it gives the same
                        // answer for every attribute. For a match, each known key is written at
                        // its mapped column, so students whose keys come in a different order
                        // still line up.
                        for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {    
                        	// Each clause passes when the student's value equals the selection or
                        	// the selection is the marker. Example: TD "A" with every other box at
                        	// " - " keeps exactly the students whose Groupe_TD is "A".
                        	if (( (nStudent.getAttributes("Profil_etudiant_lib.").equals( Profil ))  || (Profil.equals(pasChoisi) ))
                            		&& ( (nStudent.getAttributes("Groupe_Langue").equals( GroupeLangue )) || (GroupeLangue.equals(pasChoisi) ) )
                            		&&   ( (nStudent.getAttributes("LV2").equals( LV2 )) || (LV2.equals(pasChoisi) ) )
                            		&&  ( ( nStudent.getAttributes("Groupe_Informatique").equals(GroupeInformatique) ) || (GroupeInformatique.equals(pasChoisi) ) )
                            		&&  ( (nStudent.getAttributes("Groupe_TD").equals( GroupeTD )) || (GroupeTD.equals(pasChoisi) ) )
                        	 		&& ( (nStudent.getAttributes("LV1").equals( LV1 )) || (LV1.equals(pasChoisi) ) )
                        	 		) {
                        		
                        		if (dictionary.get(entry.getKey()) != null) {
                        			data[indexRow][dictionary.get(entry.getKey())] = entry.getValue();                       	
		                            indexCol++;		                          
		                           
		                            trouve=true;
                        		}   
                        	}
                        }  
                        // trouve is set only when the student matched and had at least one key of
                        // the first student. Only such students take a row and are cloned into
                        // nTable.
                        if (trouve) {		                            
                        	indexRow++;
                        	compteur=indexRow;
                        	try {
		                            nTable.addChild(nStudent.clone());
		                    } catch (CloneNotSupportedException e) {
		                            e.printStackTrace();
		                        }
		               
                        }		                        
                 }
               
         
              // compteur equals the number of rows kept.
              lblInformation.setText("Informations : Nombre d'étudaint = "+ compteur);
               // Sorting the keys by their mapped index gives the header the same order as the
               // data columns. Example: Nom→0 and LV1→1 give the header Nom, LV1.
               List<Map.Entry<String, Integer>> entryList = new ArrayList<Map.Entry<String, Integer>>(dictionary.entrySet());
               Collections.sort(entryList, Comparator.comparingInt(Map.Entry::getValue));
               String[] head = entryList.stream()
                        .map(Map.Entry<String, Integer>::getKey)
                        .toArray(String[]::new);
               
                // copyOf trims the array to the kept rows. Example: with 40 students and 12
                // matches, rows 0 to 11 are filled and the 28 empty rows are dropped.
                table.setModel(new DefaultTableModel(Arrays.copyOf(data, compteur), head));
               
                // Widths are computed from the model just installed, so they fit only the rows now
                // shown.
                for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {                        
                    table.getColumnModel().getColumn(columnIndex).setPreferredWidth(getMaxColumnWidth(table, columnIndex));                    
                }
              
              
                
                // The listener belongs to the new model. Because every call installs a new model,
                // it only receives edits made in the table as currently built.
                table.getModel().addTableModelListener(e -> {
                	  int row = e.getFirstRow();
                      int column = e.getColumn();
                    // Row or column -1 marks a header event or a whole-table event, which has no
                    // single cell to save.
                    if (row != -1 && column != -1) {                                        
                        // The column name is the attribute key, because the header was built from
                        // the keys.
                        String key = getColumnsName()[column];
                       
                        String value = (String) table.getModel().getValueAt(row, column);
                        // The event gives model indexes, so the code column's view index is
                        // converted before reading the model.
                        int columnIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex("Individu_-_Code_Etudiant"));
                        String numeroEtudiant  = (String) table.getModel().getValueAt(row,columnIndex);
                  	   
                  	    // The student is looked up under the year selected in cYears, whose
                  	    // formation the table shows.
                  	    noeud nF =commandes.nBase.getChild(cYears.getSelectedItem().toString()).getChild(cFormations.getSelectedItem().toString());
                  	    // Student nodes are named "n" followed by the code; for example, code
                  	    // 21001234 gives the node n21001234.
                  	    String codeStudent = "n"+ numeroEtudiant;
                  	    noeud nStudent = nF.getChild(codeStudent);
                  	                    	     
                        // Whitespace-only text is refused. Other text is trimmed before it is
                        // stored, so "  B2 " is saved as "B2".
                        boolean isOnlySpace =  value.matches("\\s+");
                        
                        if (!isOnlySpace ) {
                        	try {
                        		nStudent.setAttribut(key,value.trim() );
                        		// The whole base is saved after each accepted edit. An exception
                        		// from either the update or the save shows an error dialog
                        		// instead.
                        		sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
                        		} catch (Exception ec) {
                        			JOptionPane.showMessageDialog (null, "Impossible de sauvegarder ce contenu.",
                        		            "Erreur", JOptionPane.ERROR_MESSAGE);
                        		}	
			      	} else {
			      		JOptionPane.showMessageDialog (null, "Le contenu ne doit pas être composé d'espace.",
                        		            "Erreur", JOptionPane.ERROR_MESSAGE);
			      		// Resetting the cell fires this listener again with an empty string, which
			      		// passes the whitespace check.
			      		table.getModel().setValueAt("", row, column);    
			      	}
                        // Refreshing rebuilds the filter boxes with " - " selected, so after an
                        // edit the table shows the whole formation again.
                        majTableFormation();
                        majTableGroupes();
                    }
                }); 
              
                // Forces the new model and the column widths onto the screen.
                table.revalidate();
                table.repaint();
           }                
       }
    }

   
    /**
     * The preferred width is the widest rendered cell in the column, at least 70, plus 10 of
     * padding; header text is not measured. Example: a widest cell of 120 gives 130, and narrower
     * cells give 80.
     */
    private static int getMaxColumnWidth(JTable table, int columnIndex) {
        int maxWidth = 70; // Largeur minimale
        
        TableCellRenderer cellRenderer = new DefaultTableCellRenderer(); // Utilisez un rendu de cellule générique
        
        if (cellRenderer != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                // A plain renderer measures each value as a default text cell would draw it,
                // whatever renderer the table itself uses.
                Component cellComponent = cellRenderer.getTableCellRendererComponent(
                        table, table.getValueAt(row, columnIndex), false, false, row, columnIndex);                
                maxWidth = Math.max(maxWidth, cellComponent.getPreferredSize().width);
            }
        }
        
        maxWidth += 10; // Padding
        return maxWidth;
    }

    /**
     * Disposes only the displayed frame; the shared base stays loaded for other windows.
     */
    private void quit() {
        frame.dispose();
    }
    
    /**
     * Column names in model order, so a model column index from a table event maps directly to its
     * attribute key.
     */
    private String[] getColumnsName() {
        // Obtenez le modèle de la table
        TableModel model = table.getModel();
        // Obtenez le nombre total de colonnes
        int columnCount = model.getColumnCount();
        // Créez un tableau pour stocker les noms des colonnes
        String[] columnNames = new String[columnCount];
        // Récupérez les noms des colonnes et stockez-les dans le tableau
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = model.getColumnName(i);
        }
        return columnNames;
    }

	
}
