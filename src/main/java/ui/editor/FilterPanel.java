/*
 * Builds the strip above the charm list: a row of per-part selection combo boxes, name, skill,
 * slot and condition filters, buttons that edit the charm set, and a hidden registration dialog
 * wrapping a CategoryPanel. Filter changes picked up by the listeners call search(), which pushes
 * the working selection into the combo boxes, builds a Matcher from the filter fields, reloads the
 * shared AppState.charmTable model from GameData.charmSet.filter and refreshes button enablement.
 * Each edit to the charm set (move, delete, sort, register) saves to CSV and then calls search(),
 * so the table shows the new order. The working selection is a Loadout copied from
 * AppState.store.rules in activate() and written back only by saveSelection() while commitEnabled
 * is true.
 */
package ui.editor;

import app.combo.SearchOptions;
import app.core.AppState;
import app.core.LayoutSettings;
import app.core.Resources;
import app.core.WheelComboBox;
import app.data2.Charm;
import app.data2.GameData;
import app.data2.Loadout;
import app.ui.CompactButton;
import app.ui.SimulatorFrame;
import app.util.ComboPopupListener;
import app.util.TextWidthNormalizer;
import ui.checklist.ComboBoxGroup;
import ui.filter.Matcher;
import ui.table.SkillSearchPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * お守り一覧の表示を絞り込む条件パネル。
 * 条件の変更に応じて一覧を再検索し、一覧の並び替え・削除とお守り登録ダイアログの管理も担う。
 */
public final class FilterPanel extends JPanel implements ActionListener, DialogCallback {

    /** パネルの推奨サイズ（幅×高さ）。 */
    private static final Dimension LARGE_SIZE  = new Dimension(955, 234);

    /** サイズ 90×25 の小型ボタン用サイズ（ＯＫ・キャンセル）。 */
    private static final Dimension SMALL_BUTTON_SIZE  = new Dimension( 90, 25);
    /** サイズ 130×25 の中型ボタン用サイズ。 */
    private static final Dimension MEDIUM_BUTTON_SIZE = new Dimension(130, 25);

    /**
     * The blank first entry means no slot filter: search() reads an Integer only when the selected
     * index is above 0, so the blank leaves slot at -1.
     */
    private static final Object[] SLOT_OPTIONS = {" ", 0, 1, 2, 3};

    /** 左側に並ぶ部位名ラベル。 */
    private JLabel[] labels = new JLabel[8];
    /** 選択設定を保存して最初のタブへ戻るボタン。 */
    private CompactButton saveButton;
    /** 保存せずに最初のタブへ戻るボタン。 */
    private CompactButton cancelButton;
    /** 表示中のお守りを全て除外対象にするボタン。 */
    private CompactButton excludeAllButton;
    /** 表示中のお守りを全て対象に戻すボタン。 */
    private CompactButton includeAllButton;
    /** 絞り込み条件と選択設定を初期化するボタン。 */
    private CompactButton resetButton;
    /** 表示の絞り込み条件パネル。 */
    private JPanel filterPanel;
    /** お守り名で絞り込むテキストフィールド。 */
    private JTextField nameField;
    /** スキル系統コンボボックスのラベル。 */
    private JLabel skillLabel;
    /**
     * Both hold the same skill tree names plus a blank at index 0 and sit at the same position;
     * search() shows skillCombo when AppState.store.side is 1 and altSkillCombo otherwise, and
     * reads whichever one is shown.
     */
    private JComboBox skillCombo, altSkillCombo;
    /** スロットコンボボックスのラベル。 */
    private JLabel slotLabel;
    /** スロット数選択コンボボックス。 */
    private JComboBox slotCombo;
    /** 表示条件（全て／下位互換）の選択コンボボックス。 */
    private JComboBox conditionCombo;
    /**
     * Titled panel holding the register, up, down, delete and sort buttons; layoutComponents
     * places it to the right of filterPanel.
     */
    private JPanel editPanel;
    /** お守り登録ダイアログを表示するボタン。 */
    private JButton registerButton = new JButton("お守り登録");
    /** 選択中のお守りを一つ下へ移動するボタン。 */
    private JButton downButton = new JButton("↓");
    /** 選択中のお守りを一つ上へ移動するボタン。 */
    private JButton upButton = new JButton("↑");
    /** 選択中のお守りを削除するボタン。 */
    private JButton deleteButton = new JButton("削除");
    /** お守り一覧を並び替えるボタン。 */
    private JButton sortButton = new JButton("並替");

