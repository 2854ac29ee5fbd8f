package com.alnoren.cc.eztechclient;

/**
 * One part of a ChartView pie: its colour, its share (0 to 1), and the name drawn beside it.
 */
public class ChartProp {
	int color;
	float percent;
	String name = "";
	int fontSize = 20;
	String moduleMain = "";

	public void setColor(int color) {
		this.color = color;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setModuleMain(String moduleMain) {
		this.moduleMain = moduleMain;
	}
}
