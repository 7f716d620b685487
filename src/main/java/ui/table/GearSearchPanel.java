/*
 * Builds the main search form and starts searches. The constructor creates two rows of ten skill
 * dropdowns (attack skills for side 1, defense skills for side 2), class and gender toggles,
 * per-side weapon slot combos, two rank combos and search, stop and help buttons, then places them
 * at absolute coordinates. actionPerformed keeps AppState.store in step as controls change. On
 * search it builds a SearchOptions from the form, makes it the new store, probes expanded limited
 * copies on the event thread and then starts a background search thread. Results and messages go
 * out through the static panels held by SkillSearchPanel.
 */
package ui.table;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import app.combo.DeckList;
import app.combo.Loadout;
import app.combo.LoadoutList;
import app.combo.SearchOptions;
import app.ranking.EnumerationSearch;
import app.core.AppState;
import app.core.InitConfig;
import app.core.Rank;
import app.core.WheelComboBox;
import app.data2.GameData;
import app.data2.Skill;
import app.history.SearchHistory;
import app.search.FullSearchThread;
import app.search.ProgressMonitorThread;
import app.search.QuickSearchThread;
import app.ui.CompactButton;
import app.ui.DropdownPanel;
import app.ui.ToggleButtonPanel;

public final class GearSearchPanel extends JPanel implements ActionListener {
	/**
	 * Button order gives the selected numbers the rest of the code treats as side and sex; side 1
	 * uses the attack skill row and slot combo 0, side 2 the defense row and slot combo 1.
	 */
	private static String[] classNames = new String[] {"剣士", "ガンナー"};
	private static String[] genderNames = new String[] {"男性", "女性"};
	
	// buttons
	public JButton searchButton;		//検索ボタン
    public JButton stopButton;
    private JToggleButton usageToggle;
	
    //slot skill combo
    public DropdownPanel[][] slotRows;
	
	//slot level combo
    public JComboBox[] slotCombos;
	public ToggleButtonPanel classSelector;
    public ToggleButtonPanel genderSelector;
    
