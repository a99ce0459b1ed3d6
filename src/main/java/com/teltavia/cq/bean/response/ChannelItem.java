package com.teltavia.cq.bean.response;

import java.io.Serializable;

/**
 * One channel of the channel store: its name and whether the user shows it (selected 1) or not (0).
 */
public class ChannelItem implements Serializable {

	private int id;
	private String name;
	private int selected;

	public ChannelItem() {
	}

	public ChannelItem(String name, int selected) {
		this.name = name;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
