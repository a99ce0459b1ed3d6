/*
 * Serializable holder pairing an author icon, an author name and a hidden-tag string, filled
 * through the constructor or the setters.
 */
package com.teltavia.cq.famous.dataclass;

import java.io.Serializable;

public class Famous_datas implements Serializable {
	/**
	 * These fields are package-private, so classes in the same package can read or write them
	 * without the accessors.
	 */
	String author_icon;
	String author_name;
	String famousHiddenTag; // 暗号

	/**
	 * The no-argument constructor leaves all three fields null.
	 */
	public Famous_datas() {
		super();
	}

	public Famous_datas(String author_icon, String author_name,
			String famousHiddenTag) {
		super();
		this.author_icon = author_icon;
		this.author_name = author_name;
		this.famousHiddenTag = famousHiddenTag;
	}

	public String getAuthor_icon() {
		return author_icon;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getFamousHiddenTag() {
		return famousHiddenTag;
	}

	public void setAuthor_icon(String author_icon) {
		this.author_icon = author_icon;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setFamousHiddenTag(String famousHiddenTag) {
		this.famousHiddenTag = famousHiddenTag;
	}

}
