/*
 * Builds the main window as six tabs and keeps the tab pane and the index of the current tab in
 * static fields. TabChangeListener reads these fields to save the tab being left and prepare the
 * tab being entered. Once the window first opens, the simulator tab's card panel is initialised.
 */
package app.ui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import ui.checklist.FilterMainPanel;
import ui.filter.FilterContainer;
import ui.search.SelectionPanel;
import ui.skill.MainPanel;
import ui.table.LayoutStyler;
import ui.table.SkillSearchPanel;

/**
 * アプリケーション メインフレーム
 */
public final class SimulatorFrame extends JFrame implements WindowListener
{
	//STATIC MEMBER
	public static int currentTab = 0;
	/**
	 * Static so TabChangeListener can read the new selection; currentTab holds the previous index
	 * until that listener updates it.
	 */
	public static JTabbedPane tabPane;
	
	//CONSTRUCTOR
	public SimulatorFrame()
	{
		super("頑張って作ったモンハンシミュレータ for MHX　ver.0.9");
		
		super.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		LayoutStyler.applyWindowBounds(this);
		
		// The icon is loaded through the class loader, so icn.jpg must be on the classpath root.
		super.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icn.jpg")).getImage());

		// The order of tabs fixes the indices 0 to 5 that TabChangeListener's switch cases rely
		// on; reordering tabs means updating both switches there.
		tabPane = new JTabbedPane();
		tabPane.addTab("シミュレータ", SkillSearchPanel.root);
		tabPane.addTab("除外装備設定" , new FilterContainer());
		tabPane.addTab("固定装備設定" , new SelectionPanel());
		tabPane.addTab("装飾品除外設定", new FilterMainPanel());
		tabPane.addTab("お守り設定", new ui.editor.MainPanel());
		tabPane.addTab("マイセット", MainPanel.contentPanel);
		tabPane.addChangeListener(new TabChangeListener(this));
		tabPane.setBorder(new EmptyBorder(0, 0, 0, 0));

		add(tabPane);
		
		//ウィンドウリスナの登録
		addWindowListener(this);
	}

	
	//・ウィンドウ間共通処理
	public final void windowOpened(WindowEvent e)
	{
		//■ POST INIT EVENT
		try
		{
			//カードパネルの初期化
			SkillSearchPanel.cardPanel.showCard(true);
		}
		catch (Exception e1)
		{
			// A failure here is only printed, and the window stays open.
			e1.printStackTrace();
		}
	}
	/**
	 * The remaining WindowListener callbacks need no action but must exist to satisfy the
	 * interface.
	 */
	public final void windowActivated(WindowEvent e){}
	public final void windowClosed(WindowEvent e){}
	public final void windowClosing(WindowEvent e){}
	public final void windowDeactivated(WindowEvent e){}
	public final void windowDeiconified(WindowEvent e){}
	public final void windowIconified(WindowEvent e){}
}
