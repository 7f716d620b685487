/*
 * Builds a null-layout filter panel: two exclusion check boxes stacked at one spot, one per side,
 * then a bundle search box, a charm search box and a threshold text field. Only the exclusion box
 * for AppState.store.side is shown, so side must already be 1 or 2 when the panel is built and
 * whenever a box is picked. Initial values come from InitConfig and go both into the boxes and
 * into AppState.store. After that, the two listener classes copy the bundle and charm boxes into
 * includeAll and allowZero on each click. The search panel reads the getters and the threshold
 * text through SkillSearchPanel.buttonPanel when it builds a query.
 */
package ui.table;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.AppState;
import app.core.InitConfig;
import app.util.GameHelper;

//防具除外・まとめ装備検索・お守り検索・頑張り度の設定。
public final class FilterPanel extends JPanel {

	private JCheckBox[] checkBoxes = new JCheckBox[2];	//防具除外
	
	// 再入防止
	static boolean inUpdate = false;
	JCheckBox bundleCheck;
    JCheckBox charmCheck;
    
	/**
	 * Static, so building a second FilterPanel replaces the label reference kept by the first one.
	 */
	private static JLabel thresholdLabel;    // 頑張り度
	public JTextField thresholdField;
	

	public FilterPanel() {
		//レイアウトを決める。
        this.setLayout(null);
        this.addMouseListener(new SkillPopupListener());
        
        // Both boxes get the same text and listener; index side - 1 picks the one in use, see
        // selectedCheckBox.
        for (int i = 0; i < this.checkBoxes.length; i++) {
            this.checkBoxes[i] = new JCheckBox("除外・固定を使う");
            this.checkBoxes[i].setSize(new Dimension(130, 20));
            this.checkBoxes[i].addActionListener(new FixedCheckListener(this));
            this.checkBoxes[i].addMouseListener(new SkillPopupListener());
            this.add(this.checkBoxes[i]);
        }
        
        this.bundleCheck = new JCheckBox("まとめ装備検索");
        this.bundleCheck.setSize(new Dimension(130, 20));
        this.bundleCheck.addActionListener(new BundleCheckListener(this));
        this.bundleCheck.addMouseListener(new SkillPopupListener());
        this.add(this.bundleCheck);
        
        this.charmCheck = new JCheckBox("お守り検索");
        this.charmCheck.setSize(new Dimension(130, 20));
        this.charmCheck.addActionListener(new GuardCheckListener(this));
        this.charmCheck.addMouseListener(new SkillPopupListener());
        this.add(this.charmCheck);
        
        thresholdLabel = new JLabel(" 頑張り度");
        thresholdLabel.setSize(new Dimension(60, 25));
        this.add(thresholdLabel);
        // 9999 is also the value buildSearchQuery falls back to when the text does not parse.
        this.thresholdField = new JTextField(Integer.toString(9999));
        this.thresholdField.addMouseListener(new SkillPopupListener());
        this.add(this.thresholdField);
        this.thresholdField.setSize(new Dimension(71, 25));

        //配置
        int y = 0;
        // Both exclusion boxes share one position because updateVisibility shows at most one of
        // them.
        this.checkBoxes[0].setLocation(0, y);
        this.checkBoxes[1].setLocation(0, y);
        updateVisibility();
        // Rows stack with 20-pixel boxes and 2-pixel gaps: bundle at y 20, charm at 42, and the
        // threshold row at 64 with the field at x 60, right of the label.
        y += this.checkBoxes[0].getHeight();
        this.bundleCheck.setLocation(0, y);
        y += this.bundleCheck.getHeight() + 2;
        this.charmCheck.setLocation(0, y);
        y += this.charmCheck.getHeight() + 2;
        thresholdLabel.setLocation(0, y);
        this.thresholdField.setLocation(0 + thresholdLabel.getWidth(), y);
		
		
        // 初期値
        InitConfig config = InitConfig.getInstance();
        // Without a config the boxes stay unchecked and the store keeps whatever values it already
        // had.
        if (config != null) {
		
            //まとめ  
            this.bundleCheck.setSelected(config.isMatome());
            AppState.store.includeAll = config.isMatome();
            AppState.store.generation = config.getTable();
            //おまさが
            this.charmCheck.setSelected(config.isOmaSearch());
            AppState.store.allowZero = config.isOmaSearch();
        }
	}

	// 現在の設定を検証して表示を切り替える
	public final void refreshExclusive() {
        // Unchecks the current side's box when neither GameHelper status holds, then shows the box
        // for the current side; the search panel calls this after a side or sex change.
        JCheckBox checkBox = selectedCheckBox();		//該当する防具除外ボタン
        
        //不正な現在の設定を修正
        if (checkBox.isSelected() && !GameHelper.hasStatusOne() && !GameHelper.hasStatusTwo()) {
            checkBox.setSelected(false);
        }

        updateVisibility();
	}
    
	// 条件を満たすなら防具除外ボタンを有効にする
	public final void syncFromSettings() {
		//該当する防具除外ボタン
        JCheckBox checkBox = selectedCheckBox();
		
        // Unlike refreshExclusive this can also check the box: it becomes exactly whether either
        // status holds.
        checkBox.setSelected(GameHelper.hasStatusOne() || GameHelper.hasStatusTwo());
        
		updateVisibility();
	}

	//どっちの防具除外ボタンを使うか
	private JCheckBox selectedCheckBox() {
		// Side 1 maps to index 0 and side 2 to index 1; any other side value throws
		// ArrayIndexOutOfBoundsException.
		return this.checkBoxes[AppState.store.side - 1];
	}

	//防具除外ボタンの切り替え
    private void updateVisibility() {
        // With a side other than 1 or 2 both boxes are hidden.
        this.checkBoxes[0].setVisible(AppState.store.side == 1);
        this.checkBoxes[1].setVisible(AppState.store.side == 2);
    }
	
	//防具除外ボタンを使うかどうか
	public final boolean isExcludeChecked() {
		// Only the current side's box counts; the other box keeps its state but is ignored until
		// the side changes back.
		return this.selectedCheckBox().isSelected();
	}
	
	public final boolean isBundleChecked() {
        return this.bundleCheck.isSelected();
    }
	
	public final boolean isCharmChecked() {
        return this.charmCheck.isSelected();
    }
}
