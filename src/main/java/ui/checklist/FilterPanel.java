/*
 * Edits the decoration exclusion rules on a working copy (rules) and narrows the decoration list
 * shown in the shared table. refresh copies the stored rules into that copy and rebuilds the list;
 * commit copies it back to AppState.store unless the cancel button has switched saving off. search
 * turns the filter fields into a Matcher, runs GameData.decos.filterCards with it and the working
 * rules, and reloads the table model. The buttons, the filter combo boxes and a few keys in the
 * text fields all end in search, while clearFields raises the resetting flag so its own combo
 * changes don't each start one.
 */
package ui.checklist;

import app.combo.SearchOptions;
import app.core.AppState;
import app.core.Rank;
import app.core.Resources;
import app.core.WheelComboBox;
import app.data2.GameData;
import app.data2.Loadout;
import app.ui.CompactButton;
import app.ui.SimulatorFrame;
import app.util.ComboPopupListener;
import app.util.TextWidthNormalizer;
import ui.filter.Matcher;
import ui.table.SkillSearchPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * 装飾品除外設定の条件パネル
 * 表示の絞り込み、表示中の装飾品の一括除外／対象、設定の保存を行う
 */
public final class FilterPanel extends JPanel implements ActionListener, KeyListener {

    /**
     * With a null layout the panel cannot work out its own size, so this preferred size is what
     * the BorderLayout in FilterMainPanel uses.
     */
    private static final Dimension PANEL_SIZE = new Dimension(955, 234);
    private static final Dimension BUTTON_SIZE = new Dimension(90, 25);
    private static final Dimension WIDE_BUTTON_SIZE = new Dimension(130, 25);
    /**
     * Order is meaningful: search maps index 0 to a contains pattern, 1 to starts-with, 2 to
     * ends-with and any other index to the raw query.
     */
    private static final String[] MATCH_MODES = {"を含む", "で始まる", "で終わる", "と一致"};
    /**
     * Index 0 is a blank meaning no slot filter; search reads the Integer only when the index is
     * above 0.
     */
    private static final Object[] SLOT_OPTIONS = {" ", 1, 2, 3};

    /**
     * One label per part, indexed like Resources.partNames and the part columns of comboBoxes;
     * layoutControls positions them by that same index.
     */
    private JLabel[] labels = new JLabel[8];
    private CompactButton okButton;
    private CompactButton cancelButton;
    private CompactButton excludeAllButton;
    private CompactButton includeAllButton;
    private CompactButton resetButton;
    private JPanel filterPanel;
    private JTextField nameField;
    /**
     * Its selected index is used directly as an index into GameData.categoryValues, so that list
     * must line up with categoryNames.
     */
    private JComboBox conditionCombo;
    private JTextField materialField;
    private JComboBox materialMatchCombo;
    /**
     * skillCombo and subSkillCombo share one position; search shows skillCombo when
     * AppState.store.side is 1 and subSkillCombo otherwise, and reads whichever one it shows.
     */
    private JComboBox skillCombo;
    private JComboBox subSkillCombo;
    private JComboBox slotCombo;
    private JComboBox rarityCombo;
    private JComboBox portCombo;
    private JComboBox villageCombo;

    /** 部位ごとの除外設定（行7 = 装飾品） */
    public Loadout rules;
    /** 部位ごとの設定コンボボックス群 */
    public ComboBoxGroup comboBoxes;

    /** false の間は commit() で保存しない */
    private boolean commitEnabled = true;
    /** 条件の初期化中はイベントで再検索しない */
    private boolean resetting = false;

    public FilterPanel ()
    {
        // Null layout: every child gets an explicit size in initComponents and a location there or
        // in layoutControls, which reads those sizes, so the two calls must stay in this order.
        super(null);
        setPreferredSize(PANEL_SIZE);
        initComponents();
        layoutControls();
    }

    private void initComponents ()
    {
        // The Loadout must exist before ComboBoxGroup is built over it; this one instance stays
        // for the panel's life, and refresh, commit, reset and ResultTable all work on it.
        rules = new Loadout();
        comboBoxes = new ComboBoxGroup(rules);
        comboBoxes.addBoxesTo(this);

        // Eight labels read Resources.partNames[0..7]; their 25-pixel width is the x offset that
        // layoutControls gives the combo boxes.
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new JLabel(Resources.partNames[i]);
            labels[i].setSize(new Dimension(25, 25));
            add(labels[i]);
        }

