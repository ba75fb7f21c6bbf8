/*
 * Shows one vocabulary as a panel with an information box on top and a scrollable table of its
 * entries below. The constructor builds everything once from the model. The box lays out caption
 * and value labels in a four-column grid. The table is bound directly to the model, so table edits
 * go to the model and reach the listeners that CJSModelManager registered. Mouse events on the
 * table go to the CJSController singleton, and header clicks go to a CJSHeaderListener that shares
 * the columns' header renderer. After construction only the training statistics and the
 * modification date can change, through setTrStat and setLastModified.
 */
package obtetra;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import obtetra.model.CJSVocabularyModel;
import obtetra.table.CJSHeaderListener;
import obtetra.table.CJSTableHeaderRenderer;
import obtetra.utils.CJSDateFormatter;

public class CJSVocabularyView extends JPanel
{
	private CJSVocabularyModel model;

	private JPanel info;

	private JScrollPane scrollPane;

	private JTable table;

	/**
	 * Each label whose name ends in L is the caption placed to the left of the value label that
	 * follows it.
	 */
	private JLabel authorL;

	private JLabel author;

	private JLabel homepL;

	private JLabel homep;

	private JLabel dcreatedL;

	private JLabel dcreated;

	private JLabel dmodL;

	private JLabel dmod;

	private JLabel trstatL;

	private JLabel trstat;

	private JLabel copyrL;

	private JLabel copyr;

	public CJSVocabularyView(CJSVocabularyModel model)
	{
		this.model = model;

		initComponents();
	}

	private void initComponents()
	{
		info = new JPanel();
		scrollPane = new JScrollPane();
		// Selecting rows through this method also scrolls the first selected row into view, so a
		// selection moved from code stays visible.
		table = new JTable()
		{
			public void setRowSelectionInterval(int index0, int index1)
			{
				super.setRowSelectionInterval(index0, index1);
				scrollRectToVisible(getCellRect(index0, 0, false));
			}
		};
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		setLayout(new GridBagLayout());

		info.setBorder(new TitledBorder(new EtchedBorder(), "Vocabulary Information", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", Font.PLAIN, 11)));
		info.setLayout(new GridBagLayout());

		authorL = new JLabel("Author:");
		author = new JLabel(model.getAuthor());
		
		homepL = new JLabel("URL:");
		homep = new JLabel(model.getAuthorHomepage());
		
		dcreatedL = new JLabel("Created:");
		dcreated = new JLabel(model.getDateCreated());
		
		dmodL = new JLabel("Modified:");
		String modified;
		// Reads the date from the active vocabulary rather than from this view's model, so the
		// view must be built while its model is the active one; without a file the field stays
		// empty.
		if (CJSModelManager.getInstance().getActiveVocabularyModel().getFile() != null)
		{
			modified = CJSDateFormatter.getDate(CJSModelManager.getInstance().getActiveVocabularyModel().getFile().lastModified());
		}
		else
		{
			modified = "";
		}
		dmod = new JLabel(modified);
		
		trstatL = new JLabel("Training Success:");
		float hits = model.getTrainingstatistics()[0];
		float attempts = model.getTrainingstatistics()[1];
		// Guards against division by zero and truncates: 2 hits of 3 attempts gives 66.66 and
		// shows 66, and 0 attempts shows 0.
		int percentRate = (int)(attempts == 0 ? 0.0 : (hits / attempts * 100.0));
		trstat = new JLabel(model.getTrainingstatistics()[0] + " hits of " + model.getTrainingstatistics()[1] + " attempts ("
				+ percentRate + "%).");
		
		copyrL = new JLabel("Copyright:");
		copyr = new JLabel(model.getCopyrightNote());
		
		// One GridBagConstraints object is reused for every cell, so each value set here stays in
		// effect until it is changed; weighty 0.25 shares the height equally among the four rows.
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		authorL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		// Captions get weight 0.175 and values 0.325, so a row of two caption-value pairs sums to
		// 1.0.
		gridBagConstraints.weightx = 0.175;
		info.add(authorL, gridBagConstraints);

		author.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		author.setAlignmentX(7.0F);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.325;
		info.add(author, gridBagConstraints);

		homepL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 0.175;
		info.add(homepL, gridBagConstraints);

		homep.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.325;
		info.add(homep, gridBagConstraints);

		dcreatedL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 0.175;
		info.add(dcreatedL, gridBagConstraints);

		dcreated.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.325;
		info.add(dcreated, gridBagConstraints);

		dmodL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 0.175;
		info.add(dmodL, gridBagConstraints);

		dmod.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.325;
		info.add(dmod, gridBagConstraints);

		trstatL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 0.175;
		info.add(trstatL, gridBagConstraints);

		trstat.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.325;
		info.add(trstat, gridBagConstraints);

		copyrL.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 0.175;
		info.add(copyrL, gridBagConstraints);

		copyr.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.weightx = 0.825;
		info.add(copyr, gridBagConstraints);

		// Reset before the object is reused, otherwise the information box itself would span three
		// columns of the outer grid.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		// The box takes 0.13 of the extra height and the table below it takes 0.87.
		gridBagConstraints.weighty = 0.13;
		add(info, gridBagConstraints);

		table.setModel(model);
		table.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		table.setBackground(Color.WHITE);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		// Only one whole row can be selected at a time, and the table never takes keyboard focus.
		table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		table.setDragEnabled(false);
		table.addMouseListener(CJSController.getInstance());
		table.setSelectionBackground(Color.LIGHT_GRAY);
		table.setFocusable(false);
		// Clearing the parent of the table's ancestor-focus input map removes the default key
		// bindings held there.
		InputMap im = table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		im.clear();
		CJSTableHeaderRenderer renderer = new CJSTableHeaderRenderer();
		TableColumnModel tcm = table.getColumnModel();
		// Each column, one per language dimension, gets the same renderer instance that the header
		// listener is given.
		for (int i = 0; i < model.getNoOfDimensions(); i++)
		{
			tcm.getColumn(i).setHeaderRenderer(renderer);
		}
		JTableHeader header = table.getTableHeader();
		header.addMouseListener(new CJSHeaderListener(header, renderer));
		scrollPane.setViewportView(table);
		scrollPane.setWheelScrollingEnabled(true);
		scrollPane.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.87;
		add(scrollPane, gridBagConstraints);
		
	}

	private void incActionPerformed(ActionEvent evt)
	{
		// Moves the selection up one row; nothing happens on the first row or when nothing is
		// selected, since getSelectedRow then returns -1.
		int i = table.getSelectedRow();
		if (i > 0)
		{
			table.setRowSelectionInterval(i - 1, i - 1);
		}
	}

	private void decActionPerformed(ActionEvent evt)
	{
		int i = table.getSelectedRow();
		// Moves the selection down one row, bounded by the active vocabulary's row count; with
		// nothing selected i is -1, so row 0 is selected if the table has any rows.
		if (i < CJSModelManager.getInstance().getActiveVocabularyModel().getRowCount() - 1)
		{
			table.setRowSelectionInterval(i + 1, i + 1);
		}
	}

	public JTable getTable()
	{
		return table;
	}

	public void setTrStat(String label)
	{
		// Updates the training statistics text, which the constructor fills in only once.
		trstat.setText(label);
	}

	public void setLastModified(String label)
	{
		// Replaces the modified date, which the constructor read only once from the file.
		dmod.setText(label);
	}
}
