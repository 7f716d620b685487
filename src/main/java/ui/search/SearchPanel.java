/*
 * Builds a fixed-position panel for narrowing an equipment list: two rows of eight slot combo
 * boxes from ComboBoxGroup bound to a Loadout model, OK, cancel and reset buttons, a filter box of
 * text fields and combos, and three text areas. Any filter change, through SearchActionListener,
 * SearchKeyListener or ClearMenuListener, calls search(). That call refreshes the slot boxes from
 * the model, turns the filter controls into a Matcher and loads it with the model into
 * AppState.fixedTable. showResult() turns the chosen slot items into cards and writes totals,
 * skills and materials into the text areas.
 */
package ui.search;

import app.combo.SearchOptions;
import app.core.AppState;
import app.core.EmptyEquip;
import app.core.NoneAmulet;
import app.core.Rank;
import app.core.Resources;
import app.core.WheelComboBox;
import app.data2.CardGroup;
import app.data2.GameData;
import app.data2.Loadout;
import app.data2.UnitCard;
import app.util.ComboPopupListener;
import app.util.TextWidthNormalizer;
import app.ui.CompactButton;
import app.ui.SimulatorFrame;
import ui.checklist.ComboBoxGroup;
import ui.filter.Matcher;
import ui.table.SkillSearchPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public final class SearchPanel extends JPanel implements ActionListener {
	public ComboBoxGroup boxGroup;
	public JTextField equipNameField;
	public Loadout model;
	/**
	 * Package-private so SearchActionListener can read it; true only inside clearFields().
	 */
	boolean resetting;
	private static final Dimension mainSize = new Dimension(955, 234);
	private static final Dimension buttonSize = new Dimension(90, 25);
	private static final Dimension wideButtonSize = new Dimension(130, 25);
	private JLabel[] rowLabels;
	/**
	 * search() switches on this index order: 0 wraps the keyword on both sides, 1 anchors it at
	 * the start, 2 at the end, and any other index uses it as typed.
	 */
	private static final String[] matchModeLabels = new String[] { "を含む", "で始まる", "で終わる", "と一致" };
	/**
	 * Index 0 is a blank meaning no slot filter; the rest are Integers that search() casts back.
	 */
	private static final Object[] slotOptions = new Object[] { " ", 0, 1, 2, 3 };
	private CompactButton searchButton;
	private CompactButton cancelButton;
	private CompactButton initButton;
	private JPanel filterPanel;
	private JComboBox conditionCombo;
	private JPanel leftPanel;
	private JTextArea leftText;
	private JPanel midPanel;
	private JTextArea midText;
	private JPanel rightPanel;
	private JTextArea rightText;
	private static MessageFormat skillFormat = new MessageFormat("【スキル】\n{0}");
	private static MessageFormat materialFormat = new MessageFormat("【合計素材】\n{0}");
	private JLabel materialLabel;
	private JLabel materialExampleLabel;
	private JTextField materialField;
	private JComboBox materialMatchCombo;
	private JLabel skillSystemLabel;
	private JComboBox skillCombo;
	private JComboBox subSkillCombo;
	private JLabel slotLabel;
	private JComboBox slotCombo;
	private JLabel rarityLabel;
	private JComboBox rarityCombo;
	private JLabel portLabel;
	private JComboBox portCombo;
	private JLabel villageLabel;
	private JComboBox villageCombo;
	/**
	 * While false, saveSettings() does nothing; the cancel button clears it only for the length of
	 * its tab switch.
	 */
	private boolean commitEnabled;

	public SearchPanel() {
		// Null layout: every child is placed by setSize and setLocation in buildUi and
		// layoutControls.
		super(null);
		this.rowLabels = new JLabel[8];
		this.commitEnabled = true;
		this.resetting = false;
		this.setPreferredSize(mainSize);
		// buildUi must run first, since layoutControls reads the sizes set there and the rows from
		// boxGroup.
		this.buildUi();
		this.layoutControls();
	}

	private void buildUi() {
		// This one Loadout instance is passed to the slot box listeners and read again by search()
		// and showResult().
		this.model = new Loadout();
		this.boxGroup = new ComboBoxGroup(this.model);
		this.boxGroup.addBoxesTo(this);

		for (int i = 0; i < this.rowLabels.length; ++i) {
			this.rowLabels[i] = new JLabel(Resources.partNames[i]);
			this.rowLabels[i].setSize(new Dimension(25, 25));
			this.add(this.rowLabels[i]);
		}

		this.searchButton = new CompactButton("ＯＫ");
		this.searchButton.setSize(buttonSize);
		this.searchButton.addActionListener(this);
		this.add(this.searchButton);
		this.cancelButton = new CompactButton("キャンセル");
		this.cancelButton.setSize(buttonSize);
		this.cancelButton.addActionListener(this);
		this.add(this.cancelButton);
		this.initButton = new CompactButton("初期化");
		this.initButton.setSize(wideButtonSize);
		this.initButton.addActionListener(this);
		this.add(this.initButton);
		TitledBorder titledBorder = new TitledBorder("表示を絞り込む");
		this.filterPanel = new JPanel(null);
		this.filterPanel.setSize(new Dimension(430, 209));
		this.filterPanel.setBorder(titledBorder);
		// Right-clicking empty space in the filter box offers only the clear-all item.
		this.filterPanel.addMouseListener(new ClearMenuListener(this));
		this.add(this.filterPanel);
		JLabel label = new JLabel("装備名指定");
		this.equipNameField = new JTextField();
		this.equipNameField.setBorder(new LineBorder(Color.BLACK));
		this.equipNameField.setSize(new Dimension(140, 25));
		this.equipNameField.addKeyListener(new SearchKeyListener(this));
		this.equipNameField.addMouseListener(new ClearMenuListener(this, this.equipNameField));
		this.filterPanel.add(this.equipNameField);
		label.setSize(new Dimension(65, 20));
		label.addMouseListener(new ClearMenuListener(this, this.equipNameField));
		this.filterPanel.add(label);
		JLabel label2 = new JLabel("例)レウス");
		label2.setSize(new Dimension(70, 20));
		label2.setFont(Resources.regularFont);
		label2.addMouseListener(new ClearMenuListener(this, this.equipNameField));
		this.filterPanel.add(label2);
		// search() reads GameData.categoryValues at this combo's selected index, so that list must
		// stay in the same order as categoryNames.
		this.conditionCombo = new WheelComboBox(GameData.categoryNames.toArray());
		this.conditionCombo.setSize(new Dimension(140, 25));
		this.conditionCombo.setMaximumRowCount(25);
		this.conditionCombo.addActionListener(new SearchActionListener(this));
		this.conditionCombo.addMouseListener(new ClearMenuListener(this, this.conditionCombo));
		this.conditionCombo.addPopupMenuListener(new ComboPopupListener());
		this.filterPanel.add(this.conditionCombo);
		JLabel label3 = new JLabel("表示条件を選択");
		label3.setSize(new Dimension(140, 20));
		label3.addMouseListener(new ClearMenuListener(this, this.conditionCombo));
		this.filterPanel.add(label3);
		this.materialLabel = new JLabel("素材名指定");
		this.materialField = new JTextField();
		this.materialMatchCombo = new WheelComboBox(matchModeLabels);
		this.materialExampleLabel = new JLabel("例）煌黒龍|煉黒龍");
		this.materialField.setBorder(new LineBorder(Color.BLACK));
		this.materialField.setSize(new Dimension(140, 25));
		this.materialField.addKeyListener(new SearchKeyListener(this));
		this.materialField.addMouseListener(
				new ClearMenuListener(this, new JComponent[] { this.materialField, this.materialMatchCombo }));
		this.filterPanel.add(this.materialField);
		this.materialMatchCombo.setSize(new Dimension(80, 25));
		this.materialMatchCombo.addActionListener(new SearchActionListener(this));
		this.materialMatchCombo.addMouseListener(
				new ClearMenuListener(this, new JComponent[] { this.materialField, this.materialMatchCombo }));
		this.filterPanel.add(this.materialMatchCombo);
		this.materialLabel.setSize(new Dimension(65, 20));
		this.materialLabel.addMouseListener(
				new ClearMenuListener(this, new JComponent[] { this.materialField, this.materialMatchCombo }));
		this.filterPanel.add(this.materialLabel);
		this.materialExampleLabel.setSize(new Dimension(110, 20));
		this.materialExampleLabel.setFont(Resources.regularFont);
		this.materialExampleLabel.addMouseListener(
				new ClearMenuListener(this, new JComponent[] { this.materialField, this.materialMatchCombo }));
		this.filterPanel.add(this.materialExampleLabel);
		this.skillSystemLabel = new JLabel("スキル系統");
		this.skillCombo = new WheelComboBox(GameData.attackSkillNames.toArray(new String[0]));
		this.subSkillCombo = new WheelComboBox(GameData.defenseSkillNames.toArray(new String[0]));
		// A blank and one fixed extra entry go in front of the skill names; the blank, once
		// trimmed in search(), means no skill filter.
		this.skillCombo.insertItemAt(" ", 0);
		this.skillCombo.insertItemAt("胴系統倍化", 1);
		this.skillCombo.setSelectedIndex(0);
		this.skillCombo.setSize(new Dimension(100, 25));
		this.skillCombo.setMaximumRowCount(25);
		this.skillCombo.addActionListener(new SearchActionListener(this));
		// Both skill combos share one clear target pair, since only one of them is visible at a
		// time.
		this.skillCombo.addMouseListener(new ClearMenuListener(this, this.skillCombo, this.subSkillCombo));
		this.filterPanel.add(this.skillCombo);
		this.subSkillCombo.insertItemAt(" ", 0);
		this.subSkillCombo.insertItemAt("胴系統倍化", 1);
		this.subSkillCombo.setSelectedIndex(0);
		this.subSkillCombo.setSize(new Dimension(100, 25));
		this.subSkillCombo.setMaximumRowCount(25);
		this.subSkillCombo.addActionListener(new SearchActionListener(this));
		this.subSkillCombo.addMouseListener(new ClearMenuListener(this, this.skillCombo, this.subSkillCombo));
		this.filterPanel.add(this.subSkillCombo);
		this.skillSystemLabel.setSize(new Dimension(100, 20));
		this.skillSystemLabel.addMouseListener(new ClearMenuListener(this, this.skillCombo, this.subSkillCombo));
		this.filterPanel.add(this.skillSystemLabel);
		this.slotCombo = new WheelComboBox(slotOptions);
		this.slotLabel = new JLabel("スロ");
		this.slotCombo.setSize(new Dimension(50, 25));
		this.slotCombo.addActionListener(new SearchActionListener(this));
		this.slotCombo.addMouseListener(new ClearMenuListener(this, this.slotCombo));
		this.filterPanel.add(this.slotCombo);
		this.slotLabel.setSize(new Dimension(50, 20));
		this.slotLabel.addMouseListener(new ClearMenuListener(this, this.slotCombo));
		this.filterPanel.add(this.slotLabel);
		this.rarityLabel = new JLabel("レア");
		// One extra leading slot holds the empty no-filter entry, and the rarities follow in
		// TreeSet order, ascending; e.g. rarities {1, 2, 3} give ["", 1, 2, 3].
		Object[] rarityItems = new Object[GameData.armorRarities.size() + 1];
		int itemIdx = 1;
		rarityItems[0] = "";

		for (Integer rarity : (TreeSet<Integer>) GameData.armorRarities) {
			rarityItems[itemIdx++] = rarity;
		}

		this.rarityCombo = new WheelComboBox(rarityItems);
		this.rarityCombo.setSize(new Dimension(50, 25));
		this.rarityCombo.setMaximumRowCount(25);
		this.rarityCombo.addActionListener(new SearchActionListener(this));
		this.rarityCombo.addMouseListener(new ClearMenuListener(this, this.rarityCombo));
		this.filterPanel.add(this.rarityCombo);
		this.rarityLabel.setSize(new Dimension(50, 20));
		this.rarityLabel.addMouseListener(new ClearMenuListener(this, this.rarityCombo));
		this.filterPanel.add(this.rarityLabel);
		this.portLabel = new JLabel("港☆");
		this.portCombo = new WheelComboBox(Rank.hunterOptions);
		this.portCombo.setSize(new Dimension(65, 25));
		this.portCombo.addActionListener(new SearchActionListener(this));
		this.portCombo.addMouseListener(new ClearMenuListener(this, this.portCombo));
		this.portCombo.setMaximumRowCount(Rank.hunterOptions.length);
		this.filterPanel.add(this.portCombo);
		this.portLabel.setSize(new Dimension(65, 20));
		this.portLabel.addMouseListener(new ClearMenuListener(this, this.portCombo));
		this.filterPanel.add(this.portLabel);
		this.villageLabel = new JLabel("村☆");
		this.villageCombo = new WheelComboBox(Rank.villageOptions);
		this.villageCombo.setSize(new Dimension(65, 25));
		this.villageCombo.addActionListener(new SearchActionListener(this));
		this.villageCombo.addMouseListener(new ClearMenuListener(this, this.villageCombo));
		this.villageCombo.setMaximumRowCount(Rank.villageOptions.length);
		this.filterPanel.add(this.villageCombo);
		this.villageLabel.setSize(new Dimension(65, 20));
		this.villageLabel.addMouseListener(new ClearMenuListener(this, this.villageCombo));
		this.filterPanel.add(this.villageLabel);
		// Left column: label row at y 20, field at 40, next label at 69 and the category combo at
		// 89, all at x 10; the right column then starts at x 10 + 140 + 10 = 160.
		int xOff = 10;
		int yOff = 20;
		label.setLocation(xOff, yOff);
		label2.setLocation(xOff + label.getWidth() + 15, yOff);
		yOff += label.getHeight();
		this.equipNameField.setLocation(xOff, yOff);
		yOff += 4 + this.equipNameField.getHeight();
		label3.setLocation(xOff, yOff);
		yOff += label3.getHeight();
		this.conditionCombo.setLocation(xOff, yOff);
		xOff += this.conditionCombo.getWidth() + 10;
		int yRow2 = 20;
		this.materialLabel.setLocation(xOff, yRow2);
		// The 65-wide label plus a 15 px gap puts the example text at x 240.
		this.materialExampleLabel.setLocation(xOff + this.materialLabel.getWidth() + 15, yRow2);
		yRow2 += this.materialLabel.getHeight();
		this.materialField.setLocation(xOff, yRow2);
		// The match mode combo sits 3 px right of the 140-wide field, at x 303, and the next label
		// row lands at 40 + 25 + 4 = 69.
		this.materialMatchCombo.setLocation(xOff + this.materialField.getWidth() + 3, yRow2);
		yRow2 += this.materialMatchCombo.getHeight() + 4;
		this.skillSystemLabel.setLocation(xOff, yRow2);
		yRow2 += this.skillSystemLabel.getHeight();
		this.skillCombo.setLocation(xOff, yRow2);
		// Both skill combos share the spot (160, 89); search() makes only the one for the current
		// side visible.
		this.subSkillCombo.setLocation(xOff, yRow2);
		xOff += this.skillCombo.getWidth() + 10;
		// Slot and rarity labels share the skill label row at y 69 with their combos at y 89: slot
		// at x 270, rarity at x 330.
		this.slotLabel.setLocation(xOff, yRow2 - this.skillSystemLabel.getHeight());
		this.slotCombo.setLocation(xOff, yRow2);
		xOff += this.slotCombo.getWidth() + 10;
		this.rarityLabel.setLocation(xOff, yRow2 - this.skillSystemLabel.getHeight());
		this.rarityCombo.setLocation(xOff, yRow2);
		// The last row restarts at x 10 below the combos: port label at y 118 and combo at 138,
		// village at x 85.
		yRow2 += this.rarityCombo.getHeight() + 4;
		xOff = 10;
		this.portLabel.setLocation(xOff, yRow2);
		yRow2 += this.portLabel.getHeight();
		this.portCombo.setLocation(xOff, yRow2);
		xOff += this.portCombo.getWidth() + 10;
		this.villageLabel.setLocation(xOff, yRow2 - this.portLabel.getHeight());
		this.villageCombo.setLocation(xOff, yRow2);
		// Three alike scrolling text areas that showResult() fills with totals, skills and
		// materials.
		this.leftPanel = new JPanel();
		this.leftPanel.setSize(new Dimension(120, 212));
		this.leftPanel.setPreferredSize(new Dimension(120, 212));
		this.leftPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.leftText = new JTextArea();
		this.leftText.setLineWrap(true);
		this.leftText.setFont(Resources.monoFont);
		JScrollPane listScroll = new JScrollPane();
		listScroll.setPreferredSize(new Dimension(120, 207));
		listScroll.setBorder(new LineBorder(Color.BLACK));
		listScroll.setViewportView(this.leftText);
		this.leftPanel.add(listScroll);
		this.add(this.leftPanel);
		this.midPanel = new JPanel();
		this.midPanel.setSize(new Dimension(105, 212));
		this.midPanel.setPreferredSize(new Dimension(105, 212));
		this.midPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.midText = new JTextArea();
		this.midText.setLineWrap(true);
		this.midText.setFont(Resources.monoFont);
		JScrollPane midScroll = new JScrollPane();
		midScroll.setPreferredSize(new Dimension(105, 207));
		midScroll.setBorder(new LineBorder(Color.BLACK));
		midScroll.setViewportView(this.midText);
		this.midPanel.add(midScroll);
		this.add(this.midPanel);
		this.rightPanel = new JPanel();
		this.rightPanel.setSize(new Dimension(100, 212));
		this.rightPanel.setPreferredSize(new Dimension(100, 212));
		this.rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.rightText = new JTextArea();
		this.rightText.setLineWrap(true);
		this.rightText.setFont(Resources.monoFont);
		JScrollPane rightScroll = new JScrollPane();
		rightScroll.setPreferredSize(new Dimension(100, 207));
		rightScroll.setBorder(new LineBorder(Color.BLACK));
		rightScroll.setViewportView(this.rightText);
		this.rightPanel.add(rightScroll);
		this.add(this.rightPanel);
	}

	private void layoutControls() {
		int yPos = 0;
		JComboBox[][] boxes = this.boxGroup.getBoxes();
		// display order of the equipment rows
		int[] orderIndices = new int[] { 5, 1, 0, 2, 3, 4, 6, 7 };

		// Each row takes the combo height plus 1, so with 25 px boxes the eight rows end at y 208,
		// where the buttons go. Both box rows get the same position, and visibility decides which
		// one shows.
		for (int i = 0; i < orderIndices.length; ++i) {
			int idx = orderIndices[i];
			this.rowLabels[idx].setLocation(5, yPos);
			boxes[0][idx].setLocation(this.rowLabels[idx].getWidth(), yPos);
			boxes[1][idx].setLocation(this.rowLabels[idx].getWidth(), yPos);
			yPos += boxes[0][idx].getHeight() + 1;
		}

		int rowY = yPos;
		int x = 0;
		this.searchButton.setLocation(x, rowY);
		x += this.searchButton.getWidth();
		this.cancelButton.setLocation(x, rowY);
		x = x + this.cancelButton.getWidth() + 5;
		this.initButton.setLocation(x, rowY);
		// Buttons sit at x 0, 90 and 185; the filter box starts 2 px left of the reset button at y
		// 0, so it stands above it, and the text panels follow at x 615, 736 and 842.
		this.filterPanel.setLocation(x - 2, 0);
		x += this.filterPanel.getWidth();
		// The -5 offset cancels the 5 px vertical gap of the panel's default FlowLayout, so the
		// scroll pane starts near the top edge.
		this.leftPanel.setLocation(x, -5);
		x += this.leftPanel.getWidth() + 1;
		this.midPanel.setLocation(x, -5);
		x += this.midPanel.getWidth() + 1;
		this.rightPanel.setLocation(x, -5);
	}

	/**
	 * Rebuilds the whole Matcher from the current controls on every call, so no filter state is
	 * kept between calls.
	 */
	public final void search() {
		// Refreshing the slot boxes from the model first also hides the inactive row for the
		// current side.
		this.boxGroup.applySettings(this.model);
		this.skillCombo.setVisible(AppState.store.side == 1);
		this.subSkillCombo.setVisible(AppState.store.side != 1);
		SelectionTable menu = AppState.fixedTable;
		// The equipment name is trimmed and passed through TextWidthNormalizer.toFullWidth; the
		// escaped two-character sequence is then turned back into ASCII EX.
		String equipFilter = TextWidthNormalizer.toFullWidth(this.equipNameField.getText().trim());
		String simplified = equipFilter.replaceAll("\uFF25\uFF38", "EX");
		String equipPattern;
		// Text without regex syntax becomes a contains match, e.g. レウス gives .*レウス.*; anything
		// else is used as the user's own pattern.
		if (TextWidthNormalizer.isRegexFree(simplified)) {
			equipPattern = ".*" + simplified + ".*";
		} else {
			equipPattern = simplified;
		}

		String category = (String) GameData.categoryValues.get(this.conditionCombo.getSelectedIndex());
		String keywordPattern = "";
		String materialKeyword = TextWidthNormalizer.toFullWidth(this.materialField.getText().trim());
		// Empty material text leaves keywordPattern as "". The keyword goes inside parentheses so
		// all alternatives stay within the anchors: 煌黒龍|煉黒龍 in mode 0 gives .*(煌黒龍|煉黒龍).*.
		if (materialKeyword.length() != 0) {
			switch (this.materialMatchCombo.getSelectedIndex()) {
			case 0:
				keywordPattern = ".*(" + materialKeyword + ").*";
				break;
			case 1:
				keywordPattern = "^(" + materialKeyword + ").*";
				break;
			case 2:
				keywordPattern = ".*(" + materialKeyword + ")$";
				break;
			default:
				keywordPattern = materialKeyword;
			}
		}

		// The visible skill combo is read; its blank first entry trims to an empty name.
		JComboBox skillBox = AppState.store.side == 1 ? this.skillCombo : this.subSkillCombo;
		String skillName = ((String) skillBox.getSelectedItem()).trim();
		// -1 means no slot filter; index 0 is the blank entry, and the rest are Integers 0 to 3.
		int slotTarget = -1;
		if (this.slotCombo.getSelectedIndex() > 0) {
			slotTarget = (Integer) this.slotCombo.getSelectedItem();
		}

		// Same -1 rule for rarity, whose index 0 is the empty entry.
		int rarityTarget = -1;
		if (this.rarityCombo.getSelectedIndex() > 0) {
			rarityTarget = (Integer) this.rarityCombo.getSelectedItem();
		}

		// A null rank means no rank filter; only a choice past index 0 is converted.
		Rank hunterRank = null;
		if (this.portCombo.getSelectedIndex() > 0) {
			hunterRank = Rank.fromOptionalCombo(this.portCombo);
		}

		Rank villageRank = null;
		if (this.villageCombo.getSelectedIndex() > 0) {
			villageRank = Rank.fromOptionalCombo(this.villageCombo);
		}

		// Options start from AppState.store.copyBasic(); the new matcher and this panel's model
		// are set on them before the fixed table loads them.
		SearchOptions options = AppState.store.copyBasic();
		options.matcher = new Matcher(equipPattern, category, keywordPattern, skillName, slotTarget, rarityTarget,
				hunterRank, villageRank);
		options.rules = this.model;
		menu.load(options);
		AppState.fixedPanel.showResult();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			// OK commits the model to the stored rules, returns to tab 0 and refreshes the
			// skill-search buttons from the settings.
			if (event.getSource() == this.searchButton) {
				this.saveSettings();
				SimulatorFrame.tabPane.setSelectedIndex(0);
				SkillSearchPanel.buttonPanel.syncFromSettings();
			} else if (event.getSource() == this.cancelButton) {
				// commitEnabled is cleared only around the tab switch, so any saveSettings() call
				// made during it leaves the stored rules unchanged.
				this.commitEnabled = false;
				SimulatorFrame.tabPane.setSelectedIndex(0);
				this.commitEnabled = true;
			} else if (event.getSource() == this.initButton) {
				// Filters are cleared without per-control searches, then the model and active
				// boxes, then one search runs; the text areas are emptied last so they end empty.
				this.clearFields();
				this.model.clear();
				this.boxGroup.reset();
				this.search();
				this.leftText.setText("");
				this.midText.setText("");
				this.rightText.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void saveSettings() {
		if (this.commitEnabled) {
			AppState.store.rules.copyFrom(this.model);
		}

	}

	/**
	 * Setting resetting first stops SearchActionListener from searching on each setSelectedIndex;
	 * callers run search() themselves afterwards.
	 */
	final void clearFields() {
		this.resetting = true;
		this.equipNameField.setText("");
		this.conditionCombo.setSelectedIndex(0);
		this.materialField.setText("");
		this.materialMatchCombo.setSelectedIndex(0);
		this.skillCombo.setSelectedIndex(0);
		this.subSkillCombo.setSelectedIndex(0);
		this.slotCombo.setSelectedIndex(0);
		this.rarityCombo.setSelectedIndex(0);
		this.portCombo.setSelectedIndex(0);
		this.villageCombo.setSelectedIndex(0);
		this.resetting = false;
	}

	public final void showResult() {
		UnitCard[] cards = new UnitCard[6];

		// Only the first six of the eight slot positions become cards.
		for (int i = 0; i < 6; ++i) {
			String selected = this.model.slotNamesForMode()[i];
			if (selected != null) {
				JComboBox boxSlot = this.boxGroup.getActiveBoxes()[i];
				// A card is looked up only when the active box has its named item at index 2
				// selected; fixed entries and null names fall through to an EmptyEquip for that
				// part.
				if (boxSlot.getSelectedIndex() == 2) {
					cards[i] = ((CardGroup) GameData.armors.get(i)).findByName(selected);
				}
			}

			if (cards[i] == null) {
				cards[i] = new EmptyEquip(i);
			}
		}

		SearchOptions empty = new SearchOptions();
		// The combined loadout is built with fresh SearchOptions and a NoneAmulet around just
		// these six cards.
		app.combo.Loadout target = new app.combo.Loadout(empty, new NoneAmulet(), cards);
		// All three areas are filled only while allFull() is false and emptied otherwise. The list
		// shows parts in the same 5, 1, 0, 2, 3, 4 order as the slot rows, then resistances padded
		// to three characters.
		if (!target.allFull()) {
			this.leftText.setText(String.format("■合計\n%s\n%s\n%s\n%s\n%s\n%s\n\n【耐性】\n火%s 水%s 雷%s\n氷%s 龍%s 計%s",
					cards[5].describeWithValue(), cards[1].describeWithValue(), cards[0].describeWithValue(),
					cards[2].describeWithValue(), cards[3].describeWithValue(), cards[4].describeWithValue(),
					padLeft3(target.getFire()), padLeft3(target.getWater()), padLeft3(target.getThunder()),
					padLeft3(target.getIce()), padLeft3(target.getDragon()), padLeft3(target.getTotal())));
		} else {
			this.leftText.setText("");
		}

		if (!target.allFull()) {
			Object[] skillArgs = new Object[] { target.formatEntries() };
			this.midText.setText(skillFormat.format(skillArgs));
			// Putting the caret at 0 keeps the scroll view at the top after the text changes.
			this.midText.setCaretPosition(0);
		} else {
			this.midText.setText("");
		}

		if (!target.allFull()) {
			Object[] materialArgs = new Object[] { target.describe() };
			String material = materialFormat.format(materialArgs);
			// The material text goes through TextWidthNormalizer.toHalfWidth before display.
			material = TextWidthNormalizer.toHalfWidth(material);
			this.rightText.setText(material);
			this.rightText.setCaretPosition(0);
		} else {
			this.rightText.setText("");
		}

	}

	/**
	 * Left-pads with spaces to width 3 by keeping the last three characters: 7 gives "  7" and -5
	 * gives " -5".
	 */
	private static String padLeft3(int value) {
		String padded = "  " + value;
		return padded.substring(padded.length() - 3);
	}
}