        okButton = new CompactButton("ＯＫ");
        okButton.setSize(BUTTON_SIZE);
        okButton.addActionListener(this);
        add(okButton);

        cancelButton = new CompactButton("キャンセル");
        cancelButton.setSize(BUTTON_SIZE);
        cancelButton.addActionListener(this);
        add(cancelButton);

        excludeAllButton = new CompactButton("表示を全て除外");
        excludeAllButton.setSize(WIDE_BUTTON_SIZE);
        excludeAllButton.addActionListener(this);
        add(excludeAllButton);

        includeAllButton = new CompactButton("表示を全て対象");
        includeAllButton.setSize(WIDE_BUTTON_SIZE);
        includeAllButton.addActionListener(this);
        add(includeAllButton);

        resetButton = new CompactButton("初期化");
        resetButton.setSize(WIDE_BUTTON_SIZE);
        resetButton.addActionListener(this);
        add(resetButton);

        filterPanel = new JPanel(null);
        filterPanel.setSize(new Dimension(430, 209));
        filterPanel.setBorder(new TitledBorder("表示を絞り込む"));
        add(filterPanel);

        JLabel nameLabel = new JLabel("装飾品名指定");
        nameLabel.setSize(new Dimension(80, 20));
        filterPanel.add(nameLabel);

        JLabel nameExample = new JLabel("例)攻撃珠");
        nameExample.setSize(new Dimension(70, 20));
        nameExample.setFont(Resources.regularFont);
        filterPanel.add(nameExample);

        nameField = new JTextField();
        nameField.setBorder(new LineBorder(Color.BLACK));
        nameField.setSize(new Dimension(140, 25));
        nameField.addKeyListener(this);
        filterPanel.add(nameField);

        JLabel conditionLabel = new JLabel("表示条件を選択");
        conditionLabel.setSize(new Dimension(140, 20));
        filterPanel.add(conditionLabel);

        conditionCombo = new WheelComboBox(GameData.categoryNames.toArray());
        conditionCombo.setSize(new Dimension(140, 25));
        conditionCombo.setMaximumRowCount(25);
        conditionCombo.addActionListener(this);
        conditionCombo.addPopupMenuListener(new ComboPopupListener());
        filterPanel.add(conditionCombo);

        JLabel materialLabel = new JLabel("素材名指定");
        materialLabel.setSize(new Dimension(65, 20));
        filterPanel.add(materialLabel);

        JLabel materialExample = new JLabel("例）煌黒龍|煉黒龍");
        materialExample.setSize(new Dimension(110, 20));
        materialExample.setFont(Resources.regularFont);
        filterPanel.add(materialExample);

        materialField = new JTextField();
        materialField.setBorder(new LineBorder(Color.BLACK));
        materialField.setSize(new Dimension(140, 25));
        materialField.addKeyListener(this);
        filterPanel.add(materialField);

        materialMatchCombo = new WheelComboBox(MATCH_MODES);
        materialMatchCombo.setSize(new Dimension(80, 25));
        materialMatchCombo.addActionListener(this);
        filterPanel.add(materialMatchCombo);

        JLabel skillLabel = new JLabel("スキル系統");
        skillLabel.setSize(new Dimension(100, 20));
        filterPanel.add(skillLabel);

        skillCombo = new WheelComboBox(GameData.attackSkillNames.toArray(new String[0]));
        // The blank entry at index 0 means no skill filter; search trims the selection, so the
        // blank becomes an empty skill name. subSkillCombo below works the same way.
        skillCombo.insertItemAt(" ", 0);
        skillCombo.setSelectedIndex(0);
        skillCombo.setSize(new Dimension(100, 25));
        skillCombo.setMaximumRowCount(25);
        skillCombo.addActionListener(this);
        filterPanel.add(skillCombo);

        subSkillCombo = new WheelComboBox(GameData.defenseSkillNames.toArray(new String[0]));
        subSkillCombo.insertItemAt(" ", 0);
        subSkillCombo.setSelectedIndex(0);
        subSkillCombo.setSize(new Dimension(100, 25));
        subSkillCombo.setMaximumRowCount(25);
        subSkillCombo.addActionListener(this);
        filterPanel.add(subSkillCombo);

