/*
 * Builds a fixed-layout form for composing a charm: a charm-name combo, a slot-count combo, two
 * read-only skill text fields each paired with a value combo, and register, close and clear
 * buttons. Skill names arrive from outside through setSelectedText, which fills whichever field is
 * highlighted and then highlights the other one, while pressing a field highlights it directly.
 * Register turns the selections into a Charm, or null when nothing was chosen, and hands it to the
 * DialogCallback; close only forwards to the callback; clear resets every input. selectedField and
 * fieldList are the shared state tying highlighting and text entry together.
 */
package ui.editor;

import app.core.WheelComboBox;
import app.data2.Charm;
import app.data2.GameData;
import app.ui.CompactButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public final class ItemEditPanel extends JPanel implements ActionListener, MouseListener {

  /** 登録ボタン */
  private CompactButton registerButton;

  /** 閉じるボタン */
  private CompactButton closeButton;

  /** 消すボタン */
  private CompactButton clearButton;

  /** お守り・スロ・スキル・値1・値2 セットフレーム */
  private JPanel editPanel;


  /** パネルのラベル */
  private JLabel charmLabel;

  /**
   * Lists the names from GameData.charmList; the chosen name is also used on register to look up
   * the charm's rarity.
   */
  private JComboBox<String> charmCombo;

  /** パネルのラベル */
  private JLabel slotLabel;

  /**
   * Holds the Integers 0 to 3 from slotValues, which register unboxes directly.
   */
  private JComboBox<Object> slotCombo;

  /** パネルのラベル */
  private JLabel skillSystem1Label;

  /** スキル系統・ここではテキストボックスを利用 */
  private JTextField skill1Field;

  /** パネルのラベル */
  private JLabel value1Label;

  /** スキルの値・コンボで選ぶ */
  private JComboBox<Object> value1Combo;

  /** パネルのラベル */
  private JLabel skillSystem2Label;

  /**
   * Second skill name; not editable by typing, its text comes through setSelectedText and is
   * matched against GameData.skillNames on register.
   */
  private JTextField skill2Field;

  /** パネルのラベル */
  private JLabel value2Label;

  /**
   * Value for the second skill; index 15 of valueOptions is the empty string, meaning no value
   * chosen.
   */
  private JComboBox<Object> value2Combo;


  /** フィールドの通常背景色 */
  private Color defaultBackground;

  /** フィールドの通常ボーダー */
  private Border defaultBorder;

  /** フィールドの選択時背景色 */
  private Color selectedBackground;

  /** フィールドの選択時ボーダー */
  private Border selectedBorder;


  /** スロの入力候補 */
  private static final Object[] slotValues = {0, 1, 2, 3};

  /** スキル値の入力候補 */
  private static final Object[] valueOptions = {
    15, 14, 13, 12, 11, 10,  9,  8,  7,  6,  5,  4,  3,  2,  1, "",
            -1, -2, -3, -4, -5, -6, -7, -8, -9, -10
  };

  /** スキルフィールド */

  private List fieldList = new ArrayList();

  /** 選択中のフィールド */

  private JTextField selectedField;

  /** 記録するときの呼び戻し先 */

  private DialogCallback controller;

  /**
   * コンストラクタ
   *
   * @param controller 操作の呼び戻し先
   */
  public ItemEditPanel(DialogCallback controller) {
    super();

    this.controller = controller;

    ItemEditPanel self = this;
    // With a null layout every child is placed by explicit setSize and setLocation calls, and
    // sizes must be set before the position arithmetic below reads getWidth and getHeight.
    self.setLayout(null);
    self.setPreferredSize(new Dimension(900, 130));

    // Captured before any change, so deselected fields reuse the panel's own background colour.
    self.defaultBackground = self.getBackground();
    self.defaultBorder = new LineBorder(Color.BLUE);

    self.selectedBackground = Color.WHITE;
    self.selectedBorder = new LineBorder(Color.BLACK);

    // 編集用の枠
    TitledBorder border = new TitledBorder("お守りを編集する");
    // The frame's 500 by 90 size later decides where the buttons go and where the register button
    // is right-aligned.
    self.editPanel = new JPanel(null);
    self.editPanel.setSize(new Dimension(500, 90));
    self.editPanel.setBorder(border);
    self.add(self.editPanel);

    self.charmLabel = new JLabel("お守り");
    self.charmLabel.setSize(new Dimension(135, 20));
    self.editPanel.add(self.charmLabel);

    self.slotLabel = new JLabel("スロ");
    self.slotLabel.setSize(new Dimension(135, 20));
    self.editPanel.add(self.slotLabel);

    self.skillSystem1Label = new JLabel("スキル系統１");
    self.skillSystem1Label.setSize(new Dimension(135, 20));
    self.editPanel.add(self.skillSystem1Label);

    self.value1Label = new JLabel("値１");
    self.value1Label.setSize(new Dimension(135, 20));
    self.editPanel.add(self.value1Label);

    self.skillSystem2Label = new JLabel("スキル系統２");
    self.skillSystem2Label.setSize(new Dimension(135, 20));
    self.editPanel.add(self.skillSystem2Label);

    self.value2Label = new JLabel("値２");
    self.value2Label.setSize(new Dimension(135, 20));
    self.editPanel.add(self.value2Label);

    // Index 0 is selected here and restored by clear; setSelectedIndex(0) throws if the charm list
    // is empty.
    self.charmCombo = new WheelComboBox(GameData.charmList.getNames());
    self.charmCombo.setSelectedIndex(0);
    self.charmCombo.setSize(new Dimension(100, 25));
    // The row count equals the list size, so the whole list drops down without scrolling.
    self.charmCombo.setMaximumRowCount(GameData.charmList.size());
    self.editPanel.add(self.charmCombo);

    self.slotCombo = new WheelComboBox(slotValues);
    self.slotCombo.setSize(new Dimension(50, 25));
    self.slotCombo.setMaximumRowCount(4);
    self.editPanel.add(self.slotCombo);

    self.skill1Field = new JTextField();
    self.skill1Field.setSize(new Dimension(100, 25));
    // skill1Field starts with the selected look to match selectedField being set to it below,
    // while skill2Field starts with the default look.
    self.skill1Field.setBackground(selectedBackground);
    self.skill1Field.setBorder(selectedBorder);
    self.skill1Field.setEditable(false);
    self.skill1Field.addMouseListener(this);
    self.editPanel.add(self.skill1Field);

    self.value1Combo = new WheelComboBox(valueOptions);
    self.value1Combo.setSize(new Dimension(50, 25));
    // Index 15 is the blank entry, so each value combo starts empty; 26 visible rows cover the
    // full option list of 15 positive values, the blank and 10 negative values.
    self.value1Combo.setSelectedIndex(15);
    self.value1Combo.setMaximumRowCount(26);
    self.editPanel.add(self.value1Combo);

    self.skill2Field = new JTextField();
    self.skill2Field.setSize(new Dimension(100, 26));
    self.skill2Field.setBackground(defaultBackground);
    self.skill2Field.setBorder(defaultBorder);
    self.skill2Field.setEditable(false);
    self.skill2Field.addMouseListener(this);
    self.editPanel.add(self.skill2Field);

    self.value2Combo = new WheelComboBox(valueOptions);
    self.value2Combo.setSize(new Dimension(50, 25));
    self.value2Combo.setSelectedIndex(15);
    self.value2Combo.setMaximumRowCount(26);
    self.editPanel.add(self.value2Combo);

    // fieldList decides which sources mousePressed accepts and which fields setSelectedText and
    // selectField switch between.
    self.fieldList.add(self.skill1Field);
    self.fieldList.add(self.skill2Field);
    self.selectedField = self.skill1Field;

    // 各種ボタン
    self.registerButton = new CompactButton("登録");
    self.registerButton.setSize(new Dimension(130, 25));
    self.registerButton.addActionListener(this);
    self.add(self.registerButton);

    self.closeButton = new CompactButton("閉じる");
    self.closeButton.setSize(new Dimension(130, 25));
    self.closeButton.addActionListener(this);
    self.add(self.closeButton);

    self.clearButton = new CompactButton("クリア");
    self.clearButton.setSize(new Dimension(130, 25));
    self.clearButton.addActionListener(this);
    self.add(self.clearButton);

    // 位置調整
    self.charmLabel.setLocation(10, 20);
    // 20 + label height 20 = 40, so each input sits directly below its label.
    int y = (self.charmLabel.getHeight()) + 20;
    self.charmCombo.setLocation(10, y);

    // Each column advances by the previous control's width plus a 3-pixel gap: slot at 10+100+3 =
    // 113, skill 1 at 166, value 1 at 269, skill 2 at 322 and value 2 at 425, ending at 475 inside
    // the 500-wide frame.
    int x = 10 + (self.charmCombo.getWidth() + 3);
    self.slotLabel.setLocation(x, 20);
    self.slotCombo.setLocation(x, y);

    x += (self.slotCombo.getWidth() + 3);
    self.skillSystem1Label.setLocation(x, 20);
    self.skill1Field.setLocation(x, y);

    x += (self.skill1Field.getWidth() + 3);
    self.value1Label.setLocation(x, 20);
    self.value1Combo.setLocation(x, y);

    x += (self.value1Combo.getWidth() + 3);
    self.skillSystem2Label.setLocation(x, 20);
    self.skill2Field.setLocation(x, y);

    x += (self.skill2Field.getWidth() + 3);
    self.value2Label.setLocation(x, 20);
    self.value2Combo.setLocation(x, y);

    // Buttons sit 1 pixel under the 90-high frame at y = 91: close at x = 3, clear at 3+130+3 =
    // 136, and register right-aligned at 500-130-3 = 367.
    y = (self.editPanel.getHeight()) + 1;
    self.closeButton.setLocation(3, y);
    x = 3 + ((self.closeButton.getWidth()) + 3);
    self.clearButton.setLocation(x, y);
    x = ((self.editPanel.getWidth()) - (self.registerButton.getWidth())) - 3;
    self.registerButton.setLocation(x, y);

  }

  /**
   * マウスクリックされたとき
   *
   * @param evt マウスイベント
   */
  @Override
  public final void mouseClicked(MouseEvent evt) {}

  /**
   * マウスカーソルが重なった
   *
   * @param evt マウスイベント
   */
  @Override
  public final void mouseEntered(MouseEvent evt) {}

  /**
   * マウスカーソルが外れた
   *
   * @param evt マウスイベント
   */
  @Override
  public final void mouseExited(MouseEvent evt) {}

  /**
   * マウスボタンを押した
   *
   * @param evt マウスイベント
   */
  @Override
  public final void mousePressed(MouseEvent evt) {
    // Only the two skill fields register this listener, but the membership check keeps the cast
    // below from meeting any other source.
    if (!fieldList.contains(evt.getSource())) {
      return;
    }
    JTextField field = (JTextField) evt.getSource();
    selectField(field);
  }

  /**
   * マウスボタンを離した
   *
   * @param evt マウスイベント
   */
  @Override
  public final void mouseReleased(MouseEvent evt) {}

  /**
   * アクション発生
   *
   * @param evt アクションイベント
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {

    // The three buttons share this listener and are told apart by the identity of the event
    // source.
    if (registerButton == evt.getSource()) {
      ItemEditPanel self = this;
      String charmName = (String) self.charmCombo.getSelectedItem();
      // slotCombo holds only the Integers 0 to 3, so the cast and unboxing succeed for every
      // selection.
      int slotCount = ((Integer) (self.slotCombo.getSelectedItem()));
      // スキルを選択して内部配列に追加 [ 種別, 値 ]

      List<int[]> skillList = new ArrayList<>();
      String text = self.skill1Field.getText();
      // A negative index, as indexOf reports for an empty or unknown name, causes this skill to be
      // dropped below.
      int index = GameData.skillNames.indexOf(text);
      Object obj = self.value1Combo.getSelectedItem();
      int value = 0;
      // The blank option is a String, so it leaves value at 0 and the skill is skipped.
      if (obj instanceof Integer) {
        value = ((Integer) obj);
      }

      // A skill is kept only when its name is found and its value is nonzero; a found name with
      // value -3 gives the entry {index, -3}.
      if ((0 <= index) && (value != 0)) {
        int[] entry = {index, value};
        skillList.add(entry);
      }

      text = self.skill2Field.getText();
      index = GameData.skillNames.indexOf(text);
      obj = self.value2Combo.getSelectedItem();
      value = 0;
      if (obj instanceof Integer) {
        value = ((Integer) obj);
      }
      if ((0 <= index) && (value != 0)) {
        int[] entry = {index, value};
        skillList.add(entry);
      }
      // お守りを生成
      Charm charm;
      // A charm is built only when it has at least one slot or one kept skill; slot 0 with both
      // skills dropped passes null to register.
      if ((slotCount != 0) || (!(skillList.isEmpty()))) {
        charm = new Charm(charmName, slotCount, skillList.toArray(new int[0][0]));
        // Rarity is copied from the charm-list entry whose name was picked in charmCombo, and
        // updateDescription runs only after slot count, skills and rarity are all set.
        charm.rarity = GameData.charmList.findByName(charmName).rarity;
        charm.updateDescription();
      } else {
        charm = null;
      }
      // データ記録をさせる
      controller.register(charm);
      // 選択を最初のフィールドに戻す
      selectField(self.skill1Field);

    } else if (closeButton == evt.getSource()) {
      // 閉じる

      controller.close();

    } else if (clearButton == evt.getSource()) {
      // すべての項目をクリアする
      ItemEditPanel self = this;
      // Restores the starting state: first charm, 0 slots, empty skill names, blank values at
      // index 15, and skill1Field highlighted again.
      self.charmCombo.setSelectedIndex(0);
      self.slotCombo.setSelectedIndex(0);
      self.skill1Field.setText("");
      self.value1Combo.setSelectedIndex(15);
      self.skill2Field.setText("");
      self.value2Combo.setSelectedIndex(15);
      selectField(self.skill1Field);
    }
  }

  /**
   * 選択中のフィールドに文字列を設定し、選択をもう一方のフィールドへ移す
   *
   * @param text 表示文字列
   */
  public final void setSelectedText(String text) {
    // Writes into the highlighted field, then moves the highlight to a field other than the one
    // just written; with two fields, successive calls fill skill1 and skill2 alternately.
    selectedField.setText(text);
    JTextField focusOnField = selectedField;
    ItemEditPanel self = this;
    for (Object fieldObj : self.fieldList) {
      JTextField field = (JTextField) fieldObj;
      if (focusOnField != field) {
        field.setBackground(self.selectedBackground);
        field.setBorder(self.selectedBorder);
        self.selectedField = field;
      } else {
        field.setBackground(self.defaultBackground);
        field.setBorder(self.defaultBorder);
      }
    }
  }

  /**
   * フィールドを選択する
   *
   * @param selected 選択フィールド
   */
  private void selectField(JTextField selected) {
    // Only the given field gets the selected look and becomes selectedField; a field missing from
    // fieldList leaves every field deselected and selectedField unchanged.
    for (Object fieldObj : fieldList) {
      JTextField field = (JTextField) fieldObj;
      if (selected == field) {
        field.setBackground(selectedBackground);
        field.setBorder(selectedBorder);
        selectedField = field;
      } else {
        field.setBackground(defaultBackground);
        field.setBorder(defaultBorder);
      }
    }
  }

}
