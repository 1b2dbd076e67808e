package com.velvora.toelfzj.Models;

/**
 * The kind of an offline study record (OsrBean.type), as the record upload names it.
 */
public enum OfflineStudyType {
	ADDNEWWORD("add_new_word"),
	DELETECOMPLETEWORD("delete_complete_word"),
	DELETENEWWORD("delete_new_word"),
	LISTENEXAM("listen_exam"),
	NEWWORDPROGRESS("new_word_progress"),
	READINGCATEGORY("reading_category"),
	READINGERRORCATEGORY("reading_error_category"),
	READINGEXAM("reading_exam"),
	TESTNEWWORD("test_new_word"),
	WORDEVENT("word_event"),
	WORDSELECT("word_select");

	private final String name;

	OfflineStudyType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