    /** 部位ごとの選択設定。 */
    public Loadout selection;
    /** 部位ごとの選択設定コンボボックス群。 */
    public ComboBoxGroup comboBoxes;

    /**
     * Content of the registration dialog, built with this panel as its DialogCallback, so
     * register() and close() below receive its results.
     */
    private CategoryPanel categoryPanel;
    /**
     * Shown by registerButton and hidden by close(); its size and position come from
     * LayoutSettings, and the getDialog getters report its current geometry.
     */
    private JDialog dialog;
    /** false の間は {@link #saveSelection()} で保存しない。 */
    private boolean commitEnabled = true;
    /**
     * Flag to suppress event processing during programmatic UI state changes
     */
    boolean suppressEvents = false;

    /**
     * Constructs and initializes the filter panel.
     * Lays out all components and sets preferred size.
     */
    public FilterPanel() {
        // A null layout means every child must get an explicit size and location, which
        // buildLayout and layoutComponents provide; a child added without a size would have zero
        // size and not show.
        super(null);

        setPreferredSize(LARGE_SIZE);
        // buildLayout must come first, because layoutComponents reads the sizes and combo boxes it
        // creates.
        buildLayout();
        layoutComponents();
    }

    /**
     * Activates the filter panel when it becomes visible.
     * Loads saved selections, executes a search, and focuses the name field.
     */
    public final void activate() {
        // Starts from the stored rules, so edits made since the last OK are dropped; search() then
        // applies the copied selection to the combo boxes and the table.
        selection.copyFrom(AppState.store.rules);
        search();
        nameField.requestFocus();
    }

   
    /**
     * Creates and sizes every component and places the children of filterPanel and editPanel,
     * whose coordinates are relative to those panels; the outer positions are set in
     * layoutComponents.
     */
    private void buildLayout() {
        LayoutSettings layout = LayoutSettings.getInstance();

        categoryPanel = new CategoryPanel(this);
        dialog = new JDialog();

        dialog.setTitle("お守り登録");
        // Width and height come from getCharmRegist3 and getCharmRegist4, and x and y from
        // getCharmRegist2 and getCharmRegist1.
        dialog.setSize(layout.getCharmRegist3(),
                layout.getCharmRegist4());
        dialog.setLocation(layout.getCharmRegist2(),
                layout.getCharmRegist1());
        dialog.add(categoryPanel);

        // The Loadout is created before the ComboBoxGroup because the group is built on it;
        // addBoxesTo puts the boxes directly on this panel rather than on filterPanel.
        selection = new Loadout();
        comboBoxes = new ComboBoxGroup(selection);
        comboBoxes.addBoxesTo(this);

        // One 25-pixel-wide label per part; the array has 8 slots, so Resources.partNames must
        // hold at least 8 names or this loop throws.
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new JLabel(Resources.partNames[i]);
            labels[i].setSize(new Dimension(25, 25));
            this.add(labels[i]);
        }

        saveButton = new CompactButton("ＯＫ");
        saveButton.setSize(SMALL_BUTTON_SIZE);
        saveButton.addActionListener(this);
        this.add(saveButton);

        cancelButton = new CompactButton("キャンセル");
        cancelButton.setSize(SMALL_BUTTON_SIZE);
        cancelButton.addActionListener(this);
        this.add(cancelButton);