        JLabel slotLabel = new JLabel("スロ");
        slotLabel.setSize(new Dimension(50, 20));
        filterPanel.add(slotLabel);

        slotCombo = new WheelComboBox(SLOT_OPTIONS);
        slotCombo.setSize(new Dimension(50, 25));
        slotCombo.addActionListener(this);
        filterPanel.add(slotCombo);

        JLabel rarityLabel = new JLabel("レア");
        rarityLabel.setSize(new Dimension(50, 20));
        filterPanel.add(rarityLabel);

        // 装飾品のレアリティ一覧（GameData.loadDecos が decoRarities に集めている）
        Object[] rarities = new Object[GameData.decoRarities.size() + 1];
        // Slot 0 holds an empty string meaning no rarity filter, so the array is one longer than
        // the set; the rest follow the set's iteration order, e.g. a set {3, 5} gives {"", 3, 5}.
        int i = 0;
        rarities[i++] = "";
        for (Integer rarity : (TreeSet<Integer>) GameData.decoRarities) {
            rarities[i++] = rarity;
        }
        rarityCombo = new WheelComboBox(rarities);
        rarityCombo.setSize(new Dimension(50, 25));
        rarityCombo.setMaximumRowCount(25);
        rarityCombo.addActionListener(this);
        filterPanel.add(rarityCombo);

        JLabel portLabel = new JLabel("港☆");
        portLabel.setSize(new Dimension(65, 20));
        filterPanel.add(portLabel);

        // Index 0 means no port rank filter; search calls Rank.fromOptionalCombo only for a later
        // index. The village combo below works the same way.
        portCombo = new WheelComboBox(Rank.hunterOptions);
        portCombo.setSize(new Dimension(65, 25));
        portCombo.setMaximumRowCount(Rank.hunterOptions.length);
        portCombo.addActionListener(this);
        filterPanel.add(portCombo);

        JLabel villageLabel = new JLabel("村☆");
        villageLabel.setSize(new Dimension(65, 20));
        filterPanel.add(villageLabel);

        villageCombo = new WheelComboBox(Rank.villageOptions);
        villageCombo.setSize(new Dimension(65, 25));
        villageCombo.setMaximumRowCount(Rank.villageOptions.length);
        villageCombo.addActionListener(this);
        filterPanel.add(villageCombo);

        // 左列：装飾品名、表示条件
        nameLabel.setLocation(10, 20);
        nameExample.setLocation(10 + nameLabel.getWidth() + 5, 20);
        // Worked layout: the name label is 20 high, so the field sits at y 40, the condition label
        // at 69 (40 + 25 + 4), the condition combo at 89, and the right column starts at x 160 (10
        // + 140 + 10).
        int y = 20 + nameLabel.getHeight();
        nameField.setLocation(10, y);
        y += nameField.getHeight() + 4;
        conditionLabel.setLocation(10, y);
        y += conditionLabel.getHeight();
        conditionCombo.setLocation(10, y);
        int x = 10 + conditionCombo.getWidth() + 10;

        // 右列：素材名、スキル系統・スロ・レア
        materialLabel.setLocation(x, 20);
        // With x at 160 the example label lands at 240, the material field at (160, 40) and the
        // match combo at x 303 (160 + 140 + 3).
        materialExample.setLocation(x + materialLabel.getWidth() + 15, 20);
        int y2 = 20 + materialLabel.getHeight();
        materialField.setLocation(x, y2);
        materialMatchCombo.setLocation(x + materialField.getWidth() + 3, y2);

        // Second row: the skill label sits at y 69 and the skill combos at 89; the slot pair
        // starts at x 270 (160 + 100 + 10) and the rarity pair at 330 (270 + 50 + 10).
        y = y2 + materialMatchCombo.getHeight() + 4;
        skillLabel.setLocation(x, y);
        y2 = y + skillLabel.getHeight();
        skillCombo.setLocation(x, y2);
        subSkillCombo.setLocation(x, y2);
        x += skillCombo.getWidth() + 10;

        slotLabel.setLocation(x, y);
        slotCombo.setLocation(x, y2);
        x += slotCombo.getWidth() + 10;

        rarityLabel.setLocation(x, y);
        rarityCombo.setLocation(x, y2);