    //internal label etc
    private JComboBox hunterRankCombo;			//ハンター階級
    private JComboBox villageRankCombo;			//村長クエスト数
    private static JLabel progressLabel = new JLabel("進行度");
    private static JLabel slotLabel = new JLabel("武器スロ・装飾品");
    /**
     * Index order fixes weaponSlotSetting in buildSearchQuery: 0 gives -2, 1 to 4 give 3, 2, 1, 0,
     * and 5 gives -1; selectSlotLevel applies the reverse mapping.
     */
    private static String[][] slotOptions = new String[][] {
        {
            "自動",
            "武器スロ３",
            "武器スロ２",
            "武器スロ１",
            "武器スロなし",
            "装飾品なし"
        }
    };
	
	
	public GearSearchPanel() {

        //レイアウトを決める
        this.setLayout(null);
        this.addMouseListener(new SkillPopupListener());
        
		//男女ボタン
        this.classSelector = new ToggleButtonPanel(classNames);	//職業ボタン
        this.classSelector.addActionListener(this);
        this.classSelector.addMouseListener(new SkillPopupListener());
		this.add(this.classSelector);		

		this.genderSelector = new ToggleButtonPanel(genderNames);//男女ボタン
        this.genderSelector.addActionListener(this);
        this.genderSelector.addMouseListener(new SkillPopupListener());
		this.add(this.genderSelector);
        
        // スキルコンボ
        this.slotRows = new DropdownPanel[2][10];
        // Entry 0 is a placeholder, so dropdown index i stands for skill key i - 1;
        // buildSearchQuery relies on this offset.
        String[] attackSkillNames = new String[1 + GameData.attackSkillKeys.size()];
        attackSkillNames[0] = "スキル選択";
        System.arraycopy(GameData.attackSkillKeys.toArray(new String[0]), 0, attackSkillNames, 1, GameData.attackSkillKeys.size());
        for (int j = 0; j < this.slotRows[0].length; j++) {
            this.slotRows[0][j] = new DropdownPanel(attackSkillNames);
            this.slotRows[0][j].addActionListener(this);
            this.slotRows[0][j].addMouseListener(new SkillPopupListener(this.slotRows[0][j]));
            this.add(this.slotRows[0][j]);
        }
        String[] defenseSkillNames = new String[1 + GameData.defenseSkillKeys.size()];
        defenseSkillNames[0] = "スキル選択";
        System.arraycopy(GameData.defenseSkillKeys.toArray(new String[0]), 0, defenseSkillNames, 1, GameData.defenseSkillKeys.size());
        for (int j = 0; j < this.slotRows[1].length; j++) {
            this.slotRows[1][j] = new DropdownPanel(defenseSkillNames);
            this.slotRows[1][j].addActionListener(this);
            this.slotRows[1][j].addMouseListener(new SkillPopupListener(this.slotRows[1][j]));
            this.add(this.slotRows[1][j]);
            // The defense row starts hidden; when a config is present the constructor resets both
            // rows from its side.
            this.slotRows[1][j].setVisible(false);
        }
		
		//武器スロコンボ
		this.add(slotLabel);
        slotLabel.setSize(new Dimension(130, 25));
        this.slotCombos = new JComboBox[2];
        for (int i = 0; i < 2; i++) {
            this.slotCombos[i] = new WheelComboBox(slotOptions[0]);
            this.slotCombos[i].setSize(new Dimension(130, 25));
            this.slotCombos[i].addMouseListener(new SkillPopupListener());
            this.add(this.slotCombos[i]);
        }
        // As with the skill rows, only the side 1 combo starts visible until the config sets the
        // side.
        this.slotCombos[1].setVisible(false);
		
		//ハンターランク等
		this.add(progressLabel);
        progressLabel.setSize(new Dimension(100, 25));

        this.hunterRankCombo = new WheelComboBox(Rank.hunterChoices);		//ハンター階級
        this.hunterRankCombo.setSize(new Dimension(65, 25));
        this.hunterRankCombo.addActionListener(this);
        this.hunterRankCombo.addMouseListener(new SkillPopupListener());
        // Lets the whole hunter rank list show without scrolling.
        this.hunterRankCombo.setMaximumRowCount(Rank.hunterChoices.length);
        this.add(this.hunterRankCombo);
        
        this.villageRankCombo = new WheelComboBox(Rank.villageNames);		//村長クエストの数
        this.villageRankCombo.setSize(new Dimension(65, 25));
        this.villageRankCombo.addActionListener(this);
        this.villageRankCombo.addMouseListener(new SkillPopupListener());
        this.villageRankCombo.setMaximumRowCount(10);
        this.add(this.villageRankCombo);

        searchButton = new CompactButton("検索");		//検索ボタン
        searchButton.addActionListener(this);
        searchButton.addMouseListener(new SkillPopupListener());
        this.add(searchButton);
        // Search and stop share one spot and are shown one at a time; stop stays up while a search
        // thread may be running.
        searchButton.setVisible(true);
        stopButton = new CompactButton("中断");		//中断ボタン
        stopButton.addActionListener(this);
        stopButton.addMouseListener(new SkillPopupListener());
        this.add(stopButton);
        stopButton.setVisible(false);

        this.usageToggle = new JToggleButton("使い方");    //ヘルプボタン
        this.usageToggle.addActionListener(this);
        this.usageToggle.addMouseListener(new SkillPopupListener());
        this.add(this.usageToggle);
        this.usageToggle.setSize(new Dimension(65, 25));
        this.usageToggle.setMargin(new Insets(0, 0, 0, 0));
        this.usageToggle.setVisible(true);
		// The help toggle starts pressed; pressing search releases it and hides the card.
		this.usageToggle.setSelected(true);
		
        // 初期値
        InitConfig config = InitConfig.getInstance();
        // Without a config the store's sex, side and ranks are left as they were while the toggles
        // and combos keep their own defaults.
        if (config != null) {
		
            //男女ボタン
            this.classSelector.setSelectedNumber(config.getType());
            this.genderSelector.setSelectedNumber(config.getSex());
            AppState.store.sex = config.getSex();
            AppState.store.side = config.getType();
            for (int j = 0; j < this.slotRows[0].length; j++) {
                this.slotRows[0][j].setVisible(AppState.store.side == 1);
                this.slotRows[1][j].setVisible(AppState.store.side == 2);
            }
            // ランク
            AppState.store.firstRange = new Rank(config.getHunterRank());
            this.hunterRankCombo.setSelectedIndex(AppState.store.firstRange.hunterIndex());
            AppState.store.secondRange = new Rank(config.getVillageRank());
            this.villageRankCombo.setSelectedIndex(AppState.store.secondRange.villageIndex());
            this.slotCombos[0].setVisible(AppState.store.side == 1);
            this.slotCombos[1].setVisible(AppState.store.side == 2);
        }
        
        layoutComponents();
	}
	/**
	 * Stacks the controls top to bottom by adding each one's height to y, so every size must
	 * already be set; the -5 steps pull each label closer to its combo.
	 */
	private void layoutComponents() {
        // スキルコンボ
        int y = 0;
        for (int j = 0; j < this.slotRows[0].length; j++) {
            this.slotRows[0][j].setLocation(0, y);
            this.slotRows[1][j].setLocation(0, y);
            // Both rows share positions and only row 0's height moves y on, so the rows line up
            // only if their heights match.
            y += this.slotRows[0][j].getHeight() + 1;
        }

        //男女・職業
        this.classSelector.setLocation(0, y);
        y += this.classSelector.getHeight() + 1;
        this.genderSelector.setLocation(0, y);

	    //武器スロコンボ
	    y += this.genderSelector.getHeight() + 1 - 5;
	    slotLabel.setLocation(0, y);
	    y += slotLabel.getHeight() - 5;
        this.slotCombos[0].setLocation(0, y);
        this.slotCombos[1].setLocation(0, y);
	   
	    //防御力、村長クエスト数、コンボ等
	    y += this.slotCombos[0].getHeight() - 5;
	    progressLabel.setLocation(0, y);
	    y += progressLabel.getHeight() - 5;
        this.hunterRankCombo.setLocation(0, y);
        // The village rank combo sits just right of the hunter rank combo, at x 65 given its size.
        this.villageRankCombo.setLocation(0 + hunterRankCombo.getWidth(), y);

		y += 30;	//ちょっと手前にずらす
        this.searchButton.setLocation(0, y);		//検索ボタン
        this.stopButton.setLocation(0, y);
        // The help toggle sits right of the search button, which also covers the stop button.
        this.usageToggle.setLocation(0 + searchButton.getWidth(), y);
    }