        excludeAllButton = new CompactButton("表示を全て除外");
        excludeAllButton.setSize(MEDIUM_BUTTON_SIZE);
        excludeAllButton.addActionListener(this);
        this.add(excludeAllButton);

        includeAllButton = new CompactButton("表示を全て対象");
        includeAllButton.setSize(MEDIUM_BUTTON_SIZE);
        includeAllButton.addActionListener(this);
        this.add(includeAllButton);

        resetButton = new CompactButton("初期化");
        resetButton.setSize(MEDIUM_BUTTON_SIZE);
        resetButton.addActionListener(this);
        this.add(resetButton);

        TitledBorder border = new TitledBorder("表示を絞り込む");
        filterPanel = new JPanel(null);
        filterPanel.setSize(new Dimension(430, 209));
        filterPanel.setBorder(border);
        // No targets are given here, so a right click on an empty part of the filter area offers
        // only "全てクリア".
        filterPanel.addMouseListener(new ClearPopupListener(this));
        this.add(filterPanel);

        nameField = new JTextField();
        nameField.setBorder(new LineBorder(Color.BLACK));
        nameField.setSize(new Dimension(140, 25));
        // Typing ordinary characters does not search; KeyRefreshListener searches only when Enter,
        // Delete, Backspace, V or X is released.
        nameField.addKeyListener(new KeyRefreshListener(this));
        nameField.addMouseListener(new ClearPopupListener(this, nameField));
        filterPanel.add(nameField);

        JLabel nameLabel = new JLabel("お守り名指定");
        nameLabel.setSize(new Dimension(135, 20));
        nameLabel.addMouseListener(new ClearPopupListener(this, nameField));
        filterPanel.add(nameLabel);

        // Both skill combos are filled from the same names array before the blank is inserted at
        // index 0 of each.
        String[] skillOptions = GameData.skillTrees.names();
        skillCombo = new WheelComboBox(skillOptions);
        altSkillCombo = new WheelComboBox(skillOptions);

        skillCombo.insertItemAt(" ", 0);
        skillCombo.setSelectedIndex(0);
        skillCombo.setSize(new Dimension(100, 25));
        skillCombo.setMaximumRowCount(25);
        skillCombo.addActionListener(new RefreshListener(this));
        // The listener targets both skill combos, so "クリア" resets the hidden one as well as the
        // shown one.
        skillCombo.addMouseListener(new ClearPopupListener(this, skillCombo, altSkillCombo));
        filterPanel.add(skillCombo);

        altSkillCombo.insertItemAt(" ", 0);
        altSkillCombo.setSelectedIndex(0);
        altSkillCombo.setSize(new Dimension(100, 25));
        altSkillCombo.setMaximumRowCount(25);
        altSkillCombo.addActionListener(new RefreshListener(this));
        altSkillCombo.addMouseListener(new ClearPopupListener(this, skillCombo, altSkillCombo));
        filterPanel.add(altSkillCombo);

        skillLabel = new JLabel("スキル系統");
        skillLabel.setSize(new Dimension(100, 20));
        skillLabel.addMouseListener(new ClearPopupListener(this, skillCombo, altSkillCombo));
        filterPanel.add(skillLabel);

        slotCombo = new WheelComboBox(SLOT_OPTIONS);
        slotLabel = new JLabel("スロ");
        slotCombo.setSize(new Dimension(50, 25));
        // Like the other combos, this RefreshListener skips its search while suppressEvents is set
        // by clearFilters.
        slotCombo.addActionListener(new RefreshListener(this));
        slotCombo.addMouseListener(new ClearPopupListener(this, slotCombo));
        filterPanel.add(slotCombo);

        slotLabel.setSize(new Dimension(50, 20));
        slotLabel.addMouseListener(new ClearPopupListener(this, slotCombo));
        filterPanel.add(slotLabel);

