/*
 * One row of RecordDialog's list, filled from a row of the draw table.
 */
package com.syvitra.wiss;

class RecordItem {
	String date;
	String number;
	int won;
	String description;
	int extra;
	final RecordDialog owner;
	
	RecordItem(RecordDialog owner) {
		super();
		this.owner = owner;
	}

}