        // 下段：港☆、村☆
        y = y2 + rarityCombo.getHeight() + 4;
        // Bottom row: labels at y 118 (89 + 25 + 4) and combos at 138; the village pair starts at
        // x 85 (10 + 65 + 10).
        y2 = y + portLabel.getHeight();
        portLabel.setLocation(10, y);
        portCombo.setLocation(10, y2);
        x = 10 + portCombo.getWidth() + 10;
        villageLabel.setLocation(x, y);
        villageCombo.setLocation(x, y2);
    }

    private void layoutControls ()
    {
        int y = 0;
        // boxes[0] and boxes[1] hold two combo boxes per part that share one spot; each row moves
        // y down by the height of boxes[0] plus one pixel.
        JComboBox[][] boxes = comboBoxes.getBoxes();
        // 部位の表示順
        int[] order = { 5, 1, 0, 2, 3, 4, 6, 7 };

        for (int part : order) {
            labels[part].setLocation(5, y);
            boxes[0][part].setLocation(labels[part].getWidth(), y);
            boxes[1][part].setLocation(labels[part].getWidth(), y);
            y += boxes[0][part].getHeight() + 1;
        }

        // Buttons sit below the last part row: with 90-wide and 130-wide buttons, OK is at x 0,
        // cancel at 90, exclude-all at 185, include-all at 315 and reset at 445.
        int x = 0;
        okButton.setLocation(x, y);
        x += okButton.getWidth();
        cancelButton.setLocation(x, y);
        x += cancelButton.getWidth() + 5;
        excludeAllButton.setLocation(x, y);
        includeAllButton.setLocation(x + excludeAllButton.getWidth(), y);
        resetButton.setLocation(x + excludeAllButton.getWidth() + includeAllButton.getWidth(), y);

        // The filter panel starts at x 183, two pixels left of the exclude-all button, and at the
        // top, beside the part rows.
        filterPanel.setLocation(x - 2, 0);
    }

    /**
     * タブを開いたとき：保存済みの設定を読み直して表示する
     */
    public final void refresh ()
    {
        // The stored rules are loaded into the working copy before the list is rebuilt, so search
        // and the part boxes start from the saved state each time the tab opens.
        rules.copyFrom(AppState.store.rules);
        search();
        nameField.requestFocus();
    }

    /**
     * タブを離れるとき：設定を保存する（キャンセル時は保存しない）
     */
    public final void commit ()
    {
        // commitEnabled is false only while the cancel button switches tabs, so leaving by cancel
        // leaves the stored rules as they were.
        if (commitEnabled) {
            AppState.store.rules.copyFrom(rules);
        }
    }

    /**
     * 絞り込み条件で装飾品一覧を作り直す
     */
    public final void search ()
    {
        // The working rules are pushed into the part combo boxes first, so the boxes match the
        // list that is about to be built.
        comboBoxes.applySettings(rules);
        skillCombo.setVisible(AppState.store.side == 1);
        subSkillCombo.setVisible(AppState.store.side != 1);

        // The name is trimmed and made full width, then wrapped as .*name.* when
        // TextWidthNormalizer.isRegexFree accepts it, so 攻撃 matches any name containing it;
        // otherwise it is used as a pattern as typed.
        String name = TextWidthNormalizer.toFullWidth(nameField.getText().trim());
        if (TextWidthNormalizer.isRegexFree(name)) {
            name = ".*" + name + ".*";
        }
        String category = (String)GameData.categoryValues.get(conditionCombo.getSelectedIndex());
        String materialPattern = "";
        String materialQuery = TextWidthNormalizer.toFullWidth(materialField.getText().trim());
        // An empty material query leaves the pattern empty. Otherwise the query goes inside a
        // group so an alternation stays within the anchors: for a query q, mode 1 gives ^(q).*,
        // and mode 3 uses q unchanged.
        if (materialQuery.length() != 0) {
            switch (materialMatchCombo.getSelectedIndex()) {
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

        JComboBox skillBox = AppState.store.side == 1 ? skillCombo : subSkillCombo;
        // The blank entry trims to an empty string, which is what the Matcher receives when no
        // skill is chosen.
        String skillName = ((String)skillBox.getSelectedItem()).trim();
        // -1 marks an unset slot or rarity filter and null an unset rank; these are the values
        // whenever index 0 is selected.
        int slot = -1;
        if (slotCombo.getSelectedIndex() > 0) {
            slot = ((Integer)slotCombo.getSelectedItem()).intValue();
        }
        int rarity = -1;
        if (rarityCombo.getSelectedIndex() > 0) {
            rarity = ((Integer)rarityCombo.getSelectedItem()).intValue();
        }
        Rank portRank = null;
        if (portCombo.getSelectedIndex() > 0) {
            portRank = Rank.fromOptionalCombo(portCombo);
        }
        Rank villageRank = null;
        if (villageCombo.getSelectedIndex() > 0) {
            villageRank = Rank.fromOptionalCombo(villageCombo);
        }

        // Options start from the stored basic settings but carry the working rules rather than the
        // stored ones, so edits not yet committed already shape the list.
        SearchOptions options = AppState.store.copyBasic();
        options.matcher = new Matcher(name, category, materialPattern, skillName, slot, rarity, portRank, villageRank);
        options.rules = rules;

        SkillChecklistModel model = (SkillChecklistModel)AppState.decoExclusionTable.getModel();
        // The filtered decorations are grouped by indexByStat and loaded into the table's model,
        // then fireTableDataChanged redraws every cell.
        model.load(GameData.decos.filterCards(options).indexByStat(), options);
        model.fireTableDataChanged();
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        try {
            Object source = event.getSource();
            // Commit comes first, so the rules are stored before the tab switch and the button
            // panel sync.
            if (source == okButton) {
                commit();
                SimulatorFrame.tabPane.setSelectedIndex(0);
                SkillSearchPanel.buttonPanel.syncFromSettings();
            } else if (source == cancelButton) {
                // Saving is off during the tab switch, so any commit that the switch causes does
                // nothing; it is turned back on for the next visit.
                commitEnabled = false;
                SimulatorFrame.tabPane.setSelectedIndex(0);
                commitEnabled = true;
            } else if (source == excludeAllButton) {
                // Set 7 is the decoration part. Every name shown in the table is added; with an
                // empty table nothing changes and the part's combo box keeps its index, otherwise
                // the box moves to 1.
                Set excluded = rules.slotSetsForMode()[7];
                Set names = ((SkillChecklistModel)AppState.decoExclusionTable.getModel()).collectItemNames();
                if (!names.isEmpty()) {
                    excluded.addAll(names);
                    comboBoxes.getActiveBoxes()[7].setSelectedIndex(1);
                }
                search();
            } else if (source == includeAllButton) {
                // Only the shown names are removed, so exclusions hidden by the filter stay; the
                // combo box returns to 0 only when the set is empty. E.g. with five excluded and
                // three shown, two stay and the box stays at 1.
                Set excluded = rules.slotSetsForMode()[7];
                Set names = ((SkillChecklistModel)AppState.decoExclusionTable.getModel()).collectItemNames();
                excluded.removeAll(names);
                if (excluded.isEmpty()) {
                    comboBoxes.getActiveBoxes()[7].setSelectedIndex(0);
                }
                search();
            } else if (source == resetButton) {
                // clearFields runs first under the resetting guard, then the rules and part boxes
                // are cleared, so the single search at the end rebuilds the list.
                clearFields();
                rules.clear();
                comboBoxes.reset();
                search();
            } else if (!resetting) {
                // 絞り込み条件のコンボボックス
                search();
            }
        } catch (Exception ex) {
            // Errors are only printed, so a failure inside search does not propagate out of the
            // listener.
            ex.printStackTrace();
        }
    }

    @Override
    public final void keyPressed (KeyEvent event) {}

    @Override
    public final void keyTyped (KeyEvent event) {}

    @Override
    public final void keyReleased (KeyEvent event)
    {
        try {
            // Enter, Delete, BackSpace, V と X（貼り付け・切り取り）で再検索
            switch (event.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_V:
            case KeyEvent.VK_X:
            case KeyEvent.VK_DELETE:
                search();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void clearFields ()
    {
        // Each setSelectedIndex below can fire actionPerformed; with resetting true those calls
        // skip search, and the reset button's own search afterwards does the work once.
        resetting = true;
        nameField.setText("");
        conditionCombo.setSelectedIndex(0);
        materialField.setText("");
        materialMatchCombo.setSelectedIndex(0);
        skillCombo.setSelectedIndex(0);
        subSkillCombo.setSelectedIndex(0);
        slotCombo.setSelectedIndex(0);
        rarityCombo.setSelectedIndex(0);
        portCombo.setSelectedIndex(0);
        villageCombo.setSelectedIndex(0);
        resetting = false;
    }

}