        // Index 1 ("下位互換") turns on coveredOnly in the Matcher built by search(); index 0 shows
        // all.
        conditionCombo = new WheelComboBox(new String[] {"全て", "下位互換"});
        conditionCombo.setSize(new Dimension(140, 25));
        conditionCombo.setMaximumRowCount(25);
        conditionCombo.addActionListener(new RefreshListener(this));
        conditionCombo.addMouseListener(new ClearPopupListener(this, conditionCombo));
        conditionCombo.addPopupMenuListener(new ComboPopupListener());
        filterPanel.add(conditionCombo);

        JLabel conditionLabel = new JLabel("表示条件を選択");
        conditionLabel.setSize(new Dimension(140, 20));
        conditionLabel.addMouseListener(new ClearPopupListener(this, conditionCombo));
        filterPanel.add(conditionLabel);

        // Labels sit on the row y = 20 and each field goes just below its 20-pixel label, so
        // nameField lands at y = 40.
        nameLabel.setLocation(10, 20);
        nameField.setLocation(10, nameLabel.getY() + nameLabel.getHeight());

        // Columns are 10 pixels apart: skillX = 10 + 140 + 10 = 160, and slotX below is 160 + 100
        // + 10 = 270.
        int skillX = nameField.getX() + nameField.getWidth() + 10;
        skillLabel.setLocation(skillX, 20);
        skillCombo.setLocation(skillX, skillLabel.getY() + skillLabel.getHeight());
        // Same spot as skillCombo, since only one of the two is visible at a time.
        altSkillCombo.setLocation(skillX, skillLabel.getY() + skillLabel.getHeight());

        int slotX = skillX + skillCombo.getWidth() + 10;
        slotLabel.setLocation(slotX, 20);
        slotCombo.setLocation(slotX, skillLabel.getY() + skillLabel.getHeight());

        // The condition row starts below the skill combo: its label at y = 40 + 25 = 65 and the
        // combo at 65 + 20 = 85.
        conditionLabel.setLocation(10, skillCombo.getY() + skillCombo.getHeight());
        conditionCombo.setLocation(10, conditionLabel.getY() + conditionLabel.getHeight());

        // The border variable is reused for the second titled panel.
        border = new TitledBorder("お守りを編集する");
        editPanel = new JPanel(null);
        editPanel.setSize(new Dimension(325 + 2, 183));
        editPanel.setBorder(border);
        this.add(editPanel);

        registerButton.setMargin(new Insets(0, 0, 0, 0));
        registerButton.setSize(130, 25);
        registerButton.addActionListener(this);
        editPanel.add(registerButton);

        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setSize(25, 25);
        downButton.addActionListener(this);
        editPanel.add(downButton);

        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setSize(25, 25);
        upButton.addActionListener(this);
        editPanel.add(upButton);

        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setSize(50, 25);
        deleteButton.addActionListener(this);
        editPanel.add(deleteButton);

        sortButton.setMargin(new Insets(0, 0, 0, 0));
        sortButton.setSize(50, 25);
        sortButton.addActionListener(this);
        editPanel.add(sortButton);