	//検索スレッドを開始する
	@Override
	public final void actionPerformed(final ActionEvent event) {
        try {
            // Each branch matches one control by source; any exception is printed and swallowed,
            // so a failing search leaves the buttons and store as far as it got.
            if (event.getSource().equals(this.usageToggle)) {    //使い方だったなら
                SkillSearchPanel.cardPanel.showCard(this.usageToggle.isSelected());
            } else if (this.genderSelector.isButtonEvent(event)) {		// 男女
                AppState.store.sex = this.genderSelector.getSelectedNumber();
                // A sex change can make the checked exclusion box invalid, so the filter panel
                // rechecks it.
                SkillSearchPanel.buttonPanel.refreshExclusive();
            } else if (this.classSelector.isButtonEvent(event)) {		//剣ガン
                // Switching side swaps the visible skill row and slot combo, then the filter panel
                // shows and revalidates the exclusion box for the new side.
                AppState.store.side = this.classSelector.getSelectedNumber();
                for (int j = 0; j < this.slotRows[0].length; j++) {
                    this.slotRows[0][j].setVisible(AppState.store.side == 1);
                    this.slotRows[1][j].setVisible(AppState.store.side == 2);
                }
                this.slotCombos[0].setVisible(AppState.store.side == 1);
                this.slotCombos[1].setVisible(AppState.store.side == 2);
                SkillSearchPanel.buttonPanel.refreshExclusive();
            } else if (event.getSource().equals(this.hunterRankCombo)) {	//ハンター階級
                // The store follows the rank combos at once; a search rebuilds both ranks from the
                // combos anyway.
                AppState.store.firstRange = Rank.fromHunterCombo(this.hunterRankCombo);
            } else if (event.getSource().equals(this.villageRankCombo)) {	//村長クエスト数
                AppState.store.secondRange = Rank.fromVillageCombo(this.villageRankCombo);
            } else if (event.getSource().equals(this.searchButton)) {	//検索ボタン
                
                //ヘルプをけす
                this.usageToggle.setSelected(false);
                SkillSearchPanel.cardPanel.showCard(false);
                
                //前回のスレッド等を停止
                AppState.controller.clear();
                
                //現在の条件を取得
                SearchOptions queryReal = this.buildSearchQuery();
                // buildSearchQuery runs before this assignment, so the old store's rules and
                // allowedKeys carry over into the new one.
                AppState.store = queryReal;
                long time = System.currentTimeMillis();
                
				//探索。見つかるまで。
                LoadoutList gears = null;
                
                // Probe on a limited copy: each expanded variant is searched on this thread until
                // one gives at least one loadout, and none stays true only if every variant came
                // back empty.
                SearchOptions query = queryReal.copyLimited();
                boolean none = true;
                for (SearchOptions query0: (List<SearchOptions>) query.expand()) {
					//装備探索実行
					EnumerationSearch enumerationSearch = new EnumerationSearch(query0, null);
					gears = enumerationSearch.search();
					
					//一個以上見つかった場合
					if (gears.size() > 0) {
						none = false;
						break;
					}

				}
				
				//一つも装備が出なかった場合
                if (none) {
					
					//被検索テーブルを更新
                    DeckList emptyDeckList = new DeckList(new Loadout(new SearchOptions()));
                    SkillSearchPanel.topLeftPanel.table.setDeckList(emptyDeckList);                    

                    //時間
                    long timeSpan = System.currentTimeMillis() - time;
                    SkillSearchPanel.messageView.setMessageText(new StringBuilder("検索完了").append(timeSpan).append("ミリ秒").toString(), true);
                        
                    //件数表示
                    SkillSearchPanel.messageView.appendMessageText("結果0件", true);
                    
					//更新
					SkillSearchPanel.filterPane.table.setData(new LoadoutList());
					// Without allowZero the search ends here, with the gear table shown and the
					// search button still visible.
					if (!queryReal.allowZero) {
						// ウインドウ表示切替
						SkillSearchPanel.filterPane.showTable();
						return;
					}

				//最後まで
					
					// 中断ボタン表示
                    this.stopButton.setVisible(true);
                    this.searchButton.setVisible(false);
				
					// The full search is registered with the controller, whose clear() is what
					// both the stop button and the next search call.
					FullSearchThread search = new FullSearchThread(queryReal);
					AppState.controller.setTertiary(search);
					search.start();
				} else {
				//簡易検索。とりあえず出すまで。
					
					//中断ボタン表示
                    this.stopButton.setVisible(true);
                    this.searchButton.setVisible(false);
					
					// ウインドウ表示切替
					SkillSearchPanel.filterPane.showTable();
					
					SkillSearchPanel.messageView.setMessageText("検索中...", true);
					QuickSearchThread search = new QuickSearchThread(queryReal);
					ProgressMonitorThread monitor = new ProgressMonitorThread(search);
					AppState.controller.setPrimary(search);
					AppState.controller.setMonitor(monitor);
					search.start();
					monitor.start();
				}

			} else if (event.getSource().equals(this.stopButton)) {	//中断ボタン
				
				//現在のスレッドを停止
                AppState.controller.clear();
				
				//検索ボタンを表示
                this.stopButton.setVisible(false);
                this.searchButton.setVisible(true);
			}
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //SearchOptionsを構成
    public final SearchOptions buildSearchQuery() {
        // Reads the form controls fresh rather than trusting the store, except for rules and
        // allowedKeys taken from AppState.store and the filter flags and threshold taken from the
        // filter panel. It also records the chosen skills in SearchHistory as a side effect.
        SearchOptions query = new SearchOptions();

        query.side = (this.classSelector.getSelectedNumber());
        query.sex = (this.genderSelector.getSelectedNumber());
        
        //武器スロ個数
        switch ((query.side == 1) ? this.slotCombos[0].getSelectedIndex() : this.slotCombos[1].getSelectedIndex()) {
        case 0:
            query.weaponSlotSetting = -2;
            break;
        case 1:
            query.weaponSlotSetting = 3;
            break;
        case 2:
            query.weaponSlotSetting = 2;
            break;
        case 3:
            query.weaponSlotSetting = 1;
            break;
        case 4:
            query.weaponSlotSetting = 0;
            break;
        case 5:
            query.weaponSlotSetting = -1;
            break;
        }
        query.firstRange = Rank.fromHunterCombo(this.hunterRankCombo);
        query.secondRange = Rank.fromVillageCombo(this.villageRankCombo);

        DropdownPanel[] comboBoxes = null;
        List<Integer> indices = null;
        // Any side other than 1 uses the defense row and indices.
        if (query.side == 1) {
            comboBoxes = this.slotRows[0];
            indices = GameData.attackSkillIndices;
        } else {
            comboBoxes = this.slotRows[1];
            indices = GameData.defenseSkillIndices;
        }
        List<Integer> selectedList = new ArrayList<Integer>();
        for (DropdownPanel comboBox : comboBoxes) {
            int i = comboBox.getSelectedIndex();
            // Dropdown index i maps to indices.get(i - 1): picking the third entry (i = 3) adds
            // indices.get(2). Placeholder rows add nothing, and the same skill picked twice is
            // added twice.
            if (i > 0) {
                selectedList.add(indices.get(i - 1));
            }
        }
        int[] selected = new int[selectedList.size()];
        for (int j = 0; j < selected.length; j++) {
            selected[j] = selectedList.get(j);
        }
        query.setSelected(selected);

        SearchHistory history = SearchHistory.getInstance();
        // Added from last to first, so the first selected skill is the last one passed to
        // addRecent; the history is kept per side via side - 1.
        for (int i = selected.length - 1; i >= 0; i--) {
            int skillIndex = selected[i];
            history.addRecent(query.side - 1, (Skill) GameData.skills.get(skillIndex));
        }

        query.rules = AppState.store.rules;
        // A new set holding the store's keys, so the query does not share the store's set object.
        query.allowedKeys = new HashSet<String>(AppState.store.allowedKeys);

        query.useRules = SkillSearchPanel.buttonPanel.isExcludeChecked();
        query.includeAll = SkillSearchPanel.buttonPanel.isBundleChecked();
        query.allowZero = SkillSearchPanel.buttonPanel.isCharmChecked();

        // Always 100 here, whatever value the config put into the store's generation.
        query.generation = 100;
        try {
            // Empty or non-numeric text resets both the query and the field to 9999; a number that
            // parses, even zero or negative, is passed on as it is.
            query.maxCount = Integer.parseInt(SkillSearchPanel.buttonPanel.thresholdField.getText());
        } catch (Exception e) {
            query.maxCount = 9999;
            SkillSearchPanel.buttonPanel.thresholdField.setText(Integer.toString(9999));
        }
        return query;
    }
    
    //武器スロのコンボボックスを選択状態にする
    public final void selectSlotLevel(final int level) {
        // Applies the reverse of buildSearchQuery's switch to the combo of the selected class:
        // level 2 selects index 2 (武器スロ２), and a level outside -2 to 3 falls back to index 0 (自動).
        JComboBox combo;
        if (this.classSelector.getSelectedNumber() == 1) {
            combo = this.slotCombos[0];
        } else {
            combo = this.slotCombos[1];
        }
        int i = 0;
        switch (level) {
        case -2:
            i = 0;
            break;
        case -1:
            i = 5;
            break;
        case 0:
            i = 4;
            break;
        case 1:
            i = 3;
            break;
        case 2:
            i = 2;
            break;
        case 3:
            i = 1;
            break;
        }
        combo.setSelectedIndex(i);
    }
}
