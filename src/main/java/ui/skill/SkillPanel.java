/*
 * An empty JPanel subclass that adds no behaviour to its base.
 */
package ui.skill;

import javax.swing.JPanel;

public final class SkillPanel extends JPanel {}