        // The bottom row sits at y = 148: up at x = 10, down at 10 + 25 + 3 = 38, delete at 38 +
        // 25 + 9 = 72 and sort at 72 + 50 + 9 = 131.
        upButton.setLocation(10, 148);
        downButton.setLocation(10 + upButton.getWidth() + 3, 148);
        deleteButton.setLocation(10 + upButton.getWidth() + 3 + downButton.getWidth() + 9, 148);
        sortButton.setLocation(10 + upButton.getWidth() + 3 + downButton.getWidth() + 9
                + deleteButton.getWidth() + 9, 148);
        registerButton.setLocation(10, 20);
    }

   
    /**
     * Stacks the eight part rows down the left edge, puts the five buttons under them, and places
     * filterPanel and editPanel side by side to their right.
     */
    private void layoutComponents() {
        final int labelX = 5;
        // Both sets of boxes returned by getBoxes get the same position for each part.
        JComboBox[][] activeBoxes = comboBoxes.getBoxes();

        int y = 0;
        // Display order of the parts from top to bottom; each value indexes both labels and the
        // box arrays, so the top row shows part 5.
        int[] comboPart = new int[] { 5, 1, 0, 2, 3, 4, 6, 7 };
        for (int part : comboPart) {
            labels[part].setLocation(labelX, y);
            // Boxes start at the label width (25), right after the label.
            activeBoxes[0][part].setLocation(labels[part].getWidth(), y);
            activeBoxes[1][part].setLocation(labels[part].getWidth(), y);
            // Each row advances by the box height plus 1; with 25-pixel boxes the eight rows end
            // at y = 8 × 26 = 208.
            y += activeBoxes[0][part].getHeight() + 1;
        }

        saveButton.setLocation(0, y);
        cancelButton.setLocation(0 + saveButton.getWidth(), y);
        // The buttons line up along the row: OK at x = 0, cancel at 90, exclude-all at 90 + 90 + 5
        // = 185, include-all at 185 + 130 = 315 and reset at 315 + 130 = 445.
        excludeAllButton.setLocation(0 + saveButton.getWidth() + cancelButton.getWidth() + 5, y);
        includeAllButton.setLocation(0 + saveButton.getWidth() + cancelButton.getWidth() + 5 + excludeAllButton.getWidth(),
                y);
        resetButton.setLocation(0 + saveButton.getWidth() + cancelButton.getWidth() + 5
                + excludeAllButton.getWidth() + includeAllButton.getWidth(), y);

        // filterPanel starts at 90 + 90 + 5 - 2 = 183 and editPanel at 183 + 430 = 613, so the
        // 327-pixel edit panel ends at 940 within the preferred width of 955.
        filterPanel.setLocation(0 + saveButton.getWidth() + cancelButton.getWidth() + 5 - 2, 0);
        editPanel.setLocation(0 + saveButton.getWidth() + cancelButton.getWidth() + 5 - 2 + filterPanel.getWidth(), 0);
    }

    /**
     * Executes a search across all possible results.
     * Reloads live results into the Table using the current filter state.
     */
    public final void search() {
        // The combo boxes are updated from the selection before the table reloads, so both show
        // the same state.
        comboBoxes.applySettings(selection);
        // Only one skill combo is shown, chosen by AppState.store.side.
        skillCombo.setVisible(AppState.store.side == 1);
        altSkillCombo.setVisible(AppState.store.side != 1);

        ItemTable table = AppState.charmTable;
        // The trimmed name goes through toFullWidth; if isRegexFree accepts it, it is wrapped as
        // ".*name.*" for a contains match, and otherwise the text is used as given.
        String name = TextWidthNormalizer.toFullWidth(nameField.getText().trim());
        if (TextWidthNormalizer.isRegexFree(name)) {
            name = ".*" + name + ".*";
        }
        String autoSkill = "";
        String manualSkill = "";
        // The selected item is a String, and trimming turns the blank entry " " into an empty
        // string.
        String selectedSkill = ((String) (AppState.store.side == 1 ? skillCombo : altSkillCombo).getSelectedItem()).trim();
        // slot stays -1 unless a number is chosen, and level is always passed as -1, with
        // autoSkill and manualSkill passed empty.
        int slot = -1;
        if (slotCombo.getSelectedIndex() > 0) {
            slot = (Integer) slotCombo.getSelectedItem();
        }
        int level = -1;
        // Options start from copyBasic() and then get this panel's Matcher and the working
        // selection as rules, not the stored ones.
        SearchOptions options = AppState.store.copyBasic();
        boolean coveredOnly = conditionCombo.getSelectedIndex() == 1;

        options.matcher = new Matcher(name, autoSkill, manualSkill, selectedSkill, slot, level, null, null, coveredOnly);
        options.rules = selection;

        SkillTableModel model = (SkillTableModel) table.getModel();
        // The model is refilled from the filtered charm set and repainted; updateButtonStates runs
        // last because the row count and selection may have changed.
        model.loadRows(GameData.charmSet.filter(options), options);
        model.fireTableDataChanged();
        updateButtonStates();
    }

    /**
     * Handle button events in the panel
     * 
     * @param evt The event to be processed
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Dispatches on event source identity; any exception is printed and swallowed, so a failed
        // action leaves the panel as it was.
        try {
            if (evt.getSource() == saveButton) {
                // OK copies the working selection into the store before switching to the first
                // tab, then syncs the search panel's buttons from those settings.
                saveSelection();
                SimulatorFrame.tabPane.setSelectedIndex(0);
                SkillSearchPanel.buttonPanel.syncFromSettings();
            } else if (evt.getSource() == cancelButton) {
                // commitEnabled is off only while the tab changes, so a saveSelection() call made
                // during the switch does nothing; it is turned back on right after.
                commitEnabled = false;
                SimulatorFrame.tabPane.setSelectedIndex(0);
                commitEnabled = true;
            } else if (evt.getSource() == excludeAllButton) {
                // Index 6 of the per-mode slot sets is the exclusion set; the keys of every
                // displayed charm are added, and the part-6 combo goes to index 1 only when at
                // least one charm was shown.
                Set<String> exclusionSet = selection.slotSetsForMode()[6];
                SkillTableModel model = (SkillTableModel) AppState.charmTable.getModel();
                JComboBox comboBox = comboBoxes.getActiveBoxes()[6];
                Set<String> displayedSet = model.getCharmKeys();
                if (!displayedSet.isEmpty()) {
                    exclusionSet.addAll(model.getCharmKeys());
                    comboBox.setSelectedIndex(1);
                }
                search();
            } else if (evt.getSource() == includeAllButton) {
                // Only the displayed charms leave the exclusion set; the part-6 combo returns to
                // index 0 only if nothing is left, so charms hidden by the filter and still
                // excluded keep it at 1.
                Set<String> exclusionSet = selection.slotSetsForMode()[6];
                SkillTableModel model = (SkillTableModel) AppState.charmTable.getModel();
                JComboBox comboBox = comboBoxes.getActiveBoxes()[6];
                exclusionSet.removeAll(model.getCharmKeys());
                if (exclusionSet.isEmpty()) {
                    comboBox.setSelectedIndex(0);
                }
                search();
            } else if (evt.getSource() == resetButton) {
                // clearFilters suppresses a search per field, the selection and combos are reset,
                // and one search runs at the end.
                clearFilters();
                selection.clear();
                comboBoxes.reset();
                search();
            } else if (evt.getSource() == upButton) {
                // This local selection shadows the Loadout field and holds the highlighted charm.
                Charm selection = AppState.charmTable.getSelectedItem();
                if (selection == null) {
                    return;
                }
                
                // moveUp returns the charm's new index; the set is saved before the reload, and
                // since the reload drops the table selection, the row at that index is reselected
                // when it is non-negative.
                int index = GameData.charmSet.moveUp(selection);
                GameData.charmSet.saveToCsv();
                search();
                if (index >= 0) {
                    AppState.charmTable.changeSelection(index, 1, false, false);
                }
            } else if (evt.getSource() == downButton) {
                Charm selection = AppState.charmTable.getSelectedItem();
                if (selection == null) {
                    return;
                }
                
                // Same flow as moving up, using the index returned by moveDown.
                int index = GameData.charmSet.moveDown(selection);
                GameData.charmSet.saveToCsv();
                search();
                if (index >= 0) {
                    AppState.charmTable.changeSelection(index, 1, false, false);
                }
            } else if (evt.getSource() == deleteButton) {
                Charm selection = AppState.charmTable.getSelectedItem();
                if (selection == null) {
                    return;
                }
                
                // remove returns the index to select afterwards; a negative value leaves nothing
                // selected.
                int index = GameData.charmSet.remove(selection);
                GameData.charmSet.saveToCsv();
                search();
                if (index >= 0) {
                    AppState.charmTable.changeSelection(index, 1, false, false);
                }
            } else if (evt.getSource() == registerButton) {
                // A JDialog built with no arguments is modeless, so this returns at once and a new
                // charm arrives later through register().
                dialog.setVisible(true);
            } else if (evt.getSource() == sortButton) {
                // After sorting, the first row is selected unless the charm set is empty.
                GameData.charmSet.sortByPriority();
                GameData.charmSet.saveToCsv();
                search();
                if (GameData.charmSet.size() <= 0) {
                    return;
                }
                AppState.charmTable.changeSelection(0, 1, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes button states to match for whether a row is selected
     */
    public final void updateButtonStates() {
        ItemTable table = AppState.charmTable;

        int selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        // Up and down are disabled with no selection, or when charmSet.size() - 1 exceeds the row
        // count; with 10 charms, 8 rows shown gives 9 > 8 and disables them, while 9 rows gives 9
        // > 9, false.
        if (selectedRow < 0 || ((GameData.charmSet.size() - 1) > rowCount)) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            // Row 0 has nothing above it and the last row nothing below it.
            upButton.setEnabled(selectedRow > 0);
            downButton.setEnabled(selectedRow >= 0 && selectedRow < rowCount - 1);
        }
        // Delete needs only a selected row, whatever the filter.
        deleteButton.setEnabled(selectedRow >= 0);
        // Sort uses the same size check as up and down, and otherwise needs at least one row in
        // the table.
        sortButton.setEnabled(GameData.charmSet.size() - 1 > rowCount ? false : table.getRowCount() > 0);
    }

    /**
     * Persist the filter panel selection
     */
    public final void saveSelection() {
        // Skipped while cancel is switching tabs, so cancel discards the working selection.
        if (commitEnabled) {
            AppState.store.rules.copyFrom(selection);
        }
    }

    /**
     * Resets every filter field to empty or index 0 without searching; suppressEvents stops each
     * RefreshListener from searching as its combo changes, so callers search once afterwards, as
     * reset and "全てクリア" do.
     */
    final void clearFilters() {
        suppressEvents = true;
        nameField.setText("");
        skillCombo.setSelectedIndex(0);
        altSkillCombo.setSelectedIndex(0);
        slotCombo.setSelectedIndex(0);
        conditionCombo.setSelectedIndex(0);
        suppressEvents = false;
    }

    /** Index of the tab selected in the registration dialog */
    public final int getSelectedTab() {
        // Delegates to the dialog's CategoryPanel.
        return categoryPanel.getSelectedTab();
    }

    /**
     * These report the dialog's current geometry, which may differ from the values it was built
     * with if it was moved or resized.
     */
    public final int getDialogWidth() {
        return dialog.getWidth();
    }

    public final int getDialogHeight() {
        return dialog.getHeight();
    }

    public final int getDialogY() {
        return dialog.getY();
    }

    public final int getDialogX() {
        return dialog.getX();
    }

    /** {@inheritDoc} */
    @Override
    public final void close() {
        // The dialog is only hidden, so the same dialog and CategoryPanel are shown again on the
        // next register click.
        dialog.setVisible(false);
    }

    @Override
    public final void register(Charm selection) {
        // A null charm is ignored; otherwise it is added, saved to CSV and the table reloaded, and
        // the first row is selected.
        if (selection != null) {
            GameData.charmSet.add(selection);
            GameData.charmSet.saveToCsv();
            search();
            AppState.charmTable.changeSelection(0, 1, false, false);
        }
    }
}
