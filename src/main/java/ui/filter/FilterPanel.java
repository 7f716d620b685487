/*
 * Builds the exclusion settings panel with absolute positioning. It holds the per-part combo boxes
 * from ComboBoxGroup, a row of OK, cancel and bulk buttons beneath them, and a titled block of
 * filter fields for name, category, material, skill, slot, rarity and port and village rank. Combo
 * boxes refresh through FilterActionListener and text fields through KeyRefreshListener, and both
 * call applyFilter. applyFilter reads every field into a Matcher, takes the working Loadout in
 * settings as the rules, and replaces the rows of the shared exclusion table model. OK copies
 * settings into AppState.store.rules through saveSettings. Cancel switches tabs with commitEnabled
 * cleared, so a saveSettings call made during that switch copies nothing.
 */
package ui.filter;

import app.core.AppState;
import app.core.Rank;
import app.core.Resources;
import app.core.WheelComboBox;
import app.data2.GameData;
import app.data2.Loadout;
import app.combo.SearchOptions;
import app.ui.CompactButton;
import app.ui.SimulatorFrame;
import app.util.ComboPopupListener;
import app.util.GameHelper;
import app.util.TextWidthNormalizer;
import ui.checklist.ComboBoxGroup;
import ui.table.SkillSearchPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public final class FilterPanel extends JPanel
  implements ActionListener
{
  /**
   * With a null layout no layout manager computes a size, so the preferred size has to be given
   * here for the parent BorderLayout.
   */
  private static final Dimension PANEL_SIZE = new Dimension(955, 234);

  private static final Dimension BUTTON_SIZE = new Dimension(90, 25);
  private static final Dimension WIDE_BUTTON_SIZE = new Dimension(130, 25);
  /**
   * One label per part row, eight in all, matching the eight indexes in the order array of
   * layoutControls.
   */
  private JLabel[] labels;
  /**
   * Japanese for contains, starts with, ends with and equals, in the same order as the index
   * switch in applyFilter.
   */
  private static final String[] MATCH_MODES = {"を含む", "で始まる", "で終わる", "と一致"};
  /**
   * Index 0 is a blank entry meaning no slot filter; applyFilter reads an Integer only when the
   * index is above 0.
   */
  private static Object[] SLOT_OPTIONS = {" ", Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)};
  private CompactButton okButton;
  private CompactButton cancelButton;
  private CompactButton excludeAllButton;
  private CompactButton includeAllButton;
  private CompactButton resetButton;
  /**
   * Titled block holding every filter field; its children are positioned at the end of
   * initComponents.
   */
  private JPanel filterPanel;
  public JTextField equipmentNameField;
  private JComboBox conditionCombo;

  /**
   * Working copy of the exclusion rules edited on this screen; it reaches AppState.store.rules
   * only through saveSettings.
   */
  public Loadout settings;
  public ComboBoxGroup comboBoxes;
  private JLabel materialLabel;
  private JLabel materialExample;
  private JTextField materialField;
  private JComboBox materialMatchCombo;
  private JLabel skillLabel;
  private JComboBox skillCombo;
  private JComboBox skillSubCombo;
  private JLabel slotLabel;
  private JComboBox slotCombo;
  private JLabel rarityLabel;
  private JComboBox rarityCombo;
  private JLabel portLabel;
  private JComboBox portCombo;
  private JLabel villageLabel;
  private JComboBox villageCombo;
  /**
   * Cleared only while cancel switches tabs, so that saveSettings does nothing during that switch.
   */
  private boolean commitEnabled = true;
  /**
   * Package-private so FilterActionListener can skip refreshes while clearFields resets the combos
   * one at a time.
   */
  boolean resetting = false;

  public FilterPanel()
  {
    // Null layout: every child needs an explicit setSize here and a setLocation in initComponents
    // or layoutControls, or it is not shown.
    super(null);
    labels = new JLabel[8];
    setPreferredSize(PANEL_SIZE);
    initComponents();
    layoutControls();
  }

  private void initComponents() {
    this.settings = new Loadout();
    // The group is built around settings and adds its combo boxes straight to this panel;
    // layoutControls positions them later.
    this.comboBoxes = new ComboBoxGroup(this.settings);
    this.comboBoxes.addBoxesTo(this);

    for (int i = 0; i < this.labels.length; i++) {
      // Resources.partNames must hold at least eight names, one per part row.
      this.labels[i] = new JLabel(Resources.partNames[i]);
      this.labels[i].setSize(new Dimension(25, 25));
      add(this.labels[i]);
    }

    this.okButton = new CompactButton("ＯＫ");
    this.okButton.setSize(BUTTON_SIZE);
    this.okButton.addActionListener(this);
    add(this.okButton);

    this.cancelButton = new CompactButton("キャンセル");
    this.cancelButton.setSize(BUTTON_SIZE);
    this.cancelButton.addActionListener(this);
    add(this.cancelButton);

    this.excludeAllButton = new CompactButton("表示を全て除外");
    this.excludeAllButton.setSize(WIDE_BUTTON_SIZE);
    this.excludeAllButton.addActionListener(this);
    add(this.excludeAllButton);

    this.includeAllButton = new CompactButton("表示を全て対象");
    this.includeAllButton.setSize(WIDE_BUTTON_SIZE);
    this.includeAllButton.addActionListener(this);
    add(this.includeAllButton);

    this.resetButton = new CompactButton("初期化");
    this.resetButton.setSize(WIDE_BUTTON_SIZE);
    this.resetButton.addActionListener(this);
    add(this.resetButton);

    this.filterPanel = new JPanel(null);
    this.filterPanel.setSize(new Dimension(430, 209));
    this.filterPanel.setBorder(new TitledBorder("表示を絞り込む"));
    // No targets are given, so a right click on empty space in the block offers only clear all.
    this.filterPanel.addMouseListener(new PopupClearListener(this));//clear right click
    add(this.filterPanel);

    this.equipmentNameField = new JTextField();
    this.equipmentNameField.setBorder(new LineBorder(Color.BLACK));
    this.equipmentNameField.setSize(new Dimension(140, 25));
    this.equipmentNameField.addKeyListener(new KeyRefreshListener(this));
    this.equipmentNameField.addMouseListener(new PopupClearListener(this, this.equipmentNameField));
    this.filterPanel.add(this.equipmentNameField);

    JLabel label = new JLabel("装備名指定");
    label.setSize(new Dimension(65, 20));
    label.addMouseListener(new PopupClearListener(this, this.equipmentNameField));
    this.filterPanel.add(label);

    JLabel exampleLabel = new JLabel("例)レウス");
    exampleLabel.setSize(new Dimension(70, 20));
    exampleLabel.setFont(Resources.regularFont);
    exampleLabel.addMouseListener(new PopupClearListener(this, this.equipmentNameField));
    this.filterPanel.add(exampleLabel);

    // The selected index is later used to look up GameData.categoryValues, so categoryNames and
    // categoryValues must stay in the same order.
    this.conditionCombo = new WheelComboBox(GameData.categoryNames.toArray());
    this.conditionCombo.setSize(new Dimension(140, 25));
    this.conditionCombo.setMaximumRowCount(25);
    this.conditionCombo.addActionListener(new FilterActionListener(this));
    this.conditionCombo.addMouseListener(new PopupClearListener(this, this.conditionCombo));
    this.conditionCombo.addPopupMenuListener(new ComboPopupListener());
    this.filterPanel.add(this.conditionCombo);

    JLabel conditionLabel = new JLabel("表示条件を選択");
    conditionLabel.setSize(new Dimension(140, 20));
    conditionLabel.addMouseListener(new PopupClearListener(this, this.conditionCombo));
    this.filterPanel.add(conditionLabel);

    this.materialLabel = new JLabel("素材名指定");
    this.materialField = new JTextField();
    this.materialMatchCombo = new WheelComboBox(MATCH_MODES);
    // The example uses | because applyFilter places the material text inside a regex group, so
    // alternatives work.
    this.materialExample = new JLabel("例）煌黒龍|煉黒龍");
    this.materialField.setBorder(new LineBorder(Color.BLACK));
    this.materialField.setSize(new Dimension(140, 25));
    this.materialField.addKeyListener(new KeyRefreshListener(this));
    this.materialField.addMouseListener(new PopupClearListener(this, this.materialField, this.materialMatchCombo));
    this.filterPanel.add(this.materialField);

    this.materialMatchCombo.setSize(new Dimension(80, 25));
    this.materialMatchCombo.addActionListener(new FilterActionListener(this));
    this.materialMatchCombo.addMouseListener(new PopupClearListener(this, this.materialField, this.materialMatchCombo));
    this.filterPanel.add(this.materialMatchCombo);

    this.materialLabel.setSize(new Dimension(65, 20));
    this.materialLabel.addMouseListener(new PopupClearListener(this, this.materialField, this.materialMatchCombo));
    this.filterPanel.add(this.materialLabel);

    this.materialExample.setSize(new Dimension(110, 20));
    this.materialExample.setFont(Resources.regularFont);
    this.materialExample.addMouseListener(new PopupClearListener(this, this.materialField, this.materialMatchCombo));
    this.filterPanel.add(this.materialExample);

    this.skillLabel = new JLabel("スキル系統");
    // The two skill combos share one position; applyFilter shows only one of them, chosen by
    // AppState.store.side, and reads from that one.
    this.skillCombo = new WheelComboBox(GameData.attackSkillNames.toArray(new String[0]));
    this.skillSubCombo = new WheelComboBox(GameData.defenseSkillNames.toArray(new String[0]));
    // Index 0 is a blank entry that trims to an empty string in applyFilter, meaning no skill
    // filter; index 1 is an extra fixed entry before the skill names.
    this.skillCombo.insertItemAt(" ", 0);
    this.skillCombo.insertItemAt("胴系統倍化", 1);
    // The selection is set before any listener is attached, so building the panel does not trigger
    // a refresh.
    this.skillCombo.setSelectedIndex(0);
    this.skillCombo.setSize(new Dimension(100, 25));
    this.skillCombo.setMaximumRowCount(25);
    this.skillCombo.addActionListener(new FilterActionListener(this));
    this.skillCombo.addMouseListener(new PopupClearListener(this, this.skillCombo, this.skillSubCombo));
    this.filterPanel.add(this.skillCombo);

    this.skillSubCombo.insertItemAt(" ", 0);
    this.skillSubCombo.insertItemAt("胴系統倍化", 1);
    this.skillSubCombo.setSelectedIndex(0);
    this.skillSubCombo.setSize(new Dimension(100, 25));
    this.skillSubCombo.setMaximumRowCount(25);
    this.skillSubCombo.addActionListener(new FilterActionListener(this));
    this.skillSubCombo.addMouseListener(new PopupClearListener(this, this.skillCombo, this.skillSubCombo));
    this.filterPanel.add(this.skillSubCombo);

    this.skillLabel.setSize(new Dimension(100, 20));
    this.skillLabel.addMouseListener(new PopupClearListener(this, this.skillCombo, this.skillSubCombo));
    this.filterPanel.add(this.skillLabel);

    this.slotCombo = new WheelComboBox(SLOT_OPTIONS);
    this.slotLabel = new JLabel("スロ");
    this.slotCombo.setSize(new Dimension(50, 25));
    this.slotCombo.addActionListener(new FilterActionListener(this));
    this.slotCombo.addMouseListener(new PopupClearListener(this, this.slotCombo));
    this.filterPanel.add(this.slotCombo);

    this.slotLabel.setSize(new Dimension(50, 20));
    this.slotLabel.addMouseListener(new PopupClearListener(this, this.slotCombo));
    this.filterPanel.add(this.slotLabel);

    this.rarityLabel = new JLabel("レア");
    // One extra element for the leading blank entry; for example, three rarities give four
    // entries, with "" at index 0 meaning no filter.
    Object[] rarities = new Object[GameData.armorRarities.size() + 1];
    int i = 0;
    rarities[i++] = "";
    // The cast needs armorRarities to be a TreeSet, so the rarities are listed in ascending order.
    for (Integer rarity : (TreeSet<Integer>) GameData.armorRarities) {
      rarities[i++] = rarity;
    }
    this.rarityCombo = new WheelComboBox(rarities);
    this.rarityCombo.setSize(new Dimension(50, 25));
    this.rarityCombo.setMaximumRowCount(25);
    this.rarityCombo.addActionListener(new FilterActionListener(this));
    this.rarityCombo.addMouseListener(new PopupClearListener(this, this.rarityCombo));
    this.filterPanel.add(this.rarityCombo);

    this.rarityLabel.setSize(new Dimension(50, 20));
    this.rarityLabel.addMouseListener(new PopupClearListener(this, this.rarityCombo));
    this.filterPanel.add(this.rarityLabel);

    this.portLabel = new JLabel("港☆");
    // As with the other combos, index 0 means no filter, because applyFilter builds a Rank only
    // for an index above 0.
    this.portCombo = new WheelComboBox(Rank.hunterOptions);
    this.portCombo.setSize(new Dimension(65, 25));
    this.portCombo.addActionListener(new FilterActionListener(this));
    this.portCombo.addMouseListener(new PopupClearListener(this, this.portCombo));
    this.portCombo.setMaximumRowCount(Rank.hunterOptions.length);
    this.filterPanel.add(this.portCombo);

    this.portLabel.setSize(new Dimension(65, 20));
    this.portLabel.addMouseListener(new PopupClearListener(this, this.portCombo));
    this.filterPanel.add(this.portLabel);

    this.villageLabel = new JLabel("村☆");
    this.villageCombo = new WheelComboBox(Rank.villageOptions);
    this.villageCombo.setSize(new Dimension(65, 25));
    this.villageCombo.addActionListener(new FilterActionListener(this));
    this.villageCombo.addMouseListener(new PopupClearListener(this, this.villageCombo));
    this.villageCombo.setMaximumRowCount(Rank.villageOptions.length);
    this.filterPanel.add(this.villageCombo);

    this.villageLabel.setSize(new Dimension(65, 20));
    this.villageLabel.addMouseListener(new PopupClearListener(this, this.villageCombo));
    this.filterPanel.add(this.villageLabel);

    // The first column starts at x 10: the name label at y 20, the field at 40, the condition
    // label at 40+25+4 = 69 and the combo at 89; x then moves to 10+140+10 = 160 for the second
    // column.
    label.setLocation(10, 20);
    exampleLabel.setLocation(10 + label.getWidth() + 15, 20);
    int y = 20 + label.getHeight();
    this.equipmentNameField.setLocation(10, y);
    y += this.equipmentNameField.getHeight() + 4;
    conditionLabel.setLocation(10, y);
    y += conditionLabel.getHeight();
    this.conditionCombo.setLocation(10, y);
    int x = 10 + this.conditionCombo.getWidth() + 10;

    // The material example goes at 160+65+15 = 240, the field at y 40, and the match combo just
    // right of the field at 160+140+3 = 303.
    this.materialLabel.setLocation(x, 20);
    this.materialExample.setLocation(x + this.materialLabel.getWidth() + 15, 20);
    int y2 = 20 + this.materialLabel.getHeight();
    this.materialField.setLocation(x, y2);
    this.materialMatchCombo.setLocation(x + this.materialField.getWidth() + 3, y2);

    // The skill label is at y 40+25+4 = 69 and the combos at 89; slot then sits at x 160+100+10 =
    // 270 and rarity at 270+50+10 = 330.
    y = y2 + this.materialMatchCombo.getHeight() + 4;
    this.skillLabel.setLocation(x, y);
    y2 = y + this.skillLabel.getHeight();
    this.skillCombo.setLocation(x, y2);
    this.skillSubCombo.setLocation(x, y2);
    x += this.skillCombo.getWidth() + 10;

    this.slotLabel.setLocation(x, y);
    this.slotCombo.setLocation(x, y2);
    x += this.slotCombo.getWidth() + 10;

    this.rarityLabel.setLocation(x, y);
    this.rarityCombo.setLocation(x, y2);
    y = y2 + this.rarityCombo.getHeight() + 4;
    // portLabel's height is already set above, so it can be read before the label is placed; the
    // port and village rows land at y 118 for labels and 138 for combos, at x 10 and 85.
    y2 = y + this.portLabel.getHeight();
    this.portLabel.setLocation(10, y);
    this.portCombo.setLocation(10, y2);
    x = 10 + this.portCombo.getWidth() + 10;

    this.villageLabel.setLocation(x, y);
    this.villageCombo.setLocation(x, y2);
  }

  /**
   * Positions the part rows, the button row beneath them and the filter block, using sizes already
   * set in initComponents.
   */
  private void layoutControls() {
    int y = 0;
    // The two box arrays are placed at the same spot for each part, beside that part's label.
    JComboBox[][] boxes = this.comboBoxes.getBoxes();
    // display order of the part rows
    int[] order = { 5, 1, 0, 2, 3, 4, 6, 7 };

    for (int slotIndex : order) {
      this.labels[slotIndex].setLocation(5, y);
      boxes[0][slotIndex].setLocation(this.labels[slotIndex].getWidth(), y);
      boxes[1][slotIndex].setLocation(this.labels[slotIndex].getWidth(), y);
      // Each row moves down by the box height plus one pixel, in the order given by order rather
      // than by index.
      y += boxes[0][slotIndex].getHeight() + 1;
    }

    // The buttons sit in one row below the last part row; with the set widths, cancel starts at
    // 90, the bulk buttons at 185 and 315, and reset at 445.
    int x = 0;
    this.okButton.setLocation(x, y);
    x += this.okButton.getWidth();
    this.cancelButton.setLocation(x, y);
    x += this.cancelButton.getWidth() + 5;
    this.excludeAllButton.setLocation(x, y);
    this.includeAllButton.setLocation(x + this.excludeAllButton.getWidth(), y);
    this.resetButton.setLocation(x + this.excludeAllButton.getWidth() + this.includeAllButton.getWidth(), y);

    // Puts the filter block at the top, 2 pixels left of the exclude-all button's column.
    this.filterPanel.setLocation(x - 2, 0);
  }

  public final void applyFilter() {// refresh table
    // The combo group is brought in line with settings before it is used as the rules for the
    // rebuilt rows.
    this.comboBoxes.applySettings(this.settings);

    this.skillCombo.setVisible(AppState.store.side == 1);
    this.skillSubCombo.setVisible(AppState.store.side != 1);

    ResultTable table = AppState.exclusionTable;
    // Trims and converts to full width, then changes ＥＸ back to half-width EX; text with no regex
    // characters is wrapped for a substring match, for example レウス becomes .*レウス.*, while other
    // text is used as a regex as typed.
    String name = TextWidthNormalizer.toFullWidth(this.equipmentNameField.getText().trim());
    if (TextWidthNormalizer.isRegexFree(name = name.replaceAll("ＥＸ", "EX")))
      name = ".*" + name + ".*";
    // Maps the visible category name to its value by position in the combo.
    String category = (String)GameData.categoryValues.get(this.conditionCombo.getSelectedIndex());
    String materialPattern = "";
    String materialQuery = TextWidthNormalizer.toFullWidth(this.materialField.getText().trim());
    // An empty field leaves the pattern empty; otherwise the text becomes a regex group, for
    // example 煌黒龍|煉黒龍 with starts with gives ^(煌黒龍|煉黒龍).*, and equals uses the text unchanged.
    if (materialQuery.length() != 0) {
      switch (this.materialMatchCombo.getSelectedIndex()) {
      case 0:
        materialPattern = ".*(" + materialQuery + ").*"; break;
      case 1:
        materialPattern = "^(" + materialQuery + ").*"; break;
      case 2:
        materialPattern = ".*(" + materialQuery + ")$"; break;
      default:
        materialPattern = materialQuery;
      }
    }

    // Reads the combo that is visible for the current side; the blank entry trims to "".
    JComboBox skillBox = AppState.store.side == 1 ? this.skillCombo : this.skillSubCombo;
    String skillSelection = ((String)skillBox.getSelectedItem()).trim();
    // -1 stands for no slot or rarity filter, and null for no rank filter, whenever the combo is
    // on its blank index 0.
    int slotQuery = -1;
    if (this.slotCombo.getSelectedIndex() > 0) {
      slotQuery = ((Integer)this.slotCombo.getSelectedItem()).intValue();
    }
    int rarityQuery = -1;
    if (this.rarityCombo.getSelectedIndex() > 0) {
      rarityQuery = ((Integer)this.rarityCombo.getSelectedItem()).intValue();
    }
    Rank portRank = null;
    if (this.portCombo.getSelectedIndex() > 0) {
      portRank = Rank.fromOptionalCombo(this.portCombo);
    }
    Rank villageRank = null;
    if (this.villageCombo.getSelectedIndex() > 0) {
      villageRank = Rank.fromOptionalCombo(this.villageCombo);
    }

    // The matcher and rules are set on the object copyBasic returns, using this panel's unsaved
    // settings, so the table shows the effect of edits before OK is pressed.
    SearchOptions snapshot = AppState.store.copyBasic();
    snapshot.matcher = new Matcher(name, category, materialPattern, skillSelection, slotQuery, rarityQuery, portRank, villageRank);
    snapshot.rules = this.settings;

    // The new rows replace the model's list outright, and fireTableDataChanged makes the table
    // redraw from them.
    List rows = GameHelper.buildSelectionRows(snapshot, null);
    ItemTableModel model = (ItemTableModel)table.getModel();
    model.rows = rows;
    model.fireTableDataChanged();
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    try {
      // OK commits the working settings, returns to the first tab and then lets the skill search
      // buttons pick up the new rules.
      if (event.getSource() == this.okButton) {
        saveSettings();
        SimulatorFrame.tabPane.setSelectedIndex(0);
        SkillSearchPanel.buttonPanel.syncFromSettings();
      }
      else if (event.getSource() == this.cancelButton) {
        this.commitEnabled = false;
        SimulatorFrame.tabPane.setSelectedIndex(0);
        this.commitEnabled = true;
      }
      else
      {
        Set[] slotSets;
        // Adds every name shown in the table for each of the first six parts to that part's
        // excluded set, and sets the part's selector to index 1; parts with no shown rows are left
        // alone.
        if (event.getSource() == this.excludeAllButton) {
          slotSets = this.settings.slotSetsForMode();
          ItemTableModel model = (ItemTableModel)AppState.exclusionTable.getModel();
          JComboBox[] selectors = this.comboBoxes.getActiveBoxes();
          for (int slotIndex = 0; slotIndex < 6; slotIndex++) {
            Set names = model.getTextsForPart(slotIndex);
            if (!names.isEmpty()) {
              slotSets[slotIndex].addAll(names);
              selectors[slotIndex].setSelectedIndex(1);
            }
          }
          applyFilter();
        } else if (event.getSource() == this.includeAllButton) {
          // Removes the shown names from each of the first six parts; a part left with nothing
          // excluded gets its selector from the stored level, index 0 when that level is 1 and the
          // level itself otherwise, for example level 3 selects index 3.
          slotSets = this.settings.slotSetsForMode();
          // The levels come from AppState.store.rules, the committed rules, not from the working
          // settings.
          int[] levels = AppState.store.rules.levelsForMode();
          ItemTableModel model = (ItemTableModel)AppState.exclusionTable.getModel();
          JComboBox[] selectors = this.comboBoxes.getActiveBoxes();
          for (int i = 0; i < 6; i++) {
            Set names = model.getTextsForPart(i);
            slotSets[i].removeAll(names);
            if (slotSets[i].isEmpty()) {
              if (levels[i] == 1)
                selectors[i].setSelectedIndex(0);
              else
                selectors[i].setSelectedIndex(levels[i]);
            }
          }
          applyFilter();
        } else {
          // Any other source returns here without a refresh.
          if (event.getSource() != this.resetButton)
            return;
          // clearFields runs with resetting set so the combo resets don't refresh one by one;
          // settings and the part combos are then cleared and a single refresh follows.
          clearFields();
          this.settings.clear();
          this.comboBoxes.reset();
          applyFilter();
        }
      }
    } catch (Exception ex) {
      // Failures are only printed, so the panel stays usable after an error in one of these
      // actions.
      ex.printStackTrace();
    }
  }

  public final void saveSettings() {
    if (this.commitEnabled) {
      AppState.store.rules.copyFrom(this.settings);
    }
  }

  /**
   * Sets resetting around the resets so that FilterActionListener ignores the combo events they
   * fire; callers must call applyFilter afterwards, as reset and clear all do.
   */
  final void clearFields() {
    this.resetting = true;
    this.equipmentNameField.setText("");
    this.conditionCombo.setSelectedIndex(0);
    this.materialField.setText("");
    this.materialMatchCombo.setSelectedIndex(0);
    this.skillCombo.setSelectedIndex(0);
    this.skillSubCombo.setSelectedIndex(0);
    this.slotCombo.setSelectedIndex(0);
    this.rarityCombo.setSelectedIndex(0);
    this.portCombo.setSelectedIndex(0);
    this.villageCombo.setSelectedIndex(0);
    this.resetting = false;
  }
}
